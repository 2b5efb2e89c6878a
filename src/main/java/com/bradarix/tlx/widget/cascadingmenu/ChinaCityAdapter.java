/*
 * Binds sorted AddressBean rows to item views and supplies the sticky-header data that
 * StickyHeaderDecoration uses. Each row shows its name and a highlight colour for
 * selectedPosition. It shows a hot badge when the name is in CascadingMenuView.HOT_CITY_ARRAY, and
 * a divider that is hidden at the end of each initial-letter group. Tapping a row sets
 * selectedPosition, redraws every row and then calls the IOnItemClickListener. Header ids, letters
 * and header text all come from the first character of each row's pinyin, which must be non-empty.
 * getPositionForSection maps an uppercase letter back to its first row for the index bar.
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
import com.bradarix.tlx.bean.app.AddressBean;
import com.bradarix.tlx.library.util.collection.ListUtil;

import java.util.List;

public class ChinaCityAdapter extends RecyclerView.Adapter<ChinaCityAdapter.ViewHolder> implements StickyHeaderAdapter<ChinaCityAdapter.HeaderHolder> {
    private List<AddressBean> mAddressList;
    private LayoutInflater mInflater;
    private Context mContext;
    private IOnItemClickListener mListener;
    private boolean mIsShowHot;
    /**
     * Initial seen on the previous getHeaderId call; 0 means there has been no call yet.
     */
    private char lastChar = (char) 0x00;
    /**
     * Header id counter that getHeaderId advances whenever the initial changes between calls.
     */
    private int DisplayIndex = 0;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface IOnItemClickListener {

        void onItemClick(View v, int position);
    }

    public ChinaCityAdapter(Context context, List<AddressBean> addressList, boolean isShowHot) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mAddressList = addressList;
        mIsShowHot = isShowHot;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_cascading_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mIsShowHot) {
            boolean isHot = false;
            for (String item : CascadingMenuView.HOT_CITY_ARRAY){
                if(item.equals(mAddressList.get(position).addressName)){
                    isHot = true;
                    break;
                }
            }
            if(isHot){
                holder.ivHot.setVisibility(View.VISIBLE);
            }else{
                holder.ivHot.setVisibility(View.GONE);
            }
        } else {
            holder.ivHot.setVisibility(View.GONE);
        }
        // The divider is hidden on the last row and on any row whose next row starts with a
        // different character. For rows "beijing", "baoding", "chengdu", only the first row shows
        // a divider.
        if (position == mAddressList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else if (mAddressList.get(position + 1).pinyin.charAt(0) != mAddressList.get(position).pinyin.charAt(0)) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // The row named "国内" is shown with "全部" appended; every other name is shown unchanged.
        if ("国内".equals(mAddressList.get(position).addressName) && !mAddressList.get(position).addressName.endsWith("全部")) {
            holder.tvItem.setText(mAddressList.get(position).addressName + "全部");
        } else {
            holder.tvItem.setText(mAddressList.get(position).addressName);
        }
        if (position == selectedPosition) {
            holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.color_FF0DBDD1));
        } else {
            holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.color_FF3A3D50));
        }
        // The selection is set before the listener runs, so getSelectedPosition inside onItemClick
        // already returns the tapped row. notifyDataSetChanged also rebinds every row, which
        // refreshes the position each click handler captured.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(mAddressList);
    }

    /**
     * The id is not worked out from position alone. It is a running counter that starts at 0 and
     * grows by one whenever this call's initial differs from the previous call's. Calls on rows
     * with initials b, b, c give 0, 0, 1, so the result depends on the order in which rows are
     * asked for.
     */
    @Override
    public long getHeaderId(int position) {
        char firstPinyin = mAddressList.get(position).pinyin.charAt(0);
        if (lastChar == (char) 0x00) {
            lastChar = firstPinyin;
            return DisplayIndex;
        } else {
            if (lastChar != firstPinyin) {
                lastChar = firstPinyin;
                DisplayIndex++;
                return DisplayIndex;
            }
        }
        return DisplayIndex;
    }

    /**
     * Returns the stored lowercase initial, while the header text below is uppercased.
     */
    @Override
    public String getLetter(int position) {
        return mAddressList.get(position).pinyin.substring(0, 1);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {

        View view = mInflater.inflate(R.layout.item_china_city_head, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        holder.header.setText(mAddressList.get(position).pinyin.substring(0, 1).toUpperCase() + "");
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.tv_section);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvItem;
        public ImageView ivHot;
        public View line;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHot = (ImageView) itemView.findViewById(R.id.iv_hot);
            tvItem = (TextView) itemView.findViewById(R.id.tv_item);
            line = itemView.findViewById(R.id.view_line);
        }

    }

    /**
     * Scans rows in display order and returns the first row whose uppercased initial equals
     * section, or -1 if none does; for example, "C" finds "chengdu".
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mAddressList.get(i).pinyin.substring(0, 1).toUpperCase().equals(section)) {
                return i;
            }
        }
        return -1;
    }
}
