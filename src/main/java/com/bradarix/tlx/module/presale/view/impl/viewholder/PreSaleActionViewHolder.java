/*
 * Shows one promotional image in a list row: the constructor finds the image view in the row
 * layout, and loadImage passes a URL to the shared image loader, which draws the image into that
 * view.
 */
package com.bradarix.tlx.module.presale.view.impl.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;

/**
 * 活动图片
 */

public class PreSaleActionViewHolder extends ViewHolder {
    // 广告位图片
    private ImageView actionImage;

    public PreSaleActionViewHolder(View view) {
        super(view);
        actionImage = (ImageView) findView(R.id.iv_action);
    }

    /**
     * 加载广告图片
     */
    public void loadImage(String url) {
        BradarixImageLoader.getInstance().display(url, actionImage);
    }
}
