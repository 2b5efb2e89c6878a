/*
 * Drives a drop-down filter panel of category groups shown under an anchor view. On the first
 * call, show builds the PopupWindow and adds one CategoryGroupItem for each category that has
 * subcategories and an id of "1", "2" or "3", giving each item this helper as its IPopListener;
 * later calls only show it again. The selection is held in the selectedGroup fields: setSelection
 * seeds them, onSelected updates them, the clear button resets them and the confirm button hands
 * them to OnConfirmListener. Items read these fields only while the popup is being built, so
 * setSelection must run before the first show to take effect there.
 */
package com.bradarix.tlx.module.product.view.impl.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.button.DrawableCenterButton;
import com.bradarix.tlx.module.product.view.impl.itemview.CategoryGroupItem;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterPopHelper implements IPopListener {
    /**
     * Created on the first show and reused afterwards; null means the content views and items have
     * not been built yet.
     */
    private PopupWindow popupWindow;
    private LinearLayout groupContainer;
    private LinearLayout bottomLayout;
    private List<ProductCategoryEntity> categories;
    private Button confirmButton;
    private Button clearButton;
    private Context context;


    /**
     * Whether group one is showing all of its subcategories; flipped by the expand button.
     */
    private boolean expanded = false;
    private OnConfirmListener confirmListener;
    private OnPopDismissListener dismissListener;

    /**
     * Selection state. Group one is kept as text, sub-text and sort index, and groups two and
     * three as id lists. The confirm button reads these fields, and setSelection, onSelected and
     * the clear button write them.
     */
    private String selectedGroupOneText;
    private String selectedGroupOneSubText;
    private int selectedSortIndex;
    private List<Integer> selectedGroupTwoIds = new ArrayList<>();
    private List<Integer> selectedGroupThreeIds;

    /**
     * 0 and 1 choose which analytics event the clear button records; any other value records none.
     */
    private int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;

    }

    public void setOnPopDismissListener(OnPopDismissListener listener) {
        dismissListener = listener;
    }

    public FilterPopHelper(Context context, List<ProductCategoryEntity> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void show(final View view) {
        // The expand button is attached only while the popup is first built, and only when group
        // one has more than 9 subcategories.
        final DrawableCenterButton button = new DrawableCenterButton(context, null, R.style.buttonStyle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(38.0F));
        params.setMargins(0, DimenUtil.dpToPx(9.0F), 0, 0);
        button.setLayoutParams(params);
        button.setText("展开更多");
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        Drawable drawableArrow = context.getResources().getDrawable(R.drawable.icon_arrow_off);
        drawableArrow.setBounds(0, 0, drawableArrow.getMinimumWidth(), drawableArrow.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawableArrow, null);
        button.setCompoundDrawablePadding(DimenUtil.dpToPx(2.0F));
        button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_filter_item_selector));
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_product_filter_pop, null);
            groupContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
            bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom);
            confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
            // Dismisses first, then passes the selection fields themselves, not copies, to the
            // listener.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm(selectedGroupOneText, selectedGroupOneSubText, selectedSortIndex, selectedGroupTwoIds, selectedGroupThreeIds);
                    }
                }
            });

            clearButton = (Button) contentView.findViewById(R.id.btn_clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The event name depends on sourceType; values other than 0 and 1 skip
                    // tracking.
                    if (sourceType == 0) {
                        StatUtil.trackEvent(context, "ProductList", "ProductListFilterCancel_dest");
                    } else if (sourceType == 1) {
                        StatUtil.trackEvent(context, "ProductList", "ProductListFilterCancle_package");
                    }

                    // Resets group one to empty strings and sort index -1, empties the id lists in
                    // place, then pushes the reset state into every group item.
                    selectedGroupOneText = "";
                    selectedGroupOneSubText = "";
                    selectedSortIndex = -1;
                    if (ListUtil.size(selectedGroupThreeIds) > 0) {
                        selectedGroupThreeIds.clear();
                    }

                    if (selectedGroupTwoIds != null) {
                        selectedGroupTwoIds.clear();
                    }
                    // Items are matched by group id: "2" and "3" get the emptied lists, and any
                    // other id gets an empty selected id.
                    for (int i = 0; i < groupContainer.getChildCount(); i++) {
                        // the expand button sits among the group items
                        if (!(groupContainer.getChildAt(i) instanceof CategoryGroupItem)) {
                            continue;
                        }
                        String groupId = ((CategoryGroupItem) groupContainer.getChildAt(i)).getGroupId();
                        if ("2".equals(groupId)) {
                            ((CategoryGroupItem) groupContainer.getChildAt(i)).setSelectedPositions(selectedGroupTwoIds);
                        } else if ("3".equals(groupId)) {
                            ((CategoryGroupItem) groupContainer.getChildAt(i)).setSelectedPositions(selectedGroupThreeIds);
                        } else {
                            ((CategoryGroupItem) groupContainer.getChildAt(i)).setSelectedId("");
                        }
                    }

                }
            });

            // Only categories with at least one subcategory get an item, and only ids "1", "2" and
            // "3" are added to the container; other ids fall through the switch without being
            // attached.
            if (categories != null) {
                for (int i = 0; i < ListUtil.size(categories); i++) {
                    final ProductCategoryEntity category = categories.get(i);
                    if (ListUtil.size(category.subCategoryList) > 0) {
                        final CategoryGroupItem groupItem = new CategoryGroupItem(context, category, this);
                        switch (category.categoryID) {
                            case "1":
                                // An empty group-one text leaves the item with no selected id set.
                                if (!StringUtil.isEmpty(selectedGroupOneText)) {
                                    groupItem.setSelectedId(selectedGroupOneText);
                                }
                                groupContainer.addView(groupItem);
                                // With more than 9 subcategories the item starts at 9 shown and
                                // the expand button goes right after it; e.g. 14 subcategories
                                // show 9 collapsed and 14 expanded.
                                if (ListUtil.size(category.subCategoryList) > 9) {
                                    groupContainer.addView(button);
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (expanded) {
                                                groupItem.setShowCount(9);
                                                button.setText("展开更多");
                                                Drawable drawableArrow = context.getResources().getDrawable(R.drawable.icon_arrow_off);
                                                drawableArrow.setBounds(0, 0, drawableArrow.getMinimumWidth(), drawableArrow.getMinimumHeight());
                                                button.setCompoundDrawables(null, null, drawableArrow, null);
                                            } else {
                                                groupItem.setShowCount(ListUtil.size(category.subCategoryList));
                                                button.setText("收起");
                                                Drawable drawableArrow = context.getResources().getDrawable(R.drawable.icon_arrow_off_up);
                                                drawableArrow.setBounds(0, 0, drawableArrow.getMinimumWidth(), drawableArrow.getMinimumHeight());
                                                button.setCompoundDrawables(null, null, drawableArrow, null);
                                            }
                                            // The group item's height has just changed, so the
                                            // panel is measured again and its height recomputed by
                                            // the same rule used at build time.
                                            expanded = !expanded;
                                            bottomLayout.measure(0, 0);
                                            groupContainer.measure(0, 0);
                                            if (groupContainer.getMeasuredHeight() + bottomLayout.getMeasuredHeight() < DimenUtil.getScreenHeight() - DimenUtil.dpToPx(48.0F) - DimenUtil.dpToPx(49.0F) - DimenUtil.getStatusBarHeight()) {
                                                popupWindow.setHeight(groupContainer.getMeasuredHeight() + bottomLayout.getMeasuredHeight());
                                            } else {
                                                int[] location = new int[2];
                                                view.getLocationOnScreen(location);
                                                popupWindow.setHeight(DimenUtil.getScreenHeight() - location[1] - view.getHeight());
                                            }
                                        }
                                    });
                                    groupItem.setShowCount(9);
                                }
                                break;
                            case "2":
                                // The list is created on demand so the item gets a list rather
                                // than null; group three below works the same way.
                                if (selectedGroupTwoIds == null) {
                                    selectedGroupTwoIds = new ArrayList<>();
                                }
                                groupItem.setSelectedPositions(selectedGroupTwoIds);
                                groupContainer.addView(groupItem);
                                break;
                            case "3":
                                if (selectedGroupThreeIds == null) {
                                    selectedGroupThreeIds = new ArrayList<>();
                                }
                                groupItem.setSelectedPositions(selectedGroupThreeIds);
                                groupContainer.addView(groupItem);
                                break;
                        }
                    }
                }
            }
            // Focusable popup matching the parent's width; its height is set below once the
            // content has been measured.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // measure(0, 0) passes unspecified measure specs, which gives the content's natural
            // height with no limit.
            bottomLayout.measure(0, 0);
            groupContainer.measure(0, 0);
            // Content that fits within the screen height less two fixed dp amounts and the status
            // bar keeps its own height; e.g. screen 1920, dp amounts 144 and 147 and status bar 72
            // give a limit of 1557, so 750 px of content gets a 750 px popup.
            if (groupContainer.getMeasuredHeight() + bottomLayout.getMeasuredHeight() < DimenUtil.getScreenHeight() - DimenUtil.dpToPx(48.0F) - DimenUtil.dpToPx(49.0F) - DimenUtil.getStatusBarHeight()) {
                popupWindow.setHeight(groupContainer.getMeasuredHeight() + bottomLayout.getMeasuredHeight());
            } else {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                popupWindow.setHeight(DimenUtil.getScreenHeight() - location[1] - view.getHeight());
            }
            // Taps outside the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Forwards every dismissal, whether from confirm or from an outside tap, to the
            // OnPopDismissListener.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                    }
                }
            });
        }
        // Runs on every call and reuses the built popup with its current selection state.
        popupWindow.showAsDropDown(view);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Replaces the stored selection and leaves the group-one sub-text as it was. Built items read
     * these fields only when the popup is first built.
     */
    public void setSelection(String groupOne, int groupOneSortIndex, List<Integer> groupTwoIds, List<Integer> groupThreeIds) {
        selectedGroupOneText = groupOne;
        selectedSortIndex = groupOneSortIndex;
        selectedGroupTwoIds = groupTwoIds;
        selectedGroupThreeIds = groupThreeIds;
    }

    @Override
    public void onSelected(String groupId, String groupOne, String groupOneSub, int groupOneSortIndex, List<Integer> groupTwoIds, List<Integer> groupThreeIds) {
        switch (groupId) {
            case "1":
                selectedGroupOneText = groupOne;
                selectedGroupOneSubText = groupOneSub;
                selectedSortIndex = groupOneSortIndex;
                // The instanceof check skips the expand button, and the loop stops at the first
                // item with group id "1".
                for (int i = 0; i < groupContainer.getChildCount(); i++) {
                    if (groupContainer.getChildAt(i) instanceof CategoryGroupItem) {
                        if (((CategoryGroupItem) groupContainer.getChildAt(i)).getGroupId().equals("1")) {
                            ((CategoryGroupItem) groupContainer.getChildAt(i)).setSelectedId(groupOne);
                            break;
                        }
                    }
                }
                break;
            case "2":
                // A null list is replaced by an empty one, so the field stays non-null for clear
                // and confirm.
                selectedGroupTwoIds = groupTwoIds;
                if (selectedGroupTwoIds == null) {
                    selectedGroupTwoIds = new ArrayList<>();
                }
                for (int i = 0; i < groupContainer.getChildCount(); i++) {
                    if (groupContainer.getChildAt(i) instanceof CategoryGroupItem) {
                        if (((CategoryGroupItem) groupContainer.getChildAt(i)).getGroupId().equals("2")) {
                            ((CategoryGroupItem) groupContainer.getChildAt(i)).setSelectedPositions(groupTwoIds);
                            break;
                        }
                    }
                }
                break;
            case "3":
                selectedGroupThreeIds = groupThreeIds;
                if (selectedGroupThreeIds == null) {
                    selectedGroupThreeIds = new ArrayList<>();
                }
                for (int i = 0; i < groupContainer.getChildCount(); i++) {
                    if (groupContainer.getChildAt(i) instanceof CategoryGroupItem) {
                        if (((CategoryGroupItem) groupContainer.getChildAt(i)).getGroupId().equals("3")) {
                            ((CategoryGroupItem) groupContainer.getChildAt(i)).setSelectedPositions(groupThreeIds);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Receives the selection on confirm; the lists are the helper's own fields.
     */
    public interface OnConfirmListener {
        void onConfirm(String groupOne, String groupOneSub, int groupOneSortIndex, List<Integer> groupTwoIds, List<Integer> groupThreeIds);
    }

    /**
     * Called whenever the popup is dismissed.
     */
    public interface OnPopDismissListener {
        void onDismissed();
    }
}
