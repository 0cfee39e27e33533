/*
 * Orders ListItem entries by their size parsed as an int: largest first when constructed with
 * true, smallest first with false.
 */
package com.cp.turtle.video.Utils;

import java.util.Comparator;

public class SizeComparator implements Comparator<ListItem> {
    private boolean isSize;

    public SizeComparator(boolean b) {
        isSize = b;
    }

    @Override
    public int compare(ListItem left, ListItem right) {
        if(isSize){
            // Example: left size "10" and right size "3" give 3 - 10 = -7, so the larger left item
            // sorts first.
            return Integer.parseInt(right.getSize()) - Integer.parseInt(left.getSize());
        }else{
            return Integer.parseInt(left.getSize()) - Integer.parseInt(right.getSize()) ;
        }
    }
}
