/*
 * Lists the cities of one tab (domestic or overseas) and returns the one the user taps. The
 * grouped city lists are flattened into a RecyclerView: an optional hot-cities title with its
 * rows, then one header per group followed by its cities, three to a row. Tapping a city puts it
 * into the activity's result intent under "param_city", logs a stat event whose category depends
 * on the flight-package flag, and closes the activity through onBackPressed.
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
import com.bradarix.tlx.library.util.collection.ListUtil;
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

public class V22SelectDestinationFragment extends BradarixBaseFragment implements V22SelectDestinationFragmentInterface.IView {
    private V22SelectDestinationFragmentInterface.IPresenter presenter;
    /**
     * Created with the fragment, so showDestinations can store data before onViewCreated; the list
     * shows that data once the RecyclerView attaches this adapter.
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
     * Safe to call repeatedly; each call rebuilds the whole list from the given groups.
     */
    public void showDestinations(ArrayList<ArrayList<CityEntity>> cities, boolean isFlightPackage) {
        adapter.setData(cities, isFlightPackage);
    }

    // view types: 0 = title, 1 = initial letter, 2 = row of up to 3 cities
    private class SearchDepartureAdapter extends RecyclerView.Adapter {
        /**
         * One entry per adapter position holding its view type; initialLabels and cityRows are
         * keyed by the same positions.
         */
        private List<Integer> items = new ArrayList<>();
        /**
         * Position of the first group header, which equals the number of hot-section rows plus its
         * title; it is 0 when no city is hot.
         */
        private int initialsStartIndex = 0;
        private boolean isFlightPackage;
        /**
         * Hot cities in group order, so rows before initialsStartIndex show them.
         */
        private ArrayList<CityEntity> hotCities = new ArrayList<>();
        private HashMap<Integer, String> initialLabels = new HashMap<>();
        private HashMap<Integer, ArrayList<CityEntity>> cityRows = new HashMap<>();

        /**
         * A hot city appears twice: once in the hot section and once under its own group.
         */
        public void setData(ArrayList<ArrayList<CityEntity>> cities, boolean isFlightPackage) {
            this.isFlightPackage = isFlightPackage;
            // All four collections are cleared so positions from an earlier call cannot leak into
            // the new layout.
            items.clear();
            hotCities.clear();
            initialLabels.clear();
            cityRows.clear();

            //find out hot cities
            for (ArrayList<CityEntity> group : cities) {
                for (CityEntity city : group) {
                    if (city.isHot) {
                        hotCities.add(city);
                    }
                }
            }
            //populate the collections
            if (!ListUtil.isEmpty(hotCities)) {
                items.add(0);
                int hotCount = hotCities.size();
                // Each row holds three slots padded with null. For example, 4 hot cities give
                // items [0,2,2], with row {h0,h1,h2} at 1, row {h3,null,null} at 2, and
                // initialsStartIndex 3.
                for (int i = 0; i < hotCount; i += 3) {
                    ArrayList<CityEntity> triple = new ArrayList<>();
                    triple.add(hotCities.get(i));
                    triple.add(i + 1 < hotCount ? hotCities.get(i + 1) : null);
                    triple.add(i + 2 < hotCount ? hotCities.get(i + 2) : null);
                    cityRows.put(items.size(), triple);
                    items.add(2);
                }
            }
            initialsStartIndex = items.size();
            // Each group must be non-empty, since its first city supplies the header. The header
            // is the upper-cased first letter of that city's pinYin, or "" when pinYin is empty.
            // Continuing the example, a 5-city group starting with "beijing" puts header "B" at 3
            // and rows at 4 and 5.
            for (ArrayList<CityEntity> group : cities) {
                //max 3 cells each row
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
            // Reads the stored type for this position, so the casts below match the holder created
            // in onCreateViewHolder.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    ((V22DepartureTitleViewHolder) holder).setTitle("热门");
                    break;
                // setEmptyVisible is true only for the first group header, and only when a hot
                // section sits above it.
                case 1:
                    ((V22DepartureInitialViewHolder) holder).setInitial(initialLabels.get(position));
                    ((V22DepartureInitialViewHolder) holder).setEmptyVisible(initialsStartIndex != 0 && position == initialsStartIndex);
                    break;
                // Hot rows (positions below initialsStartIndex) use one text color and group rows
                // use another. setEmptyVisible is true only on the very last position.
                case 2:
                    ((V22DepartureCellViewHolder) holder).bindTriple(cityRows.get(position));
                    ((V22DepartureCellViewHolder) holder).setTextColor(position < initialsStartIndex ? getResources().getColor(R.color.color_FF0DBDD1) : getResources().getColor(R.color.color_FF3A3D50));
                    ((V22DepartureCellViewHolder) holder).setChooseListener(new V22DepartureCellViewHolder.IChooseClicked() {
                        @Override
                        public void onCityChosen(CityEntity city) {
                            // The city is stored in the result intent before the activity is
                            // closed, so the caller receives it with RESULT_OK.
                            Intent intent = new Intent();
                            intent.putExtra("param_city", city);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            if (isFlightPackage) {
                                StatUtil.trackEventWithLabel(getActivity(), "FlightPackage", "ChooseDestinationClicked", "city_" + city.addressName);
                            } else {
                                StatUtil.trackEventWithLabel(getActivity(), "DIY", "SearchDestinationClicked", "city_" + city.addressName);
                            }
                            // Goes through the activity's onBackPressed, which also plays its
                            // slide-down exit animation.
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
