/*
 * Backs one level of a cascading address menu, listing AddressEntity names and highlighting the
 * selected row. While isLastLevel is false, the selected row also shows a right arrow. On the last
 * level the arrow is hidden, and when showHot is set, names found in
 * CascadingMenuView.HOT_CITY_ARRAY get a hot badge. Tapping a row calls the IOnItemClickListener
 * first, and only then moves selectedPosition and redraws, so the listener still sees the previous
 * selection. setData swaps the rows and setIsLastLevel switches the mode; both redraw.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;

import java.util.List;

public class CommonCascadingMenuAdapter extends RecyclerView.Adapter<CommonCascadingMenuAdapter.MenuViewHolder> {
    private List<AddressEntity> items;
    private Context context;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private IOnItemClickListener listener;
    private boolean isLastLevel;
    private boolean showHot;

    public CommonCascadingMenuAdapter(Context context, boolean isLastLevel, List<AddressEntity> addressEntities, boolean isShowHot) {
        this.context = context;
        items = addressEntities;
        showHot = isShowHot;
        this.isLastLevel = isLastLevel;
    }

    /**
     * Does not redraw by itself; the new highlight shows only after a later notifyDataSetChanged
     * or a method that triggers one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Replaces the rows and redraws but keeps selectedPosition, so the same index stays
     * highlighted in the new list unless the caller resets it.
     */
    public void setData(List<AddressEntity> addressEntitys, String parentName) {
        items = addressEntitys;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cascading_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        holder.tvItem.setText(items.get(position).addressName);
        // On levels other than the last, the arrow marks the selected row alongside the highlight
        // colour; the divider is always shown.
        if (!isLastLevel) {
            holder.viewLine.setVisibility(View.VISIBLE);
            if (position == selectedPosition) {
                holder.ivRight.setVisibility(View.VISIBLE);
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF0DBDD1));
            } else {
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF3A3D50));
                holder.ivRight.setVisibility(View.GONE);
            }
        } else {
            if (showHot) {
                boolean isHot = false;
                for (String item : CascadingMenuView.HOT_CITY_ARRAY) {
                    // Compares against the text set at the top of this method, so the name must be
                    // set before this check runs.
                    if (item.equals(holder.tvItem.getText().toString())) {
                        isHot = true;
                        break;
                    }
                }
                if (isHot) {
                    holder.ivHot.setVisibility(View.VISIBLE);
                } else {
                    holder.ivHot.setVisibility(View.GONE);
                }
            } else {
                holder.ivHot.setVisibility(View.GONE);
            }

            // On the last level the arrow never shows, even for the selected row; only the text
            // colour marks the selection.
            holder.ivRight.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.VISIBLE);
            if (position == selectedPosition) {
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF0DBDD1));
            } else {
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF3A3D50));
            }
        }

        // The listener runs before selectedPosition changes, so getSelectedPosition inside
        // onItemClick returns the previous row, or -1 on the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty menu.
        return items == null ? 0 : items.size();
    }

    /**
     * Redraws only when the mode actually changes; passing the current value does nothing.
     */
    public void setIsLastLevel(boolean flag) {
        if(isLastLevel != flag){
            isLastLevel = flag;
            notifyDataSetChanged();
        }
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItem;
        private View viewLine;
        private ImageView ivRight;
        private ImageView ivHot;

        public MenuViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tv_item);
            viewLine = itemView.findViewById(R.id.view_line);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_right);
            ivHot = (ImageView) itemView.findViewById(R.id.iv_hot);
        }
    }

    public interface IOnItemClickListener{
        void onItemClick(View v, int position);
    }
}
