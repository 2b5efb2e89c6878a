/*
 * Lists departure cities and returns the one the user taps. The adapter flattens the input into a
 * RecyclerView: an optional "current location" title and single-city row when a located city is
 * given, then a header per group followed by its cities, three to a row. Tapping a city puts it
 * into the activity's result intent under "param_city", logs a flight-package stat event and
 * closes the activity through onBackPressed.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.V22SelectDestinationFragmentInterface;
import com.bradarix.tlx.module.product.presenter.impl.V22SelectDestinationFragmentPresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.V22DepartureCellViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.V22DepartureInitialViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.V22DepartureTitleViewHolder;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V24SelectDepartureFragment extends BradarixBaseFragment implements V22SelectDestinationFragmentInterface.IView {
    private V22SelectDestinationFragmentInterface.IPresenter presenter;
    /**
     * Created with the fragment, so setDepartureData can be called before the view exists.
     */
    private SearchDepartureAdapter adapter = new SearchDepartureAdapter();

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    protected V22SelectDestinationFragmentInterface.IPresenter initPresenter() {
        return presenter = new V22SelectDestinationFragmentPresenter();
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "选择境内／境外目的tab";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_desination;
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle b) {
        super.onViewCreated(view, b);
        initRecyclerView(view);
    }

    private void initRecyclerView(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv);
        BradarixLinearLayoutManager layoutManager = new BradarixLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * currentCity may be null, which drops the located-city section.
     */
    public void setDepartureData(CityEntity currentCity, ArrayList<ArrayList<CityEntity>> cities) {
        adapter.setData(currentCity, cities);
    }

    // view types: 0 = title, 1 = initial letter, 2 = city cell row
    private class SearchDepartureAdapter extends RecyclerView.Adapter {
        /**
         * View type per adapter position; initialLabels and cityRows use the same positions as
         * keys.
         */
        private List<Integer> items = new ArrayList<>();
        /**
         * Either 2, when a located city is shown, or 0, which the bind code uses to tell whether
         * position 1 is the located row.
         */
        private int initialsStartIndex = 0;
        private HashMap<Integer, String> initialLabels = new HashMap<>();
        private HashMap<Integer, ArrayList<CityEntity>> cityRows = new HashMap<>();
        /**
         * Bound alone into the located row at position 1.
         */
        private CityEntity currentCity;

        /**
         * Positions are rebuilt from scratch in items on every call.
         */
        public void setData(CityEntity currentCity, ArrayList<ArrayList<CityEntity>> cities) {
            this.currentCity = currentCity;
            items.clear();
            // The located row has no entry in cityRows; it is bound from currentCity instead.
            if (currentCity != null) {
                items.add(0);
                items.add(2);
            }

            initialsStartIndex = items.size();
            // Each group must be non-empty, since its first city supplies the header. With a
            // located city and one 4-city group starting with "shanghai", items become
            // [0,2,1,2,2]: header "S" at 2, rows {c0,c1,c2} at 3 and {c3,null,null} at 4.
            for (ArrayList<CityEntity> group : cities) {
                //maximum 3 items in a row, inclusive
                initialLabels.put(items.size(), StringUtil.isEmpty(group.get(0).pinYin) ? "" : group.get(0).pinYin.substring(0, 1).toUpperCase());
                items.add(1);
                int count = group.size();
                for (int i = 0; i < count; i += 3) {
                    ArrayList<CityEntity> triple = new ArrayList<>();
                    triple.add(group.get(i));
                    triple.add(i + 1 < count ? group.get(i + 1) : null);
                    triple.add(i + 2 < count ? group.get(i + 2) : null);
                    cityRows.put(items.size(), triple);
                    items.add(2);
                }
            }
            // Positions may all shift, so the whole list is refreshed rather than single items.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Unknown types return null; setData only ever stores 0, 1 or 2.
            ViewHolder result = null;
            switch (viewType) {
                case 0:
                    result = new V22DepartureTitleViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_departure_title, parent, false));
                    break;
                case 1:
                    result = new V22DepartureInitialViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_departure_initial, parent, false));
                    break;
                case 2:
                    result = new V22DepartureCellViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_departure_cell, parent, false));
                    break;
            }
            return result;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    ((V22DepartureTitleViewHolder) holder).setTitle("当前定位");
                    break;
                // setEmptyVisible is true only for the first group header, and only when the
                // located section sits above it.
                case 1:
                    ((V22DepartureInitialViewHolder) holder).setInitial(initialLabels.get(position));
                    ((V22DepartureInitialViewHolder) holder).setEmptyVisible(initialsStartIndex != 0 && position == initialsStartIndex);
                    break;
                // Holders are recycled, so both branches set color and left drawable each time.
                // Otherwise the located row's highlight and icon would carry over to ordinary
                // rows. Only the last position gets setEmptyVisible(true).
                case 2:
                    // position 1 holds the located city when one is present
                    if (initialsStartIndex == 0 || position != 1) {
                        ((V22DepartureCellViewHolder) holder).bindTriple(cityRows.get(position));
                        ((V22DepartureCellViewHolder) holder).setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                        ((V22DepartureCellViewHolder) holder).setLeftDrawable(null);
                    } else {
                        ((V22DepartureCellViewHolder) holder).bindSingle(currentCity);
                        ((V22DepartureCellViewHolder) holder).setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                        ((V22DepartureCellViewHolder) holder).setLeftDrawable(getResources().getDrawable(R.drawable.icon_suixinpei_position_line_blue_12));
                    }
                    ((V22DepartureCellViewHolder) holder).setChooseListener(new V22DepartureCellViewHolder.IChooseClicked() {
                        @Override
                        public void onCityChosen(CityEntity city) {
                            // The same Intent object is passed to setResult and then gets the
                            // chosen city, so the caller receives the city with RESULT_OK.
                            Intent intent = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            intent.putExtra("param_city", city);
                            StatUtil.trackEventWithLabel(getActivity(), "FlightPackage", "ChooseDepartureClicked", "city_" + city.addressName);
                            // Closes the page through the activity's back handling after the
                            // result is set.
                            getActivity().onBackPressed();
                        }
                    });
                    ((V22DepartureCellViewHolder) holder).setEmptyVisible(position == getItemCount() - 1);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions come straight from items, so any position below getItemCount is valid.
            return items.get(position);
        }
    }
}
