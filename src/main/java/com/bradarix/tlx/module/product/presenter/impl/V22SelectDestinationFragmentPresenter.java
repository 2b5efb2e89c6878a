/*
 * Presenter with no members of its own; all of its behaviour comes from BradarixBasePresenter,
 * bound to this fragment's view.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.product.V22SelectDestinationFragmentInterface;

public class V22SelectDestinationFragmentPresenter extends BradarixBasePresenter<V22SelectDestinationFragmentInterface.IView> implements V22SelectDestinationFragmentInterface.IPresenter {
}
