package com.bradarix.tlx.library.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialog fragments. Subclasses build their Dialog in onCreateDialog and are
 * shown through a support FragmentManager.
 */
public class BradarixDialogFragment extends DialogFragment {

    public BradarixDialogFragment() {
    }
}
