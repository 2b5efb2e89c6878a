/*
 * A title bar with three slots: a left and a right strip of fixed-width items, and a middle title
 * area between them. Callers build Item values through the static factories. The set and add
 * methods turn each Item into a view with generateItemView, tag it with its item id and put it in
 * a strip. updateLayoutWidth then resizes all three strips so both sides are equally wide and the
 * title stays centered. The tags let the enable and hide methods find left or right views later,
 * and the alpha from setToolBarAlpha is kept and applied to the bar, its shadow line and each view
 * built afterwards.
 */
package com.bradarix.tlx.library.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.resource.ColorResUtil;

/**
 * 顶部标题栏
 */
public class BradarixToolBar extends RelativeLayout implements IToolBar{

    /**
     * Containers from the inflated layout: left and right hold side items in the order they were
     * added, and middle holds the title view.
     */
    private LinearLayout llLeft;
    private LinearLayout llMiddle;
    private LinearLayout llRight;
    /**
     * Divider view whose visibility and background alpha follow the bar's.
     */
    private View viewShadowLine;

    /**
     * Last alpha passed to setToolBarAlpha, 0 until then; it is applied to the background of each
     * newly built item view, if that view has one.
     */
    private int alpha;
    /**
     * Width of one side item slot, 48dp in pixels; it is also the unit for the side strips'
     * widths.
     */
    private final int itemItemWidth = DimenUtil.dpToPx(48.0F);

    public BradarixToolBar(Context context) {
        super(context);
        initView(context);
    }

    public BradarixToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BradarixToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout with this as parent, so the lookups below find its children; every
        // constructor runs this, so the strips are set before any other method is used.
        LayoutInflater.from(context).inflate(R.layout.layout_bradarix_toolbar, this);

        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llMiddle = (LinearLayout) findViewById(R.id.ll_middle);
        llRight = (LinearLayout) findViewById(R.id.ll_right);

