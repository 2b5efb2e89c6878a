/*
 * Shows a list of image URLs full screen in a ViewPager with a "current/total" page counter.
 * Callers build the intent with createIntent or createIntentWithDescriptions. Router launches fill
 * the same keys from a JSON payload in parseRouterBundle. When the delete button is shown, the
 * user can remove the current image after confirming. onBackPressed then hands the remaining list
 * back under "param_photo_result", which FeedbackActivity reads as its request code 1 result.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.h5.V23PicsEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.module.setting.PhotoPickerInterface;
import com.bradarix.tlx.module.setting.presenter.impl.PhotoPickerPresenter;
import com.bradarix.tlx.module.setting.view.impl.adapter.FullScreenPicViewAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class FullScreenPicViewActivity extends BradarixRouterActivity implements PhotoPickerInterface.IView {
    private ArrayList<String> urls = new ArrayList<String>();
    /**
     * 用与描述图片（目前用于H5页面中的全屏图片展示的描述）
     */
    private ArrayList<String> descriptions = new ArrayList<String>();
    private ViewPager viewPager;
    /**
     * Zero-based index of the page on screen, kept in step by the page listener and used by
     * deleteCurrent.
     */
    private int currentItem = 0;
    /**
     * Controls both the delete button's visibility and whether a result is returned on back.
     */
    private boolean showDelete = false;
    private TextView pageIndicator;

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    protected PhotoPickerInterface.IPresenter createPresenter() {
        PhotoPickerInterface.IPresenter presenter = new PhotoPickerPresenter();
        return presenter;
    }

    /**
     * Delegates with an empty description list, so only URLs are shown.
     */
    public static Intent createIntent(Context context, ArrayList<String> currentList, int currentItem, boolean showDel) {
        return createIntentWithDescriptions(context, currentList, currentItem, showDel, new ArrayList<String>());
    }

    public static Intent createIntentWithDescriptions(Context context, ArrayList<String> currentList,
                                                      int currentItem, boolean showDel, ArrayList<String> descriptions) {
        Intent intent = new Intent(context, FullScreenPicViewActivity.class);
        // These keys must match those read in onCreate and written in parseRouterBundle.
        intent.putStringArrayListExtra("param_urls", currentList);
        intent.putExtra("param_current_item", currentItem);
        intent.putExtra("param_show_del", showDel);
        intent.putStringArrayListExtra("param_description", descriptions);
        return intent;
    }

    /**
     * 获取内容控件ResID
     *
     * @return
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_full_screen_pic_view;
    }

    /**
     * 获取Fragment模块唯一标识
     *
     * @return
     */
    @Override
    @NonNull
    protected String initView() {
        return "浏览大图页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default enter animation with a fade; onBackPressed sets the matching exit
        // animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        UICallback uiCallBack = new UICallback();
        urls = getIntent().getStringArrayListExtra("param_urls");
        currentItem = getIntent().getIntExtra("param_current_item", 0);
        showDelete = getIntent().getBooleanExtra("param_show_del", false);
        descriptions = getIntent().getStringArrayListExtra("param_description");
        View deleteView = findViewById(R.id.iv_delete);

        findViewById(R.id.iv_back).setOnClickListener(uiCallBack);
        deleteView.setOnClickListener(uiCallBack);
        deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);

        pageIndicator = (TextView) findViewById(R.id.tv_page);
        viewPager = (ViewPager) findViewById(R.id.vp_photos);
        viewPager.setAdapter(new FullScreenPicViewAdapter(urls, descriptions));
        viewPager.setCurrentItem(currentItem);
        // Keeps up to 5 pages on each side of the current one alive, so swiping back and forth
        // does not recreate them.
        viewPager.setOffscreenPageLimit(5);
        // The counter is 1-based, e.g. currentItem 0 with 3 URLs shows "1/3".
        pageIndicator.setText((currentItem + 1) + "/" + ListUtil.size(urls));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                currentItem = i;
                pageIndicator.setText((i + 1) + "/" + ListUtil.size(urls));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_delete:
                    showDeleteDialog();
                    break;
            }
        }

        private void showDeleteDialog() {
            showColoredAlert("删除该图片", "取消", "确定", new AlertFragment.OnCustomClickListener() {
                @Override
                public void onPositiveClick() {
                    deleteCurrent();
                }

                @Override
                public void onNegativeClick() {

                }
            }, R.color.color_FF878E99, R.color.color_FF0DBDD1, 0);
        }

        /**
         * Removes the entry at currentItem from both lists, each only when the index is within
         * that list. When no URL is left, the screen closes through onBackPressed, which returns
         * the now-empty list when deleting is enabled.
         */
        private void deleteCurrent() {
            if (!ListUtil.isOutOfRange(urls, currentItem)) {
                urls.remove(currentItem);
            }
            if (!ListUtil.isOutOfRange(descriptions, currentItem)) {
                descriptions.remove(currentItem);
            }
            if (!ListUtil.isEmpty(urls)) {
                pageIndicator.setText((currentItem + 1) + "/" + ListUtil.size(urls));
                // The adapter was built over the urls and descriptions lists, so it is told to
                // refresh after the removal.
                viewPager.getAdapter().notifyDataSetChanged();
            } else {
                //当前页面无图后直接回退前页
                onBackPressed();
            }

        }
    }

    /**
     * 当前页面图片被删除后回退至原页面时，删除对应的图片并刷新原页
     */
    @Override
    public void onBackPressed() {
        // A result is set only when deleting was possible, since only then can the list differ
        // from what the caller passed.
        if (showDelete) {
            Intent intent = new Intent();
            intent.putExtra("param_photo_result", urls);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(R.anim.post_delay, R.anim.fade_out);
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        // Expects a JSON string under "data" whose own "data" field holds the V23PicsEntity JSON.
        // That entity's pos is 1-based, e.g. pos 3 becomes current item 2. On any parse failure
        // the error is printed, and the bundle is returned with whatever keys were already
        // written.
        String data = bundle.getString("data");
        if (!StringUtil.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                String stringData = object.getString("data");
                V23PicsEntity v23PicsEntity = Parser.fromJson(stringData, V23PicsEntity.class);
                bundle.putStringArrayList("param_urls", v23PicsEntity.urls);
                bundle.putInt("param_current_item", v23PicsEntity.pos - 1);
                bundle.putStringArrayList("param_description", v23PicsEntity.descriptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }
}
