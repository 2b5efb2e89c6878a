/*
 * Base for activities opened through the router: it adds the IRoutable contract to
 * BradarixBaseActivity, and each subclass turns incoming router arguments into its Bundle.
 */
package com.bradarix.tlx.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.tool.router.IRoutable;

/**
 * Subclasses must return a non-null Bundle from parseRouterBundle.
 */
public abstract class BradarixRouterActivity<P extends IBasePresenter> extends BradarixBaseActivity<P> implements IRoutable {
    @NonNull
    abstract public Bundle parseRouterBundle(Bundle arguments);
}
