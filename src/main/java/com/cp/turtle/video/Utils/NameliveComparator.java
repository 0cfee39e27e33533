/*
 * Orders ListItem entries by name with String.compareTo, so "Zoo" sorts before "apple".
 */
package com.cp.turtle.video.Utils;

import java.util.Comparator;

public class NameliveComparator implements Comparator<ListItem> {
    @Override
    public int compare(ListItem left, ListItem right) {
        return left.getName().compareTo(right.getName());
    }
}
