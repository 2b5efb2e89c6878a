/*
 * Debug-style settings page that turns offline resource reading on or off and lists the offline
 * packages named in the config file. The switch row reads and flips OfflineResourcesHelper's
 * enabled flag, and its check image mirrors that flag. loadPackageList reads the JSON config file
 * once in onCreate. It builds sorted "name_md5" entries and hands them to the adapter, which shows
 * them as numbered rows.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.storage.file.impl.FileStore;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoSimpleHeaderViewHolder;
import com.bradarix.tlx.module.setting.OfflineResourceConfigInterface;
import com.bradarix.tlx.module.setting.presenter.impl.OfflineResourceConfigPresenter;
import com.bradarix.tlx.tools.webview.OfflineResourcesHelper;
import com.bradarix.tlx.widget.item.CommonSettingItem;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线资源配置页
 */

public class OfflineResourceConfigActivity extends BradarixBaseActivity implements OfflineResourceConfigInterface.IView {

    private RecyclerView recyclerView;
    private CommonSettingItem switchItem;
    private ConfigAdapter adapter;

    protected OfflineResourceConfigInterface.IPresenter createPresenter() {
        OfflineResourceConfigInterface.IPresenter presenter = new OfflineResourceConfigPresenter();

        return presenter;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_offline_resource_config;
    }

    @NonNull
    @Override
    protected String initView() {
        return "离线资源配置页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createMessageView("离线资源配置");

        initViews();

        // Runs after initViews because it fills the adapter created there.
        loadPackageList();
    }

    private void initViews() {
        switchItem = (CommonSettingItem) findViewById(R.id.csi_offline_resource_switch);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new ConfigAdapter();
        recyclerView.setAdapter(adapter);

        switchItem.setBoundImg(R.drawable.icon_check);
        // The check image starts out reflecting the stored flag, not a default.
        switchItem.setBoundVisibility(OfflineResourcesHelper.getInstance().isEnabled() ? View.VISIBLE : View.GONE);
        switchItem.setArrowVisible(false);
        switchItem.setText("是否开启读取离线资源功能");

        switchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the helper's flag and updates the check image to match, so the
                // two stay in step.
                if (OfflineResourcesHelper.getInstance().isEnabled()) {
                    OfflineResourcesHelper.getInstance().setEnabled(false);
                    switchItem.setBoundVisibility(View.GONE);
                } else {
                    OfflineResourcesHelper.getInstance().setEnabled(true);
                    switchItem.setBoundVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadPackageList() {
        // The config is expected to be a JSON array of objects, each with "PackageName" and "MD5"
        // string fields.
        String content = FileStore.read(OfflineResourcesHelper.configPath);
        try {
            List<String> packages = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(content);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Entries look like name_md5; e.g. objects (b, x) and (a, y) give "b_x" and "a_y",
                // which the sort turns into rows "1.a_y" and "2.b_x".
                packages.add(object.getString("PackageName") + "_" + object.getString("MD5"));
            }

            Collections.sort(packages);
            adapter.setPackages(packages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ConfigAdapter extends RecyclerView.Adapter {

        private List<String> packages = new ArrayList<>();

        /**
         * Replaces the list reference without notifying the adapter, so it must be called before
         * the RecyclerView first lays out.
         */
        private void setPackages(List<String> packages) {
            this.packages = packages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the order module's single-line header row to show each package as plain text.
            return new V13TravelInfoSimpleHeaderViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.v13_layout_single_travel_info_header, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            V13TravelInfoSimpleHeaderViewHolder viewHolder = (V13TravelInfoSimpleHeaderViewHolder) holder;
            // Row labels are 1-based, e.g. position 0 shows "1.<entry>".
            viewHolder.setTitle((position + 1) + "." + packages.get(position));
            holder.itemView.setBackgroundResource(R.drawable.color_white);
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }
    }
}
