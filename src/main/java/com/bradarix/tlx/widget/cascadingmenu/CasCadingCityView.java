/*
 * Shows a two-column address picker: the left list holds the given addresses, and the right list,
 * which has no width until needed, holds the sub-addresses of the picked left entry. Tapping a
 * left entry either opens the right column with that entry's sub-addresses or, when it has none,
 * reports the entry as the final choice. Tapping a right entry reports that sub-address. Each
 * report builds a CascadingMenuItem of item type 0 for HotCityView's history when mIsNeedHistory
 * is set, then calls the IOnMenuSelectListener if one is registered. The click handlers read
 * mAddressEntityList at tap time, so refresh changes the data they resolve against.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.List;

/**
 * 显示级联选择菜单
 */
public class CasCadingCityView extends LinearLayout {

    private RecyclerView mRvSecondLevel;

    private RecyclerView mRvThirdLevel;

    private IOnMenuSelectListener mListener;

    private CascadingMenuAdapter mSecondLevelAdapter;

    private CascadingMenuAdapter mThirdLevelAdapter;

    private List<AddressEntity> mAddressEntityList;

    /**
     * Only used to build the third-level adapter: that adapter shows hot-city icons when this
     * value is 0.
     */
    private int mFrom;

    /**
     * Handed to the second-level adapter as its parent id, so a left entry with this addressId is
     * shown with the "全部" suffix; it stays null unless a constructor sets it.
     */
    private String mFirstLevelAddressId;

    /**
     * When false, picks are still reported to the listener but are not passed to
     * HotCityView.updateHistoryJson.
     */
    private boolean mIsNeedHistory=true;

    /**
     * Runs no init, so neither list is inflated or given an adapter, and the list fields stay
     * null.
     */
    public CasCadingCityView(Context context) {
        super(context);
    }

    public CasCadingCityView(Context context, List<AddressEntity> addressEntityList, int from) {
        super(context);
        this.mAddressEntityList = addressEntityList;
        this.mFrom = from;
        init(context);
    }

    public CasCadingCityView(Context context, List<AddressEntity> addressEntityList, int from, String firstLevelAddressId) {
        super(context);
        this.mAddressEntityList = addressEntityList;
        this.mFrom = from;
        this.mFirstLevelAddressId=firstLevelAddressId;
        init(context);
    }

    public CasCadingCityView(Context context, List<AddressEntity> addressEntityList, int from,boolean isNeedHistory) {
        super(context);
        this.mAddressEntityList = addressEntityList;
        this.mFrom = from;
        this.mIsNeedHistory=isNeedHistory;
        init(context);
    }

    public CasCadingCityView(Context context, List<AddressEntity> addressEntityList, int from,boolean isNeedHistory,String firstLevelAddressId) {
        super(context);
        this.mAddressEntityList = addressEntityList;
        this.mFrom = from;
        this.mIsNeedHistory=isNeedHistory;
        this.mFirstLevelAddressId=firstLevelAddressId;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_cascading_cities, this, true);
        mRvSecondLevel = (RecyclerView) findViewById(R.id.rv_second_level);
        mRvThirdLevel = (RecyclerView) findViewById(R.id.rv_third_level);

