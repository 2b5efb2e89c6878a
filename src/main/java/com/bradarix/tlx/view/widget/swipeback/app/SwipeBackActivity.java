/*
 * FragmentActivity base that hands swipe-back work to a SwipeBackActivityHelper: onCreate builds
 * and starts it, onPostCreate notifies it again, and the remaining methods reach its
 * SwipeBackLayout, so they rely on onCreate having run first.
 */
package com.bradarix.tlx.view.widget.swipeback.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bradarix.tlx.view.widget.swipeback.SwipeBackLayout;
import com.bradarix.tlx.view.widget.swipeback.Utils;

/**
 * SwipeBackActivity用于继承，使用方法：让你的Activity继承SwipeBackActivity
 */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

    /**
     * Null until onCreate assigns it.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views missing from the activity's own hierarchy are looked up through the helper, once
        // it exists.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public void scrollToFinishActivity() {
        // Runs the Utils translucent conversion on this activity before the layout scrolls out.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}
}
