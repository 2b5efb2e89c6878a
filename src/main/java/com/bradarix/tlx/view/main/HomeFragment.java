/*
 * Shows the home screen: a scrolling product list whose header holds a banner pager with page dots
 * and one separate ad image. On view creation it first replays banner and product JSON cached in
 * the config store, then shows the loading view and asks the presenter for fresh banners and
 * products. The presenter answers through initHeadView, onReqSuccess and showErrorMessage. Fresh
 * answers carry the raw response text, which is written back to the cache, while cache replays
 * pass null so they are not saved again. productList is shared state: onReqSuccess fills it and
 * the inner HomeAdapter reads it by position.
 */
package com.bradarix.tlx.view.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.advertisement.QueryAllAdsInfoResp;
import com.bradarix.tlx.api.advertisement.QueryAllAdsInfoResp.BannerEntity;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.product.ProductListResp;
import com.bradarix.tlx.api.product.ProductListResp.Product;
import com.bradarix.tlx.api.serializer.DateTimeSerializer;
import com.bradarix.tlx.interfaces.main.HomeFragmentInterface;
import com.bradarix.tlx.presenter.main.HomePresenter;
import com.bradarix.tlx.tools.util.ImageLoader;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.advertisement.AdvWebViewActivity;
import com.bradarix.tlx.view.base.BaseFragment;
import com.bradarix.tlx.view.purchase.ProductDetailActivity;
import com.bradarix.tlx.view.widget.recyclerview.RefreshDividerItemDecoration;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;
import com.bradarix.tlx.view.widget.viewpager.CycleIndicator;
import com.bradarix.tlx.view.widget.viewpager.ImagePager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment<HomePresenter>
        implements
        HomeFragmentInterface.IView {
    public final String TAG = "HomeFragment";

    private SwipeRefreshView rvHome;

    private LinearLayout headView;

    /**
     * Backing list for HomeAdapter. A refresh clears it before appending, and a load-more only
     * appends, so its order is page order.
     */
    List<Product> productList = new ArrayList<>();

    /**
     * Routes by key: only "banner" goes to the banner cache, and any other key, here "product",
     * goes to the product cache.
     */
    private void saveToLocal(String key, String data) {
        if ("banner".equals(key)) {
            BradarixApplication.instance().configStore().saveBannerCache(data);
        } else {
            BradarixApplication.instance().configStore().saveProductCache(data);
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void hideLoading() {
        showContentView();
    }

    @Override
    public void initHeadView(final List<BannerEntity> list, String data) {
        if (data != null) {
            saveToLocal("banner", data);
        }

        final CycleIndicator indicator = (CycleIndicator) headView.findViewById(R.id.ci_home);
        ImageView flAd = (ImageView) headView.findViewById(R.id.iv_home_ad);
        // Records whether any position-2 entry exists. This alone decides whether the ad image is
        // visible or gone.
        boolean isshow = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).position == 2) {
                ImageLoader.load(list.get(i).imageUrl, flAd);
                isshow = true;
                // A final copy of the index, so the anonymous click listener can read it later.
                final int position = i;
                // A listener is set only for a non-empty target other than "#". It goes on the
                // image's parent FrameLayout, not on the image itself.
                if (!StringUtil.isEmpty(list.get(position).directedUrl) && !"#".equals(list.get(position).directedUrl)) {
                    ((FrameLayout) flAd.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The lower-cased copy is used for the path test and the product
                                // id lookup. The web view URL comes from the original directedUrl,
                                // so its case is kept.
                                String url = StringUtil.formatUrl(list.get(position).directedUrl).toLowerCase();
                                URL purl = new URL(url);
                                // A path containing "packages/details" opens the native product
                                // detail screen with a numeric id. Any other URL opens the ad web
                                // view.
                                if (purl.getPath().contains("packages/details")) {
                                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                    intent.putExtra("url", "http://m.shop.example/packages/details");
                                    // The id is read from the "productid" query parameter of the
                                    // lower-cased URL.
                                    intent.putExtra("id", Integer.valueOf(StringUtil.getUrlParams(url).get("productid")));
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), AdvWebViewActivity.class);
                                    intent.putExtra("url", StringUtil.formatUrl(list.get(position).directedUrl));
                                    getActivity().startActivity(intent);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                // Stops at the first position-2 entry, so later ones are ignored.
                break;
            }
        }
        if (isshow ) {
            flAd.setVisibility(View.VISIBLE);
        } else {
            flAd.setVisibility(View.GONE);
        }

        List<BannerEntity> banners = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).position == 1) {
                banners.add(list.get(i));
            }
        }
        ImagePager pager = (ImagePager) headView.findViewById(R.id.ip_home);
        // The indicator gets the banner count before the pager gets its pages. The listener below
        // then keeps the dots in step with the selected page.
        indicator.setPageCount(banners.size());
        pager.setViews(banners);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onReqSuccess(List<Product> products, boolean isRefresh, int total, String data) {
        if (isRefresh) {
            productList.clear();
            if (data != null) {
                saveToLocal("product", data);
            }
        }
        rvHome.refreshComplete();
        rvHome.loadMoreComplete();
        productList.addAll(products);
        rvHome.setTotal(total);
        rvHome.getmWrapAdapter().notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolBarTitle("度假助手");
        rvHome = (SwipeRefreshView) view.findViewById(R.id.rv_home);
        rvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header is inflated with attachToRoot false, so the parent only supplies layout
        // params. It is then added to the list as its header view.
        headView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.head_home, (ViewGroup) view.findViewById(android.R.id.content), false);
        rvHome.addHeaderView(headView);
        rvHome.setAdapter(new HomeAdapter());
        rvHome.setHasFixedSize(true);
        rvHome.addItemDecoration(new RefreshDividerItemDecoration());
        // Hands the configured list to the presenter.
        getPresenter().initRecyclerView(rvHome);
        // The cached banner text is parsed as JSON, and its "Data" object is mapped with Gson.
        // Gson keeps only @Expose fields and uses DateTimeSerializer for DateTime. On a
        // JSONException the header stays unfilled until the network answer arrives.
        if (!StringUtil.isEmpty(BradarixApplication.instance().configStore().getBannerCache())) {
            try {
                JSONObject jsonObject = new JSONObject(BradarixApplication.instance().configStore().getBannerCache());
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = null;
                gsonb.excludeFieldsWithoutExposeAnnotation();
                gsonb.registerTypeAdapter(DateTime.class, new DateTimeSerializer());
                gson = gsonb.create();
                QueryAllAdsInfoResp queryAllAdsInfoResponseMessage = gson.fromJson(jsonObject.getJSONObject("Data").toString(), QueryAllAdsInfoResp.class);
                initHeadView(queryAllAdsInfoResponseMessage.bannerList, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (!StringUtil.isEmpty(BradarixApplication.instance().configStore().getProductCache())) {
            try {
                JSONObject jsonObject = new JSONObject(BradarixApplication.instance().configStore().getProductCache());
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = null;
                gsonb.excludeFieldsWithoutExposeAnnotation();
                gsonb.registerTypeAdapter(DateTime.class, new DateTimeSerializer());
                gson = gsonb.create();
                ProductListResp productListResp = gson.fromJson(jsonObject.getJSONObject("Data").toString(),
                        ProductListResp.class);
                // Replays the cached page with isRefresh false and null data, so it is neither
                // cleared first nor re-saved. The total is fixed at 100 here.
                onReqSuccess(productListResp.products, false, 100, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        showLoadingView();

        // Both requests go out together. Their results come back separately through initHeadView
        // and onReqSuccess.
        getPresenter().reqBanner();
        getPresenter().reqProductList();
    }

    @Override
    public void showErrorMessage(TError error) {
        switch (error.code) {
            case -3:
                showEmptyView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingView();
                        getPresenter().reqBanner();
                        getPresenter().reqProductList();
                    }
                });
                break;
            default:
                showAlert(error.message);
                break;
        }
        rvHome.refreshComplete();
        rvHome.loadError();
    }

    /**
     * Binds one item_product row per entry of productList.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

        @Override
        public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_product, parent, false));
        }

        @Override
        public void onBindViewHolder(HomeViewHolder holder, final int position) {
            ImageLoader.load(productList.get(position).imageUrl, holder.ivProduct);
            holder.tvTitle.setText(productList.get(position).productName);
            holder.tvPriceNew.setText(StringUtil.double2Integer(productList.get(position).productMinPrice));
            // The original price gets a "¥" prefix and is struck through, while the new price is
            // shown without a prefix.
            holder.tvPriceOriginal.setText("¥" + StringUtil.double2Integer(productList.get(position).productOriginalPrice));
            // OR-ing keeps the paint's existing flags. Setting the strike flag again on a recycled
            // holder changes nothing.
            holder.tvPriceOriginal.getPaint().setFlags(holder.tvPriceOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((FrameLayout) holder.ivProduct.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stat label is 1-based, so the first row reports "1".
                    UmengUtil.stat(getActivity(), "MainPageProductClicked_x", String.valueOf(position + 1));
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("url", "http://m.shop.example/packages/details");
                    intent.putExtra("id", productList.get(position).productId);
                    getActivity().startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return productList.size();
        }

        public class HomeViewHolder extends RecyclerView.ViewHolder {
            ImageView ivProduct;
            TextView tvTitle;
            TextView tvPriceNew;
            TextView tvPriceOriginal;

            public HomeViewHolder(View itemView) {
                super(itemView);
                ivProduct = (ImageView) itemView.findViewById(R.id.iv_product);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvPriceNew = (TextView) itemView.findViewById(R.id.tv_price_new);
                tvPriceOriginal = (TextView) itemView.findViewById(R.id.tv_price_original);
            }

        }
    }


}
