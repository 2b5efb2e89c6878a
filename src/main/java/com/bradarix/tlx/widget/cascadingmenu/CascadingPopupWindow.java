/*
 * Hosts one of the two destination menus in a full-width PopupWindow, chosen by constructor: the
 * four-argument one shows CascadingMenuView with hot regions and history, the two-argument one
 * shows CascadingMenuView4Search. Both modes get the same height, focus, outside-touch and white
 * background, and wrap the menu's selection callback so a pick goes to the listener set through
 * setOnMenuSelectedListener and then closes the popup.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.util.device.DimenUtil;

import java.util.List;

public class CascadingPopupWindow extends PopupWindow {

    private Context context;
    private List<GetCityRangeRespV2.Region> hotDestiantionsRegions;
    private CascadingMenuView cascadingMenuView;
    private CascadingMenuView4Search cascadingMenuView4Search;
    private IOnMenuSelectListener listener;
    private List<AddressEntity> addressEntityList;
    private String historyKey;
    private int from;

    /**
     * Instance constants recording which constructor ran; init and refreshHistory branch on from.
     */
    public final int FROM_PRODUCT_LIST = 0;
    public final int FROM_PRODUCT_SEARCH = 1;

    public CascadingPopupWindow(Context context, List<AddressEntity> addressEntityList) {
        super(context);
        this.context = context;
        this.addressEntityList = addressEntityList;
        // from is set before init, which picks the menu by it.
        this.from = FROM_PRODUCT_SEARCH;
        init();
    }

    public CascadingPopupWindow(Context context, List<GetCityRangeRespV2.Region> hotDestiantionsRegions, List<AddressEntity> addressEntityList, String historyKey) {
        super(context);
        this.context = context;
        this.hotDestiantionsRegions = hotDestiantionsRegions;
        this.addressEntityList = addressEntityList;
        this.historyKey = historyKey;
        this.from = FROM_PRODUCT_LIST;
        init();
    }

    private void init() {
        if (from == FROM_PRODUCT_LIST) {
            // Topic tags are passed as null, so the menu gets no topic row, and FROM_POP makes its
            // first row read "全部及热门".
            cascadingMenuView = new CascadingMenuView(context, hotDestiantionsRegions, null, addressEntityList, historyKey, CascadingMenuView.FROM_POP);
            setContentView(cascadingMenuView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Height is the screen height minus two dpToPx amounts and the status bar height; for
            // example, returns of 1920, 144, 150 and 72 give 1920 - 144 - 150 - 72 = 1554 pixels.
            setHeight(DimenUtil.getScreenHeight() - DimenUtil.dpToPx(48.0F) - DimenUtil.dpToPx(50.0F) - DimenUtil.getStatusBarHeight());
            setFocusable(true);
            // Together with the focusable flag and the background drawable set below, this lets a
            // touch outside the window dismiss it.
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            cascadingMenuView.setOnMenuSelect(new IOnMenuSelectListener() {
                @Override
                public void onMenuSelected(AddressEntity addressEntity, TopicTagEntity topicTagEntity) {
                    // listener is read at pick time, so it may be set after construction; with no
                    // listener the pick is ignored and the popup stays open.
                    if (listener != null) {
                        listener.onMenuSelected(addressEntity, topicTagEntity);
                        dismiss();
                    }
                }
            });
        } else {
            cascadingMenuView4Search = new CascadingMenuView4Search(context, addressEntityList);
            setContentView(cascadingMenuView4Search);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(DimenUtil.getScreenHeight() - DimenUtil.dpToPx(48.0F) - DimenUtil.dpToPx(50.0F) - DimenUtil.getStatusBarHeight());
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            cascadingMenuView4Search.setOnMenuSelect(new IOnMenuSelectListener() {
                @Override
                public void onMenuSelected(AddressEntity addressEntity, TopicTagEntity topicTagEntity) {
                    if (listener != null) {
                        listener.onMenuSelected(addressEntity, topicTagEntity);
                        dismiss();
                    }
                }
            });
        }

    }

    /**
     * Only the product-list menu has a history panel; in search mode this does nothing.
     */
    public void refreshHistory() {
        if (from == FROM_PRODUCT_LIST) {
            if (cascadingMenuView != null) {
                cascadingMenuView.refreshHistory();
            }
        }
    }

    public void setOnMenuSelectedListener(IOnMenuSelectListener listener) {
        this.listener = listener;
    }
}
