/*
 * Builds a horizontally scrolling tab strip from a RadioGroup. setAdapter registers the adapter
 * and creates one button per label, with the first one checked. Checking a button clears the
 * background of every button in the group, marks the checked one, scrolls it toward the screen
 * centre and, after the first check of a build, reports its index to the adapter.
 * notifyDataSetChanged removes the buttons and rebuilds them, checking only the one whose text
 * equals getSelectedText. Title, head and foot views go in the inflated layout around the group.
 */
package com.bradarix.tlx.widget.horizontalscrollmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollMenu extends HorizontalScrollView {

  private Context mContext;
  private RadioGroup rg_items;
  private TextView tvTitle;
  private LinearLayout llTitle;
  private LinearLayout llContainer;
  private List<RadioButton> rb_items = new ArrayList<RadioButton>();
  private List<String> mItems;

  /**
   * Pixel padding and margins applied to every created button; the dp values are converted once,
   * when the field initialisers run.
   */
  private int mPaddingLeft = DimenUtil.dpToPx(5.0F);
  private int mPaddingTop = 0;
  private int mPaddingRight = DimenUtil.dpToPx(5.0F);
  private int mPaddingBottom = 0;
  private int mMarginLeft = DimenUtil.dpToPx(15.0F);
  private int mMarginTop = 0;
  private int mMarginRight = DimenUtil.dpToPx(0.0F);
  private int mMarginBottom = 0;
  private ColorStateList mColors;
  private int mBackgroundResId;
  /**
   * Suppresses onPageChanged for the programmatic check made while buttons are built;
   * notifyDataSetChanged sets it back to true.
   */
  private boolean isFirstCheck = true;

  private BaseAdapter mAdapter;

  public HorizontalScrollMenu(Context context){
    this(context,null);
  }

  public HorizontalScrollMenu(Context context, AttributeSet attrs) {
    this(context, attrs,0);
  }

  public HorizontalScrollMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    // With attachToRoot true, the layout is added as this scroll view's child and the view
    // returned is this view, so the lookups below search that layout.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_scroll_menu, this, true);
    rg_items = (RadioGroup) view.findViewById(R.id.rg_items);
    llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
    llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
    tvTitle = (TextView) view.findViewById(R.id.tv_title);
    // The checked background can be changed later with setCheckedBackground; the new value is used
    // from the next check onward.
    mColors = getResources().getColorStateList(R.color.scroll_item_text_selector);
    mBackgroundResId = R.drawable.bg_line_on;
  }

  private void initView(BaseAdapter adapter) {
    if (adapter != null) {
      // This reads mAdapter rather than the parameter, which works because setAdapter assigns
      // mAdapter just before calling this.
      mItems = mAdapter.getMenuItems();
      initMenuItems(mItems);
    }
  }

  private void notifyView(BaseAdapter adapter) {
    if (adapter != null) {
      mItems = mAdapter.getMenuItems();
      notifyMenuItems(mItems,mAdapter.getSelectedText());
    }
  }

  public void setAdapter(BaseAdapter adapter) {
    if(adapter != null){
      // The back-reference lets the adapter's notifyDataSetChanged reach this menu.
      adapter.setHorizontalScrollMenu(this);
      mAdapter = adapter;
      initView(adapter);
    }
  }

  public void notifyDataSetChanged(BaseAdapter adapter) {
    // The buttons are removed and the flag is reset, so a check made during the rebuild is not
    // reported as a page change.
    rg_items.removeAllViews();
    rb_items.clear();
    isFirstCheck = true;
    notifyView(adapter);
  }

  private void initMenuItems(final List<String> list) {
    if (list == null || list.size() == 0)
      return;

    // The listener is attached before any button is checked, so the initial setChecked triggers
    // the styling and centring.
    rg_items.setOnCheckedChangeListener(mItemListener);

    for (String text : list) {
      RadioButton rb = new RadioButton(mContext);
      RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.setMargins(mMarginLeft, mMarginTop,mMarginRight,mMarginBottom);
      rb.setButtonDrawable(android.R.color.transparent);
      rb.setTextColor(mColors);
      rb.setText(text);
      rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      rb.setGravity(Gravity.CENTER);
      rb.setPadding(mPaddingLeft, mPaddingTop,mPaddingRight,mPaddingBottom);
      rg_items.addView(rb, params);
      rb_items.add(rb);
    }
    // Checking index 0 fires mItemListener while isFirstCheck is true, so the first item is styled
    // without calling onPageChanged.
    rb_items.get(0).setChecked(true);
  }

  private void notifyMenuItems(final List<String> list,String selectedText) {
    if (list == null || list.size() == 0)
      return;

    rg_items.setOnCheckedChangeListener(mItemListener);

    for (String text : list) {
      RadioButton rb = new RadioButton(mContext);
      RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.setMargins(mMarginLeft, mMarginTop,mMarginRight,mMarginBottom);
      rb.setButtonDrawable(android.R.color.transparent);
      rb.setTextColor(mColors);
      rb.setText(text);
      rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      rb.setGravity(Gravity.CENTER);
      rb.setPadding(mPaddingLeft, mPaddingTop,mPaddingRight,mPaddingBottom);
      rg_items.addView(rb, params);
      rb_items.add(rb);
      // The match uses exact text. If no label matches, or selectedText is null, nothing is
      // checked, isFirstCheck stays true, and the next user selection is not passed to
      // onPageChanged.
      if (selectedText != null && selectedText.equals(text))
        rb.setChecked(true);
    }
  }

  private OnCheckedChangeListener mItemListener = new OnCheckedChangeListener() {
    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
      RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);

      setMenuItemsNullBackground();

      checkedRadioButton.setBackgroundResource(mBackgroundResId);
      int currentIndex = 0;
      // The index is found by identity in rb_items, which keeps the buttons in the order they were
      // added, matching the adapter's list positions; if no match is found it stays 0.
      for (int i = 0; i < rb_items.size(); i++) {
        if (rb_items.get(i) == checkedRadioButton) {
          currentIndex = i;
        }
      }
      moveItemToCenter(checkedRadioButton);

      if (!isFirstCheck){
        mAdapter.onPageChanged(currentIndex);
      }
      isFirstCheck = false;
    }
  };


  public void setCheckedBackground(int resId) {
    mBackgroundResId = resId;
  }

  private void moveItemToCenter(RadioButton rb) {
    final int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
    int[] location = new int[2];
    rb.getLocationInWindow(location);
    int x = location[0];

    // This is the offset of the button's centre from the screen's centre. For example, a 100 px
    // button at window x 600 on a 1080 px screen gives 650 − 540 = 110, scrolling 110 px right.
    int distance = (x + rb.getWidth() / 2) - screenWidth / 2;
    HorizontalScrollMenu.this.smoothScrollBy(distance, 0);
  }

  private void setMenuItemsNullBackground() {
    if (rg_items != null) {
      for (int i = 0; i < rg_items.getChildCount(); i++) {
        rg_items.getChildAt(i).setBackgroundResource(android.R.color.transparent);
      }
    }
  }

  /**
   * The title row becomes visible only once a title is set.
   */
  public void addTitle(String title) {
    llTitle.setVisibility(View.VISIBLE);
    tvTitle.setText(title);
  }
  
  public void addHeadView(View headView) {
    // Index 0 places the head view before the children llContainer already holds.
    llContainer.addView(headView,0);
  }
  
  public void addFootView(View footView) {
    // The foot view is appended after llContainer's existing children.
    llContainer.addView(footView);
  }

}
