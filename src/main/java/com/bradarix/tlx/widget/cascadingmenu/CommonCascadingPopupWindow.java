/*
 * Shows a CommonCascadingMenuView in a full-width, focusable popup that closes when touched
 * outside. Each pick is forwarded to the popup's own listener, after which the popup dismisses.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.library.util.device.DimenUtil;

import java.util.List;

public class CommonCascadingPopupWindow extends PopupWindow{

    private Context context;
    private List<AddressEntity> addressEntityList;
    private CommonCascadingMenuView cascadingMenuView;
    private ICommonOnMenuSelectListener listener;
    /**
     * When true, the popup height loses another 48dp.
     */
    private boolean hasBottomBar;

    public CommonCascadingPopupWindow(Context context, List<AddressEntity> addressEntityList){
        super(context);
        this.context = context;
        this.addressEntityList = addressEntityList;
        init();
    }

    public CommonCascadingPopupWindow(Context context, List<AddressEntity> addressEntityList, boolean hasBottomBar){
        super(context);
        this.context = context;
        this.addressEntityList = addressEntityList;
        this.hasBottomBar = hasBottomBar;
        init();
    }

    private void init() {
        cascadingMenuView = new CommonCascadingMenuView(context,addressEntityList);
        setContentView(cascadingMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus fixed 48dp and 50dp bands and the status bar
        // height, so the popup fits below those bars.
        setHeight(DimenUtil.getScreenHeight() - DimenUtil.dpToPx(48.0F) - DimenUtil.dpToPx(50.0F) - DimenUtil.getStatusBarHeight() - (hasBottomBar ? DimenUtil.dpToPx(48.0F) : 0));

        setFocusable(true);
        setOutsideTouchable(true);

        // On older platform versions, PopupWindow dismisses on outside touches only when a
        // background drawable is set.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        cascadingMenuView.setOnMenuSelect(new ICommonOnMenuSelectListener() {
            @Override
            public void onMenuSelected(AddressEntity entity) {
                // With no listener set, a pick is neither reported nor followed by a dismiss.
                if(listener!=null){
                    listener.onMenuSelected(entity);
                    dismiss();
                }
            }
        });
    }

    /**
     * Can be called after construction, because the inner listener reads this field only at pick
     * time.
     */
    public void setOnMenuSelectedListener(ICommonOnMenuSelectListener listener) {
        this.listener = listener;
    }

}
