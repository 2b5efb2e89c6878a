/*
 * View callbacks for the home screen: a banner header with a notice string, paged product results,
 * the end of loading, and TError failures.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.api.advertisement.QueryAllAdsInfoResp$BannerEntity;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.product.ProductListResp$Product;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

import java.util.List;

public interface HomeFragmentInterface$IView extends BaseInterface$IView {
    void hideLoading();

    void initHeadView(List<QueryAllAdsInfoResp$BannerEntity> bannerList, String notice);

    /**
     * Paging state comes with each batch as isLastPage and currentPage, along with a tip string.
     */
    void onReqSuccess(List<ProductListResp$Product> products, boolean isLastPage, int currentPage, String tip);

    void showErrorMessage(TError error);
}
