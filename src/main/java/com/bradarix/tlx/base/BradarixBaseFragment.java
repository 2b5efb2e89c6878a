/*
 * Fragment version of the base activity: lifecycle callbacks log their names when ConfigStore
 * enables lifecycle logging, and onResume and onPause bracket a StatUtil page view named by
 * getPageName.
 */
package com.bradarix.tlx.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.BaseFragment;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.StatUtil;

public abstract class BradarixBaseFragment<P extends IBasePresenter> extends BaseFragment<P> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onCreate");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onStartInput");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onResume");
        }

        // Paired with onPageEnd in onPause; both pass getActivity() and getPageName(), so the name
        // must stay the same between the two calls for the events to match.
        StatUtil.onPageStart(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onPause");
        }

        // Called after super.onPause and closes the page view opened in onResume.
        StatUtil.onPageEnd(getActivity(), getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onStop");
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the log here, while the activity base logs before calling
        // super.
        super.onDestroy();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onDestroy");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onAttach");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onDetach");
        }
    }

    @NonNull
    abstract protected String getPageName();
}
