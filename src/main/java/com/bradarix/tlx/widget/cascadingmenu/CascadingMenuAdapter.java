/*
 * Binds a list of AddressEntity rows for one column of the cascading picker and tracks a single
 * selected row. A click first calls the registered IOnItemClickListener, then stores the clicked
 * position and redraws every row, so the listener still sees the previous selection through
 * getSelectedPosition. isLastLevel decides whether the selected row gets an arrow (a parent
 * column) or whether rows may show a hot-city icon (a final column). parentLevelAddressId marks
 * the row that repeats its parent, and that row's label gets the "全部" suffix.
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

public class CascadingMenuAdapter extends RecyclerView.Adapter<CascadingMenuAdapter.MenuViewHolder> {

    private List<AddressEntity> items;
    private boolean isLastLevel;
    private Context context;
    /**
     * -1 matches no row, so no item is highlighted until a click or setSelectedPosition sets a
     * real index.
     */
    private int selectedPosition = -1; // 手动设置被点击的位置
    private IOnItemClickListener listener;

    /**
     * Only read in the last-level branch of onBindViewHolder; parent columns never change the hot
     * icon.
     */
    private boolean showHot;

    private String parentLevelAddressId;

    public CascadingMenuAdapter(Context context, boolean isLastLevel, List<AddressEntity> items, boolean showHot,String parentLevelAddressId) {
        this.context = context;
        this.items = items;
        this.showHot = showHot;
        this.isLastLevel = isLastLevel;
        this.parentLevelAddressId=parentLevelAddressId;
    }
    /**
     * Leaves items and parentLevelAddressId null, so getItemCount returns 0 and no "全部" suffix
     * appears until setData is called.
     */
    public CascadingMenuAdapter(Context context, boolean isLastLevel,boolean showHot) {
        this.context = context;
        this.isLastLevel = isLastLevel;
        this.showHot = showHot;
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not reset selectedPosition, so callers that switch lists clear it first, as
     * CasCadingCityView.refresh does.
     */
    public void setData(List<AddressEntity> items,String parentLevelAddressId) {
        this.items = items;
        this.parentLevelAddressId=parentLevelAddressId;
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

        // 与上级地址相同的条目显示为“全部”
        if (parentLevelAddressId != null&&parentLevelAddressId.equals(items.get(position).addressId)){
            holder.tvItem.setText(items.get(position).addressName + "全部");

        }else {
            holder.tvItem.setText(items.get(position).addressName);

        }

        // A parent column shows the arrow only on the selected row and uses the highlight color
        // there; all other rows get the default color and no arrow.
        if (!this.isLastLevel) { // 如果不是最后一级
            holder.viewLine.setVisibility(View.VISIBLE);
            if (position == selectedPosition) {
                holder.ivRight.setVisibility(View.VISIBLE);
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF0DBDD1));
            }
            else {
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF3A3D50));
                holder.ivRight.setVisibility(View.GONE);
            }
        }
        else {

            if (showHot) {
                //是否是热门城市
                boolean isHot = false;
                // Matching uses the text already set on the row, including any "全部" suffix, so a
                // suffixed row is hot only if the array holds that exact string.
                for (String cityName : CascadingMenuView.HOT_CITY_ARRAY) {
                    if (cityName.equals(holder.tvItem.getText().toString())) {
                        isHot = true;
                        break;
                    }
                }
                if (isHot) {
                    holder.ivHot.setVisibility(View.VISIBLE);
                } else {
                    holder.ivHot.setVisibility(View.GONE);
                }
            }else{
                holder.ivHot.setVisibility(View.GONE);
            }


            holder.ivRight.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.VISIBLE);
            if (position == selectedPosition) {
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF0DBDD1));
            }
            else {
                holder.tvItem.setTextColor(context.getResources().getColor(R.color.color_FF3A3D50));
            }
        }

        // position is captured at bind time; because every click redraws all rows, the handlers
        // are rebound with current positions after each selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Called before selectedPosition changes, which CasCadingCityView relies on to
                    // compare the new pick with the old one.
                    listener.onItemClick(holder.itemView, position);
                }
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : this.items.size();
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

    public interface IOnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    /**
     * Redraws only when the flag actually changes, so repeated calls with the same value cost
     * nothing.
     */
    public void setIsLastLevel(boolean isLastLevel)
    {
        if (this.isLastLevel!=isLastLevel){
            this.isLastLevel=isLastLevel;
            notifyDataSetChanged();
        }
    }
}
