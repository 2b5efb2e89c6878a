/*
 * Contract between the home screen view and its presenter. It also defines small read-only
 * interfaces that list data can implement to expose headlines, banners, navigation and marketing
 * entrances, next trips, the daily special price, product sections and single products. IHomeItem
 * pairs an int type with a typed payload so a mixed list can carry these different shapes.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.bean.api.accounts.MarketingEntrances;
import com.bradarix.tlx.bean.api.accounts.NavigationEntrances;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.bean.api.shopping.DailySpecialPrice;
import com.bradarix.tlx.bean.api.shopping.HomeBannerDetail;
import com.bradarix.tlx.bean.api.shopping.NextTrip;
import com.bradarix.tlx.bean.api.shopping.V15QueryHomeProductResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的接口
 */
public interface HomeFragmentInterface {
    interface IView extends IBaseView {
        void showHomeLoading();

        void hideHomeLoading();

        void showCoupons(ArrayList<UserCouponEntity> coupons, boolean b);

        void showHomeItems(List<IHomeItem> list);

        void onHomeLoaded();

        void onHomeError();

        void showSearchPlaceholder(String message);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadHomeData();

        void loadSections();

        void loadNextTrips();

        void setRefreshing(boolean b);

        void onViewReady();
    }

    /**
     * 首页列表条目，带有类型和数据
     */
    interface IHomeItem<T> {
        /**
         * Same shape as IFindItem but a separate type, so implementations of one do not satisfy
         * the other.
         */
        int getItemType();

        T getItemData();
    }

    /**
     * 包含旅行头条的接口
     */
    interface IHomeTravelHeadlines {
        List<String> getHeadlines();

        String getHeadlineTitle();
    }

    /**
     * 包含轮播条目的接口
     */
    interface IAdsInfoBanner {
        List<HomeBannerDetail> getBannerDetails();
    }

    /**
     * 包含导航入口的接口
     */
    interface IHomeNavigationEntrance {
        List<NavigationEntrances> getNavigationEntrances();
    }

    /**
     * 包含营销入口的接口
     */
    interface IHomeMarketingEntrance {
        List<MarketingEntrances> getMarketingEntrances();
    }

    /**
     * 包含下一行程的接口
     */
    interface IHomeNextTrip {
        List<NextTrip> getNextTrips();
    }

    /**
     * 包含当日特价的接口
     */
    interface IDailySpecialPrice {
        DailySpecialPrice getDailySpecialPrice();
    }


    /**
     * 线路区块
     */
    interface ISectionInfo {

        /**
         * Title and subtitle are plain strings. Banners and products are separate lists, both
         * typed from V15QueryHomeProductResp.
         */
        String getSectionTitle();

        String getSectionSubtitle();

        List<V15QueryHomeProductResp.HomeProductBanner> getSectionBanners();

        List<V15QueryHomeProductResp.HomeProductDetail> getSectionProducts();

    }

    /**
     * 包含线路的接口
     */
    interface IProductInfo {

        /**
         * Getters only. Sales count and star level are ints, and the URL and image are strings.
         */
        boolean isFeatured();

        boolean isNew();

        String getProductName();

        String getProductImage();

        int getSalesCount();

        String getProductUrl();

        String getProductDesc();

        int getStarLevel();

        String getCityName();
    }
}
