/*
 * Builds one HomeFirstClassNavigationItem for each entrance, side by side, each taking an equal
 * share of the screen width. setData rebuilds the children only when equals(List) finds the list
 * different from the last one applied. A click records a stat event, then opens directedUrl
 * through the router when a route exists. Otherwise it opens V15WebViewActivity with the URL as
 * the "url" extra.
 */
package com.bradarix.tlx.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bradarix.tlx.bean.api.accounts.NavigationEntrances;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.item.HomeFirstClassNavigationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页一级入口
 */

public class HomeFirstClassNavigationLayout extends LinearLayout {
    /**
     * The last applied list; equals compares against it field by field.
     */
    private List<NavigationEntrances> mLastNavigationEntrance = new ArrayList<>();

    public HomeFirstClassNavigationLayout(Context context) {
        super(context);
    }

    public HomeFirstClassNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFirstClassNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list is stored before the rebuild, so the next call with the same content skips the
     * work.
     */
    public void setData(List<NavigationEntrances> navigationEntrance) {
        if (!equals(navigationEntrance)) {
            int width = DimenUtil.getScreenWidth();
            mLastNavigationEntrance = navigationEntrance;
            removeAllViews();
            int count = navigationEntrance.size();
            for (int i = 0; i < count; i++) {
                // removeAllViews leaves zero children, so this check passes on every pass and one
                // item is added per entrance.
                if (getChildCount() < navigationEntrance.size()) {
                    HomeFirstClassNavigationItem item = new HomeFirstClassNavigationItem(getContext());
                    // Integer division, so leftover pixels stay empty; for example, a 1080px
                    // screen with 7 entrances gives 154px each, 1078px in total.
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(width / count, LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(layoutParams);
                    // Made final so the click listener captures the entrance of this pass.
                    final NavigationEntrances entrance = navigationEntrance.get(i);
                    item.setData(entrance.imageUrl, entrance.text);
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatUtil.trackEvent(getContext(), "HomeCategory", "MainPageCategoryClicked_" + entrance.text);
                            if(BradarixRouterManager.getInstance().hasRoute(entrance.directedUrl)){
                                BradarixRouterManager.getInstance().startRoute(getContext(), entrance.directedUrl);
                            } else {
                                Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                                intent.putExtra("url", entrance.directedUrl);
                                getContext().startActivity(intent);
                            }
                        }
                    });
                    addView(item);
                }
            }
        }
    }

    /**
     * An overload that takes a List, not an override of Object.equals. It compares imageUrl,
     * directedUrl and text at each index, so order matters. Those fields in the incoming list must
     * be non-null, or the comparison throws.
     */
    public boolean equals(List<NavigationEntrances> entranceList) {
        if (ListUtil.size(entranceList) == ListUtil.size(mLastNavigationEntrance)) {
            int count = ListUtil.size(entranceList);
            for (int i = 0; i < count; i++) {
                if (!entranceList.get(i).imageUrl.equals(mLastNavigationEntrance.get(i).imageUrl)) {
                    return false;
                }
                if (!entranceList.get(i).directedUrl.equals(mLastNavigationEntrance.get(i).directedUrl)) {
                    return false;
                }
                if(!entranceList.get(i).text.equals(mLastNavigationEntrance.get(i).text)){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
