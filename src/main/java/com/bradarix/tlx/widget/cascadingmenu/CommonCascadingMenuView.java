/*
 * Builds a two- or three-column address picker from a nested AddressEntity tree. The first column
 * lists the top-level entries, the second lists the selected entry's subAddress children, and the
 * third, widened only when a second-level entry has children, lists that entry's own children.
 * Clicking the domestic first-level entry swaps the second and third columns for a ChinaCitiesView
 * in the frame container. Every lookup indexes mAddressEntityList through the first adapter's
 * selectedPosition, so that index and the list are shared state across all three adapters. Final
 * picks go to the listener given to setOnMenuSelect.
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

public class CommonCascadingMenuView extends LinearLayout {

    private RecyclerView mRvFirst;
    private RecyclerView mRvSecondLevel;
    private RecyclerView mRvThirdLevel;
    private FrameLayout mFlContainer;
    private ChinaCitiesView mChinaCitiesView;
    private Context mContext;

    private FirstLevelAdapter firstLevelAdapter;
    private CascadingMenuAdapter mSecondLevelAdapter;
    private CascadingMenuAdapter mThirdLevelAdapter;

    /**
     * Root of the address tree, set only by the two-argument constructor; each entry's subAddress
     * feeds the second column, and each second-level entry's subAddress feeds the third.
     */
    private List<AddressEntity> mAddressEntityList;
    private ICommonOnMenuSelectListener mListener;

    public CommonCascadingMenuView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the context and list before init runs, because init reads the list to seed the second
     * column, and the first-level click handler later passes mContext to ChinaCitiesView.
     */
    public CommonCascadingMenuView(Context context, List<AddressEntity> list) {
        super(context);
        this.mContext = context;
        this.mAddressEntityList = list;
        init(context);
    }

    /**
     * Inflates the layout into this view with attachToRoot true, then gives each of the three
     * RecyclerViews a layout manager and an adapter, and wires the second-level click handling.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_cascading_menu_view, this, true);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mRvFirst = (RecyclerView) findViewById(R.id.rv_first_level);
        mRvFirst.setLayoutManager(new BradarixLinearLayoutManager(context));
        mRvFirst.setHasFixedSize(true);

        mRvSecondLevel = (RecyclerView) findViewById(R.id.rv_second_level);
        mRvSecondLevel.setLayoutManager(new BradarixLinearLayoutManager(context));
        mRvSecondLevel.setHasFixedSize(true);

        mRvThirdLevel = (RecyclerView) findViewById(R.id.rv_third_level);

        // The first adapter starts with selectedPosition 0, so the second adapter is seeded with
        // entry 0's children, or with null when the list has no entries.
        firstLevelAdapter = new FirstLevelAdapter();
        mRvFirst.setAdapter(firstLevelAdapter);

        //二级Adapter适配器
        mSecondLevelAdapter = new CascadingMenuAdapter(context, true,
                ListUtil.size(mAddressEntityList) > 0 ? mAddressEntityList.get(0).subAddress : null, false, null);
        mRvSecondLevel.setAdapter(mSecondLevelAdapter);

        //三级Adapter适配器
        mThirdLevelAdapter = new CascadingMenuAdapter(context, true, false);
        // The third column starts with no rows; it is filled only when a second-level entry with
        // children is clicked.
        mRvThirdLevel.setLayoutManager(new BradarixLinearLayoutManager(context));
        mRvThirdLevel.setHasFixedSize(true);
        mRvThirdLevel.setAdapter(mThirdLevelAdapter);

        /**
         * 点击二级城市
         * 当该二级城市没有子城市时，二级城市作为最终目的城市回调。
         * 当该二级城市有子城市时，展示其三级城市。
         */
        mSecondLevelAdapter.setOnItemClickListener(new CascadingMenuAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Picking a different second-level entry clears the third column's highlight, so a
                // selection made under one parent is not shown under another.
                if (mThirdLevelAdapter != null && mSecondLevelAdapter.getSelectedPosition() != position) {
                    mThirdLevelAdapter.setSelectedPosition(-1);
                    mThirdLevelAdapter.notifyDataSetChanged();
                }
                // The clicked entry is
                // mAddressEntityList.get(firstSelected).subAddress.get(position); a non-empty
                // child list means a third level exists.
                if (ListUtil.size(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).subAddress) > 0) {
                    setLevelNum(2);
                    mSecondLevelAdapter.setIsLastLevel(false);
                    // A new listener is installed on each such click so that it captures this
                    // position; for example, clicking second-level row 2 and then third-level row
                    // 4 reports subAddress.get(2).subAddress.get(4) of the selected first-level
                    // entry.
                    mThirdLevelAdapter.setOnItemClickListener(new CascadingMenuAdapter.IOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            CascadingMenuItem item = new CascadingMenuItem();
                            item.setId(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).subAddress.get(i).addressId);
                            item.setName(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).subAddress.get(i).addressName);
                            item.setAddressType(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).subAddress.get(i).addressType);
                            item.setItemType(0);
                            if (mListener != null) {
                                mListener.onMenuSelected(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).subAddress.get(i));
                            }
                        }
                    });
                    // Fills the third column with the clicked entry's children; the second
                    // argument is the selected first-level entry's addressId.
                    mThirdLevelAdapter.setData(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).subAddress, mAddressEntityList.get(firstLevelAdapter.selectedPosition).addressId);
                } else {
                    // An entry without children is a final pick, so the layout collapses to two
                    // columns and the second-level entry itself is reported.
                    setLevelNum(1);
                    mSecondLevelAdapter.setIsLastLevel(true);
                    CascadingMenuItem item = new CascadingMenuItem();
                    item.setId(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).addressId);
                    item.setName(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).addressName);
                    item.setAddressType(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position).addressType);
                    item.setItemType(0);
                    if (mListener != null) {
                        mListener.onMenuSelected(mAddressEntityList.get(firstLevelAdapter.selectedPosition).subAddress.get(position));
                    }
                }
            }
        });
    }

    /**
     * 设置当前的列表级数
     */
    private void setLevelNum(int flag) {
        // Each column gets width 0 so that its weight sets its share. Flag 1 gives weights 2 and
        // 0, so the third column takes no space; flag 2 gives weights 1 and 1. Any other flag
        // changes nothing.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        switch (flag) {
            case 1://两级级联菜单
                layoutParams.weight = 2;
                mRvSecondLevel.setLayoutParams(layoutParams);
                LayoutParams layoutParams2 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams2.weight = 0;
                mRvThirdLevel.setLayoutParams(layoutParams2);
                break;
            case 2://三级级联菜单
                layoutParams.weight = 1;
                mRvSecondLevel.setLayoutParams(layoutParams);
                LayoutParams layoutParams3 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams3.weight = 1;
                mRvThirdLevel.setLayoutParams(layoutParams3);
                break;
        }
    }

    /**
     * ChinaCitiesView copies this listener only when it is first built, so a listener set after
     * the domestic entry has been opened does not reach that view.
     */
    public void setOnMenuSelect(ICommonOnMenuSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Adapter for the first column; the outer class reads its selectedPosition to resolve every
     * second- and third-level lookup.
     */
    private class FirstLevelAdapter extends RecyclerView.Adapter<FirstLevelAdapter.MenuViewHolder> {
        /**
         * Starts at 0 so that it matches the second column, which init seeds with entry 0's
         * children.
         */
        private int selectedPosition = 0;

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cascading_menu, parent, false);
            return new MenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, final int position) {
            holder.tvItem.setText(mAddressEntityList.get(position).addressName);
            // Only the row at selectedPosition gets the highlight background and text color; all
            // other rows get the plain pair.
            if (position == selectedPosition) {
                holder.llItem.setBackgroundColor(getResources().getColor(R.color.color_FFF9F9F9));
                holder.tvItem.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
            } else {
                holder.llItem.setBackgroundColor(getResources().getColor(R.color.color_FFF3F3F3));
                holder.tvItem.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
            }
            // The listener captures the position that was bound, and notifyDataSetChanged below
            // rebinds every row, so the captured positions stay current.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already selected skips the reload but still rebinds
                    // the rows.
                    if (position != selectedPosition) {
                        // The domestic entry hides both list columns and shows the frame. Its
                        // ChinaCitiesView is built once, then reused with its selection reset to
                        // -1 on each later visit.
                        if ("国内".equals(mAddressEntityList.get(position).addressName)) {
                            //加载国内城市列表
                            mRvSecondLevel.setVisibility(GONE);
                            mRvThirdLevel.setVisibility(GONE);
                            mFlContainer.setVisibility(View.VISIBLE);
                            if (mChinaCitiesView == null) {
                                mChinaCitiesView = new ChinaCitiesView(mContext, mAddressEntityList.get(position).subAddress, false);
                                mChinaCitiesView.setOnMenuSelect(mListener);
                                mFlContainer.addView(mChinaCitiesView);
                            }
                            mChinaCitiesView.setSelectedPosition(-1);

                        } else {
                            // Any other entry restores two columns, hides the frame, clears both
                            // selections and loads that entry's children into the second column,
                            // with null as the second argument.
                            setLevelNum(1);
                            mFlContainer.setVisibility(GONE);
                            mRvSecondLevel.setVisibility(View.VISIBLE);
                            mRvThirdLevel.setVisibility(View.VISIBLE);

                            //重置当前选中的位置
                            if (mSecondLevelAdapter != null) {
                                mSecondLevelAdapter.setSelectedPosition(-1);
                            }
                            if (mThirdLevelAdapter != null) {
                                mThirdLevelAdapter.setSelectedPosition(-1);
                            }
                            mSecondLevelAdapter.setIsLastLevel(true);
                            mSecondLevelAdapter.setData(mAddressEntityList.get(position).subAddress, null);
                        }
                    }
                    // Updated in both branches; the full refresh moves the highlight to the new
                    // row.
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

            public MenuViewHolder(View itemView) {
                super(itemView);
                tvItem = (TextView) itemView.findViewById(R.id.tv_item);
                llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            }
        }
    }

}
