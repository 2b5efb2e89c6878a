/*
 * A GridView that measures its height against a very large AT_MOST limit, so it reports the full
 * height of all its rows instead of a scrollable window.
 */
package com.bradarix.tlx.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SelfAdaptGridView extends GridView {

  public SelfAdaptGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SelfAdaptGridView(Context context) {
    super(context);
  }

  public SelfAdaptGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Let the grid grow to show all rows, e.g. inside a ScrollView
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    // The limit is shifted right by two because a MeasureSpec keeps its mode in the top two bits,
    // which leaves only 30 bits for the size.
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
