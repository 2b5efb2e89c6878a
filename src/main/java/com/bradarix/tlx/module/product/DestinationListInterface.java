/*
 * Pairs a view and a presenter for a destination list. The presenter's single call is loadData.
 * The view can show content, an empty state or an error, and can fill filter options from region,
 * topic tag and hot-city address lists.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface DestinationListInterface {
	public interface IView extends IBaseView {

		public void showContent();

		public void showEmptyView();

		public void showError();

		public void showFilterOptions(List<GetCityRangeRespV2.Region> regions, List<TopicTagEntity> tags, List<AddressEntity> hotCities);

	}

	public interface IPresenter extends IBasePresenter<IView> {
		public void loadData();
	}
}
