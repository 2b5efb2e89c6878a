/*
 * Drives a feed screen built from three requests: a discovery list of top items, a tag list
 * requested with the ids of the previous tags, and a paged article list filtered by destination,
 * tags and sort order. Each response is stored in a field, and buildItems turns the stored data
 * into one list of typed rows for the view. On a refresh, the three loaded flags hold the list
 * back until every request has answered. Address, tag and sort changes resend only the article
 * request, starting from page one. The view also pulls destinations, article tags and sort tabs
 * from the presenter.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.pgc.GuessYouLikeReq;
import com.bradarix.tlx.bean.api.pgc.GuessYouLikeResp;
import com.bradarix.tlx.bean.api.pgc.PGCArticleReq;
import com.bradarix.tlx.bean.api.pgc.PGCArticleResp;
import com.bradarix.tlx.bean.api.pgc.PGCDiscoveryEntity;
import com.bradarix.tlx.bean.api.pgc.PGCDiscoveryReq;
import com.bradarix.tlx.bean.api.pgc.PGCDiscoveryResp;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.network.NetworkUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.FindInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

public class FindPresenter<V extends FindInterface.IView> extends BradarixBasePresenter<FindInterface.IView> implements FindInterface.IPresenter{
    /**
     * Reused across builds: buildItems clears and refills this same list before handing it to the
     * view.
     */
    private List<FindInterface.IFindItem> items = new ArrayList<>();

    private List<PGCDiscoveryEntity> topItems;
    private List<GuessYouLikeResp.TagsEntity> guessTags;
    private List<PGCArticleResp.Article> articles;
    private List<AddressEntity> destinations;
    private List<PGCArticleResp.ArticleTag> tags;
    private List<PGCArticleResp.ArticleTag> selectedTags;
    /**
     * Starts empty rather than null so setAddress can add to it; when no address is chosen, the
     * empty list is sent as the destination filter.
     */
    private List<PGCArticleReq.PGCDestination> selectedDestinations = new ArrayList<>();
    /**
     * Set to true when an article page returns fewer than pageSize entries, and passed to the view
     * together with appended items.
     */
    private boolean noMoreData;
    private int pageIndex = 1; //下一次请求
    private int pageSize = 10;
    /**
     * Running 1-based article number inside buildItems; it is reset to 1 on each build and used to
     * mark every third article as a promoted row.
     */
    private int articleIndex = 1;

    private boolean discoveryLoaded = false;
    private boolean articleLoaded = false;
    private boolean guessLoaded = false;

    /**
     * The default matches tab 0 in selectTab; field and direction are sent together as the article
     * request's sort info.
     */
    private String sortField = "IntelligentReadCount";
    private String sortDirection = "desc";


    @Override
    public void setRefreshing(final boolean isRefreshing) {
        // Without a network connection, the paging and loaded flags keep their old values, but all
        // three requests are still sent.
        if(NetworkUtil.isNetworkConnected()) {
            if(isRefreshing) {
                noMoreData = false;
                pageIndex = 1; //第一页
                if(topItems != null) topItems.clear();
                discoveryLoaded=false;
                articleLoaded=false;
                guessLoaded=false;
            }
        }
        PGCDiscoveryReq pgcDiscoveryReq = new PGCDiscoveryReq();
        // Any earlier discovery request still held is cancelled before the new handle replaces it.
        if(discoveryRequest!=null)
            RequestManager.getInstance().cancel(discoveryRequest);
        discoveryRequest = RequestManager.getInstance().sendRequest(pgcDiscoveryReq, new RequestManager.OnResponse<PGCDiscoveryResp>() {
            @Override
            public void success(PGCDiscoveryResp response, String url) {
                onDiscoveryLoaded(response, url);
            }

            public void onDiscoveryLoaded(PGCDiscoveryResp response, String url) {
                // The flag is set even for a null response, which leaves topItems unchanged and
                // builds nothing.
                discoveryLoaded=true;
                if(response!=null){
                    topItems=response.topItems;
                    getView().showLoadingView();
                    buildItems(isRefreshing,false);
                }
            }

            @Override
            public void failure(TError error) {
                // A failure also counts as loaded, so a refresh does not keep waiting on this
                // request.
                discoveryLoaded=true;
                getView().showLoadingView();
                buildItems(isRefreshing,false);
            }
        });

        // setLoadingMore sends the guess request and setEmptyState sends the article request;
        // passing isRefreshing to both makes a refresh reset articles to page one and wait on the
        // loaded flags.
        setLoadingMore(isRefreshing);
        setEmptyState(isRefreshing);
    }

    private Object discoveryRequest;
    private Object articleRequest;

    @Override
    public void setLoadingMore(final boolean isLoadingMore) {
        // The ids of the tags from the previous guess response are sent back; on the first call
        // the list is empty. This request's handle is not kept, so unlike the other two it is
        // never cancelled.
        GuessYouLikeReq guessYouLikeReq=new GuessYouLikeReq();
        if(guessTags==null) guessTags=new ArrayList<>();
        List<Integer> ids =new ArrayList<>();
        for(GuessYouLikeResp.TagsEntity tagsEntity:guessTags){
            ids.add(tagsEntity.id);
        }
        guessYouLikeReq.tagsIds=ids;
        RequestManager.getInstance().sendRequest(guessYouLikeReq, new RequestManager.OnResponse<GuessYouLikeResp>() {
            @Override
            public void success(GuessYouLikeResp response, String url) {
                onGuessLoaded(response,url);
            }

            public void onGuessLoaded(GuessYouLikeResp response,String url){
                guessLoaded=true;
                guessTags.clear();
                guessTags.addAll(response.tags);
                // For a refresh this calls buildItems(true, false) and goes through the
                // loaded-flag gate; otherwise it calls buildItems(false, true), which rebuilds and
                // shows the whole list.
                buildItems(isLoadingMore,!isLoadingMore);
            }

            @Override
            public void failure(TError error) {
               guessLoaded=true;
               buildItems(isLoadingMore,!isLoadingMore);
            }
        });


    }

    /**
     * The second parameter picks the view call: true replaces the list with showFindItems, and
     * false goes to appendFindItems with noMoreData.
     */
    private void buildItems(boolean isRefreshing,boolean isLoadingMore){
        // On a refresh, nothing is shown until all three loaded flags are true, so the list
        // appears once rather than in partial steps. guessLoaded is set by the guess callbacks and
        // is cleared in setRefreshing.
        if(isRefreshing && (!discoveryLoaded||!articleLoaded||!guessLoaded))
            return;
        items.clear();
        articleIndex = 1;
        if(ListUtil.size(topItems) > 0) {
            items.add(new FindInterface.IFindItem() {
                @Override
                public int getItemType() {
                    return FindItemViewType.LIFE_PEF;
                }

                @Override
                public Object getItemData() {
                    return topItems;
                }
            });
        }
        if(ListUtil.size(guessTags) > 0) {
            items.add(new FindInterface.IFindItem() {
                @Override
                public int getItemType() {
                    return FindItemViewType.FANG_ANG_YOU_CAI;
                }

                @Override
                public Object getItemData() {
                    return guessTags;
                }
            });
        }

        // The filter row is added on every build, even when there are no top items, tags or
        // articles.
        items.add(new FindInterface.IFindItem() {
            @Override
            public int getItemType() {
                return FindItemViewType.FILTER_OPTIONS;
            }

            @Override
            public Object getItemData() {
                return null;
            }
        });

        if(ListUtil.size(articles) > 0) {
            for(int i = 0; i < articles.size(); i++) {
                // index is captured for each row; with seven articles, positions 2 and 5 get index
                // 3 and 6 and become ARTICLE_PROMOTE.
                final int index = articleIndex;
                final int position = i;
                items.add(new FindInterface.IFindItem() {
                    @Override
                    public int getItemType() {
                        if(index % 3 == 0) {
                            return FindItemViewType.ARTICLE_PROMOTE;
                        }
                        else {
                            return FindItemViewType.ARTICLE;
                        }
                    }

                    @Override
                    public Object getItemData() {
                        // Reads the shared articles list at the time the view asks, so the row
                        // follows later changes to that list.
                        return articles.get(position);
                    }
                });
                articleIndex++;
            }
        }
        //list修改后要通知
        if(isLoadingMore) {
            getView().showFindItems(items);
        } else {
            getView().appendFindItems(items,noMoreData);
        }
    }

    @Override
    public void setEmptyState(final boolean isLoadingMore) {
        // true means start over: page one is requested, and the callback clears articles before
        // adding the response.
        if(isLoadingMore) {
            pageIndex = 1;
        }

        PGCArticleReq articleReq = new PGCArticleReq();
        articleReq.pageIndex = pageIndex;
        articleReq.pageSize = pageSize;
        articleReq.destinations = selectedDestinations;
        // Tag ids are sent only when at least one tag is selected; otherwise tagIds keeps the
        // request's default.
        if(!ListUtil.isEmpty(selectedTags)) {
            List<Integer> tagsIds= new ArrayList<>();
            for(PGCArticleResp.ArticleTag articleTag : selectedTags) {
                tagsIds.add(articleTag.id);
            }
            articleReq.tagIds = tagsIds;
        }

        // Only one sort key and its direction are sent, taken from the fields that selectTab sets.
        if(!StringUtil.isEmpty(sortField)) {
            PGCArticleReq.SortInfo sortInfo = new PGCArticleReq.SortInfo();
            List<PGCArticleReq.SortInfo> sorts = new ArrayList<>();
            sortInfo.sortExpression = sortField;
            sortInfo.sortDirection = sortDirection;
            sorts.add(sortInfo);
            articleReq.sortInfos = sorts;
        }

        if(articleRequest!=null)
            RequestManager.getInstance().cancel(articleRequest);
        articleRequest = RequestManager.getInstance().sendRequest(articleReq, new RequestManager.OnResponse<PGCArticleResp>() {
            @Override
            public void success(PGCArticleResp response, String url) {
                onArticleLoaded(response,url);
            }

            public void onArticleLoaded(PGCArticleResp response,String url) {
                articleLoaded=true;
                if(response != null) {
                    if(articles == null) articles = new ArrayList<>();
                    if(isLoadingMore) {
                        articles.clear();
                    }
                    articles.addAll(response.articles);
                    destinations = response.destinations;
                    tags = response.tags;
                    getView().showLoadingView();
                    // With pageSize 10, a response of 7 articles sets noMoreData; exactly 10
                    // leaves it false, so the next request may return none.
                    noMoreData = ListUtil.size(response.articles)<pageSize;
                    buildItems(isLoadingMore,false);
                    // pageIndex advances only after a non-null response, so a failure or an empty
                    // body requests the same page again next time.
                    pageIndex++;
                }
            }

            @Override
            public void failure(TError error) {
                // The failure path does not rebuild the list; it only closes the loading state,
                // using hideProgress when no rows exist yet and onFindRefreshed otherwise.
                articleLoaded=true;
                getView().showLoadingView();
                getView().hideLoadingView();
                if(ListUtil.size(items) == 0) {
                    getView().hideProgress();
                } else {
                    getView().onFindRefreshed();
                }
            }
        });
    }

    @Override
    public void loadData() {
        if(isViewAttached()) {
            // Destinations come from the latest article response and stay null until one has
            // arrived.
            getView().showAddresses(destinations);
        }
    }

    @Override
    public void reloadContent() {
        if(isViewAttached()) {
            // Tags come from the latest article response and stay null until one has arrived.
            getView().showArticleTags(tags);
        }
    }

    @Override
    public void refresh() {
        if(isViewAttached()) {
            List<String> tabTexts = new ArrayList<>();
            // Tab order must match the cases in selectTab: 0 is IntelligentReadCount, 1 is
            // ReadCount and 2 is LastChangedTime; the last two tabs share the same icons.
            tabTexts.add("智能排序");
            tabTexts.add("热门排序");
            tabTexts.add("最近更新");

            List<Integer> tabDrawables = new ArrayList<>();
            tabDrawables.add(R.drawable.icon_rank_intelligence_off);
            tabDrawables.add(R.drawable.icon_rank_pricehigh_off);
            tabDrawables.add(R.drawable.icon_rank_pricehigh_off);

            List<Integer> selectedTabDrawables = new ArrayList<>();
            selectedTabDrawables.add(R.drawable.icon_rank_intelligence_on);
            selectedTabDrawables.add(R.drawable.icon_rank_pricehigh_on);
            selectedTabDrawables.add(R.drawable.icon_rank_pricehigh_on);

            getView().showFilterOptions(tabTexts, tabDrawables, selectedTabDrawables);
        }
    }

    @Override
    public void setAddress(AddressEntity address) {
        // Each call replaces the previous choice, so at most one destination is sent; a null
        // address clears the destination filter.
        if(selectedDestinations != null) {
            selectedDestinations.clear();
        }
        if(address != null) {
            PGCArticleReq.PGCDestination pgcDestination = new PGCArticleReq.PGCDestination();
            pgcDestination.addressId = address.addressId;
            pgcDestination.addressType = address.addressType;
            pgcDestination.addressCategory = 1;
            selectedDestinations.add(pgcDestination);
        }

        setEmptyState(true);
    }

    @Override
    public void setArticleTags(List<PGCArticleResp.ArticleTag> tags) {
        // The list is kept by reference; a null or empty list sends no tag filter.
        selectedTags = tags;
        setEmptyState(true);
    }

    @Override
    public void selectTab(int index) {
       // An index outside 0 to 2 leaves the current sort unchanged but still reloads the articles
       // from page one.
       switch (index) {
           case 0:
               sortField = "IntelligentReadCount";
               sortDirection = "desc";
               break;
           case 1:
               sortField = "ReadCount";
               sortDirection = "desc";
               break;
           case 2:
               sortField = "LastChangedTime";
               sortDirection = "desc";
               break;
       }

        setEmptyState(true);
    }

    /**
     * Row type codes returned by the items that buildItems creates; ARTICLE and ARTICLE_PROMOTE
     * are chosen by an article's position, not by its data.
     */
    public static final class FindItemViewType {
        public static final int LIFE_PEF = 10;
        public static final int FANG_ANG_YOU_CAI = 20;
        public static final int FILTER_OPTIONS = 30;
        public static final int ARTICLE = 31;
        public static final int ARTICLE_PROMOTE = 32;//附带广告推广项
    }

}