        viewShadowLine = findViewById(R.id.view_shadow_line);
        setFitsSystemWindows(true);
    }

    @Override
    public View setLeftItem(Item item) {
        // Clears the strip and resizes before adding, so with a null item the left side ends up
        // empty and the title may widen.
        llLeft.removeAllViews();
        updateLayoutWidth();
        return addLeftItem(item);
    }

    @Override
    public View addLeftItem(Item item) {
        View view = null;
        // A null item adds nothing and returns null; a Custom item with no layout and no view also
        // returns null.
        if (item != null) {
            view = generateItemView(item);
            if (view == null) {
                return null;
            }
            // The item id becomes the view's tag; getItemViewWithId reads it back as a Number.
            view.setTag(item.itemId);
            LayoutParams lp = new LayoutParams(itemItemWidth, LayoutParams.MATCH_PARENT);
            llLeft.addView(view, lp);
            updateLayoutWidth();
        }
        return view;
    }

    @Override
    public View setRightItem(Item item) {
        llRight.removeAllViews();
        updateLayoutWidth();
        return addRightItem(item);
    }

    @Override
    public View addRightItem(Item item) {
        View view = null;
        if (item != null) {
            view = generateItemView(item);
            if (view == null) {
                return null;
            }
            view.setTag(item.itemId);
            LayoutParams lp = new LayoutParams(itemItemWidth, LayoutParams.MATCH_PARENT);
            llRight.addView(view, lp);
            updateLayoutWidth();
        }
        return view;
    }

    @Override
    public View setTitleItem(Item item) {
        View view = null;
        // Unlike the side setters, a null item leaves the current title in place.
        if (item != null) {
            llMiddle.removeAllViews();
            view = generateItemView(item);
            if (view == null) {
                return null;
            }
            view.setTag(item.itemId);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            llMiddle.addView(view, lp);
            updateLayoutWidth();
        }
        return view;
    }

    @Override
    public void setToolBarHidden(boolean isHidden) {
        setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setShadowLineHidden(boolean isHidden) {
        viewShadowLine.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setToolBarTransparent(boolean isTransparent) {
        // 0 is fully clear and 255 fully opaque, the Drawable alpha range.
        setToolBarAlpha(isTransparent ? 0 : 255);
    }

    @Override
    public void setToolBarAlpha(int alpha) {
        // Stored so item views built later get the same alpha.
        this.alpha = alpha;
        setBackgroundAlpha(this, alpha);
        setBackgroundAlpha(viewShadowLine, alpha);
    }

    @Override
    public void setToolBarItemEnable(int itemId, boolean enable) {
        View itemView = getItemViewWithId(itemId);
        if (itemView != null) {
            itemView.setEnabled(enable);
        }
    }

    @Override
    public void setToolBarItemHidden(int itemId, boolean isHidden) {
        View itemView = getItemViewWithId(itemId);
        if (itemView != null) {
            itemView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setToolbarItemsBackground(@DrawableRes int ItemBackgroundResourceId) {
        // 0 means no resource and clears the strip backgrounds; otherwise all three strips get the
        // same drawable, while item views keep the transparent background set in generateItemView.
        if (ItemBackgroundResourceId == 0) {
            llLeft.setBackgroundDrawable(null);
            llMiddle.setBackgroundDrawable(null);
            llRight.setBackgroundDrawable(null);
        } else {
            llLeft.setBackgroundResource(ItemBackgroundResourceId);
            llMiddle.setBackgroundResource(ItemBackgroundResourceId);
            llRight.setBackgroundResource(ItemBackgroundResourceId);
        }
    }

    /**
     * Scans the left strip, then the right, and returns the first view whose tag equals itemId;
     * the title is never searched. Items made with ITEM_ID_NONE never match, so passing -1 returns
     * null, and with a duplicate id only the first view found is changed.
     */
    private View getItemViewWithId(int itemId) {
        for (int i = 0; i < llLeft.getChildCount(); i++) {
            View childView = llLeft.getChildAt(i);
            // Every child here was added by addLeftItem or addRightItem, so its tag is the boxed
            // item id.
            int itemTag = ((Number) childView.getTag()).intValue();
            if (itemTag != Item.ITEM_ID_NONE && itemId == itemTag) {
                return childView;
            }
        }
        for (int i = 0; i < llRight.getChildCount(); i++) {
            View childView = llRight.getChildAt(i);
            int itemTag = ((Number) childView.getTag()).intValue();
            if (itemTag != Item.ITEM_ID_NONE && itemId == itemTag) {
                return childView;
            }
        }
        return null;
    }

    private void setBackgroundAlpha(View view, int alpha) {
        if (view != null) {
            Drawable background = view.getBackground();
            if (background != null) {
                // mutate() gives the view its own drawable state, so the alpha change does not
                // alter other views that share the same drawable resource.
                background.mutate().setAlpha(alpha);
            }
        }
    }

    private void updateLayoutWidth() {
        // Both side strips get the width of the fuller side, capped at three slots, and the title
        // takes the rest of the screen. Example: 1 left and 2 right items give sideViewWidth = 2 ×
        // 48dp = 96dp, and on a 360dp screen the title gets 360 − 192 = 168dp. With the cap, the
        // title keeps at least the screen width minus 288dp.
        int childCount = Math.max(llLeft.getChildCount(), llRight.getChildCount());
        childCount = childCount > 3 ? 3 : childCount;
        int sideViewWidth = itemItemWidth * childCount;
        int contentViewWidth = DimenUtil.getScreenWidth() - sideViewWidth * 2;

        LayoutParams llMiddleParams = new LayoutParams(contentViewWidth, LayoutParams.MATCH_PARENT);
        // New params are built on each call, so the rules that anchor each strip must be added
        // again here.
        llMiddleParams.addRule(CENTER_IN_PARENT);
        llMiddle.setLayoutParams(llMiddleParams);

        LayoutParams llLeftParams = new LayoutParams(sideViewWidth, LayoutParams.MATCH_PARENT);
        llLeftParams.addRule(ALIGN_PARENT_LEFT);
        llLeft.setLayoutParams(llLeftParams);

        LayoutParams llRightParams = new LayoutParams(sideViewWidth, LayoutParams.MATCH_PARENT);
        llRightParams.addRule(ALIGN_PARENT_RIGHT);
        llRight.setLayoutParams(llRightParams);
    }



    private View generateItemView(Item item) {
        View view = null;
        // Builds a view for the item's type: None gives an empty spacer, Icon a centered image,
        // Text a one-line label and Custom an inflated layout or the given view.
        switch (item.itemType) {
            case None:
                view = new View(getContext());
                break;
            case Icon:
                ImageView imageView = new ImageView(getContext());
                view = imageView;
                imageView.setImageResource(item.iconResId);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case Text:
                TextView textView = new TextView(getContext());
                view = textView;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = DimenUtil.dpToPx(15.0F);
                textView.setLayoutParams(params);
                textView.setSingleLine();
                // Limits the label to about four ems wide on a single line.
                textView.setMaxEms(4);
                textView.setGravity(Gravity.CENTER);
                textView.setText(item.title);
                textView.setTextColor(item.titleColor);
                // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX to avoid
                // scaling the size twice.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_16));
                break;
            case Custom:
                // A positive layout id wins over customView; inflating with a null parent drops
                // the layout root's params, and the caller sets its own when adding the view.
                if (item.layoutResId > 0) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    view = inflater.inflate(item.layoutResId, null);
                } else {
                    view = item.customView;
                }
                break;
        }

        setBackgroundAlpha(view, alpha);
        if (view != null) {
            // The listener is read from the item only here, so changing it on the item later does
            // not reach a view that is already built.
            view.setOnClickListener(item.listener);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }


    enum ItemType {None, Icon, Text, Custom}

    /**
     * 顶部栏的条目
     */
    public static class Item {
        /**
         * Default id for items made without one; getItemViewWithId skips it, so such items cannot
         * be found by id.
         */
        private static final int ITEM_ID_NONE = -1;
        /**
         * Default text color, resolved once when the class loads.
         */
        private static final int TITLE_COLOR = ColorResUtil.getColor(R.color.white);

        /**
         * Each factory fills only the fields its type uses; the shorter overloads fill the rest
         * with ITEM_ID_NONE, the default white color or a null listener.
         */
        public static Item newEmptyItem() {
            return newEmptyItem(ITEM_ID_NONE);
        }

        public static Item newEmptyItem(int itemId) {
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.None;
            return item;
        }

        public static Item newIconItem(int iconResId) {
            return newIconItem(ITEM_ID_NONE, iconResId, null);
        }

        public static Item newIconItem(int itemId, int iconResId) {
            return newIconItem(itemId, iconResId, null);
        }

        public static Item newIconItem(int iconResId, View.OnClickListener listener) {
            return newIconItem(ITEM_ID_NONE, iconResId, listener);
        }

        public static Item newIconItem(int itemId, int iconResId, View.OnClickListener listener) {
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Icon;
            item.iconResId = iconResId;
            item.listener = listener;
            return item;
        }


        public static Item newTextItem(String text) {
            return newTextItem(ITEM_ID_NONE, text, TITLE_COLOR, null);
        }

        public static Item newTextItem(int itemId, String text) {
            return newTextItem(itemId, text, TITLE_COLOR, null);
        }

        public static Item newTextItem(String text, View.OnClickListener listener) {
            return newTextItem(ITEM_ID_NONE, text, TITLE_COLOR, listener);
        }

        public static Item newTextItem(String text, int textColor, View.OnClickListener listener) {
            return newTextItem(ITEM_ID_NONE, text, textColor, listener);
        }

        public static Item newTextItem(int itemId, String text, int textColor, View.OnClickListener listener) {
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Text;
            item.titleColor = textColor;
            item.title = text;
            item.listener = listener;
            return item;
        }


        public static Item newCustomItem(int layoutResId) {
            return newCustomItem(ITEM_ID_NONE, layoutResId, null);
        }

        public static Item newCustomItem(int itemId, int layoutResId) {
            return newCustomItem(itemId, layoutResId, null);
        }

        public static Item newCustomItem(int layoutResId, View.OnClickListener listener) {
            return newCustomItem(ITEM_ID_NONE, layoutResId, listener);
        }

        public static Item newCustomItem(int itemId, int layoutResId, View.OnClickListener listener) {
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Custom;
            item.layoutResId = layoutResId;
            item.listener = listener;
            return item;
        }

        public static Item newCustomItem(View view) {
            return newCustomItem(ITEM_ID_NONE, view);
        }

        public static Item newCustomItem(int itemId, View view) {
            return newCustomItem(itemId, view, null);
        }

        public static Item newCustomItem(View view, View.OnClickListener listener) {
            return newCustomItem(ITEM_ID_NONE, view, listener);
        }

        public static Item newCustomItem(int itemId, View view, View.OnClickListener listener) {
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Custom;
            item.customView = view;
            item.listener = listener;
            return item;
        }

        /**
         * Private, so items only come from the factories, and every factory sets itemType.
         */
        private Item() {
        }

        private int itemId;
        private ItemType itemType;

        private String title;
        private int titleColor;
        private int iconResId;

        /**
         * Custom items use layoutResId when it is positive, and customView otherwise.
         */
        private int layoutResId;
        private View customView;

        private View.OnClickListener listener;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public View.OnClickListener getListener() {
            return listener;
        }
    }

}
