/*
 * Declares the view and presenter contracts for completing order information. The presenter
 * validates input, loads price detail and district data, applies a coupon, and holds the selected
 * products, passengers and contact details, which it answers queries on. The view receives prices,
 * district lists, totals, passenger counts, messages and errors. restoreState takes a saved
 * Bundle, so presenter state can be rebuilt when the screen is recreated.
 */
package com.bradarix.tlx.module.order;

import android.os.Bundle;

import com.bradarix.tlx.bean.api.booking.CouponInfoEntity;
import com.bradarix.tlx.bean.api.common.GetDistrictResp;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.h5.PriceDetailEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface CompleteInfoInterface {

    interface IView extends IBaseView {
        void showEmptyState();
        void hideEmptyState();
        void showLoading();
        void hideLoading();
        void showPrices(ArrayList<PriceEntity> priceEntities, double discountAmount, String usedDateStr);
        /**
         * Each district level is nested one list deeper than the level before it, and the three
         * ints are passed alongside the lists.
         */
        void showDistricts(ArrayList<GetDistrictResp.District> provinceDatum, ArrayList<ArrayList<GetDistrictResp.District>> cityDatum, ArrayList<ArrayList<ArrayList<GetDistrictResp.District>>> distinctDatum, int options1, int option2, int options3);
        void showTotalPrice(double totalPrice);
        void showPassengerCount(int passengerCount);
        void showMessage(String message);
        void showError(TError error);
        void clearCoupon();
        void showPriceDetail(PriceDetailEntity priceDetailEntity);
        void showPriceList(int position, List<PriceEntity> priceEntities, int typeCount, DateTime faceValue, boolean enableCoupon);
        void dismissDialog();
    }

    interface IPresenter extends IBasePresenter<IView> {

        void validateInput();

        void loadPriceDetail();

        void loadDistricts();

        /**
         * The coupon's effect is read back through getDiscountAmount and isCouponApplied, while
         * the view has clearCoupon to remove it from display.
         */
        void applyCoupon(CouponInfoEntity couponInfoEntity);

        void refreshProducts();

        void saveSelectedProduct(int purchaseCount, int orderBookingId, int productType, String travelDate);

        DateTime getStartDate();

        int getUseDays();

        ArrayList<Integer> getSelectedProductIds();

        ArrayList<V13SelectedProductsEntity> getSelectedProducts();

        void setPassengers(int passengerCount, List<OrderPassengerEntity> passengerEntities);

        int getPassengerCount();

        void submitContact(String chineseName, String passportNumber, String contactPhone, String contactEmail, String cnMobile);

        String getContactPhone();

        double getTotalPrice();

        void restoreState(Bundle savedInstanceState);

        String formatPhone(String cnMobile);

        double getDiscountAmount();

        boolean isCouponApplied();
    }
}
