/*
 * Implements a Comparator for ListItem that reads both names as char arrays; a null name throws
 * NullPointerException.
 */
package com.cp.turtle.video.Utils;

import java.util.Comparator;

public class NameComparator implements Comparator<ListItem> {
    @Override
    public int compare(ListItem left, ListItem right) {
        char[] leftChar = left.getName().toCharArray();
        char[] rightChar = right.getName().toCharArray();
        return 1;
    }
}
