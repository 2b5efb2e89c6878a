/*
 * Builds the home screen's list of typed items from two responses, a section response and a
 * product response, and loads them in two passes. A cache pass (loadHomeData) reads both stored
 * responses and renders once both lookups have reported back, even if one found nothing. A network
 * pass (loadSections and loadNextTrips) overwrites the same two fields and rebuilds once both
 * requests have succeeded, then stores each response key for the next cache pass. Every build
 * clears homeItems and adds entrance items first, then product items, so the list order is fixed.
 * onViewReady and setRefreshing fetch configuration and coupons separately and write them to
 * ConfigStore or the view.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import android.os.AsyncTask;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.MarketingEntrances;
import com.bradarix.tlx.bean.api.accounts.NavigationEntrances;
import com.bradarix.tlx.bean.api.common.GetConfigCouponReq;
import com.bradarix.tlx.bean.api.common.GetConfigCouponResp;
import com.bradarix.tlx.bean.api.common.GetSystemConfigReq;
import com.bradarix.tlx.bean.api.common.GetSystemConfigResp;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.bean.api.shopping.DailySpecialPrice;
import com.bradarix.tlx.bean.api.shopping.HomeBannerDetail;
import com.bradarix.tlx.bean.api.shopping.HomeEntranceQueryReq;
import com.bradarix.tlx.bean.api.shopping.HomeEntranceQueryResp;
import com.bradarix.tlx.bean.api.shopping.NextTrip;
import com.bradarix.tlx.bean.api.shopping.QueryHomeProductReq;
import com.bradarix.tlx.bean.api.shopping.TravelHeadline;
import com.bradarix.tlx.bean.api.shopping.V15QueryHomeProductResp;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.main.HomeFragmentInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ApiResponseStore;
import com.bradarix.tlx.tools.store.ConfigStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragmentPresenter extends BradarixBasePresenter<HomeFragmentInterface.IView> implements HomeFragmentInterface.IPresenter {

    /**
     * Both the cache pass and the network pass write here, so a build always uses the latest
     * response from either source; package-private, unlike the other fields.
     */
    HomeEntranceQueryResp entranceResp;                 // 首页数据源
    private V15QueryHomeProductResp homeProductResp;    // 精选产品数据源
    /**
     * Cleared and refilled on every build, and the same list object is handed to the view each
     * time.
     */
    private List<HomeFragmentInterface.IHomeItem> homeItems = new ArrayList<>();    // home item 数据集合

    /**
     * The two network flags are set by separate requests that may finish in either order. Only the
     * second to arrive triggers a network build. A network build resets both flags, so each refresh
     * needs a fresh pair of responses.
     */
    private boolean productLoaded;          // "精选产品" 是否加载
    private boolean entranceLoaded;         // "首页" 是否加载

    /**
     * Set on both success and failure, so a missing cache entry still counts as "looked up" and
     * cannot stall renderIfReady; the shown code never resets these flags.
     */
    private boolean cacheEntranceReady;    // 缓存的"首页"可读？
    private boolean cacheProductReady;   //  缓存的"精选产品"可读？

    /**
     * 首页数据缓存数据可读
     */
    @Override
    public void loadHomeData() {
        // The cached lookup's result lands in entranceResp, which the network pass may also be
        // writing, so whichever sets it last is what a build uses.
        ApiResponseStore.fetch("key_req_home_category", new ApiResponseStore.OnResponse<HomeEntranceQueryResp>() {
            @Override
            public void onSuccess(HomeEntranceQueryResp data, String key) {
                entranceResp = data;
                cacheEntranceReady = true;

                renderIfReady();
            }

            @Override
            public void onFailure() {
                cacheEntranceReady = true;
                renderIfReady();
            }
        });

        ApiResponseStore.fetch("key_req_home_product", new ApiResponseStore.OnResponse<V15QueryHomeProductResp>() {
            @Override
            public void onSuccess(V15QueryHomeProductResp data, String key) {
                homeProductResp = data;
                cacheProductReady = true;
                renderIfReady();
            }

            @Override
            public void onFailure() {
                cacheProductReady = true;
                renderIfReady();
            }
        });
    }

    /**
     * Acts only after both cache lookups have reported back, whichever finishes second. If at
     * least one cached response exists, it builds without touching the network flags. If neither
     * exists, it shows the loading state and leaves the screen to the network pass.
     */
    private void renderIfReady() {
        if (cacheProductReady && cacheEntranceReady) {
            if (entranceResp != null || homeProductResp != null) {
                buildAndShow(false);
            } else {
                if (isViewAttached()) {
                    getView().showHomeLoading();
                }
            }
        }
    }

    /**
     * Requests the section data with the cache flag set; the callback's key is what later lets
     * loadHomeData read this response back.
     */
    @Override
    public void loadSections() {
        RequestManager.getInstance().sendRequestWithCacheFlag(new HomeEntranceQueryReq(), true, new RequestManager.OnResponse<HomeEntranceQueryResp>() {
            @Override
            public void success(HomeEntranceQueryResp data, String key) {
                handleEntranceResp(data, key);
            }

            // entranceLoaded was just set, so this builds only when the product response has
            // already arrived; otherwise handleProductResp does the build when it lands. The key
            // is saved on every success, even when no build happens yet.
            public void handleEntranceResp(HomeEntranceQueryResp data, String key) {
                entranceResp = data;
                entranceLoaded = true;

                if (entranceLoaded && productLoaded) {
                    buildAndShow(true);
                }
                ApiResponseStore.save("key_req_home_category", key);
            }

            // Failure only hides the loading view and leaves entranceLoaded false, so a product
            // response that arrives alone will not trigger a build.
            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideHomeLoading();
                }
            }
        });
    }

    @Override
    public void loadNextTrips() {
        RequestManager.getInstance().sendRequestWithCacheFlag(new QueryHomeProductReq(), true, new RequestManager.OnResponse<V15QueryHomeProductResp>() {
            @Override
            public void success(V15QueryHomeProductResp data, String key) {
                handleProductResp(data, key);
            }

            // Mirror of handleEntranceResp: it builds only if the section response already
            // arrived, and saves its key for the cache pass.
            public void handleProductResp(V15QueryHomeProductResp data, String key) {
                homeProductResp = data;
                productLoaded = true;

                if (entranceLoaded && productLoaded) {
                    buildAndShow(true);
                }
                ApiResponseStore.save("key_req_home_product", key);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideHomeLoading();
                }
            }
        });
    }

    /**
     * Asks for three named config groups. A successful reply is handed to SaveSystemConfigTask so
     * the ConfigStore writes happen in the background. A failed request turns the JuneYao login
     * option off instead.
     */
    @Override
    public void onViewReady() {
        GetSystemConfigReq req = new GetSystemConfigReq();
        List<String> configNames = new ArrayList<>();
        configNames.add("CustomerService");
        configNames.add("JuneyaoLoginConfig");
        configNames.add("FlightPackageBottomDoc");  // 机+酒套餐底部文案

        req.items = configNames;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetSystemConfigResp>() {
            @Override
            public void success(GetSystemConfigResp object, String key) {
                handleSystemConfigResp(object, key);
            }

            public void handleSystemConfigResp(GetSystemConfigResp object, String key) {
                // 保存配置结构体
                new SaveSystemConfigTask().execute(object);
            }

            @Override
            public void failure(TError error) {
                // 请求失败,关闭该登录方式
                ConfigStore.setEnableJuneYaoLogin(false);
            }
        });
    }

    /**
     * Fetches coupon configuration for scene types 2 and 3 and routes each group by type: type 2
     * coupons go to the view, type 3 coupons are stored as JSON through ConfigStore.setPayBonus,
     * and any other type is ignored. isPull2Refresh is passed straight through to the view.
     */
    @Override
    public void setRefreshing(final boolean isPull2Refresh) {
        GetConfigCouponReq req = new GetConfigCouponReq();
        List<Integer> sceneTypes = new ArrayList<>();
        sceneTypes.add(2);
        sceneTypes.add(3);
        req.sceneTypes = sceneTypes;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetConfigCouponResp>() {
            @Override
            public void success(GetConfigCouponResp object, String key) {
                handleCouponResp(object, key);
            }

            // Nothing happens when the view is detached or the list is empty or null, so no
            // showCoupons call is made in those cases.
            public void handleCouponResp(GetConfigCouponResp object, String key) {
                if (isViewAttached() && !ListUtil.isEmpty(object.couponsWithSceneTypes)) {
                    for (GetConfigCouponResp.CouponsWithSceneType couponWithSceneType : object.couponsWithSceneTypes) {
                        if (couponWithSceneType.sceneType == 2) {
                            // 首页优惠券
                            getView().showCoupons(couponWithSceneType.coupons, isPull2Refresh);
                        } else if (couponWithSceneType.sceneType == 3) {
                            // 更新支付时抵扣券配置信息
                            ConfigStore.setPayBonus(Parser.toJson(couponWithSceneType.coupons));
                        }
                    }
                }
            }

            // On failure the view gets an empty coupon list, so it still receives a showCoupons
            // call for this refresh.
            @Override
            public void failure(TError error) {
                getView().showCoupons(new ArrayList<UserCouponEntity>(), isPull2Refresh);
            }
        });
    }

    /**
     * 首页数据构建
     */
    private void buildAndShow(boolean isNet) {
        homeItems.clear();
        showSearchPlaceholder();
        addEntranceItems();
        addProductItems();

        if (isViewAttached()) {
            // Shows the list only when it holds more than one item. For example, a section
            // response with no lists and no daily price, plus no products, yields just the banner
            // item (size 1), so nothing is shown.
            if (ListUtil.size(homeItems) > 1) {
                getView().showHomeItems(homeItems);
                getView().onHomeLoaded();
            }
            // Only a network build with both responses null reports an error; a cache build in
            // that state never gets here, because renderIfReady shows loading instead.
            if (entranceResp == null && homeProductResp == null && isNet) {
                getView().onHomeLoaded();
                getView().onHomeError();
            }

            // Clearing both flags means the next network build needs a fresh success from each
            // request.
            if (isNet) {
                entranceLoaded = false;
                productLoaded = false;
            }
        }
    }

    /**
     * 显示搜索框占位符
     */
    private void showSearchPlaceholder() {
        // With no section response or no placeholder text, an empty string is passed, so the view
        // always gets a value.
        if (entranceResp != null && entranceResp.searchPlaceholder != null) {
            getView().showSearchPlaceholder(entranceResp.searchPlaceholder);
        } else {
            getView().showSearchPlaceholder("");
        }
    }

    /**
     * "首页" header 构建
     */
    private void addEntranceItems() {
        // The banner item is added whenever a section response exists, even with no banner
        // details; every other section item needs non-empty data. The anonymous items read
        // entranceResp through the enclosing instance when called, not a copy taken at build time.
        if (entranceResp != null) {
            // banner
            homeItems.add(new HomeFragmentInterface.IHomeItem() {
                @Override
                public int getItemType() {
                    return HomeItemViewType.BANNER;
                }

                @Override
                public Object getItemData() {
                    return bannerData();
                }

                HomeFragmentInterface.IAdsInfoBanner bannerData() {
                    return new HomeFragmentInterface.IAdsInfoBanner() {
                        @Override
                        public List<HomeBannerDetail> getBannerDetails() {
                            return filterActiveBanners(entranceResp.bannerDetails);
                        }
                    };
                }

                // Recomputed on every getBannerDetails call against the current time, so a banner
                // drops out once its end time passes, without a rebuild. A banner counts only if
                // it began before now and ends after now; one whose window has not opened yet is
                // skipped.
                final List<HomeBannerDetail> filterActiveBanners(List<? extends HomeBannerDetail> original) {
                    List<HomeBannerDetail> actives = new ArrayList<>();
                    if (!ListUtil.isEmpty(original)) {
                        for (HomeBannerDetail b : original) {
                            if (b.getBeginTime().isBeforeNow() && b.getEndTime().isAfterNow()) {
                                actives.add(b);
                            }
                        }
                    }

                    return actives;
                }
            });

            // 首页导航分类
            if (!ListUtil.isEmpty(entranceResp.navigationEntrances)) {
                homeItems.add(new HomeFragmentInterface.IHomeItem() {
                    @Override
                    public int getItemType() {
                        return HomeItemViewType.NAVIGATION;
                    }

                    @Override
                    public Object getItemData() {
                        return navigationData();
                    }

                    HomeFragmentInterface.IHomeNavigationEntrance navigationData() {
                        return new HomeFragmentInterface.IHomeNavigationEntrance() {
                            @Override
                            public List<NavigationEntrances> getNavigationEntrances() {
                                return entranceResp.navigationEntrances;
                            }
                        };
                    }
                });
            }

            // 旅游头条
            if (!ListUtil.isEmpty(entranceResp.travelHeadlines)) {
                homeItems.add(new HomeFragmentInterface.IHomeItem() {
                    @Override
                    public int getItemType() {
                        return HomeItemViewType.HEADLINE;
                    }

                    @Override
                    public Object getItemData() {
                        return headlinesData();
                    }

                    HomeFragmentInterface.IHomeTravelHeadlines headlinesData() {
                        return new HomeFragmentInterface.IHomeTravelHeadlines() {
                            @Override
                            public List<String> getHeadlines() {
                                List<String> headlines = new ArrayList<>();
                                if (!ListUtil.isEmpty(entranceResp.travelHeadlines)) {
                                    for (TravelHeadline h : entranceResp.travelHeadlines) {
                                        headlines.add(h.title);
                                    }
                                }
                                return headlines;
                            }

                            @Override
                            public String getHeadlineTitle() {
                                // Reads the first headline when called; the list was non-empty at
                                // build time, but the field is read again at call time.
                                return entranceResp.travelHeadlines.get(0).directedUrl;
                            }
                        };
                    }
                });
            }

            // 每日特价
            if (entranceResp.dailySpecialPrice != null) {
                homeItems.add(new HomeFragmentInterface.IHomeItem() {
                    @Override
                    public int getItemType() {
                        return HomeItemViewType.DAILY_PRICE;
                    }

                    @Override
                    public Object getItemData() {
                        return dailyPriceData();
                    }

                    HomeFragmentInterface.IDailySpecialPrice dailyPriceData() {
                        return new HomeFragmentInterface.IDailySpecialPrice() {
                            @Override
                            public DailySpecialPrice getDailySpecialPrice() {
                                return entranceResp.dailySpecialPrice;
                            }
                        };
                    }
                });
            }

            // 营销入口
            if (!ListUtil.isEmpty(entranceResp.marketingEntrances)) {
                homeItems.add(new HomeFragmentInterface.IHomeItem() {
                    @Override
                    public int getItemType() {
                        return HomeItemViewType.MARKETING;
                    }

                    @Override
                    public Object getItemData() {
                        return marketingData();
                    }

                    HomeFragmentInterface.IHomeMarketingEntrance marketingData() {
                        return new HomeFragmentInterface.IHomeMarketingEntrance() {
                            @Override
                            public List<MarketingEntrances> getMarketingEntrances() {
                                return entranceResp.marketingEntrances;
                            }
                        };
                    }
                });
            }

            // 猜你想去
            if (!ListUtil.isEmpty(entranceResp.hotRecommendations)) {
                homeItems.add(new HomeFragmentInterface.IHomeItem() {
                    @Override
                    public int getItemType() {
                        return HomeItemViewType.NEXT_LINES;
                    }

                    @Override
                    public Object getItemData() {
                        return nextTripData();
                    }

                    HomeFragmentInterface.IHomeNextTrip nextTripData() {
                        return new HomeFragmentInterface.IHomeNextTrip() {
                            @Override
                            public List<NextTrip> getNextTrips() {
                                return entranceResp.hotRecommendations;
                            }
                        };
                    }
                });
            }
        }
    }

    /**
     * "首页" 产品 item 构建
     */
    private void addProductItems() {
        // Only moduleType 2 and 3 produce items; other module types are skipped. Modules keep the
        // response's order.
        if (homeProductResp != null && !ListUtil.isEmpty(homeProductResp.homeProductInfos)) {
            for (final V15QueryHomeProductResp.HomeProductInfo productInfo : homeProductResp.homeProductInfos) {
                if (productInfo.moduleType == 2) {
                    // A type-2 module becomes a single section item that carries the module's
                    // banners and product list as a whole.
                    homeItems.add(new HomeFragmentInterface.IHomeItem() {
                        @Override
                        public int getItemType() {
                            return HomeItemViewType.SECTION_CONTENT;
                        }

                        @Override
                        public Object getItemData() {
                            return sectionData();
                        }

                        HomeFragmentInterface.ISectionInfo sectionData() {
                            return new HomeFragmentInterface.ISectionInfo() {
                                @Override
                                public String getSectionTitle() {
                                    return productInfo.moduleName;
                                }

                                @Override
                                public String getSectionSubtitle() {
                                    return productInfo.moreUrl;
                                }

                                @Override
                                public List<V15QueryHomeProductResp.HomeProductBanner> getSectionBanners() {
                                    return productInfo.homeProductBanners;
                                }

                                @Override
                                public List<V15QueryHomeProductResp.HomeProductDetail> getSectionProducts() {
                                    return productInfo.homProductDetails;
                                }
                            };
                        }
                    });
                } else if (productInfo.moduleType == 3) {
                    // A type-3 module becomes one item per product detail, numbered from 1. With
                    // three details, positions are 1, 2, 3: position 1 is featured and position 3
                    // is new, and a single detail is both.
                    int position = 0;
                    for (final V15QueryHomeProductResp.HomeProductDetail productDetail : productInfo.homProductDetails) {
                        final int finalPosition = ++position;

                        homeItems.add(new HomeFragmentInterface.IHomeItem() {
                            @Override
                            public int getItemType() {
                                return HomeItemViewType.PRODUCT_INFO;
                            }

                            @Override
                            public Object getItemData() {
                                return productData();
                            }

                            HomeFragmentInterface.IProductInfo productData() {
                                return new HomeFragmentInterface.IProductInfo() {
                                    @Override
                                    public boolean isFeatured() {
                                        return finalPosition == 1;
                                    }

                                    @Override
                                    public boolean isNew() {
                                        // Compares against the list's size at call time, not at
                                        // build time.
                                        return finalPosition == productInfo.homProductDetails.size();
                                    }

                                    @Override
                                    public String getProductName() {
                                        return productInfo.moduleName;
                                    }

                                    @Override
                                    public String getProductImage() {
                                        return productDetail.imageUrl;
                                    }

                                    @Override
                                    public int getSalesCount() {
                                        // The sale price is narrowed to int by the cast.
                                        return (int) productDetail.salePrice;
                                    }

                                    @Override
                                    public String getProductUrl() {
                                        return productDetail.productName;
                                    }

                                    @Override
                                    public String getProductDesc() {
                                        return productDetail.marketTag;
                                    }

                                    @Override
                                    public int getStarLevel() {
                                        return productDetail.productId;
                                    }

                                    @Override
                                    public String getCityName() {
                                        return productDetail.recommendReason;
                                    }
                                };
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 保存服务端的配置信息
     */
    private class SaveSystemConfigTask extends AsyncTask<GetSystemConfigResp, Void, Void> {

        @Override
        protected Void doInBackground(GetSystemConfigResp... params) {
            if (params != null && params.length != 0) {
                GetSystemConfigResp systemConfigs = params[0];
                // 客服配置
                if (systemConfigs.customerService != null) {
                    ConfigStore.setWechatService(systemConfigs.customerService.wechatService);
                    ConfigStore.setWechatRss(systemConfigs.customerService.wechatRss);
                    ConfigStore.setServiceMail(systemConfigs.customerService.serviceEmail);
                    ConfigStore.setServiceTel(systemConfigs.customerService.serviceTel);
                    ConfigStore.setServiceTelTime(systemConfigs.customerService.serviceTelTime);
                }

                // 登录配置信息
                ConfigStore.setEnableJuneYaoLogin(systemConfigs.enableJuneyaoLogin);

                // 保存机酒套餐底部文案
                ConfigStore.setFlightPackageSlogan(systemConfigs.flightPackageBottomDoc);
            }

            return null;
        }
    }

    /**
     * Codes returned by each item's getItemType so the view can tell the item types apart. The
     * values are distinct but not in list order.
     */
    public static final class HomeItemViewType {

        static final int BANNER = 20;            // banner

        static final int NAVIGATION = 30;        //导航分类

        static final int HEADLINE = 40;          //头条

        static final int DAILY_PRICE = 50;       //每日特价

        static final int MARKETING = 60;         //营销入口

        static final int NEXT_LINES = 100;       //猜你想去

        static final int SECTION_CONTENT = 80;   //精选线路

        static final int PRODUCT_INFO = 90;      //精选产品
    }
}
