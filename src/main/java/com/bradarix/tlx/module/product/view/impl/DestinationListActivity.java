/*
 * Shows a destination picker. onCreate sets the title, finds the container and asks the presenter
 * to load data. showFilterOptions builds a CascadingMenuView from regions, topics and domestic
 * destinations and adds it to the container. Picking an address or a topic logs a stat event and
 * opens ProductListActivity with the matching extras. onCreate and the empty-view retry share the
 * presenter field, and onResume uses the menu field to refresh the history once the menu exists.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.module.product.DestinationListInterface;
import com.bradarix.tlx.module.product.presenter.impl.DestinationListPresenter;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.cascadingmenu.CascadingMenuView;
import com.bradarix.tlx.widget.cascadingmenu.IOnMenuSelectListener;

import java.util.List;

public class DestinationListActivity extends BradarixRouterActivity implements DestinationListInterface.IView {

    /**
     * Assigned only in createPresenter19, so the loadData calls in onCreate and the retry click
     * need createPresenter to have run before them.
     */
    private DestinationListInterface.IPresenter presenter;
    private LinearLayout container;
    /**
     * Null until showFilterOptions runs, which is why onResume checks it first.
     */
    private CascadingMenuView cascadingMenu;
    
    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter19();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_destination_list;
    }

    /**
     * The presenter is kept in a field because onCreate and the retry click call it.
     * createPresenter returns this same instance.
     */
    protected DestinationListInterface.IPresenter createPresenter19() {
        presenter = new DestinationListPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "目的地列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMessageView("选择目的地");
        container = (LinearLayout) findViewById(R.id.ll_container);
        // Uses the presenter assigned in createPresenter19; if createPresenter has not run yet,
        // this throws NullPointerException.
        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the menu's history each time the screen comes back, for example after
        // returning from ProductListActivity; skipped while no menu has been built.
        if (cascadingMenu != null)
            cascadingMenu.refreshHistory();
    }

    @Override
    public Bundle parseRouterBundle(Bundle defaultBundle) {
        return defaultBundle;
    }

    @Override
    public void showEmptyView() {
        // The retry click repeats the same loadData call that onCreate makes.
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData();
            }
        });
    }

    @Override
    public void showContent() {
        getErrorView();
    }

    @Override
    public void showError() {
        clearViews();
    }

    @Override
    public void showFilterOptions(List<GetCityRangeRespV2.Region> regions,
                                  List<TopicTagEntity> topics, List<AddressEntity> domesticDests) {

        // Each call builds a new menu and appends it to the container, so a second call adds a
        // second menu; "destinationHistory" and 0 are passed to the menu as given.
        cascadingMenu = new CascadingMenuView(this, regions,
                topics, domesticDests, "destinationHistory", 0);
        cascadingMenu.setOnMenuSelect(new IOnMenuSelectListener() {
            @Override
            public void onMenuSelected(AddressEntity addressEntity, TopicTagEntity topicTagEntity) {
                // An address wins over a topic: when both are given only the address branch runs,
                // and when both are null nothing happens.
                if (addressEntity != null) {
                    StatUtil.trackEventWithLabel(DestinationListActivity.this, "ProductList", "DestinationClicked_dest", "city_" + addressEntity.addressId);
                    Intent listIntent = new Intent(DestinationListActivity.this, ProductListActivity.class);
                    // The type is sent as a String by concatenation, e.g. addressType 2 becomes
                    // "2", while the id and name are put as they are.
                    listIntent.putExtra("destinationtype", "" + addressEntity.addressType);
                    listIntent.putExtra("destinationid", addressEntity.addressId);
                    listIntent.putExtra("destinationname", addressEntity.addressName);
                    listIntent.putExtra("subcategoryname", "全部商品");
                    startActivity(listIntent);
                } else if (topicTagEntity != null) {
                    StatUtil.trackEventWithLabel(DestinationListActivity.this, "ProductList", "ThemeClicked_dest", "topic_" + topicTagEntity.tagId);
                    Intent listIntent = new Intent(DestinationListActivity.this, ProductListActivity.class);
                    listIntent.putExtra("topicname", topicTagEntity.tagName);
                    // The tag id is also sent as a String, e.g. 15 becomes "15"; no destination
                    // extras are set on this path.
                    listIntent.putExtra("topicid", topicTagEntity.tagId + "");
                    startActivity(listIntent);
                }
            }
        });
        container.addView(cascadingMenu);
    }
}
