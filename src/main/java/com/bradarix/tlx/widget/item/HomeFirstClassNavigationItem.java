/*
 * Navigation tile that inflates an icon and a label and fills them from setData. The icon loads
 * from a URL through the shared image loader, whose listener paints a placeholder background on
 * the icon view while loading and changes it to white once loading completes.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;

public class HomeFirstClassNavigationItem extends LinearLayout {

    private ImageView ivNavigation;
    private TextView tvNavigation;

    public HomeFirstClassNavigationItem(Context context) {
        super(context);
        initView();
    }

    public HomeFirstClassNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeFirstClassNavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_first_class_home_navigation_item, HomeFirstClassNavigationItem.this);
        ivNavigation = (ImageView) findViewById(R.id.iv_navigation);
        tvNavigation = (TextView) findViewById(R.id.tv_navigation);
    }

    /**
     * The title is set right after the icon load is requested and does not wait for the image to
     * arrive through the loader callbacks.
     */
    public void setData(String iconUrl, String title) {
        BradarixImageLoader.getInstance().displayWithListener(iconUrl, ivNavigation, new SimpleImageLoaderListenerImpl() {
            @Override
            public void onStarted() {
                // The color goes on the icon view's background, so it shows behind the image area
                // until onComplete replaces it.
                ivNavigation.setBackgroundColor(getResources().getColor(R.color.color_FFEBECEE));
            }

            @Override
            public void onComplete() {
                ivNavigation.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
        tvNavigation.setText(title);
    }
}
