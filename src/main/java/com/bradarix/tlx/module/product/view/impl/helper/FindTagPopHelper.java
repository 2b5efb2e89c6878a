/*
 * Shows a drop-down panel of toggleable tags under an anchor view and reports the chosen tags on
 * confirm. A private BaseAdapter holds both the tag list and the set of selected tags. The grid's
 * toggle buttons add tags to and remove them from that set, and the clear button empties it. The
 * confirm button passes a copy of the set to OnConfirmListener before dismissing. The popup is
 * built on the first show and only shown again afterwards, while setTags can swap the tag list at
 * any time.
 */
package com.bradarix.tlx.module.product.view.impl.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.pgc.PGCArticleResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.widget.gridview.SelfAdaptGridView;

import java.util.ArrayList;
import java.util.List;

public class FindTagPopHelper {
    private PopupWindow popupWindow;
    private LinearLayout container;
    private LinearLayout bottomLayout;
    private Button confirmButton;
    private Button clearButton;
    private Context context;
    private OnConfirmListener confirmListener;
    private OnPopDismissListener dismissListener;
    private SelfAdaptGridView tagGrid;

    public void setOnPopDismissListener(OnPopDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Created in the constructor, so setTags works before the popup is ever shown.
     */
    private FilterAdapter adapter;

    public FindTagPopHelper(Context context, List<PGCArticleResp.ArticleTag> original) {
        this.context = context;
        adapter = new FilterAdapter(original);
    }

    public void setTags(List<PGCArticleResp.ArticleTag> value) {
        adapter.setTags(value);
    }

    public void show(View view, int xoff, int yoff) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_find_tag_pop, null);
            container = (LinearLayout) contentView.findViewById(R.id.ll_container);
            bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom);
            confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
            tagGrid = (SelfAdaptGridView) contentView.findViewById(R.id.gv_tag);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Notifies before dismissing, so the listener runs while the popup is still
                    // showing.
                    if (confirmListener != null) {
                        confirmListener.onConfirm(adapter.getSelectedTags());
                    }
                    popupWindow.dismiss();
                }
            });

            clearButton = (Button) contentView.findViewById(R.id.btn_clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empties the selected set and redraws, which unchecks every toggle.
                    adapter.clearSelection();
                }
            });

            tagGrid.setAdapter(adapter);

            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            bottomLayout.measure(0, 0);
            container.measure(0, 0);
            // The limit is the screen height less three fixed dp amounts and the status bar;
            // content below it keeps its natural measured height.
            if (container.getMeasuredHeight() + bottomLayout.getMeasuredHeight() < DimenUtil.getScreenHeight() - DimenUtil.dpToPx(48.0F) - DimenUtil.dpToPx(49.0F) - DimenUtil.dpToPx(48.0F) - DimenUtil.getStatusBarHeight()) {
                popupWindow.setHeight(container.getMeasuredHeight() + bottomLayout.getMeasuredHeight());
            } else {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Otherwise the popup spans from the anchor's bottom edge downward, less two fixed
                // dp amounts; e.g. a 1920 px screen, an anchor at y 300 with height 100, and 147 +
                // 144 px give 1229.
                popupWindow.setHeight(DimenUtil.getScreenHeight() - location[1] - view.getHeight() - DimenUtil.dpToPx(49.0F) - DimenUtil.dpToPx(48.0F));
            }
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                    }
                }
            });
        }
        // xoff and yoff shift the popup from the anchor's lower-left corner.
        popupWindow.showAsDropDown(view, xoff, yoff);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    private class FilterAdapter extends BaseAdapter {

        /**
         * Not cleared by setTags, so selections survive a swap of the tag list until the clear
         * button empties them.
         */
        private List<PGCArticleResp.ArticleTag> selectedTags = new ArrayList<>();
        private List<PGCArticleResp.ArticleTag> tags;
        /**
         * A single reused list: each getSelectedTags call overwrites and returns this same object,
         * so a caller that keeps it will see it change on the next call.
         */
        private List<PGCArticleResp.ArticleTag> resultTags = new ArrayList<>();

        public FilterAdapter(List<PGCArticleResp.ArticleTag> original) {
            tags = original;
        }

        public List<PGCArticleResp.ArticleTag> getSelectedTags() {
            resultTags.clear();
            resultTags.addAll(selectedTags);
            return resultTags;
        }

        public void clearSelection() {
            selectedTags.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference and redraws; the current selections stay.
         */
        public void setTags(List<PGCArticleResp.ArticleTag> tags) {
            this.tags = tags;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count comes from ListUtil.size on the current tags.
            return ListUtil.size(tags);
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_filter_type, null);
                holder.toggleButton = (ToggleButton) view.findViewById(R.id.rb_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The listener is detached before setChecked so that a recycled view's old listener
            // doesn't add or remove a tag while the checked state is restored.
            holder.toggleButton.setOnCheckedChangeListener(null);
            // The checked state comes from contains on the selected set, so matching depends on
            // ArticleTag equality.
            if (selectedTags.contains(tags.get(position))) {
                holder.toggleButton.setChecked(true);
            } else {
                holder.toggleButton.setChecked(false);
            }
            holder.toggleButton.setText(tags.get(position).name);
            // Text is set for both states so the ToggleButton shows the tag name whether it is
            // checked or not.
            holder.toggleButton.setTextOn(tags.get(position).name);
            holder.toggleButton.setTextOff(tags.get(position).name);
            holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Adds a tag only when it is absent and removes it only when it is present, so
                    // the selected set holds no duplicates.
                    if (b) {
                        if (!selectedTags.contains(tags.get(position))) {
                            selectedTags.add(tags.get(position));
                        }
                    } else {
                        if (selectedTags.contains(tags.get(position))) {
                            selectedTags.remove(tags.get(position));
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Holds the toggle button found once per inflated view, so recycled views skip the lookup.
         */
        class ViewHolder {
            private ToggleButton toggleButton;
        }
    }


    public interface OnConfirmListener {
        void onConfirm(List<PGCArticleResp.ArticleTag> selectedTags);
    }

    public interface OnPopDismissListener {
        void onDismissed();
    }
}
