/*
 * Lets the user pick a pick-up or give-back address for a rental. It reads the full address list
 * and the earlier choice from the launching Intent, drops addresses of the opposite kind, groups
 * the rest by city id, and lists one city's addresses. Tapping the location bar goes to the
 * presenter, and the city drop-down opens through showNoAddress; choosing a city there swaps the
 * shared addresses field and refreshes both adapters. Tapping an address sends it back with
 * RESULT_OK and finishes the activity. requestCode (1 pick-up, 2 give-back) steers every branch,
 * and both inner adapters read the activity's fields directly rather than holding their own data.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.WifiAddressEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.collection.MapUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.SelectRentAddressInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectRentAddressPresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.SelectRentAddressViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.WifiPopupWindowViewHolder;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectRentAddressActivity extends BradarixBaseActivity implements View.OnClickListener, SelectRentAddressInterface.IView {

    private RecyclerView recyclerView;
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView arrowView;
    private PopupWindow popupWindow;
    private SelectRentAddressPresenter presenter;
    private SelectRentAddressAdapter adapter;
    /**
     * Addresses now listed. It is reassigned to a whole city list taken from addressesByCity, so
     * the list adapter and the map share the same list object rather than a copy.
     */
    private List<WifiAddressEntity> addresses = new ArrayList<>();
    //按城市id分组后的取还地点
    private Map<Integer, List<WifiAddressEntity>> addressesByCity = new LinkedHashMap<Integer, List<WifiAddressEntity>>();
    //城市实体，用于popupwindown展示数据
    private List<WifiAddressPopupWindowEntity> cityEntries = new ArrayList<WifiAddressPopupWindowEntity>();
    /**
     * Keeps cityEntries free of duplicates. An id is added the first time an address of that city
     * is met, so cityEntries keeps first-seen order.
     */
    private Set<Integer> cityIds = new HashSet<Integer>();//城市id
    //请求状态pick——up   give——back
    private int requestCode;//取还状态标志
    /**
     * Overwritten in loadIntentData with the city actually listed, and compared with each popup
     * row to mark the selected city.
     */
    private int pickUpCityId;//上一个页面取件城市id
    private int giveBackCityId;//上一个页面还件城市id
    /**
     * Joined address text from the earlier choice. It is compared with each row's own joined text
     * to mark the selected row; when it is empty and the city id is 0, there is no earlier choice.
     */
    private String wifiAddress;//上一个页面取还地点
    /**
     * One popup row: a city id and the city name taken from the first address seen for that city.
     */
    public static class WifiAddressPopupWindowEntity {
        public int cityId;
        public String cityName;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_rent_address;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Keeps the concrete presenter in a field so onClick can call showAddressList on it;
     * createPresenter hands the same object to the base class.
     */
    protected SelectRentAddressInterface.IPresenter newPresenter() {
        presenter = new SelectRentAddressPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "单品选择租赁地址页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because loadIntentData writes to locationText and notifies the
        // adapter, both created there.
        initViews();
        loadIntentData();
        // The title depends on requestCode, so it is set only after loadIntentData has read it;
        // any code other than 1 or 2 leaves the title empty.
        setTitle(requestCode == 1 ? "取件地址" : requestCode == 2 ? "还件地址" : "");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new SelectRentAddressAdapter();
        recyclerView.setAdapter(adapter);
        locationText = (TextView) findViewById(R.id.tv_location);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        arrowView = (ImageView) findViewById(R.id.iv_location_arrow);

        locationLayout.setOnClickListener(this);

        // The popup content is inflated without a parent; the last constructor argument makes the
        // window focusable, and together with outside-touchable a tap outside closes it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_wifi_address, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        RecyclerView popRecycle = (RecyclerView) contentView.findViewById(R.id.recycle);
        popRecycle.setLayoutManager(new BradarixLinearLayoutManager(this));
        popRecycle.setHasFixedSize(true);
        popRecycle.setAdapter(new WifiPopupWindowAdapter());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // However the popup closes, the arrow turns back down, undoing rotateArrowUp from
        // showNoAddress.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotateArrowDown();
            }
        });
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // The list is iterated without a null check, so the launching Intent must supply this
        // extra.
        List<WifiAddressEntity> addressEntities = intent.getParcelableArrayListExtra("param_wifi_address_list");
        //取件：1 还件：2
        requestCode = intent.getIntExtra("param_request_code", 0);
        pickUpCityId = intent.getIntExtra("param_selected_pick_up_city_id", 0);
        giveBackCityId = intent.getIntExtra("param_selected_give_back_city_id", 0);
        wifiAddress = intent.getStringExtra("param_wifi_address");
        //清理之前旧数据
        addressesByCity.clear();
        cityEntries.clear();
        // Only the opposite kind is dropped: pick-up skips giveBackType 2, give-back skips
        // giveBackType 1, and any other type value is kept in both modes.
        for (WifiAddressEntity address : addressEntities) {
            //取件的不取还件的数据
            if (requestCode == 1 && address.giveBackType == 2) {
                continue;
            }
            //还件的不取取件的数据
            if (requestCode == 2 && address.giveBackType == 1) {
                continue;
            }
            //按照城市id进行分组
            if (addressesByCity.get(address.cityID) == null) {
                List<WifiAddressEntity> es = new ArrayList<>();
                es.add(address);
                addressesByCity.put(address.cityID, es);
            } else {
                addressesByCity.get(address.cityID).add(address);
            }
            //根据城市id创建城市集合
            if (!cityIds.contains(address.cityID)) {
                WifiAddressPopupWindowEntity entity = new WifiAddressPopupWindowEntity();
                entity.cityId = address.cityID;
                entity.cityName = address.cityName;
                cityEntries.add(entity);
                cityIds.add(address.cityID);
            }
        }
        //取件
        if (requestCode == 1) {
            //未选城市且无地址时，展示第一个城市下的地址
            if (pickUpCityId == 0 && StringUtil.isEmpty(wifiAddress)) {
                addresses = MapUtil.firstNonNullValue(addressesByCity);
            } else {//否则展示已选城市的地址
                // A remembered city with no addresses left after filtering takes the
                // MapUtil.firstNonNullValue fallback; e.g. pickUpCityId 5 with groups only for
                // cities 3 and 7 takes that branch.
                addresses = addressesByCity.get(pickUpCityId) == null ? MapUtil.firstNonNullValue(addressesByCity) : addressesByCity.get(pickUpCityId);
            }
            if (!ListUtil.isEmpty(addresses)) {
                WifiAddressEntity address = addresses.get(0);
                locationText.setText(address.cityName);
                // The incoming city id is replaced by the city actually listed, so the popup
                // highlights the right city even after a fallback.
                pickUpCityId = addresses.get(0).cityID;
            }
            //还件
        } else if (requestCode == 2) {
            // Same choice as for pick-up, but keyed on giveBackCityId.
            if (giveBackCityId == 0 && StringUtil.isEmpty(wifiAddress)) {
                addresses = MapUtil.firstNonNullValue(addressesByCity);
            } else {
                // As with pick-up, a remembered city with no matching addresses falls back to the
                // first city here.
                addresses = addressesByCity.get(giveBackCityId) == null ? MapUtil.firstNonNullValue(addressesByCity) : addressesByCity.get(giveBackCityId);
            }
            if (!ListUtil.isEmpty(addresses)) {
                WifiAddressEntity address = addresses.get(0);
                locationText.setText(address.cityName);
                // As with pick-up, the stored id now follows the listed city.
                giveBackCityId = addresses.get(0).cityID;
            }
        }
        // Redraws the address list after addresses was reassigned above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_location:
                // The popup itself is not opened here; showNoAddress opens it.
                presenter.showAddressList();
                break;
        }
    }

    @Override
    public void showNoAddress() {
        // Guarded so a second tap while the popup is open does nothing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            int[] recycleLocation = new int[2];
            recyclerView.getLocationOnScreen(recycleLocation);
            // The height runs from the list's top edge to the screen bottom; e.g. screen height
            // 1920 and list top at y 300 gives 1620, so the popup covers the list below the
            // location bar.
            popupWindow.setHeight(DimenUtil.getScreenHeight() - recycleLocation[1]);
            popupWindow.showAsDropDown(locationLayout);
            rotateArrowUp();
        }
    }

    private void rotateArrowUp() {
        // Rotations are absolute angles, so repeated calls do not build up.
        arrowView.animate().rotation(180).setDuration(300L);
    }

    private void rotateArrowDown() {
        arrowView.animate().rotation(0).setDuration(300L);
    }

    /**
     * Shows cityEntries in the popup; requestCode decides whether pickUpCityId or giveBackCityId
     * is compared and changed.
     */
    private class WifiPopupWindowAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPopupViewHolder((WifiPopupWindowViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPopupViewHolder(parent, viewType);
        }

        public WifiPopupWindowViewHolder createPopupViewHolder(ViewGroup parent, int viewType) {
            return new WifiPopupWindowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_address, parent, false));
        }

        public void bindPopupViewHolder(WifiPopupWindowViewHolder holder, final int position) {
            final WifiAddressPopupWindowEntity entity = cityEntries.get(position);
            if (requestCode == 1) {
                // A city row is marked when it is the city whose addresses are listed.
                boolean isSelected = pickUpCityId == entity.cityId ? true : false;
                final String cityName = entity.cityName;
                holder.bind(cityName, isSelected);
                holder.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationText.setText(cityName);
                        pickUpCityId = entity.cityId;
                        // Points addresses at this city's group, then notifies this adapter to
                        // move the mark and the address adapter to redraw, before closing the
                        // popup.
                        addresses = addressesByCity.get(pickUpCityId);
                        notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                    }
                });
            } else if (requestCode == 2) {
                boolean isSelected = giveBackCityId == entity.cityId ? true : false;
                final String cityName = entity.cityName;
                holder.bind(cityName, isSelected);
                holder.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationText.setText(cityName);
                        // Give-back version of the pick-up click above.
                        giveBackCityId = entity.cityId;
                        addresses = addressesByCity.get(giveBackCityId);
                        notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return cityEntries.size();
        }
    }

    /**
     * Lists addresses; each row builds its display text and, when tapped, returns the choice to
     * the caller.
     */
    private class SelectRentAddressAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAddressViewHolder((SelectRentAddressViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAddressViewHolder(parent, viewType);
        }

        public SelectRentAddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
            return new SelectRentAddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_rent_address, parent, false));
        }

        public void bindAddressViewHolder(SelectRentAddressViewHolder holder, int position) {
            final WifiAddressEntity entity = addresses.get(position);
            // Missing parts become empty strings before joining; e.g. city "A", airport "B", no
            // terminal and address "C" give "ABC".
            final String cityName = StringUtil.isEmpty(entity.cityName) ? "" : entity.cityName;
            final String airPortName = StringUtil.isEmpty(entity.airPortName) ? "" : entity.airPortName;
            final String terminal = StringUtil.isEmpty(entity.terminal) ? "" : entity.terminal;
            final String address1 = StringUtil.isEmpty(entity.address) ? "" : entity.address;
            // This joined text is what the row shows and what goes back as param_wifi_address,
            // which is why it can be matched against wifiAddress when the page opens again.
            final String address = cityName + airPortName + terminal + address1;
            boolean isSelected = false;
            if (requestCode == 1) {
                // A row is marked only when both its city id and its joined text match the earlier
                // choice.
                isSelected = addresses.get(position).cityID == pickUpCityId && address.equals(wifiAddress) ? true : false;
            } else if (requestCode == 2) {
                isSelected = addresses.get(position).cityID == giveBackCityId && address.equals(wifiAddress) ? true : false;
            }
            holder.bind(address, entity.serviceDate, isSelected);
            //选中地址后带回结果并关闭页面
            holder.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("param_wifi_address", address);
                    intent.putExtra("param_service_time", entity.serviceDate);
                    // The address id goes back as a String, not a number.
                    intent.putExtra("param_address_id", String.valueOf(entity.giveBackAddressID));
                    intent.putExtra("param_give_back_type", entity.giveBackType);
                    // Only the city key for the current mode is set; requestCode is also returned
                    // under param_request_code.
                    if (requestCode == 1) {
                        intent.putExtra("param_selected_pick_up_city_id", entity.cityID);
                    } else if (requestCode == 2) {
                        intent.putExtra("param_selected_give_back_city_id", entity.cityID);
                    }
                    intent.putExtra("param_request_code", requestCode);
                    SelectRentAddressActivity.this.setResult(RESULT_OK, intent);
                    SelectRentAddressActivity.this.finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(addresses);
        }
    }
}
