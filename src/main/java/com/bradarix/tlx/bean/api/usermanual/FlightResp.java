/*
 * Reply to the manual flight search, filled by Gson and then post-processed through
 * handleResponse. The outer handleResponse walks flightGroups. It has each FlightItemEntity split
 * its legs into outbound and return lists by direction type, then collects the items into
 * productList. getProductGroup hands that list out as SelectFlightTicketInterface.IProduct values.
 * FlightGroupEntity exposes one leg through the IFlight getters and fills blank fields with
 * placeholder text. ProductInfo holds the package data the item getters read. getFilterDays sorts
 * the offered trip lengths in place.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.SelectFlightTicketInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Enum.CabinClassType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class FlightResp implements SelectFlightTicketInterface.IProductGroup, RequestManager.IResponse
{
    @Expose
    @SerializedName("TotalCount")
    public int totalCount;
    @Expose
    @SerializedName("MinPrice")
    public double minPrice;

    @Expose
    @SerializedName("Days")
    public List<Integer> days;
    @Expose
    @SerializedName("ShoppingID")
    public String shoppingID;
    @Expose
    @SerializedName("FlightGroups")
    public List<FlightItemEntity> flightGroups;


    /**
     * Filled only by handleResponse, so getProductGroup returns an empty list until that has run.
     * Each call to handleResponse appends the items again, so calling it twice lists every item
     * twice.
     */
    private List<SelectFlightTicketInterface.IProduct> productList = new ArrayList<>();

    /**
     * Nothing is added when ListUtil.size reports zero items. Each item splits its legs before it
     * joins productList, so callers only ever see items whose flight lists are built.
     */
    @Override
    public void handleResponse()
    {
        // 设置每个商品 IFlight
        if (ListUtil.size(flightGroups) > 0)
            for (FlightItemEntity flightItemEntity : flightGroups)
            {
                flightItemEntity.handleResponse();
                productList.add(flightItemEntity);
            }
    }


    public List<SelectFlightTicketInterface.IProduct> getProductGroup()
    {
        return productList;
    }

    /**
     * Returns the days list itself, sorted ascending in place, so the response field changes as
     * well. When ListUtil.isEmpty reports it empty, the list is replaced with a new empty list.
     * Example: days [5, 3, 7] comes back as [3, 5, 7].
     */
    public List<Integer> getFilterDays()
    {
        if (ListUtil.isEmpty(days))
            days = new ArrayList<>();
        else

        {
            Collections.sort(days, new Comparator<Integer>()
            {
                @Override
                public int compare(Integer lhs, Integer rhs)
                {
                    // Integer.compareTo gives ascending order. A null entry in days makes this
                    // throw NullPointerException.
                    return lhs.compareTo(rhs);
                }
            });
        }
        return days;
    }


    /**
     * One bookable combination: package info plus its flight legs. As an inner class, each
     * instance is tied to a FlightResp. getName, getPrice, getProductId and getDays dereference
     * productInfo, so they need ProductInfo to be present in the reply.
     */
    public class FlightItemEntity implements SelectFlightTicketInterface.IProduct, RequestManager.IResponse
    {
        @Expose
        @SerializedName("ProductInfo")
        public ProductInfo productInfo;

        @Expose
        @SerializedName("ResourceId")
        public int resourceId;
        @Expose
        @SerializedName("ReducePrice")
        public double reducePrice;
        @Expose
        @SerializedName("FlightSearchKey")
        public String flightSearchKey;
        @Expose
        @SerializedName("FlightGroups")
        public List<FlightGroupEntity> flightGroups;
        @Expose
        @SerializedName("NextStep")
        public int nextStep;


        public String getName()
        {
            // Example: 5 days gives "5天往返"; zero or negative days gives an empty name.
            return productInfo.days > 0 ? productInfo.days + "天往返" : "";
        }

        @Override
        public String getPrice()
        {
            // The price comes from productInfo.minPrice, not from any field of the item itself,
            // and is passed through StringUtil.formatInteger.
            return StringUtil.formatInteger(productInfo.minPrice);
        }

        public void setPrice(double price)
        {

        }

        @Override
        public String getReducePrice()
        {
            // A reduction of zero or less yields an empty string, which leaves callers no discount
            // text to display.
            return reducePrice > 0 ? StringUtil.formatInteger(reducePrice) : "";
        }

        public int getCopies()
        {
            return 0;
        }

        public void setCopies(int copies)
        {

        }

        @Override
        public String getSearchKey()
        {
            return flightSearchKey;
        }

        /**
         * Always false: every item here is treated as a round trip, matching the 天往返 label built
         * in getName.
         */
        public boolean isSingleWay()
        {
            return false;
        }

        public int getProductId()
        {
            return productInfo.productId;
        }

        @Override
        public int getResourceId()
        {
            return resourceId;
        }

        @Override
        public int getDays()
        {
            return productInfo.days;
        }


        /**
         * Both leg lists stay null until handleResponse creates and fills them.
         */
        private List<SelectFlightTicketInterface.IFlight> gotoFlightList;
        private List<SelectFlightTicketInterface.IFlight> backFlightList;

        @Override
        public List<SelectFlightTicketInterface.IFlight> getGotoFlightList()
        {
            return gotoFlightList;
        }

        @Override
        public List<SelectFlightTicketInterface.IFlight> getBackFlightList()
        {
            return backFlightList;
        }

        @Override
        public void handleResponse()
        {
            // The lists are created only when missing and are never cleared, so a second
            // handleResponse call adds every leg again.
            if (gotoFlightList == null)
                gotoFlightList = new ArrayList<>();
            if (backFlightList == null)
                backFlightList = new ArrayList<>();
            // There is no null check on flightGroups, so the reply must carry FlightGroups for
            // every item. Direction 1 puts a leg in the outbound list, direction 2 puts it in the
            // return list, and any other value drops it.
            for (FlightGroupEntity flightGroupEntity : flightGroups)
            {
                if (flightGroupEntity.directionType == 1)
                    gotoFlightList.add(flightGroupEntity);
                if (flightGroupEntity.directionType == 2)
                    backFlightList.add(flightGroupEntity);
            }

        }
    }

    /**
     * One flight leg as sent by the server. The IFlight getters turn missing values into
     * placeholders: times fall back to "--:--", and airports, cities and terminals fall back to an
     * empty string. Airports use a plain null check, while cities and terminals use
     * StringUtil.isEmpty.
     */
    public class FlightGroupEntity implements SelectFlightTicketInterface.IFlight
    {
        @Expose
        @SerializedName("ArrDate")
        public DateTime arrDate;
        @Expose
        @SerializedName("ArrAirportName")
        public String arrAirportName;
        @Expose
        @SerializedName("ArrAirportShortName")
        public String arrAirportShortName;
        @Expose
        @SerializedName("ArrCityName")
        public String arriveCityName;
        @Expose
        @SerializedName("ArrAirport")
        public String arriveAirport;
        @Expose
        @SerializedName("ArrTime")
        public String arriveTime;
        @Expose
        @SerializedName("ArrTerm")
        public String arriveTerminal;
        @Expose
        @SerializedName("DepDate")
        public DateTime depDate;
        @Expose
        @SerializedName("DepAirportName")
        public String depAirportName;
        @Expose
        @SerializedName("DepAirportShortName")
        public String depAirportShortName;
        @Expose
        @SerializedName("DepCityName")
        public String departCityName;
        @Expose
        @SerializedName("DepAirport")
        public String departAirport;
        @Expose
        @SerializedName("DepTime")
        public String departTime;
        @Expose
        @SerializedName("DepTerm")
        public String departTerminal;
        @Expose
        @SerializedName("Airline")
        public String airline;
        @Expose
        @SerializedName("AirlineLogoUrl")
        public String airlineLogoUrl;
        @Expose
        @SerializedName("AirlineName")
        public String airlineName;
        @Expose
        @SerializedName("AirlineShortName")
        public String airlineShortName;
        @Expose
        @SerializedName("OverPoint1")
        public String overPoint1;
        @Expose
        @SerializedName("OverCityName1")
        public String stopCityName1;
        @Expose
        @SerializedName("StopStart1")
        public String stopStart1;
        @Expose
        @SerializedName("OverPoint2")
        public String overPoint2;
        @Expose
        @SerializedName("OverCityName2")
        public String stopCityName2;
        @Expose
        @SerializedName("StopStart2")
        public String stopStart2;
        @Expose
        @SerializedName("FlyTime")
        public String flyTime;
        @Expose
        @SerializedName("FlightNo")
        public String flightNo;
        @Expose
        @SerializedName("DurationTime")
        public String durationTime;
        @Expose
        @SerializedName("DirectionType")
        public int directionType;
        @Expose
        @SerializedName("DateDiff")
        public int dateDiff;
        @Expose
        @SerializedName("CabinClass")
        public CabinClassType cabinClass;


        public String getFlightName()
        {
            // Joins the date as year.month.day, the short airline name, the flight number and the
            // cabin's Chinese name, separated by " | ". Without a depDate, the date and its
            // separator are dropped; for example, airline AB and flight AB12 give "AB AB12 | "
            // followed by the cabin name. getCnName is called unconditionally, so cabinClass must
            // be present. A null airline name or flight number appears as the text null.
            return (depDate == null ? "" : depDate.toString("yyyy.M.d") + " | ") + airlineShortName + " " + flightNo + " | " + cabinClass.getCnName();
        }

        @Override
        public String getAirlineLogo()
        {
            return airlineLogoUrl;
        }

        @Override
        public String getStartTime()
        {
            return StringUtil.isEmpty(departTime) ? "--:--" : departTime;
        }

        @Override
        public String getEndTime()
        {
            return StringUtil.isEmpty(arriveTime) ? "--:--" : arriveTime;
        }

        @Override
        public String getStartAirport()
        {
            return depAirportShortName == null ? "" : depAirportShortName;
        }

        @Override
        public String getEndAirport()
        {
            return arrAirportShortName == null ? "" : arrAirportShortName;
        }

        @Override
        public int getDateDiff()
        {
            return dateDiff;
        }

        @Override
        public String getStopCities()
        {
            // Joins up to two stopover city names with the Chinese enumeration comma, which is
            // added only when both are present. Example: A and B give "A、B", only B gives "B", and
            // neither gives an empty string.
            String stop = "";

            if (!StringUtil.isEmpty(stopCityName1))
                stop += stopCityName1;
            if (!StringUtil.isEmpty(stopCityName2))
                stop += (stop.length() > 0 ? "、" : "") + stopCityName2;

            return stop;
        }

        public String getStartCity()
        {
            return StringUtil.isEmpty(departCityName) ? "" : departCityName;
        }

        @Override
        public String getEndCity()
        {
            return StringUtil.isEmpty(arriveCityName) ? "" : arriveCityName;
        }

        @Override
        public String getDepTerm()
        {
            return StringUtil.isEmpty(departTerminal) ? "" : departTerminal;
        }

        @Override
        public String getArrTerm()
        {
            return StringUtil.isEmpty(arriveTerminal) ? "" : arriveTerminal;
        }

        @Override
        public String getAirlineShortName()
        {
            return airlineShortName;
        }

        @Override
        public String getFlightNo()
        {
            return flightNo;
        }

        @Override
        public String getFlyTime()
        {
            // The fly time reported through IFlight is the DurationTime value.
            return durationTime;
        }

        public DateTime getDepDate()
        {
            return depDate;
        }

        public DateTime getArrDate()
        {
            return arrDate;
        }
    }

    /**
     * Package details read by FlightItemEntity: days feeds getName and getDays, minPrice feeds
     * getPrice, and productId feeds getProductId.
     */
    public class ProductInfo
    {
        @Expose
        @SerializedName("Nights")
        public int nights;
        @Expose
        @SerializedName("SubName")
        public String subName;
        @Expose
        @SerializedName("ProductName")
        public String productName;
        @Expose
        @SerializedName("ProductId")
        public int productId;
        @Expose
        @SerializedName("Recommend")
        public int recommend;
        @Expose
        @SerializedName("MinPrice")
        public double minPrice;
        @Expose
        @SerializedName("Days")
        public int days;
    }

}
