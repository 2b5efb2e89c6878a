/*
 * Shows a navigation entry made of an icon and a title. setData loads the icon through
 * BradarixImageLoader with a listener that gives the image view a grey background while loading
 * and a white one once the load completes. The title is set right away, without waiting for the
 * image.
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

public class HomeSecondClassNavigationItem extends LinearLayout {

    private ImageView ivNavigation;
    private TextView tvNavigation;

    public HomeSecondClassNavigationItem(Context context) {
        super(context);
        initView();
    }

    public HomeSecondClassNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSecondClassNavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Views are found after inflating into this view, so a constructor must run this before
     * setData touches the fields.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_second_class_home_navigation_item, this);
        ivNavigation = (ImageView) findViewById(R.id.iv_navigation);
        tvNavigation = (TextView) findViewById(R.id.tv_navigation);
    }

    public void setData(String url, String navigationTitle) {
        BradarixImageLoader.getInstance().displayWithListener(url, ivNavigation, new SimpleImageLoaderListenerImpl(){
            @Override
            public void onStarted() {
                // A placeholder tint is shown while the image has not arrived yet.
                ivNavigation.setBackgroundColor(getResources().getColor
                        (R.color.color_FFEBECEE));
            }

            @Override
            public void onComplete() {
                // Replaces the placeholder tint, so transparent areas of the loaded icon sit on
                // white.
                ivNavigation.setBackgroundColor(getResources().getColor
                        (R.color.white));

            }
        });
        tvNavigation.setText(navigationTitle);
    }
}
