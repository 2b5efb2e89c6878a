/*
 * A loading screen: show looks up the image, loads the loading_global drawable into it and starts
 * it if it is frame-animated, keeping it in mDotDrawable so dismiss can stop it.
 */
package com.bradarix.tlx.library.widget.multipleview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradarix.tlx.library.R;

/**
 * 加载界面
 */
public class LoadingView extends LinearLayout {
    private Drawable mDotDrawable;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);
    }

    public void show() {
        ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading);
        ivLoading.setImageResource(R.drawable.loading_global);
        // Stored for dismiss; before the first show the field is null and dismiss does nothing.
        mDotDrawable = ivLoading.getDrawable();
        if (mDotDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) mDotDrawable).start();
        }
    }

    public void dismiss() {
        if (mDotDrawable != null) {
            ((AnimationDrawable) mDotDrawable).stop();
        }
    }
}
