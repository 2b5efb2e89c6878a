/*
 * Builds a horizontal row of navigation entries from a list of NavigationEntrances, with one
 * HomeSecondClassNavigationItem per entry and each taking an equal share of the screen width less
 * 15dp. setData rebuilds the row only when equals finds that some entry's image URL, target URL or
 * text differs from the last list applied, which is kept in mLastNavigationEntrance. A tap records
 * a stat event, then opens the target through the router when it has a route for that URL, and
 * otherwise opens V15WebViewActivity with the URL in the "url" extra.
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
import com.bradarix.tlx.widget.item.HomeSecondClassNavigationItem;

import java.util.ArrayList;
import java.util.List;

public class HomeSecondClassNavigationLayout extends LinearLayout
{
    /**
     * Last list given to setData, holding the caller's list reference rather than a copy; it
     * starts empty, so the first non-empty list always differs by size and gets built.
     */
    private List<NavigationEntrances> mLastNavigationEntrance = new ArrayList<>();
    public HomeSecondClassNavigationLayout(Context context)
    {
        super(context);
    }

    public HomeSecondClassNavigationLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HomeSecondClassNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<NavigationEntrances> navigationEntrances)
    {
        // A list whose entries match the last one field by field leaves the existing children and
        // listeners untouched.
        if (equals(navigationEntrances) == false) {
            // Each child gets an equal integer share: on a 1080px screen where 15dp is 45px, four
            // entries get (1080 - 45) / 4 = 258px each, and the remainder is dropped.
            int itemWidth = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(15.0F);
            mLastNavigationEntrance = navigationEntrances;
            removeAllViews();
            int size = navigationEntrances.size();
            for (int i = 0; i < size; i++) {
                if (getChildCount() < navigationEntrances.size()) {
                    HomeSecondClassNavigationItem item = new HomeSecondClassNavigationItem(getContext());
                    LayoutParams params = new LayoutParams(itemWidth / size, LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(params);
                    final NavigationEntrances entrance = navigationEntrances.get(i);
                    item.setData(entrance.imageUrl, entrance.text);
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The event name ends with the entry text, so each entry is counted
                            // under its own name.
                            StatUtil.trackEvent(getContext(), "HomeCategory", "MainPageCategoryClicked_" + entrance.text);
                            if (BradarixRouterManager.getInstance().hasRoute(entrance.directedUrl)) {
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
     * Takes a List, so it overloads rather than overrides Object.equals; entries are compared by
     * position, so the same entries in a new order count as a change and trigger a rebuild.
     */
    public boolean equals(List<NavigationEntrances> navigationEntrances)
    {
        if (ListUtil.size(navigationEntrances) == ListUtil.size(mLastNavigationEntrance)) {
            int size = ListUtil.size(navigationEntrances);
            for (int i = 0; i < size; i++) {
                if (navigationEntrances.get(i).imageUrl.equals(mLastNavigationEntrance.get(i).imageUrl) == false) {
                    return false;
                }
                if (navigationEntrances.get(i).directedUrl.equals(mLastNavigationEntrance.get(i).directedUrl) == false) {
                    return false;
                }
                if (navigationEntrances.get(i).text.equals(mLastNavigationEntrance.get(i).text) == false) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