        mRvSecondLevel.setLayoutManager(new BradarixLinearLayoutManager(context));
        mRvSecondLevel.setHasFixedSize(true);
        // Starts in one-column mode; the right list only gets width once an entry with
        // sub-addresses is tapped.
        setLevelNum(1);
        // The left adapter starts as a last level with hot icons off; it switches to showing
        // arrows when a tapped entry turns out to have children.
        mSecondLevelAdapter = new CascadingMenuAdapter(context, true, mAddressEntityList, false,mFirstLevelAddressId);
        mSecondLevelAdapter.setOnItemClickListener(new CascadingMenuAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // The adapter calls this listener before it stores the new selection, so
                // getSelectedPosition still returns the previous pick here; the right column's
                // highlight is cleared only when a different left entry is chosen. Taps can only
                // arrive after init has finished, when mThirdLevelAdapter has been created.
                if (mThirdLevelAdapter != null && mSecondLevelAdapter.getSelectedPosition() != position) {
                    mThirdLevelAdapter.setSelectedPosition(-1);
                    mThirdLevelAdapter.notifyDataSetChanged();
                }
                if (ListUtil.size(mAddressEntityList.get(position).subAddress) > 0) {

                    // Example: a left entry with three sub-addresses splits the width 1:1, and the
                    // left list then draws the arrow and highlight on the selected row.
                    setLevelNum(2);
                    mSecondLevelAdapter.setIsLastLevel(false);
                    // The listener is replaced on each left tap and captures that tap's position,
                    // so a right-hand pick always resolves against the entry currently shown on
                    // the right.
                    mThirdLevelAdapter.setOnItemClickListener(new CascadingMenuAdapter.IOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position2) {

                            CascadingMenuItem menuItem = new CascadingMenuItem();
                            menuItem.setId(mAddressEntityList.get(position).subAddress.get(position2).addressId);
                            menuItem.setName(mAddressEntityList.get(position).subAddress.get(position2).addressName);
                            menuItem.setAddressType(mAddressEntityList.get(position).subAddress.get(position2).addressType);
                            // Item type 0 matches CascadingMenuItem.TYPE_CITY.
                            menuItem.setItemType(0);
                            if (mIsNeedHistory){
                                HotCityView.updateHistoryJson(menuItem);
                            }
                            if (mListener != null) {
                                mListener.onMenuSelected(mAddressEntityList.get(position).subAddress.get(position2), null);
                            }
                        }
                    });
                    // Passing the parent's addressId makes the right adapter add the "全部" suffix
                    // to any sub-entry that carries the same id as its parent.
                    mThirdLevelAdapter.setData(mAddressEntityList.get(position).subAddress, mAddressEntityList.get(position).addressId);

                } else {

                    // A leaf entry collapses the view back to one column, so a right column left
                    // open by an earlier pick disappears.
                    setLevelNum(1);
                    mSecondLevelAdapter.setIsLastLevel(true);

                    CascadingMenuItem menuItem = new CascadingMenuItem();
                    menuItem.setId(mAddressEntityList.get(position).addressId);
                    menuItem.setName(mAddressEntityList.get(position).addressName);
                    menuItem.setAddressType(mAddressEntityList.get(position).addressType);
                    menuItem.setItemType(0);
                    if (mIsNeedHistory){
                        HotCityView.updateHistoryJson(menuItem);
                    }
                    if (mListener != null) {
                        // Reports the left entry itself, with null as the second argument.
                        mListener.onMenuSelected(mAddressEntityList.get(position), null);
                    }
                }

            }
        });
        mRvSecondLevel.setAdapter(mSecondLevelAdapter);

        // Created with no items, so it shows zero rows until the first tap on a parent entry calls
        // setData.
        mThirdLevelAdapter = new CascadingMenuAdapter(context, true, mFrom == 0);
        mRvThirdLevel.setLayoutManager(new BradarixLinearLayoutManager(context));
        mRvThirdLevel.setHasFixedSize(true);
        mRvThirdLevel.setAdapter(mThirdLevelAdapter);
    }

    public void setOnMenuSelectListener(IOnMenuSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Resets the view to a fresh state: one column, no selection in either list, and the left
     * adapter treated as the last level. Only setData triggers a redraw. The right list keeps its
     * old data but has no width until the next tap on a parent entry.
     */
    public void refresh(List<AddressEntity> addressEntityList,String thirdLevelParentId) {
        this.mAddressEntityList = addressEntityList;
        setLevelNum(1);
        if (mSecondLevelAdapter != null) {
            mSecondLevelAdapter.setSelectedPosition(-1);
        }
        if (mThirdLevelAdapter != null) {
            mThirdLevelAdapter.setSelectedPosition(-1);
        }
        mSecondLevelAdapter.setIsLastLevel(true);
        mSecondLevelAdapter.setData(mAddressEntityList,thirdLevelParentId);
    }

    /**
     * @param num 1代表1级，2代表2级
     */
    private void setLevelNum(int num) {
        // Width 0 and height MATCH_PARENT let the weight decide width. Level 1 gives weights
        // 1:0, so the third list gets no width. Level 2 gives 1:1, an equal split. Other values
        // leave the layout unchanged.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        switch (num) {
            case 1:
                layoutParams.weight = 1;
                mRvSecondLevel.setLayoutParams(layoutParams);
                // A new params object is needed because the first one now belongs to
                // mRvSecondLevel; changing its weight would also change the left list's width.
                layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 0;
                mRvThirdLevel.setLayoutParams(layoutParams);
                break;
            case 2:
                layoutParams.weight = 1;
                mRvSecondLevel.setLayoutParams(layoutParams);
                layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                mRvThirdLevel.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
    }
}
