/*
 * Builds the search variant of the two-pane destination picker: a RecyclerView of address rows
 * beside a FrameLayout that shows the panel for the selected row. It has no hot or topic rows, so
 * row i maps straight to address i. init shows the first address's panel at once, matching the
 * adapter's starting selection of 0, and clicks swap the container's child and rebind the rows to
 * move the highlight. The domestic panel and one shared cascading panel are cached in fields and
 * reused.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.List;

public class CascadingMenuView4Search extends LinearLayout {

    private RecyclerView mRvFirst;
    private FrameLayout mFlContainer;
    private Context mContext;
    private List<AddressEntity> mAddressEntityList;
    private IOnMenuSelectListener mListener;
    private CasCadingCityView mCasCadingCityView;
    private ChinaCitiesView mChinaCitiesView;
    private FirstLevelAdapter firstLevelAdapter;

    public CascadingMenuView4Search(Context context) {
        super(context);
        init(context);
    }

    public CascadingMenuView4Search(Context context, List<AddressEntity> addressEntityList) {
        super(context);
        // Fields are set before init, which builds the first panel from mAddressEntityList.
        this.mContext = context;
        this.mAddressEntityList = addressEntityList;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_cascading_menu_view, this, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        mRvFirst = (RecyclerView) findViewById(R.id.rv_first_level);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mRvFirst.setLayoutManager(new BradarixLinearLayoutManager(context));
        mRvFirst.setHasFixedSize(true);
        firstLevelAdapter = new FirstLevelAdapter();
        mRvFirst.setAdapter(firstLevelAdapter);
        // With an empty list no panel is added and the adapter has no rows.
        if (ListUtil.size(mAddressEntityList) > 0) {
            // Example: for addresses "国内" then another region, the domestic panel opens first and
            // row 1 later uses the cascading panel.
            if ("国内".equals(mAddressEntityList.get(0).addressName)) {
                showChinaCities(mAddressEntityList.get(0));
            } else {
                if (mCasCadingCityView == null) {
                    // Built before setOnMenuSelect can run, so mListener is null here and the
                    // listener arrives later through setOnMenuSelect; this call passes an extra
                    // false that the click path's call does not.
                    mCasCadingCityView = new CasCadingCityView(mContext, mAddressEntityList.get(0).subAddress, 1, false, mAddressEntityList.get(0).addressId);
                    mCasCadingCityView.setOnMenuSelectListener(mListener);
                } else {
                    mCasCadingCityView.refresh(mAddressEntityList.get(0).subAddress, mAddressEntityList.get(0).addressId);
                }
                mFlContainer.addView(mCasCadingCityView);
            }
        }
    }

    /**
     * Forwards to the cascading panel because it may already exist from init without a listener;
     * the domestic panel needs no forwarding since its wrapper reads mListener at pick time.
     */
    public void setOnMenuSelect(IOnMenuSelectListener onMenuSelectListener) {
        this.mListener = onMenuSelectListener;
        if (mCasCadingCityView != null) {
            mCasCadingCityView.setOnMenuSelectListener(this.mListener);
        }
    }

    /**
     * The "国内" row's panel: ChinaCitiesView with false, built once from that row's subAddress.
     */
    private void showChinaCities(AddressEntity domestic) {
        if (mChinaCitiesView == null) {
            mChinaCitiesView = new ChinaCitiesView(mContext, domestic.subAddress, false);
            mChinaCitiesView.setOnMenuSelect(new ICommonOnMenuSelectListener() {
                @Override
                public void onMenuSelected(AddressEntity addressEntity) {
                    // mListener is read when a city is picked, so a listener set after this panel
                    // was built is still used; the topic tag is always null.
                    mListener.onMenuSelected(addressEntity, null);
                }
            });
        }
        // Clears the panel's selection to -1 on every show, whether it was just built or reused.
        mChinaCitiesView.setSelectedPosition(-1);
        mFlContainer.addView(mChinaCitiesView);
    }

    private class FirstLevelAdapter extends RecyclerView.Adapter<FirstLevelAdapter.MenuViewHolder> {

        private int selectedPosition = 0;

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cascading_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            // Row p shows address p, which needs more than p entries in the list.
            if (ListUtil.size(mAddressEntityList) - 1 >= position) {
                holder.tvItem.setText(mAddressEntityList.get(position).addressName);
            }

            if (position == selectedPosition) {
                holder.llItem.setBackgroundColor(getResources().getColor(R.color.color_FFF9F9F9));
                holder.tvItem.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
            } else {
                holder.llItem.setBackgroundColor(getResources().getColor(R.color.color_FFF3F3F3));
                holder.tvItem.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-clicking the highlighted row keeps the current panel; only the rebind
                    // below runs.
                    if (position != selectedPosition) {
                        mFlContainer.removeAllViews();
                        // Every address needs a non-null addressName, since equals is called on
                        // it.
                        if (mAddressEntityList.get(position).addressName.equals("国内")) {
                            showChinaCities(mAddressEntityList.get(position));
                        } else {
                            if (mCasCadingCityView == null) {
                                // Shared by all non-domestic rows: built on first need, then
                                // refilled with the clicked row's subAddress and addressId.
                                mCasCadingCityView = new CasCadingCityView(mContext, mAddressEntityList.get(position).subAddress, 1, mAddressEntityList.get(position).addressId);
                                mCasCadingCityView.setOnMenuSelectListener(mListener);
                            } else {
                                mCasCadingCityView.refresh(mAddressEntityList.get(position).subAddress,mAddressEntityList.get(position).addressId);
                            }
                            mFlContainer.addView(mCasCadingCityView);
                        }
                    }
                    // Rebinds every row so onBindViewHolder repaints the highlight for the new
                    // selectedPosition.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(mAddressEntityList);
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder {

            private TextView tvItem;
            private LinearLayout llItem;

            public MenuViewHolder(View view) {
                super(view);
                tvItem = (TextView) view.findViewById(R.id.tv_item);
                llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            }
        }
    }


}
