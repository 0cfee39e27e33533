package com.cp.turtle.adapter;

import android.content.Context;

/**
 * Adapter for the weighing history: one row per entry with its date and its weight followed by the
 * unit, as the recent weighings on the scale screen.
 */
public class Scal_Histor_Adpater extends Scal_Scroll_Adpater {

    /**
     * Same rows and layout as the parent; only the type differs.
     */
    public Scal_Histor_Adpater(Context context) {
        super(context);
    }
}
