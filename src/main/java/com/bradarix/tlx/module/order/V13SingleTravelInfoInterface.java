/*
 * Declares the view and presenter contracts for booking a single travel product. The presenter
 * loads resources, price types, pickup locations, transfer addresses and WiFi addresses, confirms
 * a selection and submits contact details. In return it drives the view to show loading, price
 * types, summaries, prices, pickup and WiFi choices, seat numbers and contact info. Unlike the
 * other views here, this one also returns data: the presenter can read the current transfer
 * address and pickup location from it.
 */
package com.bradarix.tlx.module.order;

import com.bradarix.tlx.bean.api.order.PreSaleCouponEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourcePriceTypesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V13TransferResourceAddressEntity;
import com.bradarix.tlx.bean.api.shopping.V23PickupLocationsEntity;
import com.bradarix.tlx.bean.api.shopping.WifiAddressEntity;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;

import org.joda.time.DateTime;

public interface V13SingleTravelInfoInterface {

    interface IView extends IBaseView {
        void showSingleLoading();

        void hideSingleLoading();

        void showPriceTypes(int flightIndex, DateTime flightDate, DateTime hotelDate, ArrayList<V13ResourcePriceTypesEntity> priceTypes, ArrayList<Integer> priceTypeIds, int adultNum, int childNum);

        void showPickupLocation(V23PickupLocationsEntity sendAddress);

        void showSingleMessage(String message);

        void showSingleEmpty();

        void showSingleError(String message);

        /**
         * showSingleSummary and showSingleSelected take the same parameters in the same order.
         */
        void showSingleSummary(ArrayList<V13SelectedProductsEntity> selectedProducts, int adultNum, int childNum, DateTime date, int hotelIndex, int flightIndex, ArrayList<Integer> seatNumbers, int dateIndex, boolean isFlyCountry, boolean isFlyChartered, int serverId);

        void clearSingleSelection();

        /**
         * The WiFi list is delivered together with an index and an address code.
         */
        void showWifiAddresses(int index, ArrayList<WifiAddressEntity> wifiAddresses, int wifiAddressIndex, String wifiAddressCode);

        void setSingleSubmitEnabled(boolean b);

        void showSingleSelected(ArrayList<V13SelectedProductsEntity> selectedProducts, int adultNum, int childNum, DateTime date, int hotelIndex, int flightIndex, ArrayList<Integer> seatNumbers, int dateIndex, boolean isFlyCountry, boolean isFlyChartered, int serverId);

        void dismissSingleDialog();

        void showSinglePrices(ArrayList<PriceEntity> priceEntities, double discountAmount, String usedDateStr);

        void showPickupList(ArrayList<V23PickupLocationsEntity> locations, int sendAddress);

        V13TransferResourceAddressEntity getTransferAddress();

        V23PickupLocationsEntity getPickupLocation();

        void showSeatNumbers(ArrayList<Integer> seatNumbers);

        void showContactInfo(String contactTel, String contactMail, String contactPeople, String contactCardId);

    }

    interface IPresenter extends IBasePresenter<IView> {

        void loadResources();

        void loadPickupLocations();

        void selectResource(int priceTypeIndex, int flightIndex);

        void selectDate(int viewId);

        void loadPriceTypes();

        void loadTransferAddress();

        /**
         * Confirmation takes the selected indices, the chosen resources, flight and hotel dates,
         * three traveller counts and a pre-sale coupon entity in one call.
         */
        void confirmSelection(int selectedResourcesIndex, int flightIndex, ArrayList<V13SelectedResourcesEntity> selectedResources, DateTime flightDateTime, DateTime hotelDateTime, int adultNum, int childNum, int infantNum,  PreSaleCouponEntity promoCode);

        /**
         * Contact guest, phone and email travel as strings, with the email id as an int.
         */
        void submitSingleTravel(int selectedDateIndex, int flightIndex, int dateIndex, String contactGuest, String contactPhone, String contactEmail, int contactEmailId );

        void loadWifiAddress();
    }
}
