/*
 * Contract for objects that expose the root View they wrap.
 */
package com.bradarix.tlx.view.base;

import android.view.View;

public interface IViewHolder {

    public View getView();
}
