/*
 * Holds one order's details as plain public fields with no methods: identity, status and amounts,
 * contact fields, passengers, price and discount lines, and lists for transfers, hotels with room
 * types, flights with segments, extra resources and optional items. Most String fields start as an
 * empty string and most lists as empty ArrayLists, so they can be read without a null check.
 * discountInfos, resourcePickupLocations, flightRouteType, every DateTime and several nested
 * strings start as null.
 */
package com.bradarix.tlx.bean.app;

import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class V15BradarixOrderDetailEntity {
    public int productId;
    public String orderNo = "";
    public DateTime createTime;
    public DateTime timeLimit;
    public int orderStatus;
    public int payStatus;
    public int orderType;
    public int productMinType;
    public String note = "";
    public double totalAmount;
    public double paymentAmount;
    public List<BradarixOptional> optionalItems = new ArrayList<>();//增值项目
    @Deprecated
    public List<Integer> productTypes = new ArrayList<>();//client 暂不用的字段
    public String productName = "";
    public String subName = "";
    public String itemName = "";

    public String linker = "";
    public String linkerMobile = "";
    public String linkerMail = "";
    public String deliveryInfo = "";
    public boolean needPerfect;

    public List<OrderPassengerEntity> passengerList = new ArrayList<>();
    public List<V13RealtimeCalculatePriceResp.V15PriceDetailsEntity> priceList = new ArrayList<>();
    /**
     * Starts as null, unlike the other lists here, so test it before iterating.
     */
    public List<V13RealtimeCalculatePriceResp.DiscountDetailsEntity> discountInfos;

    public String resourceName = "";
    public int resourceId;
    /**
     * Written fully qualified because no import brings in this Enum, and the bare name would mean
     * java.lang.Enum; it starts as null.
     */
    public com.bradarix.tlx.tools.network.constant.Enum.RouteType flightRouteType;
    public int resourceType;
    public String resourcePickupLocations;
    public int olderCount;
    public int adultCount;
    public int childCount;
    public int infantCount;
    public int roomCount;
    /**
     * A shared mutable builder: appending through any reference changes the text that every holder
     * of this entity sees.
     */
    public StringBuilder amount = new StringBuilder("");
    public DateTime depDate;
    public DateTime useStartTime;
    public DateTime useEndTime;
    public String pickupAdd = "";
    public String returnAdd = "";
    public String flightNo = "";
    public List<TrafficResource> trafficResourcesList = new ArrayList<>();
    public List<BradarixXResource> xResourceList = new ArrayList<>();
    /**
     * Order-level tickets. Extra resources, optional items, hotels and flights each keep their own
     * separate list, which BradarixOptional calls tickets.
     */
    public ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers = new ArrayList<>();
    public List<BradarixHotelEntity> hotelList = new ArrayList<>();
    public List<BradarixFlightEntity> bradarixFlights = new ArrayList<>();
    public boolean showPassengerType;

    /**
     * Non-static inner class, like the other nested types here. Creating one with new needs an
     * enclosing V15BradarixOrderDetailEntity.
     */
    public class BradarixXResource {
        public int resourceType;
        public int xResourceId;
        public String xResourceName = "";
        /**
         * Iterates in the order keys were first put; putting an existing key again keeps its
         * original position.
         */
        public Map<String, String> xResourceInfo = new LinkedHashMap<>();
        public ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers = new ArrayList<>();
    }

    public class BradarixOptional {
        public int productId;
        public String optionalName = "";
        /**
         * Insertion-ordered, as in BradarixXResource.
         */
        public Map<String, String> optionalInfo = new LinkedHashMap<>();
        public ArrayList<V15QueryOrderDetailResp.TicketNumber> tickets = new ArrayList<>();

        public int resourceType;
    }

    public class TrafficResource {
        public DateTime useStartTime;
        public String flightNo = "";
        public String onCarAddress = "";
        public String downCarAddress = "";
        public int transferType;
    }

    public class BradarixHotelEntity {

        /**
         * hotelName and hotelAddress start as null, unlike most strings in this entity.
         */
        public String hotelName;
        public DateTime hotelArrivalDate;
        public DateTime hotelDepartureDate;
        public String hotelAddress;
        public int hotelResId;
        public ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers = new ArrayList<>();
        /**
         * One RoomType per entry; RoomType's own String field hotelRoomType is separate from this
         * list of the same name.
         */
        public List<RoomType> hotelRoomType = new ArrayList<>();

    }

    public class RoomType {

        public String hotelRoomType = "";
        public int numberOfRooms;
        public int breakfastNumber;
        /**
         * Starts as null while hotelRoomType starts empty, so check it before display.
         */
        public String confirmNo;

    }

    /**
     * One leg; BradarixFlightEntity keeps its legs in flightSegment.
     */
    public class Segment {
        public DateTime flightDepTime;
        public DateTime flightArrTime;
        public String flightDepCityName = "";
        public String flightArrCityName = "";
        public String flightCabin = "";
        public String flightAirlineName = "";
        public String flightAirlineShortName = "";
        public String freeBaggage = "";
        public String flightNo = "";
        public String flightStopCityName = "";

        public String flightDepAirPortTerm = "";
        public String flightArrAirPortTerm = "";
    }

    public class BradarixFlightEntity {
        public List<Segment> flightSegment = new ArrayList<>();
        public ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers = new ArrayList<>();
        /**
         * This field and the two comment strings start as null, unlike the empty-string defaults
         * in Segment.
         */
        public String flightDirection;
        public String refundedComment;
        public String changedComment;
    }

    public String feeInclude = "";
    public String feeExclude = "";
    public String bookingLimit = "";
    public String breachClause = "";
    public String visaExplain = "";
    public String remark = "";
    public String travelInfo = "";
    public String payInfo = "";
    public String securityGuide = "";
    public String vendorName = "";
    public String serviceTel = "";
    public String destinationID = "";
    public String destinationType = "";


}
