/*
 * Toolbar widget that inflates a layout with left, middle and right LinearLayouts plus a shadow
 * line, and fills them with views built from Item descriptions. Each add or set call turns an Item
 * into a view through generateItemView, tags it with the item's id, inserts it and then recomputes
 * widths so both sides share one width and the middle takes the rest of the screen. The tags let
 * later calls enable or hide left and right items by id. A stored alpha is applied to the toolbar,
 * the shadow line and each newly built item's background.
 */
package com.bradarix.tlx.view.widget.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.DensityUtil;

public class BradarixToolBar extends RelativeLayout implements IToolBar {
    /**
     * Width in pixels of one side slot, converted from 48dp once per instance; side columns are a
     * multiple of it.
     */
    private final int itemItemWidth = DensityUtil.dipToPx(48.0F);
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.ll_middle)
    LinearLayout llMiddle;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.view_shadow_line)
    View viewShadowLine;

    /**
     * Last value passed to setToolBarAlpha; generateItemView applies it to the background of each
     * item built afterwards.
     */
    private int alpha;

    public BradarixToolBar(Context context) {
        super(context);
        initView(context);
    }

    public BradarixToolBar(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initView(context);
    }

    public BradarixToolBar(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initView(context);
    }

    /**
     * Builds a view for one item by its type, then applies the stored alpha and the item's click
     * listener; the result can be null only for a Custom item with neither a layout id nor a view.
     */
    private View generateItemView(Item toolItem) {
        View view;
        switch (toolItem.itemType) {
            case None:
                view = new View(getContext());
                break;
            case Text:
                view = new TextView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = DensityUtil.dipToPx(15.0F);
                view.setLayoutParams(lp);
                TextView textView = (TextView) view;
                textView.setSingleLine();
                textView.setMaxEms(4);
                textView.setBackgroundResource(R.drawable.item_touch_effect);
                textView.setGravity(Gravity.CENTER);
                textView.setText(toolItem.title);
                Resources resources = getContext().getResources();
                // getDimension already returns pixels, so the size is set in PX units to avoid
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_body_1));
                textView.setTextColor(resources.getColor(R.color.main_text));
                break;
            case Icon:
                view = new ImageView(getContext());
                view.setBackgroundResource(R.drawable.item_touch_effect);
                ((ImageView) view).setImageResource(toolItem.iconResId);
                ((ImageView) view).setScaleType(ScaleType.CENTER);
                break;
            case Custom:
                // 1.自定view传入
                // 2.layoutResId传入
                if (toolItem.layoutResId > 0) {
                    // A positive layoutResId wins over customView; 0, the int default left by the
                    // View-based factories, falls through to customView. The view is inflated
                    // without a parent, and the caller attaches it.
                    view = LayoutInflater.from(getContext()).inflate(toolItem.layoutResId, null);
                } else {
                    view = toolItem.customView;
                }
                break;
            default:
                view = new View(getContext());
                break;
        }

        // 设置背景透明度
        this.setBackgroundAlpha(view, alpha);

        // Covers the Custom case with no view; a null listener simply leaves the view without one.
        if (view != null) {
            // click listener
            view.setOnClickListener(toolItem.listener);
        }

        return view;
    }

    /**
     * 查找到指定item id的view
     */
    private View getItemViewWithId(int tag) {
        // Searches left items, then right items, and returns the first view whose tag equals the
        // id, so with duplicates the earlier one wins; the middle title is not searched, and views
        // tagged ITEM_ID_NONE never match, so passing -1 finds nothing.
        int childCount;

        childCount = llLeft.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = llLeft.getChildAt(i);
            // Every view added through the add and setTitleItem methods carries its itemId as a
            // boxed Integer tag.
            int itemId = ((Number) view.getTag()).intValue();

            if (Item.ITEM_ID_NONE == itemId) {
                continue;
            }
            if (tag == itemId) {
                return view;
            }
        }

        childCount = llRight.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = llRight.getChildAt(i);
            int itemId = ((Number) view.getTag()).intValue();

            if (Item.ITEM_ID_NONE == itemId) {
                continue;
            }
            if (tag == itemId) {
                return view;
            }
        }

        return null;
    }

    /**
     * Wrap-content params centred in a RelativeLayout parent.
     */
    private RelativeLayout.LayoutParams getLayoutParams1() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to the toolbar; it must come
        // before ButterKnife.bind, whose required lookups need those ids present.
        LayoutInflater.from(context).inflate(R.layout.tlx_tool_bar, this);

        ButterKnife.bind(this);
        // Lets the system apply window insets, such as the status bar, as padding on the toolbar.
        this.setFitsSystemWindows(true);
    }

    /**
     * 设置背景透明度
     */
    private void setBackgroundAlpha(View item, int alpha) {

        if (item == null) {
            // item为空，直接返回，无需做操作
            return;
        }

        Drawable background = item.getBackground();
        if (background != null) {
            // mutate() gives this view its own drawable state, so changing alpha does not also
            // change other views sharing the same background resource, such as item_touch_effect.
            background.mutate().setAlpha(alpha);
        }
    }

    /**
     * 左右两侧取相同宽度，中间占据剩余的屏幕宽度
     */
    private void updateLayoutWidth() {
        // Example: 1 left item and 2 right items give itemCount 2; with a 48dp slot of 144px at 3x
        // density, sideWidth is 288 and a 1080px screen leaves 1080 - 576 = 504 for the middle.
        // Equal sides keep the middle centred; -1 is MATCH_PARENT height.
        int itemCount = Math.max(llLeft.getChildCount(), llRight.getChildCount());
        int sideWidth = itemCount * itemItemWidth;
        int width = DensityUtil.getScreenWidth() - sideWidth * 2;
        llMiddle.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
        llLeft.setLayoutParams(new LinearLayout.LayoutParams(sideWidth, -1));
        llRight.setLayoutParams(new LinearLayout.LayoutParams(sideWidth, -1));
    }

    @Override
    public View addLeftItem(Item toolItem) {
        if (toolItem == null) {
            return null;
        }
        View view = generateItemView(toolItem);
        // This tag is what getItemViewWithId later matches.
        view.setTag(toolItem.itemId);
        // One 48dp-wide, full-height slot per item; these params replace any set in
        // generateItemView.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemItemWidth, -1);
        llLeft.addView(view, lp);
        updateLayoutWidth();

        return view;
    }

    @Override
    public View addRightItem(Item toolItem) {
        if (toolItem == null) {
            return null;
        }

        View view = generateItemView(toolItem);
        view.setTag(toolItem.itemId);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemItemWidth, -1);
        llRight.addView(view, lp);
        updateLayoutWidth();

        return view;
    }

    @Override
    public View setLeftItem(Item toolItem) {
        // Clears before adding, so a null item leaves the left side empty and returns null.
        llLeft.removeAllViews();
        updateLayoutWidth();
        return addLeftItem(toolItem);
    }

    @Override
    public View setRightItem(Item toolItem) {
        // Same as setLeftItem, for the right side.
        llRight.removeAllViews();
        updateLayoutWidth();
        return addRightItem(toolItem);
    }

    @Override
    public void setShadowLineHidden(boolean hidden) {
        viewShadowLine.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public View setTitleItem(Item toolItem) {
        if (toolItem == null) {
            // item为空，直接返回，无需做操作
            return null;
        }

        // Cleared only after the null check, so a null item keeps the current title, unlike
        // setLeftItem and setRightItem.
        llMiddle.removeAllViews();

        View view = generateItemView(toolItem);
        view.setTag(toolItem.itemId);
        // The title fills the middle area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        llMiddle.addView(view, lp);
        // Middle width depends on the side counts alone; recomputing reapplies it after replacing
        // the title.
        updateLayoutWidth();

        return view;
    }

    @Override
    public void setToolBarAlpha(int alpha) {
        // 保存透明度，新生成的item也使用该值
        this.alpha = alpha;

        // toolbar整体透明度
        this.setBackgroundAlpha(this, alpha);
        // Items already on the toolbar keep their earlier alpha; only the toolbar, the shadow line
        // and items created later use the new value.
        this.setBackgroundAlpha(viewShadowLine, alpha);
    }

    @Override
    public void setToolBarHidden(boolean hidden) {
        this.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置指定按钮生效或失效
     *
     * @param itemId 需与item被创建时设置的itemId一致
     */
    @Override
    public void setToolBarItemEnable(int itemId, boolean enable) {
        // Only left and right items can match; an unknown id is ignored.
        View view = this.getItemViewWithId(itemId);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    /**
     * 设置指定ToolItem隐藏或显示
     *
     * @param itemId 需与item被创建时设置的itemId一致
     */
    @Override
    public void setToolBarItemHidden(int itemId, boolean hidden) {
        View view = this.getItemViewWithId(itemId);
        if (view != null) {
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置toolbar透明度
     * - 透明--->alpha=0
     * - 不透明--->alpha=255
     */
    @Override
    public void setToolBarTransparent(boolean transparent) {
        // 0 and 255 are the ends of Drawable.setAlpha's range, fully transparent and fully opaque.
        this.setToolBarAlpha(transparent ? 0 : 255);
    }

    /**
     * Selects which view generateItemView builds for an Item.
     */
    enum ItemType {
        None, Icon, Text, Custom
    }

    /**
     * 导航栏按钮
     */
    public static class Item {
        /**
         * Id given to items created without one; getItemViewWithId skips views with this tag.
         */
        private static final int ITEM_ID_NONE = -1;

        int itemId;
        ItemType itemType;
        String title;
        int iconResId;
        int layoutResId;
        View customView;
        View.OnClickListener listener;

        /**
         * Only the factories create items, and each sets itemType, which generateItemView switches
         * on.
         */
        private Item() {

        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(int layoutResId) {
            // Overloads without an id or listener delegate with ITEM_ID_NONE and null.
            return newCustomItem(ITEM_ID_NONE, layoutResId, null);
        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(int itemId, int layoutResId) {
            return newCustomItem(itemId, layoutResId, null);
        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(int itemId, int layoutResId, View.OnClickListener listener) {
            // A layout-based Custom item leaves customView null.
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Custom;
            item.layoutResId = layoutResId;
            item.listener = listener;
            return item;
        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(int layoutResId, View.OnClickListener listener) {
            return newCustomItem(ITEM_ID_NONE, layoutResId, listener);
        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(int itemId, View customView) {
            return newCustomItem(itemId, customView, null);
        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(int itemId, View customView, View.OnClickListener listener) {
            // A view-based Custom item leaves layoutResId at 0, so generateItemView uses
            // customView.
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Custom;
            item.customView = customView;
            item.listener = listener;
            return item;
        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(View customView) {
            return newCustomItem(ITEM_ID_NONE, customView);
        }

        /**
         * 创建自定义按钮item
         */
        public static Item newCustomItem(View customView, View.OnClickListener listener) {
            return newCustomItem(ITEM_ID_NONE, customView, listener);
        }

        /**
         * 创建空item
         */
        public static Item newEmptyItem() {
            return newEmptyItem(ITEM_ID_NONE);
        }

        /**
         * 创建空item
         */
        public static Item newEmptyItem(int itemId) {
            Item item = new Item();
            item.itemId = itemId;
            // None builds a plain View that still takes a 48dp slot and counts toward the side
            // width.
            item.itemType = ItemType.None;
            return item;
        }

        /**
         * 创建ICON（图片）按钮item
         */
        public static Item newIconItem(int iconResId) {
            return newIconItem(ITEM_ID_NONE, iconResId, null);
        }

        /**
         * 创建ICON（图片）按钮item
         */
        public static Item newIconItem(int itemId, int iconResId) {
            return newIconItem(itemId, iconResId, null);
        }

        /**
         * 创建ICON（图片）按钮item
         */
        public static Item newIconItem(int itemId, int iconResId, View.OnClickListener listener) {
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Icon;
            item.iconResId = iconResId;
            item.listener = listener;
            return item;
        }

        /**
         * 创建ICON（图片）按钮item
         */
        public static Item newIconItem(int iconResId, View.OnClickListener listener) {
            return newIconItem(ITEM_ID_NONE, iconResId, listener);
        }

        /**
         * 创建TEXT（文本）按钮item
         */
        public static Item newTextItem(int itemId, String title) {
            return newTextItem(itemId, title, null);
        }

        /**
         * 创建TEXT（文本）按钮item
         */
        public static Item newTextItem(int itemId, String title, View.OnClickListener listener) {
            Item item = new Item();
            item.itemId = itemId;
            item.itemType = ItemType.Text;
            item.title = title;
            item.listener = listener;
            return item;
        }

        /**
         * 创建TEXT（文本）按钮item
         */
        public static Item newTextItem(String title) {
            return newTextItem(ITEM_ID_NONE, title, null);
        }

        /**
         * 创建TEXT（文本）按钮item
         */
        public static Item newTextItem(String title, View.OnClickListener listener) {
            return newTextItem(ITEM_ID_NONE, title, listener);
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public void setListener(View.OnClickListener listener) {
            // Read when the item's view is generated, so changing it later does not affect views
            // already built.
            this.listener = listener;
        }

    }
}
