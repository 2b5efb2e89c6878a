/*
 * Declares the view and presenter contracts for building a custom travel package. The presenter
 * receives user actions: picking dates, time slots, price types, flight, hotel, seat, meal,
 * insurance and other options, changing counts, resetting and submitting. It answers by calling
 * the view to show loading states, date and resource lists, per-category errors, recommendations,
 * selection summaries, a confirmation detail and a price summary. Many calls name the widget by a
 * viewId int and the chosen entries by index ints, so both sides must agree on those numbering
 * schemes.
 */
package com.bradarix.tlx.module.order;

import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.V13RecommendProductListResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourceConfirmDetailResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourcePriceTypesEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.app.FlightResource;
import com.bradarix.tlx.bean.app.HotelResource;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface CustomChooseTravelInfoInterface {

    interface IView extends IBaseView {
        void showDateLoading();

        void hideDateLoading();

        void showResourceLoading();

        void hideResourceLoading();

        void showTravelMessage(String message);

        /**
         * Flight and hotel lists share duration, id, isFlyCountry, price, position, DTSCode and
         * index. Hotels take a check-in and check-out pair plus an isAirport flag in place of a
         * single date.
         */
        void showFlightList(ArrayList<FlightResource> flightResources, int duration, int id, boolean isFlyCountry, double price, int position, DateTime date, String DTSCode, int index);

        void showHotelList(ArrayList<HotelResource> hotelResources, int duration, int id, boolean isFlyCountry, double price, int position, DateTime checkInDateTime, DateTime checkOutDateTime, String DTSCode, boolean isAirport, int index);

        void showResourceList(int duration, int travelDays, ArrayList<V13ResourcesEntity> resources, int position, DateTime flightDate, DateTime backDate, boolean isAirport);

        void showResourceOption(int resourceType, int duration, int travelDays);

        void showTravelSummary(int dateIndex, int flightIndex, int hotelIndex, int seatIndex, int mealIndex, int insuranceIndex, int visaIndex, int youImagineIndex);

        void showDateList(int dateThresh, ArrayList<DateTime> dates);

        void showDateOption(int dateThresh);

        void showDateRange(int durationDate, ArrayList<ArrayList<DateTime>> dateTimes);

        void showDateError(int dateThresh);

        /**
         * Flight, hotel, seat and option errors are signalled by an int resizeType rather than
         * message text, so the wording is left to the view.
         */
        void showFlightError(int resizeType);

        void showHotelError(int resizeType);

        void showSeatError(int resizeType);

        void showOptionError(int resizeType);

        /**
         * showSelectedSummary and showSelectedProducts take an identical parameter list, so a
         * caller can switch between them with the same data.
         */
        void showSelectedSummary(ArrayList<V13SelectedProductsEntity> selectedProducts, int adultCount, int childCount, DateTime beginDate, int days, int dateThresh, int roomCount, ArrayList<Integer> priceTypeIds, String dateDesc, int flightIndex, boolean flightFlag, int hotelIndex, boolean hotelFlag, boolean aliasFlag, boolean enableFlag);

        void showSelectedProducts(ArrayList<V13SelectedProductsEntity> selectedProducts, int adultCount, int childCount, DateTime beginDate, int days, int dateThresh, int roomCount, ArrayList<Integer> priceTypeIds, String dateDesc, int flightIndex, boolean flightFlag, int hotelIndex, boolean hotelFlag, boolean aliasFlag, boolean enableFlag);

        void clearSelection();

        void showItemError(int viewId);

        void showSeatMatrix(ArrayList<ArrayList<ArrayList<Integer>>> dataIndexMap);

        /**
         * Recommendations arrive as several lists passed together: names, products, dates,
         * expansion flags, price types and enable flags. dataIndexMap is three integer levels deep
         * here and in showSeatMatrix.
         */
        void showRecommendations(ArrayList<String> names, ArrayList<ArrayList<V13RecommendProductListResp.ProductListEntity>> productList, ArrayList<ArrayList<ArrayList<Integer>>> dataIndexMap, ArrayList<ArrayList<DateTime>> selectedDate, ArrayList<ArrayList<Boolean>> isExpand, ArrayList<ArrayList<ArrayList<V13ResourcePriceTypesEntity>>> selectedResources, ArrayList<Boolean> enableFlags);

        void setSubmitEnabled(boolean flag);

        /**
         * Confirmation takes everything in one call: all traveller counts, stay length, type
         * flags, the date, flight, hotel and seat indices, per-category expansion flags and
         * resources, and the booking notice.
         */
        void showConfirmDetail(final DateTime beginDate, final DateTime arriveDate, final int adultCount, final int childCount, final int infantCount, final int elderCount, final int roomCount, final int stayDays, boolean isInternational, boolean isCruise, boolean isAlias, final int dateThresh, final int flightIndex, final int hotelIndex, final int seatIndex, List<Boolean> isExpandFlight, List<Boolean> isExpandHotel, final List<V13ResourcesEntity> flightResources, ArrayList<Integer> expandFlightResources, ArrayList<Integer> expandHotelResources, final List<V13ResourcesEntity> hotelResources, final List<V13ResourcesEntity> seatResources, ArrayList<DateTime> needCompleteRoomInfo, ArrayList<Boolean> isExpandSeat, List<Integer> needCompleteSeatInfo, List<Integer> mealResources, List<Integer> needCompleteTicketInfo, ArrayList<ArrayList<V13ResourcePriceTypesEntity>> selectedResources, ArrayList<ArrayList<Integer>> dataIndexMap, V13ResourceConfirmDetailResp.BookingNoticeEntity noticeEntity, final int insuranceIndex, int visaIndex, int youImagineIndex);

        void hideProgress();

        void showSubmitLoading();

        /**
         * Both flag setters pair a list of booleans with one int, a date duration here and a
         * selected date index in setSelectionFlags.
         */
        void setDisabledFlags(ArrayList<Boolean> disabledFlags, int dateDuration);

        void setSelectionFlags(ArrayList<Boolean> selectionFlags, int selectedDateIndex);

        void showPriceSummary(ArrayList<PriceEntity> priceEntities, double discountAmount, String usedDateStr);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadResources();

        void selectResource(int resourceType, int departCount);

        void selectDate(int viewId);

        void loadRecommendations();

        void selectDateTime(int resourceType, DateTime dateTime, int viewId);

        void selectTimeSlot(int position, int resourceType, int fixedTime, int departCount);

        void selectPriceType(int adultCount, int childCount, int viewId);

        void selectTravelDate(int position, int resourceType, DateTime dateTime, int viewId);

        void selectPickupOption(int viewId);

        void selectFlightOption(int viewId);

        void selectHotelOption(int viewId);

        void selectSeatOption(int viewId);

        void selectMealOption(int viewId);

        void selectInsuranceOption(int viewId);

        void selectExtraOption(int viewId);

        void selectLuggageOption(int viewId);

        void updateItemCount(int adultCount, int viewId);

        void removeItem(int viewId);

        void changeQuantity(int adultCount, int viewId);

        void toggleItem(int viewId);

        void resetSelection();

        /**
         * Submission takes the chosen indices, start date, four traveller counts, multi-item
         * entries, room count and resizeType in one call, so the caller must gather them all
         * first.
         */
        void submitTravelInfo(int dateIndex, int flightIndex, DateTime startDate, int adultCount, int childCount, int infantCount, int elderCount, ArrayList<MultiItemsEntity> multiItemsEntities, int roomCount, int resizeType, int index, int diningIndex, int trafficIndex);

    }
}
