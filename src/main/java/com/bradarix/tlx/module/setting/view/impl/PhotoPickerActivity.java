/*
 * Hosts PhotoPickerFragment full screen, sliding in from the bottom and out downwards. onCreate
 * reads the picker options from the intent, using defaults when extras are absent. It then
 * attaches the fragment unless one is already registered under its tag. The toolbar holds a
 * "cancel" text item that acts as back, plus a custom title view with an album name and an arrow.
 * Other code can retitle the title view with setAlbumTitle and turn the arrow with rotateArrow.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.setting.PhotoPickerInterface;
import com.bradarix.tlx.module.setting.presenter.impl.PhotoPickerPresenter;

import java.util.ArrayList;

public class PhotoPickerActivity extends BradarixBaseActivity implements PhotoPickerInterface.IView {
    private View toolbarView;
    private ImageView arrowView;

    protected PhotoPickerInterface.IPresenter createPresenter() {
        PhotoPickerInterface.IPresenter presenter = new PhotoPickerPresenter();
        return presenter;
    }

    /**
     * 获取内容控件ResID
     *
     * @return
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_photo_picker;
    }

    /**
     * 获取Fragment模块唯一标识
     *
     * @return
     */
    @Override
    @NonNull
    protected String initView() {
        return "选择照片页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        // Must run before rotateArrow is used, because it creates the arrow view that method
        // animates.
        setAlbumTitle("全部相册");
        TextView textView = (TextView) setLeftItem(BradarixToolBar.Item.newTextItem("  取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        textView.setTextColor(getResources().getColor(R.color.color_FF717B8A));

        boolean showCamera = getIntent().getBooleanExtra("param_show_camera", true);
        boolean previewEnabled = getIntent().getBooleanExtra("param_preview_enabled", true);
        boolean previewShowDel = getIntent().getBooleanExtra("param_preview_show_del", false);
        // Defaults to 3 selectable photos in 4 columns.
        int maxCount = getIntent().getIntExtra("param_max_count", 3);
        int columnNumber = getIntent().getIntExtra("param_column_number", 4);
        // May be null when the caller passed no preselected photos; it is handed to the fragment
        // as is.
        ArrayList<String> initialPhotos = getIntent().getStringArrayListExtra("param_original_photos");

        // After the activity is recreated, the fragment manager already holds the fragment under
        // this tag, so looking it up first avoids adding a second picker.
        PhotoPickerFragment pickerFragment = (PhotoPickerFragment)
                getSupportFragmentManager().findFragmentByTag("photo_picker_fragment_tag");

        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment.newInstance(showCamera, previewEnabled,
                    previewShowDel, columnNumber, maxCount, initialPhotos);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, pickerFragment, "photo_picker_fragment_tag")
                    .commit();

            // Runs the commit at once so the fragment is attached before onCreate returns, rather
            // than later on the main loop.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public View getToolbarView() {
        return toolbarView;
    }

    /**
     * Inflates a new title view on every call and replaces the toolbar title item, so
     * getToolbarView and arrowView always refer to the latest one.
     */
    public void setAlbumTitle(String title) {
        toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_pick_album, null);
        TextView textView = (TextView) toolbarView.findViewById(R.id.tv_title);
        arrowView = (ImageView) toolbarView.findViewById(R.id.iv_arrow);
        textView.setText(title);
        setTitleItem(BradarixToolBar.Item.newCustomItem(toolbarView));
    }

    public void rotateArrow(int rotation) {
        // A duration of 1 ms makes the rotation effectively instant while still going through the
        // view animator.
        arrowView.animate().rotation(rotation).setDuration(1).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the slide-down exit animation applies to the closing
        // transition.
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }
}
