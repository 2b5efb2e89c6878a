/*
 * Shows a list of addresses grouped by initial letter, with a side index bar for jumping between
 * letters. The constructor copies each AddressEntity into an AddressBean with a lowercased pinyin
 * key and collects the uppercase initials for the bar. It sorts both lists and hands the beans to
 * ChinaCityAdapter, whose headers are drawn by StickyHeaderDecoration. Tapping a row saves the
 * choice through HotCityView.updateHistoryJson and then reports the bean to the listener set with
 * setOnMenuSelect; choosing a letter on the QuickIndexBar scrolls to the first row with that
 * initial. The listener is read only when a row is tapped, so it may be set after construction.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.app.AddressBean;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChinaCitiesView extends RelativeLayout {
    private RecyclerView mRvCity;
    private ICommonOnMenuSelectListener mListener;
    private ChinaCityAdapter adapter;
    private List<AddressEntity> mAddressEntityList;
    private boolean mIsShowHot;

    public ChinaCitiesView(Context context, List<AddressEntity> addressEntityList, boolean isShowHot) {
        super(context);
        mAddressEntityList = addressEntityList;
        mIsShowHot = isShowHot;
        init(context);
    }

    /**
     * Needs a non-null address list. It is read only once, here: rows come from the new beanList
     * built below, so later changes to the original list do not reach the view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_china_cities, this, true);
        mRvCity = (RecyclerView)findViewById(R.id.rv_city);
        mRvCity.setLayoutManager(new BradarixLinearLayoutManager(context));

        final List<String> indexList = new ArrayList<>();
        final List<AddressBean> beanList = new ArrayList<>();

        for (AddressEntity addressEntity : mAddressEntityList) {

            AddressBean bean = new AddressBean();
            // Entries without pinyin get the key "#", which the bar shows as "..."; other keys are
            // lowercased, so "Beijing" is stored as "beijing" and adds "B" to the index.
            bean.pinyin = StringUtil.isEmpty(addressEntity.pinyin) ? "#" : addressEntity.pinyin.toLowerCase();
            bean.addressName = addressEntity.addressName;
            bean.addressType = addressEntity.addressType;
            bean.addressId = addressEntity.addressId;
            beanList.add(bean);
            if ("#".equals(bean.pinyin)) {
                if (!indexList.contains("...")) {
                    indexList.add("...");
                }
            } else {
                // Any non-empty pinyin adds its first letter, and each letter is added
                // once.
                if (bean.pinyin != null && bean.pinyin.length() > 0 && !indexList.contains(bean.pinyin.substring(0, 1).toUpperCase())) {
                    indexList.add(addressEntity.pinyin.substring(0, 1).toUpperCase());
                }
            }
        }

        // The bar lists its initials in sorted order whatever the input order. Beans use
        // AddressBean's natural ordering. The adapter compares the first letters of neighbouring
        // rows, so rows sharing an initial need to sit next to each other to get one header and
        // unbroken dividers.
        Collections.sort(indexList);
        Collections.sort(beanList);

        adapter = new ChinaCityAdapter(context, beanList, mIsShowHot);
        adapter.setOnItemClickListener(new ChinaCityAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // beanList is the same sorted list the adapter shows, so the row position indexes
                // it directly. The adapter has already moved its highlight to this row before
                // calling here.
                AddressEntity item = beanList.get(position);
                adapter.notifyDataSetChanged();
                CascadingMenuItem menuItem = new CascadingMenuItem();
                menuItem.setId(item.addressId);
                menuItem.setName(item.addressName);
                menuItem.setAddressType(item.addressType);
                menuItem.setItemType(0);
                // The pick is written to HotCityView's history before the outer listener is told.
                HotCityView.updateHistoryJson(menuItem);
                if (null != mListener) {
                    mListener.onMenuSelected(item);
                }
            }
        });

        // The decoration asks the adapter for header ids and header views, so it must wrap the
        // same adapter that is set on the list.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        mRvCity.setHasFixedSize(true);
        mRvCity.setAdapter(adapter);
        mRvCity.addItemDecoration(decoration);

        // The bar shows only the initials gathered in the loop above, plus "..." when any entry
        // had no pinyin.
        QuickIndexBar bar = new QuickIndexBar(context, indexList);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.setLayoutParams(params);
        addView(bar);

        bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Stays 0 when no row matches, so a letter such as "..." (its rows start with "#")
                // scrolls to the top.
                int position = 0;
                if("...".equals(letter)){
                }
                // Finds the first bean with this initial and asks the adapter for that section's
                // first row. Both compare uppercased first characters, so lowercase keys such as
                // "beijing" match the bar letter "B".
                for (int i = 0; i < beanList.size(); i++) {
                    if (letter.equals(beanList.get(i).pinyin.substring(0, 1).toUpperCase() + "")) {
                        position = adapter.getPositionForSection(beanList.get(i).pinyin.substring(0, 1).toUpperCase());
                        break;
                    }
                }
                if (-1 != position) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvCity.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                    // cancel any ongoing touch so the list stops scrolling at the new position
                    mRvCity.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                }
            }

            @Override
            public void onReset() {

            }
        });
    }

    /**
     * Lets a caller highlight a row from outside, for example to restore an earlier choice. It
     * redraws all rows so the old highlight is cleared.
     */
    public void setSelectedPosition(int position){
        if(adapter != null){
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnMenuSelect(ICommonOnMenuSelectListener listener){
        mListener = listener;
    }
}
