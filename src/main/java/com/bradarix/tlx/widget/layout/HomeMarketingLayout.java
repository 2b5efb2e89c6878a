/*
 * Places one ImageView per marketing entrance inside a FrameLayout, using absolute margins. Size
 * and position are percentages of the screen width, scaled by SCALE_INDEX. setData rebuilds only
 * when equal finds a difference from the last list. A click opens V15WebViewActivity with the
 * entrance URL and records a stat event.
 */
package com.bradarix.tlx.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.accounts.MarketingEntrances;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动入口
 */

public class HomeMarketingLayout extends FrameLayout{
    /**
     * Applied to every size and margin, so the whole arrangement is 92% of the full-width values.
     */
    private static final float SCALE_INDEX = 0.92f;

    /**
     * The last applied list, stored only after the rebuild finishes.
     */
    private List<MarketingEntrances> mLastMarketingEntrance = new ArrayList<>();

    public HomeMarketingLayout(Context context) {
        super(context);
    }

    public HomeMarketingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMarketingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<MarketingEntrances> marketingEntrances) {
        if(!equal(marketingEntrances)) {
            int width = DimenUtil.getScreenWidth();
            removeAllViews();
            for (final MarketingEntrances entrance : marketingEntrances) {
                ImageView img = new ImageView(getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_image_default));
                // Height and top are also taken from the screen width, which keeps the shape the
                // same on any screen height. For example, with width 1080, entrance.width 50 and
                // entrance.height 25, the image is 496 × 248 px after truncation.
                LayoutParams layoutParams = new LayoutParams((int)(width * entrance.width / 100.0 * SCALE_INDEX), (int)(width * entrance.height / 100.0 * SCALE_INDEX));
                layoutParams.leftMargin = (int)(width * entrance.left / 100.0 * SCALE_INDEX);
                layoutParams.topMargin = (int)(width * entrance.top / 100.0 * SCALE_INDEX);
                img.setLayoutParams(layoutParams);
                BradarixImageLoader.getInstance().display(entrance.imageUrl, img);
                // Children were cleared before the loop and one is added per pass, so this check
                // always passes.
                if(getChildCount() < marketingEntrances.size()){
                    addView(img);
                }
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                        intent.putExtra("url", entrance.url);
                        getContext().startActivity(intent);
                        StatUtil.trackEventWithLabel(getContext(), "Home", "MainPageEntranceClicked", entrance.url);
                    }
                });
            }
            mLastMarketingEntrance = marketingEntrances;
        }
    }

    /**
     * Compares each index in turn: imageUrl, top, left, width, height, then url. It returns false
     * at the first difference, so order matters. imageUrl and url in the incoming list must be
     * non-null.
     */
    private boolean equal(List<MarketingEntrances> entranceList) {
        if (ListUtil.size(entranceList) == ListUtil.size(mLastMarketingEntrance)) {
            int count = ListUtil.size(entranceList);
            for (int i = 0; i < count; i++) {
                if (!entranceList.get(i).imageUrl.equals(mLastMarketingEntrance.get(i).imageUrl)) {
                    return false;
                } else if(entranceList.get(i).top != mLastMarketingEntrance.get(i).top){
                    return false;
                } else if(entranceList.get(i).left != mLastMarketingEntrance.get(i).left){
                    return false;
                } else if(entranceList.get(i).width != mLastMarketingEntrance.get(i).width){
                    return false;
                } else if(entranceList.get(i).height != mLastMarketingEntrance.get(i).height){
                    return false;
                } else if(!entranceList.get(i).url.equals(mLastMarketingEntrance.get(i).url)){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
