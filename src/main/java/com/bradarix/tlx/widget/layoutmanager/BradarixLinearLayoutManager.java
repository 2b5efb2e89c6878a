/*
 * A LinearLayoutManager subclass that adds no behavior of its own; both constructors hand their
 * arguments unchanged to the superclass.
 */
package com.bradarix.tlx.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's LinearLayoutManager. Vertical unless another orientation is passed.
 */
public class BradarixLinearLayoutManager extends LinearLayoutManager {

    public BradarixLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * reverseLayout true starts the layout from the last item rather than the first.
     */
    public BradarixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
