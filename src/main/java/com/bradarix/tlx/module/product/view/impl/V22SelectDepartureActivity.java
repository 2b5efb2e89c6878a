/*
 * Shows a city picker for choosing a departure. The presenter loads cities and calls showCities
 * with an optional current-location city and groups of cities by first letter.
 * SearchDepartureAdapter flattens these into one list of view types (0 title, 1 letter header, 2
 * row of cities), packing each group three cities per row, and maps adapter positions to letters
 * and rows. Choosing a city returns it under param_city with RESULT_OK, logs a stat event and
 * closes through onBackPressed, whose slide-down animation reverses the slide-up played in
 * onCreate.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.V22SelectDepartureInterface;
import com.bradarix.tlx.module.product.presenter.impl.V22SelectDeparturePresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.V22DepartureCellViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.V22DepartureInitialViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.V22DepartureTitleViewHolder;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V22SelectDepartureActivity extends
        BradarixBaseActivity implements V22SelectDepartureInterface.IView{

    private V22SelectDepartureInterface.IPresenter presenter;
    private SearchDepartureAdapter adapter;

    /**
     * Returns a plain Intent to start this activity, with no flags or extras.
     */
    public static Intent returnToMainIfAlone(Context context) {

        return new Intent(context,V22SelectDepartureActivity.class);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_departure;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    protected V22SelectDepartureInterface.IPresenter newPresenter() {
        presenter = new V22SelectDeparturePresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "选择出发地页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is set right after super.onCreate; onBackPressed plays the reverse
        // pair.
        overridePendingTransition(R.anim.push_up,R.anim.post_delay);
        initViews();
        loadData();
    }

    private void initViews(){

        setTitle(getString(R.string.search_departure));
        // The left toolbar icon acts as back, so it also gets the closing animation.
        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_left_cancel_gray, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        setToolbarItemsBackground(R.drawable.color_white);
        setShadowLineHidden(true);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new SearchDepartureAdapter();
        rv.setAdapter(adapter);
    }

    private void loadData(){
        // The cities come back through showCities, which fills the adapter.
        presenter.loadCities();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so it applies to the closing transition.
        overridePendingTransition(R.anim.post_delay,R.anim.push_down);
    }

    @Override
    public void showEmptyView() {
        getErrorView();
    }

    @Override
    public void showLoading() {
        clearViews();
    }
    @Override
    public void hideLoading() {
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getErrorView();
                // The retry path reloads with loadCityList, while the first load in loadData uses
                // loadCities.
                presenter.loadCityList();
            }
        });
    }

    @Override
    public void onCitySelected() {
        clearViews();
        // This class overrides hideLoading with other behaviour, so the base version is called
        // explicitly.
        super.hideLoading();
    }

    @Override
    public void showCities(CityEntity singleCitySearch, ArrayList<ArrayList<CityEntity>> findAll) {
        // Each call clears itemTypes and rebuilds the whole layout.
        adapter.updateData(singleCitySearch, findAll);
    }

    private class SearchDepartureAdapter extends RecyclerView.Adapter{

        /**
         * One entry per list position, read directly by getItemViewType, so its size is the item
         * count.
         */
        private List<Integer> itemTypes = new ArrayList<>();
        private CityEntity selectedCity;
        /**
         * Number of leading positions taken by the current-location block: 2 when a located city
         * is given, otherwise 0.
         */
        private int headerCount = 0;
        /**
         * Letter header text, keyed by that header's adapter position.
         */
        private HashMap<Integer,String> initialLetters = new HashMap<>();
        /**
         * Three-city rows keyed by adapter position; the last slots of a group's final row may be
         * null.
         */
        private HashMap<Integer, ArrayList<CityEntity>> cityRows = new HashMap<>();

        public void updateData(CityEntity selected,ArrayList<ArrayList<CityEntity>> data){

            this.selectedCity = selected;
            itemTypes.clear();
            // With a located city, the list starts with a title at position 0 and that city's
            // single cell at position 1.
            if(selected != null){
                itemTypes.add(0);
                itemTypes.add(2);
            }
            headerCount = itemTypes.size();
            for(int i = 0, size = data.size(); i < size ; i++){
                List<CityEntity> cityList = data.get(i);
                // The header is the upper-cased first letter of the group's first city's pinYin,
                // or empty; each group needs at least one city because get(0) is called.
                initialLetters.put(itemTypes.size(),
                        StringUtil.isEmpty(cityList.get(0).pinYin)  ? "" :
                        cityList.get(0).pinYin.substring(0,1).toUpperCase());
                itemTypes.add(1);
                int subSize = cityList.size();
                // Packs cities three per row. Example: a group of 7 whose header sits at position
                // 2 gives rows at 3 (c0,c1,c2), 4 (c3,c4,c5) and 5 (c6,null,null).
                for (int subIndex = 0; subIndex < subSize; subIndex+= 3){
                    ArrayList<CityEntity> cityWrap = new ArrayList<>();
                    cityWrap.add(cityList.get(subIndex));
                    cityWrap.add((subIndex + 1) < subSize ? cityList.get(subIndex + 1) : null);
                    cityWrap.add((subIndex + 2) < subSize ? cityList.get(subIndex + 2) : null);
                    cityRows.put(itemTypes.size(),cityWrap);
                    itemTypes.add(2);
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;
            switch (viewType){
                case 0:
                    holder = new V22DepartureTitleViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_departure_title,parent,false));
                    break;
                case 1:
                    holder = new V22DepartureInitialViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_departure_initial,parent,false));
                    break;
                case 2:
                    holder = new V22DepartureCellViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_departure_cell,parent,false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type){
                case 0:
                    ((V22DepartureTitleViewHolder)holder).setTitle("当前定位");
                    break;
                case 1:
                    ((V22DepartureInitialViewHolder)holder).setInitial(initialLetters.get(position));
                    ((V22DepartureInitialViewHolder)holder).setEmptyVisible(headerCount != 0 && position ==headerCount);
                    break;
                case 2:
                    //有当前定位时，位置1为定位城市
                    if(headerCount != 0 && position == 1){
                        ((V22DepartureCellViewHolder)holder).bindSingle(selectedCity);
                        ((V22DepartureCellViewHolder)holder).setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                        ((V22DepartureCellViewHolder)holder).setLeftDrawable(
                                getResources().getDrawable(R.drawable.icon_suixinpei_position_line_blue_12));

                    }else{
                        ((V22DepartureCellViewHolder)holder).bindTriple(cityRows.get(position));
                        ((V22DepartureCellViewHolder)holder).setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                        ((V22DepartureCellViewHolder)holder).setLeftDrawable((Drawable) null);
                    }
                    ((V22DepartureCellViewHolder)holder).setChooseListener(new V22DepartureCellViewHolder.IChooseClicked() {
                        @Override
                        public void onCityChosen(CityEntity selectedCity) {
                            //put the chosen city into the result
                            Intent data = new Intent();
                            // setResult keeps this same Intent object, so the extra added on the
                            // next line still ends up in the result.
                            setResult(RESULT_OK,data);
                            data.putExtra("param_city",selectedCity);
                            // Logs the chosen city's addressName under the DIY category before
                            // closing.
                            StatUtil.trackEventWithLabel(V22SelectDepartureActivity.this,
                                    "DIY",
                                    "SearchDepartureClicked",
                                    "city_"+ selectedCity.addressName);
                            // Closing through onBackPressed reuses its slide-down transition.
                            onBackPressed();
                        }
                    });
                    //标记最后一项
                    ((V22DepartureCellViewHolder)holder).setEmptyVisible(position != getItemCount() - 1 ? false :true);

                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Both the count and the view type come straight from itemTypes, so the two always
            // agree.
            return itemTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypes.get(position);
        }
    }
}
