/*
 * MVP contract for a browsable list. The presenter refreshes, loads more, switches tabs and
 * accepts tags and an address. The view receives filter options, article tags, full or appended
 * item lists, addresses and loading signals. Items are exposed through IFindItem, which pairs an
 * int type with a typed payload.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.bean.api.pgc.PGCArticleResp;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface FindInterface {
    interface IView extends IBaseView {

        void showLoadingView();

        void hideLoadingView();

        void showFilterOptions(List<String> countryNames, List<Integer> countryIds, List<Integer> categoryIds);

        void showArticleTags(List<PGCArticleResp.ArticleTag> tag_list);

        void showFindItems(List<IFindItem> items);

        /**
         * Unlike showFindItems, this takes a hasMore flag alongside the items.
         */
        void appendFindItems(List<IFindItem> items, boolean hasMore);

        void onFindRefreshed();

        void showAddresses(List<AddressEntity> addressEntities);

        void hideProgress();
    }

    interface IPresenter extends IBasePresenter<IView> {

        void setArticleTags(List<PGCArticleResp.ArticleTag> tag_list);

        void refresh();

        void setRefreshing(boolean refresh);

        void loadData();

        void setLoadingMore(boolean loadingMore);

        void reloadContent();

        void setAddress(AddressEntity data);


        void setEmptyState(boolean append);

        void selectTab(int currentItem);
    }

    /**
     * 列表条目，带有类型和数据
     */
    interface IFindItem<T> {
        /**
         * The type and the payload come from separate calls, so callers must match each type value
         * to the cast they apply to getItemData.
         */
        int getItemType();

        T getItemData();
    }

}
