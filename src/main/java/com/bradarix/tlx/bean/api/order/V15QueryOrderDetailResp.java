/*
 * Turns a JSON order-detail response into the display model held in bradarixOrderDetail. The
 * private fields and the nested classes are filled from the JSON keys named in @SerializedName.
 * Then handleResponse, the RequestManager.IResponse callback, copies the header, booking-notice
 * and delivery data and, for order type 3, walks every item and its resources into flight, hotel,
 * optional, X-resource and single-resource entries. The two private helpers build labelled text
 * maps for one resource and share the same date, quantity, WiFi-address and transfer layout.
 * handleResponse only adds to the entity's collections and never clears them, so it should run
 * once per response, after deserialization.
 */
package com.bradarix.tlx.bean.api.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity.BradarixFlightEntity;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity.BradarixHotelEntity;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity.BradarixOptional;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity.BradarixXResource;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Enum.DestType;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;
import com.bradarix.tlx.tools.network.constant.Enum.PassengerType;
import com.bradarix.tlx.tools.network.constant.Enum.RouteType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * OrderType:订单类型 1、机票 ，2、酒店，3、碎片
 */
public class V15QueryOrderDetailResp implements RequestManager.IResponse {

	/**
	 * Order header. handleResponse reads it on its first line with no null check, so every
	 * response must carry it.
	 */
	@Expose
	@SerializedName("BaseInfo")
	private BaseInfo baseInfo;
	/**
	 * handleResponse only checks this for null, and only when the order type is 1; a null value
	 * then ends the method before discountInfos is copied.
	 */
	@Expose
	@SerializedName("FlightOrders")
	private List<FlightOrder> flightOrders;
	/**
	 * Checked for null only when the order type is 2, with the same early return as flightOrders.
	 */
	@Expose
	@SerializedName("HotelOrder")
	private HotelOrder hotelOrder;
	/**
	 * Handed to priceList for type-3 orders as the same list object, so changes made through
	 * either reference show in both.
	 */
	@Expose
	@SerializedName("PriceDetails")
	private List<V13RealtimeCalculatePriceResp.V15PriceDetailsEntity> priceDetails;
	/**
	 * Handed to passengerList for type-3 orders by reference, like priceDetails.
	 */
	@Expose
	@SerializedName("PassengerInfos")
	private List<OrderPassengerEntity> passengerInfos;
	/**
	 * Optional. When it is null, the entity's deliveryInfo field is left as it was.
	 */
	@Expose
	@SerializedName("DeliveryInfo")
	private DeliveryInfo deliveryInfo;
	/**
	 * Read without a null check right after the header fields, so the response must include it.
	 */
	@Expose
	@SerializedName("BookingNotice")
	private BookingNotice bookingNotice;
	/**
	 * Iterated without a null check when the order type is 3. Each entry's orderProductType
	 * chooses how it is mapped.
	 */
	@Expose
	@SerializedName("ItemDetails")
	private List<ItemDetail> itemDetails;
	/**
	 * Copied on the last line of handleResponse, so any early return leaves the entity's
	 * discountInfos unset.
	 */
	@Expose
	@SerializedName("DiscountInfos")
	private List<V13RealtimeCalculatePriceResp.DiscountDetailsEntity> discountInfos;

	/**
	 * Target model, created with this object and filled by handleResponse. Flight, hotel, segment
	 * and resource objects are made with bradarixOrderDetail.new, so each one is an inner instance
	 * tied to this entity.
	 */
	public V15BradarixOrderDetailEntity bradarixOrderDetail = new V15BradarixOrderDetailEntity();

	/**
	 * Copies the parsed fields into bradarixOrderDetail. Base, booking-notice and contact fields are
	 * always copied. Item-level mapping happens only for order type 3 and can stop early, as noted
	 * at each return.
	 */
	@Override
	public void handleResponse() {
		bradarixOrderDetail.orderType = baseInfo.orderType;
		bradarixOrderDetail.productMinType = baseInfo.productMinType;
		bradarixOrderDetail.destinationID = baseInfo.destinationID;
		// Turns the integer destination code into the DestType constant's name string. The lookup
		// result is dereferenced directly, so the code must match a known constant.
		bradarixOrderDetail.destinationType = DestType.getDestTypeWithValue(baseInfo.destinationType).getName();
		bradarixOrderDetail.needPerfect = baseInfo.isNeedPerfect;
		bradarixOrderDetail.orderNo = baseInfo.orderNo;
		bradarixOrderDetail.createTime = baseInfo.createTime;
		bradarixOrderDetail.totalAmount = baseInfo.totalAmount;
		bradarixOrderDetail.paymentAmount = baseInfo.paymentAmount;
		bradarixOrderDetail.payStatus = baseInfo.payStatus;
		bradarixOrderDetail.orderStatus = baseInfo.orderStatus;
		bradarixOrderDetail.timeLimit = baseInfo.timeLimit;
		bradarixOrderDetail.adultCount = baseInfo.adultCount;
		bradarixOrderDetail.childCount = baseInfo.childCount;
		bradarixOrderDetail.infantCount = baseInfo.infCount;
		bradarixOrderDetail.linker = baseInfo.linker;
		bradarixOrderDetail.linkerMobile = baseInfo.linkerMobile;
		bradarixOrderDetail.linkerMail = baseInfo.linkerMail;
		// Province, city and district are joined with no separator. A newline follows if any of
		// the three is non-empty, and then the street address. For example, with only the city and
		// the address set, the result is the city, a newline, then the address. With all three
		// empty, only the address remains. Java string concatenation writes a null part as the
		// text "null".
		if (deliveryInfo != null) {
			bradarixOrderDetail.deliveryInfo = deliveryInfo.provinceName + deliveryInfo.cityName + deliveryInfo.districtName
					+ ((StringUtil.isEmpty(deliveryInfo.provinceName) && StringUtil.isEmpty(deliveryInfo.cityName)
					&& StringUtil.isEmpty(deliveryInfo.districtName)) ? "" : "\n")
					+ deliveryInfo.address;
		}

		// The order note comes from the header's remark, while remark below comes from the booking
		// notice. Both exist side by side.
		bradarixOrderDetail.note = baseInfo.remark;
		bradarixOrderDetail.serviceTel = baseInfo.serviceTel;
		// Booking-notice texts are copied verbatim, with no check for empty values.
		bradarixOrderDetail.feeInclude = bookingNotice.feeInclude;
		bradarixOrderDetail.feeExclude = bookingNotice.feeExclude;
		bradarixOrderDetail.bookingLimit = bookingNotice.bookingLimit;
		bradarixOrderDetail.breachClause = bookingNotice.breachClause;
		bradarixOrderDetail.visaExplain = bookingNotice.visaExplain;
		bradarixOrderDetail.travelInfo = bookingNotice.travelInfo;
		bradarixOrderDetail.remark = bookingNotice.remark;
		bradarixOrderDetail.payInfo = bookingNotice.payInfo;
		bradarixOrderDetail.securityGuide = bookingNotice.securityGuide;

		bradarixOrderDetail.vendorName = baseInfo.vendorName;

		// Orders of type 1 and 2 are only null-checked here and get no item mapping. Any order
		// type other than 1, 2 or 3 goes straight to the discountInfos copy.
		if (baseInfo.orderType == 1) {
			// Ends handleResponse, so discountInfos is not copied.
			if (this.flightOrders == null) return;
		} else if (baseInfo.orderType == 2) {
			// Ends handleResponse, so discountInfos is not copied.
			if (this.hotelOrder == null) return;
		} else if (baseInfo.orderType == 3) {
			bradarixOrderDetail.passengerList = this.passengerInfos;
			bradarixOrderDetail.priceList = this.priceDetails;

			// Items are handled in list order. Later items overwrite the single-valued entity
			// fields set by earlier ones, while list fields and the amount builder keep growing.
			for (ItemDetail itemDetails : this.itemDetails) {
				// Every item's productType is recorded before the branch is chosen, duplicates
				// included, even for items that end the method early.
				bradarixOrderDetail.productTypes.add(itemDetails.productType);

				// Name, sub-name, item name and product id are overwritten by each item of this
				// kind, so the last one in the list decides them.
				if (itemDetails.orderProductType == 1) {
					bradarixOrderDetail.productName = itemDetails.productName;
					bradarixOrderDetail.subName = itemDetails.subName;
					bradarixOrderDetail.itemName = itemDetails.productItemName;
					bradarixOrderDetail.productId = itemDetails.productID;
					// Only productType 16 has its resources expanded here. Any other productType
					// for this orderProductType ends the whole method at the else branch.
					if (itemDetails.productType == 16) {
						// Resource type 1 builds flights, 2 builds hotels, and every other type
						// becomes an X-resource entry through getBradarixXResource.
						for (ItemResource itemResource : itemDetails.itemResourceInfos) {
							if (itemResource.resourceType == 1) {
								if (itemResource.flightResource != null) {
									// Each flight resource has its own flags, so one resource's
									// legs do not count for the next.
									boolean hasGo = false, hasReturn = false;
									bradarixOrderDetail.flightRouteType = RouteType.getRouteTypeWithValue(itemResource.flightResource.routeType);
									// Both direction entities are created up front but added to
									// bradarixFlights only if at least one leg of that direction
									// is found.
									BradarixFlightEntity goFlightEntity = bradarixOrderDetail.new BradarixFlightEntity();
									BradarixFlightEntity backFlightEntity = bradarixOrderDetail.new BradarixFlightEntity();

									// All legs of one direction collect into the same entity. For
									// example, an outbound trip with one connection yields one go
									// entity holding two segments. Legs whose directionType is
									// neither 1 nor 2 are skipped.
									for (FlightInfo flightInfo : itemResource.flightResource.flightInfos) {
										if (flightInfo.directionType == 1) {
											hasGo = true;
											V15BradarixOrderDetailEntity.Segment goSegment = bradarixOrderDetail.new Segment();

											goFlightEntity.flightDirection = "G";
											goSegment.flightDepCityName = flightInfo.departCityName;
											goSegment.flightArrCityName = flightInfo.arriveCityName;

											// Times arrive as "hour:minute" strings. Only a split
											// into exactly two parts is used; anything else leaves
											// the segment's time unset.
											String[] departTimes = flightInfo.departTime.split(":");
											String[] arrivalTimes = flightInfo.arriveTime.split(":");

											if (departTimes.length == 2) {
												try {
													// The calendar date comes from departDay and the
													// clock time from the parsed string. A non-numeric
													// part is caught and printed, and the segment is
													// kept without a departure time.
													goSegment.flightDepTime = new DateTime(flightInfo.departDay.getYear(), flightInfo.departDay.getMonthOfYear(),
															flightInfo.departDay.getDayOfMonth(), Integer.valueOf(departTimes[0]), Integer.valueOf(departTimes[1]));
												} catch (NumberFormatException e) {
													e.printStackTrace();
												}
											}
											if (arrivalTimes.length == 2) {
												try {
													// Outbound arrival is built on the departure day and
													// then moved forward by dateDiff days. For example,
													// leaving at 23:30 with arriveTime "06:10" and
													// dateDiff 1 gives 06:10 on the next calendar day.
													goSegment.flightArrTime = new DateTime(flightInfo.departDay.getYear(), flightInfo.departDay.getMonthOfYear(),
															flightInfo.departDay.getDayOfMonth(), Integer.valueOf(arrivalTimes[0]), Integer.valueOf(arrivalTimes[1])).plusDays(flightInfo.dateDiff);
												} catch (NumberFormatException e) {
													e.printStackTrace();
												}
											}

											// The airport and terminal are joined with no
											// separator, so the terminal text follows the airport
											// text directly.
											goSegment.flightDepAirPortTerm = flightInfo.departAirport + flightInfo.departTerminal;
											goSegment.flightArrAirPortTerm = flightInfo.arriveAirport + flightInfo.arriveTerminal;
											goSegment.flightAirlineName = flightInfo.airlineName;
											goSegment.flightAirlineShortName = flightInfo.airlineShortName;
											goSegment.freeBaggage = flightInfo.freeBaggage;
											goSegment.flightNo = flightInfo.flightNo;
											// cabinClass must be non-null, because its Chinese
											// name is read directly.
											goSegment.flightCabin = flightInfo.cabinClass.getCnName();
											goSegment.flightStopCityName = flightInfo.stopCityName;
											goFlightEntity.flightSegment.add(goSegment);
											// Ticket numbers from every outbound leg are appended
											// to the one go entity. The list must be non-null for
											// addAll.
											goFlightEntity.ticketNumbers.addAll(flightInfo.ticketNumbers);
										} else if (flightInfo.directionType == 2) {
											hasReturn = true;
											V15BradarixOrderDetailEntity.Segment backSegment = bradarixOrderDetail.new Segment();

											backFlightEntity.flightDirection = "B";
											backSegment.flightDepCityName = flightInfo.departCityName;
											backSegment.flightArrCityName = flightInfo.arriveCityName;

											String[] departTimes = flightInfo.departTime.split(":");
											String[] arrivalTimes = flightInfo.arriveTime.split(":");

											if (departTimes.length == 2) {
												try {
													backSegment.flightDepTime = new DateTime(flightInfo.departDay.getYear(), flightInfo.departDay.getMonthOfYear(),
															flightInfo.departDay.getDayOfMonth(), Integer.valueOf(departTimes[0]), Integer.valueOf(departTimes[1]));
												} catch (NumberFormatException e) {
													e.printStackTrace();
												}
											}

											// Return arrival is derived from the parsed departure
											// time rather than from departDay. If the departure
											// time could not be parsed, date stays null and the
											// arrival is left unset too.
											DateTime date = null;
											if (backSegment.flightDepTime != null) {
												date = backSegment.flightDepTime.plusDays(flightInfo.dateDiff);
											}

											if (arrivalTimes.length == 2 && date != null) {
												try {
													// Only the year, month and day of the shifted date
													// are kept and combined with the arrival clock time.
													// For example, leaving at 22:00 with dateDiff 1 and
													// arriveTime "05:40" gives 05:40 on the following
													// day.
													backSegment.flightArrTime = new DateTime(date.getYear(), date.getMonthOfYear(),
															date.getDayOfMonth(), Integer.valueOf(arrivalTimes[0]), Integer.valueOf(arrivalTimes[1]));
												} catch (NumberFormatException e) {
													e.printStackTrace();
												}
											}

											backSegment.flightDepAirPortTerm = flightInfo.departAirport + flightInfo.departTerminal;
											backSegment.flightArrAirPortTerm = flightInfo.arriveAirport + flightInfo.arriveTerminal;
											backSegment.flightAirlineName = flightInfo.airlineName;
											backSegment.flightAirlineShortName = flightInfo.airlineShortName;
											backSegment.freeBaggage = flightInfo.freeBaggage;
											backSegment.flightNo = flightInfo.flightNo;
											backSegment.flightCabin = flightInfo.cabinClass.getCnName();
											backSegment.flightStopCityName = flightInfo.stopCityName;
											backFlightEntity.flightSegment.add(backSegment);
											backFlightEntity.ticketNumbers.addAll(flightInfo.ticketNumbers);
										}
									}

									// The go entity is added before the return entity, so
									// bradarixFlights lists the outbound trip first for each
									// flight resource.
									if (hasGo)
										bradarixOrderDetail.bradarixFlights.add(goFlightEntity);
									if (hasReturn)
										bradarixOrderDetail.bradarixFlights.add(backFlightEntity);

									// This replaces the route type read from
									// flightResource.routeType a few lines up. RT is chosen only
									// when this resource has both a go leg and a return leg,
									// otherwise OW.
									if ((hasGo && hasReturn)) {
										bradarixOrderDetail.flightRouteType = RouteType.RT;
									} else {
										bradarixOrderDetail.flightRouteType = RouteType.OW;
									}
								} else {
									// A flight resource entry without flight data ends
									// handleResponse. Later resources, later items, the sort and
									// the discount copy are all skipped.
									return;
								}
							} else if (itemResource.resourceType == 2) {
								if (itemResource.hotelResource != null) {
									// One hotel entry is made per hotel resource, with its stay
									// dates taken from the resource's use dates rather than from
									// the hotel data.
									BradarixHotelEntity hotel = bradarixOrderDetail.new BradarixHotelEntity();
									hotel.hotelName = itemResource.hotelResource.hotelName;
									hotel.hotelArrivalDate = itemResource.useStartDate;
									hotel.hotelDepartureDate = itemResource.useEndDate;
									hotel.hotelAddress = itemResource.hotelResource.hotelAddress;
									hotel.hotelResId = itemResource.resourceId;
									hotel.ticketNumbers = itemResource.ticketNumbers;

									V15BradarixOrderDetailEntity.RoomType roomType = bradarixOrderDetail.new RoomType();
									roomType.hotelRoomType = itemResource.hotelResource.hotelRoomName;
									// roomCount is a single order-level value, so with several
									// hotel resources the last one's amount is kept.
									bradarixOrderDetail.roomCount = itemResource.amount;

									// Each hotel entry gets exactly one room type, named from the
									// resource's room name.
									hotel.hotelRoomType.add(roomType);

									bradarixOrderDetail.hotelList.add(hotel);
								} else {
									// A hotel resource entry without hotel data ends
									// handleResponse in the same way as a missing flight resource.
									return;
								}
							} else {
								// The helper dereferences both use dates and, for WiFi or transfer
								// types, the address or traffic list, so those must be present on
								// such resources.
								BradarixXResource bradarixXResource = getBradarixXResource(itemResource);

								bradarixOrderDetail.xResourceList.add(bradarixXResource);
							}
						}
					} else {
						// A type-1 item whose productType is not 16 ends handleResponse here.
						return;
					}
				} else if (itemDetails.orderProductType == 4) {
					// For these items only the first resource is read. Each case overwrites the
					// order-level resource fields, so the last such item wins, except for amount,
					// which is appended to and so accumulates across items.
					switch (itemDetails.productType) {
						//wifi
						case 3: {
							// An item with no resources ends handleResponse.
							if (!ListUtil.isEmpty(itemDetails.itemResourceInfos)) {
								ItemResource itemResource = itemDetails.itemResourceInfos.get(0);
								bradarixOrderDetail.resourceId = itemDetails.productID;
								// The display name is "productName(subName)" when a sub-name
								// exists. For example, "Pocket WiFi" and "Japan" give "Pocket
								// WiFi(Japan)". subName on the entity is then reused for the item
								// name.
								if (StringUtil.isEmpty(itemDetails.subName))
									bradarixOrderDetail.resourceName = itemDetails.productName;
								else
									bradarixOrderDetail.resourceName = itemDetails.productName + "(" + itemDetails.subName + ")";
								bradarixOrderDetail.subName = itemDetails.productItemName;
								bradarixOrderDetail.useStartTime = itemResource.useStartDate;
								bradarixOrderDetail.useEndTime = itemResource.useEndDate;

								if (!ListUtil.isEmpty(itemResource.resourcePriceTypes)) {
									for (ResourcePriceType resourcePriceType : itemResource.resourcePriceTypes) {
										// Each price type adds "namexcount " with no spaces around
										// the x. For example, two adults and one child give
										// "Adultx2 Childx1 ".
										bradarixOrderDetail.amount.append(resourcePriceType.priceTypeName).append("x")
												.append(String.valueOf(resourcePriceType.amount)).append(" ");
									}
								}

								// The loop fills pickupAdd from giveBackType 1 and returnAdd from
								// giveBackType 2, and stops as soon as both are non-empty. If both
								// were already set by an earlier item, it exits on the first
								// address.
								if (itemResource.wifiResource != null && !ListUtil.isEmpty(itemResource.wifiResource.rentAddressList)) {
									for (RentAddress rentAddress : itemResource.wifiResource.rentAddressList) {
										if (!StringUtil.isEmpty(bradarixOrderDetail.pickupAdd) && !StringUtil.isEmpty(bradarixOrderDetail.returnAdd)) {
											break;
										}

										// City, airport, terminal and street are joined with no
										// separators, and empty parts are dropped.
										if (rentAddress.giveBackType == 1)
											bradarixOrderDetail.pickupAdd = new StringBuilder(StringUtil.isEmpty(rentAddress.cityName) ? "" : rentAddress.cityName)
													.append(StringUtil.isEmpty(rentAddress.airPortName) ? "" : rentAddress.airPortName)
													.append(StringUtil.isEmpty(rentAddress.terminal) ? "" : rentAddress.terminal)
													.append(StringUtil.isEmpty(rentAddress.address) ? "" : rentAddress.address)
													.toString();
										if (rentAddress.giveBackType == 2)
											bradarixOrderDetail.returnAdd = new StringBuilder(StringUtil.isEmpty(rentAddress.cityName) ? "" : rentAddress.cityName)
													.append(StringUtil.isEmpty(rentAddress.airPortName) ? "" : rentAddress.airPortName)
													.append(StringUtil.isEmpty(rentAddress.terminal) ? "" : rentAddress.terminal)
													.append(StringUtil.isEmpty(rentAddress.address) ? "" : rentAddress.address)
													.toString();

									}
								}

								// The ticket list is shared with the resource, not copied.
								bradarixOrderDetail.ticketNumbers = itemResource.ticketNumbers;
							} else {
								// An item with no resources ends handleResponse.
								return;
							}
						}
						break;
						//保险
						case 4: {
							if (!ListUtil.isEmpty(itemDetails.itemResourceInfos)) {
								ItemResource itemResource = itemDetails.itemResourceInfos.get(0);
								bradarixOrderDetail.resourceId = itemDetails.productID;
								if (StringUtil.isEmpty(itemDetails.subName))
									bradarixOrderDetail.resourceName = itemDetails.productName;
								else
									bradarixOrderDetail.resourceName = itemDetails.productName + "(" + itemDetails.subName + ")";
								bradarixOrderDetail.subName = itemDetails.productItemName;
								bradarixOrderDetail.useStartTime = itemResource.useStartDate;
								bradarixOrderDetail.useEndTime = itemResource.useEndDate;

								if (!ListUtil.isEmpty(itemResource.resourcePriceTypes)) {
									for (ResourcePriceType resourcePriceType : itemResource.resourcePriceTypes) {
										bradarixOrderDetail.amount.append(resourcePriceType.priceTypeName).append("x")
												.append(String.valueOf(resourcePriceType.amount)).append(" ");
									}
								}
								// The flight number is copied only when insurance details are
								// present; otherwise any earlier value stays.
								if (itemResource.insuranceResource != null) {
									bradarixOrderDetail.flightNo = itemResource.insuranceResource.flightNO;
								}
								bradarixOrderDetail.ticketNumbers = itemResource.ticketNumbers;
							} else {
								// An item with no resources ends handleResponse.
								return;
							}
						}
						break;
						//接送机
						case 5: {
							if (!ListUtil.isEmpty(itemDetails.itemResourceInfos)) {
								ItemResource itemResource = itemDetails.itemResourceInfos.get(0);
								bradarixOrderDetail.resourceId = itemDetails.productID;
								if (StringUtil.isEmpty(itemDetails.subName))
									bradarixOrderDetail.resourceName = itemDetails.productName;
								else
									bradarixOrderDetail.resourceName = itemDetails.productName + "(" + itemDetails.subName + ")";
								bradarixOrderDetail.subName = itemDetails.productItemName;

								if (!ListUtil.isEmpty(itemResource.resourcePriceTypes)) {
									for (ResourcePriceType resourcePriceType : itemResource.resourcePriceTypes) {
										bradarixOrderDetail.amount.append(resourcePriceType.priceTypeName).append("x")
												.append(String.valueOf(resourcePriceType.amount)).append(" ");
									}
								}

								// Each transfer becomes one entry. Its pickup and drop-off text is
								// landmark, a space, then address.
								if (!ListUtil.isEmpty(itemResource.trafficResource)) {
									for (TrafficResource trafficResource : itemResource.trafficResource) {
										V15BradarixOrderDetailEntity.TrafficResource r = bradarixOrderDetail.new TrafficResource();

										r.flightNo = trafficResource.flightNO;
										r.transferType = trafficResource.transferType;
										r.onCarAddress = trafficResource.depLandmark + " " + trafficResource.departAddress;
										r.downCarAddress = trafficResource.arrLandmark + " " + trafficResource.arriveAddress;
										// Transfer type 1 takes the resource's start date and type
										// 2 its end date. Any other type leaves useStartTime
										// unset.
										if (trafficResource.transferType == 1) {
											r.useStartTime = itemResource.useStartDate;
										} else if (trafficResource.transferType == 2) {
											r.useStartTime = itemResource.useEndDate;
										}
										bradarixOrderDetail.trafficResourcesList.add(r);
									}
								}
								bradarixOrderDetail.ticketNumbers = itemResource.ticketNumbers;
							} else {
								// An item with no resources ends handleResponse.
								return;
							}
						}
						break;
						// Product type 8 gets the same generic fields as WiFi, with no
						// resource-specific data.
						case 8: {
							if (!ListUtil.isEmpty(itemDetails.itemResourceInfos)) {
								ItemResource itemResource = itemDetails.itemResourceInfos.get(0);
								bradarixOrderDetail.resourceId = itemDetails.productID;
								if (StringUtil.isEmpty(itemDetails.subName))
									bradarixOrderDetail.resourceName = itemDetails.productName;
								else
									bradarixOrderDetail.resourceName = itemDetails.productName + "(" + itemDetails.subName + ")";
								bradarixOrderDetail.subName = itemDetails.productItemName;

								bradarixOrderDetail.useStartTime = itemResource.useStartDate;
								bradarixOrderDetail.useEndTime = itemResource.useEndDate;

								if (!ListUtil.isEmpty(itemResource.resourcePriceTypes)) {
									for (ResourcePriceType resourcePriceType : itemResource.resourcePriceTypes) {
										bradarixOrderDetail.amount.append(resourcePriceType.priceTypeName).append("x")
												.append(String.valueOf(resourcePriceType.amount)).append(" ");
									}
								}

								bradarixOrderDetail.ticketNumbers = itemResource.ticketNumbers;
							} else {
								// An item with no resources ends handleResponse.
								return;
							}
						}
						break;
						//其它类型
						default: {
							if (!ListUtil.isEmpty(itemDetails.itemResourceInfos)) {
								ItemResource itemResource = itemDetails.itemResourceInfos.get(0);
								// Pickup type 1 uses the address alone, and only if it is
								// non-empty. Type 2 combines address, remark and date. Other types
								// leave resourcePickupLocations unchanged.
								if (itemResource.resourcePickupLocation != null) {
									if (itemResource.resourcePickupLocation.pickupType == 1) {
										if (!StringUtil.isEmpty(itemResource.resourcePickupLocation.pickupAddress))
											bradarixOrderDetail.resourcePickupLocations = itemResource.resourcePickupLocation.pickupAddress;
									} else if (itemResource.resourcePickupLocation.pickupType == 2) {
										// Separators are added only when something is already in
										// the builder. A full-width comma goes before the remark
										// and a newline before the date. For example, an address
										// and a date with no remark give "address\ndate"; a remark
										// alone gives just the remark.
										StringBuilder stringBuilder = new StringBuilder("");
										if (!StringUtil.isEmpty(itemResource.resourcePickupLocation.pickupAddress)) {
											stringBuilder.append(itemResource.resourcePickupLocation.pickupAddress);
										}
										if (!StringUtil.isEmpty(itemResource.resourcePickupLocation.pickupRemark)) {
											stringBuilder.append(StringUtil.isEmpty(stringBuilder) ? "" : "，").append(itemResource.resourcePickupLocation.pickupRemark);
										}
										if (!StringUtil.isEmpty(itemResource.resourcePickupLocation.pickupDate)) {
											stringBuilder.append(StringUtil.isEmpty(stringBuilder) ? "" : "\n").append(itemResource.resourcePickupLocation.pickupDate);
										}
										bradarixOrderDetail.resourcePickupLocations = stringBuilder.toString();
									}
								}

								bradarixOrderDetail.resourceId = itemDetails.productID;
								if (StringUtil.isEmpty(itemDetails.subName))
									bradarixOrderDetail.resourceName = itemDetails.productName;
								else
									bradarixOrderDetail.resourceName = itemDetails.productName + "(" + itemDetails.subName + ")";
								bradarixOrderDetail.subName = itemDetails.productItemName;
								bradarixOrderDetail.useStartTime = itemResource.useStartDate;
								bradarixOrderDetail.useEndTime = itemResource.useEndDate;
								// resourceType on the entity is set only in this default case.
								bradarixOrderDetail.resourceType = itemResource.resourceType;

								if (!ListUtil.isEmpty(itemResource.resourcePriceTypes)) {
									for (ResourcePriceType resourcePriceType : itemResource.resourcePriceTypes) {
										bradarixOrderDetail.amount.append(resourcePriceType.priceTypeName).append("x")
												.append(String.valueOf(resourcePriceType.amount)).append(" ");
									}
								}
								bradarixOrderDetail.ticketNumbers = itemResource.ticketNumbers;
							} else {
								// An item with no resources ends handleResponse.
								return;
							}
						}
					}
				} else if (itemDetails.orderProductType == 2) {
					// getBradarixOptional returns null for an item with no resources, and that null
					// is added to optionalItems unchanged.
					BradarixOptional bradarixOptional = getBradarixOptional(itemDetails);
					bradarixOrderDetail.optionalItems.add(bradarixOptional);
				} else if (itemDetails.orderProductType == 3) {
					// Each resource becomes a bare X-resource entry with only its id and name, and
					// its type forced to 13 whatever the resource's own type is.
					for (ItemResource resource : itemDetails.itemResourceInfos) {
						BradarixXResource xResource = bradarixOrderDetail.new BradarixXResource();
						xResource.xResourceId = resource.resourceId;
						xResource.xResourceName = resource.resourceName;
						// The value 13 is what the sort below uses to move these entries to the
						// front.
						xResource.resourceType = 13;
						bradarixOrderDetail.xResourceList.add(xResource);
					}
				}
			}

			// The sort is handed the whole list, so every entry is compared, including those built
			// by getBradarixXResource from product-type-16 items and those tagged with type 13
			// above. Type-13 entries go first; the others keep their order.
			Collections.sort(bradarixOrderDetail.xResourceList, new Comparator<V15BradarixOrderDetailEntity.BradarixXResource>() {
				// Only membership in type 13 is compared. Two type-13 entries, or two entries of
				// other types, compare as equal, so the stable list sort keeps their relative
				// order.
				@Override
				public int compare(V15BradarixOrderDetailEntity.BradarixXResource l, V15BradarixOrderDetailEntity.BradarixXResource r) {
					if (l.resourceType == 13 && r.resourceType != 13) {
						return -1;
					}
					if (r.resourceType == 13 && l.resourceType != 13) {
						return 1;
					}
					return 0;
				}
			});
		}

		// Reached only when no early return fired above.
		bradarixOrderDetail.discountInfos = discountInfos;
	}

	/**
	 * Builds one display entry from a resource. Id, name, type and the shared ticket list are
	 * copied, then xResourceInfo gets labelled texts: the use period (使用日期, or 租赁日期 for type 3 and
	 * 保险期限 for type 4), the purchase quantity (购买份数), WiFi pickup and return addresses (取件地址,
	 * 还件地址), or the transfer flight number and boarding and drop-off addresses (航班号, 上车地址, 下车地址).
	 */
	@NonNull
	private BradarixXResource getBradarixXResource(ItemResource itemResource) {
		BradarixXResource bradarixXResource = bradarixOrderDetail.new BradarixXResource();
		bradarixXResource.xResourceId = itemResource.resourceId;
		bradarixXResource.xResourceName = itemResource.resourceName;
		bradarixXResource.resourceType = itemResource.resourceType;
		bradarixXResource.ticketNumbers = itemResource.ticketNumbers;

		// Only use-day modes 1 and 2 produce a date entry. Other modes get no date line.
		boolean hasDate = false;
		int days;
		if (itemResource.useDayMode == 1 || itemResource.useDayMode == 2) {
			hasDate = true;
		}
		// The day difference is computed for every mode, so both use dates must be non-null even
		// when no date line is shown.
		days = DateUtil.toDays(itemResource.useEndDate.getMillis()) - DateUtil.toDays(itemResource.useStartDate.getMillis());

		String infoKey = "使用日期";
		if (hasDate) {
			StringBuilder info = new StringBuilder("");
			// A same-day use shows one date in "yyyy.M.d" form. Otherwise it shows the start, a
			// dash, the end and a space, then "(N天)" with N = days + 1, counting both ends. For
			// example, dates two days apart give days = 2 and "(3天)".
			if (days == 0) {
				info.append(itemResource.useStartDate.toString("yyyy.M.d"));
			} else {
				info.append(itemResource.useStartDate.toString("yyyy.M.d-")).append(itemResource.useEndDate.toString("yyyy.M.d "));
			}
			if (days != 0) {
				info.append("(").append(String.valueOf(days + 1)).append("天)");
			}
			if (itemResource.resourceType == 3) {
				infoKey = "租赁日期";
			} else if (itemResource.resourceType == 4) {
				infoKey = "保险期限";
			}
			bradarixXResource.xResourceInfo.put(infoKey, info.toString());
		}

		// With no price types, an amount above zero gives "N份" and zero or less gives nothing.
		// With price types, the text is the same "namexcount " run used in handleResponse. The
		// entry is stored only if the text is non-empty.
		StringBuilder priceInfo = new StringBuilder("");
		if (ListUtil.isEmpty(itemResource.resourcePriceTypes)) {
			if (itemResource.amount > 0) {
				priceInfo.append(String.valueOf(itemResource.amount)).append("份");
			}
		} else {
			for (ResourcePriceType resourcePriceType : itemResource.resourcePriceTypes) {
				priceInfo.append(resourcePriceType.priceTypeName).append("x").append(String.valueOf(resourcePriceType.amount)).append(" ");
			}
		}

		if (!StringUtil.isEmpty(priceInfo)) {
			bradarixXResource.xResourceInfo.put("购买份数", priceInfo.toString());
		}

		// Type 3 needs wifiResource and its address list to be non-null. Addresses missing any of
		// the four parts are skipped entirely.
		if (itemResource.resourceType == 3) {//WiFi
			for (RentAddress rentAddress : itemResource.wifiResource.rentAddressList) {
				if (StringUtil.isEmpty(rentAddress.cityName) || StringUtil.isEmpty(rentAddress.airPortName)
						|| StringUtil.isEmpty(rentAddress.terminal) || StringUtil.isEmpty(rentAddress.address))
					continue;

				StringBuilder addressInfo = new StringBuilder("");
				String addressKey = "";
				//1代表取件地址，2代表还件地址
				if (rentAddress.giveBackType == 1) {
					addressKey = "取件地址";
				} else if (rentAddress.giveBackType == 2) {
					addressKey = "还件地址";
				}

				addressInfo.append(StringUtil.isEmpty(rentAddress.cityName) ? "" : rentAddress.cityName)
						.append(StringUtil.isEmpty(rentAddress.airPortName) ? "" : rentAddress.airPortName)
						.append(StringUtil.isEmpty(rentAddress.terminal) ? "" : rentAddress.terminal)
						.append(StringUtil.isEmpty(rentAddress.address) ? "" : rentAddress.address);

				// The stored value is the four parts joined with no separators.
				if (!StringUtil.isEmpty(addressInfo.toString().trim())) {
					bradarixXResource.xResourceInfo.put(addressKey, addressInfo.toString());
				}
			}
		} else if (itemResource.resourceType == 5 || itemResource.resourceType == 17) {
			for (TrafficResource trafficResource : itemResource.trafficResource) {

				if (!StringUtil.isEmpty(trafficResource.flightNO))
					bradarixXResource.xResourceInfo.put("航班号    ", trafficResource.flightNO);
				StringBuilder depInfo = new StringBuilder("");
				StringBuilder arrInfo = new StringBuilder("");
				depInfo.append(trafficResource.departAddress);
				arrInfo.append(trafficResource.arriveAddress);
				// An address that is empty after trimming is left out of the map.
				if (!StringUtil.isEmpty(depInfo.toString().trim())) {
					bradarixXResource.xResourceInfo.put("上车地址", depInfo.toString());
				}
				if (!StringUtil.isEmpty(arrInfo.toString().trim())) {
					bradarixXResource.xResourceInfo.put("下车地址", arrInfo.toString());
				}
			}
		}
		return bradarixXResource;
	}

	/**
	 * Same layout as getBradarixXResource, but the entry takes its name and id from the item detail
	 * and writes into optionalInfo. It returns null when the item has no resources, and it reads
	 * only the first resource.
	 */
	private BradarixOptional getBradarixOptional(ItemDetail itemDetails) {
		// An empty or null resource list yields null. Callers receive that null unchanged.
		if (!ListUtil.isEmpty(itemDetails.itemResourceInfos)) {
			ItemResource itemResource = itemDetails.itemResourceInfos.get(0);
			BradarixOptional bradarixOptional = bradarixOrderDetail.new BradarixOptional();
			bradarixOptional.optionalName = itemDetails.productName;
			bradarixOptional.productId = itemDetails.productID;
			// The resource type is copied first because the label choice below reads it back from
			// the entry.
			bradarixOptional.resourceType = itemResource.resourceType;
			bradarixOptional.tickets = itemResource.ticketNumbers;

			boolean hasDate = false;
			int days;
			if (itemResource.useDayMode == 1 || itemResource.useDayMode == 2) {
				hasDate = true;
			}
			// As in getBradarixXResource, both use dates must be non-null whatever the use-day mode.
			days = DateUtil.toDays(itemResource.useEndDate.getMillis()) - DateUtil.toDays(itemResource.useStartDate.getMillis());
			String infoKey = "使用日期";

			if (hasDate) {
				StringBuilder info = new StringBuilder("");
				if (days == 0) {
					info.append(itemResource.useStartDate.toString("yyyy.M.d"));
				} else {
					info.append(itemResource.useStartDate.toString("yyyy.M.d-")).append(itemResource.useEndDate.toString("yyyy.M.d "));
				}
				if (days != 0) {
					info.append("(").append(String.valueOf(days + 1)).append("天)");
				}
				// A WiFi resource is labelled as a rental period and an insurance resource as an
				// insurance term, as in getBradarixXResource.
				if (bradarixOptional.resourceType == 3) {
					infoKey = "租赁日期";
				} else if (bradarixOptional.resourceType == 4) {
					infoKey = "保险期限";
				}
				bradarixOptional.optionalInfo.put(infoKey, info.toString());
			}

			StringBuilder priceInfo = new StringBuilder("");
			if (ListUtil.isEmpty(itemResource.resourcePriceTypes)) {
				if (itemResource.amount > 0) {
					priceInfo.append(String.valueOf(itemResource.amount)).append("份");
				}
			} else {
				for (ResourcePriceType resourcePriceType : itemResource.resourcePriceTypes) {
					priceInfo.append(resourcePriceType.priceTypeName).append("x").append(String.valueOf(resourcePriceType.amount)).append(" ");
				}
			}

			// The quantity entry is stored only when some price text or a positive amount exists.
			if (!StringUtil.isEmpty(priceInfo)) {
				bradarixOptional.optionalInfo.put("购买份数", priceInfo.toString());
			}

			// The WiFi and transfer branches have the same preconditions as in getBradarixXResource:
			// the address or traffic list must be present.
			if (itemResource.resourceType == 3) {//WiFi
				for (RentAddress rentAddress : itemResource.wifiResource.rentAddressList) {
					if (StringUtil.isEmpty(rentAddress.cityName) || StringUtil.isEmpty(rentAddress.airPortName)
							|| StringUtil.isEmpty(rentAddress.terminal) || StringUtil.isEmpty(rentAddress.address))
						continue;

					StringBuilder addressInfo = new StringBuilder("");
					String addressKey = "";
					//1代表取件地址，2代表还件地址
					if (rentAddress.giveBackType == 1) {
						addressKey = "取件地址";
					} else if (rentAddress.giveBackType == 2) {
						addressKey = "还件地址";
					}

					addressInfo.append(StringUtil.isEmpty(rentAddress.cityName) ? "" : rentAddress.cityName)
							.append(StringUtil.isEmpty(rentAddress.airPortName) ? "" : rentAddress.airPortName)
							.append(StringUtil.isEmpty(rentAddress.terminal) ? "" : rentAddress.terminal)
							.append(StringUtil.isEmpty(rentAddress.address) ? "" : rentAddress.address);

					if (!StringUtil.isEmpty(addressInfo.toString().trim())) {
						bradarixOptional.optionalInfo.put(addressKey, addressInfo.toString());
					}
				}
			} else if (itemResource.resourceType == 5 || itemResource.resourceType == 17) {
				// Transfer entries reuse the same three keys for every transfer, including the
				// flight key with four trailing spaces.
				for (TrafficResource trafficResource : itemResource.trafficResource) {

					if (!StringUtil.isEmpty(trafficResource.flightNO))
						bradarixOptional.optionalInfo.put("航班号    ", trafficResource.flightNO);
					StringBuilder depInfo = new StringBuilder("");
					StringBuilder arrInfo = new StringBuilder("");
					depInfo.append(trafficResource.departAddress);
					arrInfo.append(trafficResource.arriveAddress);
					if (!StringUtil.isEmpty(depInfo.toString().trim())) {
						bradarixOptional.optionalInfo.put("上车地址", depInfo.toString());
					}
					if (!StringUtil.isEmpty(arrInfo.toString().trim())) {
						bradarixOptional.optionalInfo.put("下车地址", arrInfo.toString());
					}
				}
			}

			return bradarixOptional;
		}
		return null;
	}

	/**
	 * Order header. orderType chooses the mapping path in handleResponse (1 flight, 2 hotel, 3
	 * item-based, per the class note), and most other fields are copied to the entity one for one.
	 */
	public class BaseInfo {
		@Expose
		@SerializedName("Remark")
		public String remark;
		@Expose
		@SerializedName("OrderNo")
		public String orderNo;
		@Expose
		@SerializedName("OrderType")
		public int orderType;
		@Expose
		@SerializedName("CreateTime")
		public DateTime createTime;
		@Expose
		@SerializedName("OrderStatus")
		public int orderStatus;
		@Expose
		@SerializedName("PayStatus")
		public int payStatus;
		@Expose
		@SerializedName("AdultCount")
		public int adultCount;
		@Expose
		@SerializedName("ChildCount")
		public int childCount;
		@Expose
		@SerializedName("InfCount")
		public int infCount;
		@Expose
		@SerializedName("Linker")
		public String linker;
		@Expose
		@SerializedName("LinkerMobile")
		public String linkerMobile;
		@Expose
		@SerializedName("LinkerMail")
		public String linkerMail;
		@Expose
		@SerializedName("TotalAmount")
		public double totalAmount;
		@Expose
		@SerializedName("TotalDiscount")
		public double totalDiscount;
		@Expose
		@SerializedName("TimeLimit")
		public DateTime timeLimit;
		@Expose
		@SerializedName("ProductMinType")
		public int productMinType;
		@Expose
		@SerializedName("DestinationID")
		public String destinationID;
		@Expose
		@SerializedName("DestinationType")
		public int destinationType;
		@Expose
		@SerializedName("ServiceTel")
		public String serviceTel;
		@Expose
		@SerializedName("VendorName")
		public String vendorName;
		@Expose
		@SerializedName("IsNeedPerfect")
		public boolean isNeedPerfect;
		@Expose
		@SerializedName("PaymentAmount")
		public double paymentAmount;
	}

	/**
	 * Flight order data for order type 1. handleResponse checks only that the list exists.
	 */
	public class FlightOrder {
		@Expose
		@SerializedName("FlightOrderNo")
		public String flightOrderNo;
		@Expose
		@SerializedName("IntFlag")
		public String intFlag;
		@Expose
		@SerializedName("RouteType")
		public RouteType routeType;
		@Expose
		@SerializedName("Price")
		public Price price;
		/**
		 * Passengers are read from the JSON key PassengerList.
		 */
		@Expose
		@SerializedName("PassengerList")
		public List<FlightPassenger> passenger;
		@Expose
		@SerializedName("SegmentList")
		public List<Segment> segmentList;
	}

	/**
	 * Hotel guest, listed under a rate plan.
	 */
	public class Customer {
		@Expose
		@SerializedName("Gender")
		public int gender;
		@Expose
		@SerializedName("Nationality")
		public String nationality;
		@Expose
		@SerializedName("Name")
		public String name;
	}

	/**
	 * Flight segment as sent in a FlightOrder. It is distinct from the entity's Segment, which
	 * handleResponse builds from FlightInfo instead.
	 */
	public class Segment {
		@Expose
		@SerializedName("Airline")
		public String airline;
		@Expose
		@SerializedName("Direction")
		public String direction;
		@Expose
		@SerializedName("FlightNo")
		public String flightNo;
		@Expose
		@SerializedName("CabinClass")
		public String cabinClass;
		@Expose
		@SerializedName("Meal")
		public String meal;
		@Expose
		@SerializedName("Cabin")
		public String cabin;
		@Expose
		@SerializedName("DepTerm")
		public String depTerm;
		@Expose
		@SerializedName("DepAirport")
		public String depAirport;
		@Expose
		@SerializedName("DepAirportName")
		public String depAirportName;
		@Expose
		@SerializedName("ArrTerm")
		public String arrTerm;
		@Expose
		@SerializedName("ArrAirport")
		public String arrAirport;
		@Expose
		@SerializedName("ArrAirportName")
		public String arrAirportName;
		@Expose
		@SerializedName("DepTime")
		public DateTime depTime;
		@Expose
		@SerializedName("ArrTime")
		public DateTime arrTime;
		@Expose
		@SerializedName("StopCity")
		public String stopCity;
		@Expose
		@SerializedName("StopAirport")
		public String stopAirport;
		@Expose
		@SerializedName("StopCityName")
		public String stopCityName;
		@Expose
		@SerializedName("StopAirportName")
		public String stopAirportName;
		@Expose
		@SerializedName("DepCity")
		public String depCity;
		@Expose
		@SerializedName("ArrCity")
		public String arrCity;
		@Expose
		@SerializedName("DepCityName")
		public String depCityName;
		@Expose
		@SerializedName("ArrCityName")
		public String arrCityName;
		@Expose
		@SerializedName("AirlineName")
		public String airlineName;
		@Expose
		@SerializedName("AirlineShortName")
		public String airlineShortName;
		@Expose
		@SerializedName("StopNumber")
		public int stopNumber;
		@Expose
		@SerializedName("PlaneModel")
		public String planeModel;
	}

	/**
	 * Fare and change or refund rules of a flight order. Amounts are doubles as sent, next to
	 * their currency code and exchange rate.
	 */
	public class Price {
		@Expose
		@SerializedName("RefundedComment")
		public String refundedComment;
		@Expose
		@SerializedName("ChangedComment")
		public String changedComment;
		@Expose
		@SerializedName("ShoppingComment")
		public String shoppingComment;
		@Expose
		@SerializedName("ChangeAirLineFlag")
		public int changeAirLineFlag;
		@Expose
		@SerializedName("FreeChangeTimes")
		public int freeChangeTimes;
		@Expose
		@SerializedName("RefundedFlag")
		public int refundedFlag;
		@Expose
		@SerializedName("RescheduledFlag")
		public int rescheduledFlag;
		@Expose
		@SerializedName("UpgradeFlag")
		public int upgradeFlag;
		@Expose
		@SerializedName("Baggage")
		public String baggage;
		@Expose
		@SerializedName("PriceRouteType")
		public String priceRouteType;
		@Expose
		@SerializedName("CurrencyCode")
		public String currencyCode;
		@Expose
		@SerializedName("ExchangeRate")
		public double exchangeRate;
		@Expose
		@SerializedName("Tax")
		public double tax;
		@Expose
		@SerializedName("Total")
		public double total;
		@Expose
		@SerializedName("YPrice")
		public double yPrice;
		@Expose
		@SerializedName("YQTax")
		public double yQTax;
		@Expose
		@SerializedName("CNTax")
		public double cNTax;
		@Expose
		@SerializedName("SellPrice")
		public double sellPrice;
		@Expose
		@SerializedName("Discount")
		public double discount;
	}

	/**
	 * Passenger of a flight order. Passenger and certificate types are deserialized straight into
	 * enum constants, and the birthday is a long.
	 */
	public class FlightPassenger {
		@Expose
		@SerializedName("PassengerName")
		public String passengerName;
		@Expose
		@SerializedName("PassengerType")
		public PassengerType passengerType;
		@Expose
		@SerializedName("CertType")
		public IDType certType;
		@Expose
		@SerializedName("CertNo")
		public String certNo;
		@Expose
		@SerializedName("PassengerMobile")
		public String passengerMobile;
		@Expose
		@SerializedName("Birthday")
		public long birthday;
		@Expose
		@SerializedName("AdultNameToInf")
		public String adultNameToInf;
		@Expose
		@SerializedName("TicketNo")
		public String ticketNo;
	}

	/**
	 * Hotel order for order type 2. Only its presence is checked.
	 */
	private class HotelOrder {
		@Expose
		@SerializedName("VendorHotelId")
		public String vendorHotelId;
		@Expose
		@SerializedName("HotelName")
		public String hotelName;
		@Expose
		@SerializedName("HotelId")
		public int hotelId;
		@Expose
		@SerializedName("CityName")
		public String cityName;
		@Expose
		@SerializedName("Address")
		public String address;
		@Expose
		@SerializedName("Phone")
		public String phone;
		@Expose
		@SerializedName("TotalSellPrice")
		public double totalSellPrice;
		@Expose
		@SerializedName("ArrivalDate")
		public DateTime arrivalDate;
		@Expose
		@SerializedName("DepartureDate")
		public DateTime departureDate;
		@Expose
		@SerializedName("RoomList")
		public List<Room> roomList;
		@Expose
		@SerializedName("IsGuarantee")
		public boolean isGuarantee;
		@Expose
		@SerializedName("GuaranteeAmount")
		public double guaranteeAmount;
	}

	/**
	 * Booked room with its vendor identifiers and rate plans.
	 */
	public class Room {
		@Expose
		@SerializedName("VendorRoomId")
		public String vendorRoomId;
		@Expose
		@SerializedName("VendorConfirmNo")
		public String vendorConfirmNo;
		@Expose
		@SerializedName("VendorShortName")
		public String vendorShortName;
		@Expose
		@SerializedName("RoomName")
		public String roomName;
		@Expose
		@SerializedName("RatePlanName")
		public String ratePlanName;
		@Expose
		@SerializedName("BedType")
		public String bedType;
		@Expose
		@SerializedName("Broadnet")
		public String broadnet;
		@Expose
		@SerializedName("Area")
		public String area;
		@Expose
		@SerializedName("Floor")
		public String floor;
		@Expose
		@SerializedName("SmokingInfo")
		public String smokingInfo;
		@Expose
		@SerializedName("WindowInfo")
		public String windowInfo;
		@Expose
		@SerializedName("NoteToHotel")
		public String noteToHotel;
		@Expose
		@SerializedName("Amount")
		public int amount;
		@Expose
		@SerializedName("RatePlanList")
		public List<RatePlan> ratePlanList;
	}

	/**
	 * Rate plan of a room, with breakfast, guarantee, change and payment details.
	 */
	public class RatePlan {
		@Expose
		@SerializedName("VendorRatePlanId")
		public String vendorRatePlanId;
		@Expose
		@SerializedName("RatePlanName")
		public String ratePlanName;
		@Expose
		@SerializedName("BreakfastNumber")
		public int breakfastNumber;
		@Expose
		@SerializedName("BreakfastDescription")
		public String breakfastDescription;
		@Expose
		@SerializedName("GuaranteeAmount")
		public double guaranteeAmount;
		@Expose
		@SerializedName("AllowChange")
		public boolean allowChange;
		@Expose
		@SerializedName("ChangeDate")
		public DateTime changeDate;
		@Expose
		@SerializedName("CustomerList")
		public List<Customer> customerList;
		@Expose
		@SerializedName("TotalPrice")
		public double totalPrice;
		@Expose
		@SerializedName("PaymentType")
		public int paymentType;
		@Expose
		@SerializedName("NumberOfRooms")
		public int numberOfRooms;
	}

	/**
	 * One ordered item. orderProductType picks the branch in handleResponse: 1 reads names and
	 * expands resources, 2 makes an optional entry, 3 makes type-13 X resources, and 4 fills the
	 * single-resource fields.
	 */
	public class ItemDetail {
		@Expose
		@SerializedName("OrderProductType")
		public int orderProductType;
		/**
		 * Though marked deprecated (the Chinese note says the field has expired), it is still read
		 * for every item: it is recorded in productTypes, 16 enables resource expansion, and 3, 4,
		 * 5 and 8 select the single-resource cases.
		 */
		@Expose
		@SerializedName("ProductType")
		@Deprecated//该字段已过期
		public int productType;
		@Expose
		@SerializedName("ProductID")
		public int productID;
		@Expose
		@SerializedName("ProductItemID")
		public int productItemID;
		@Expose
		@SerializedName("ProductName")
		public String productName;
		@Expose
		@SerializedName("SubName")
		public String subName;
		@Expose
		@SerializedName("ProductItemName")
		public String productItemName;
		@Expose
		@SerializedName("DepDate")
		public DateTime depDate;
		@Expose
		@SerializedName("Days")
		public int days;
		@Expose
		@SerializedName("Nights")
		public int nights;
		@Expose
		@SerializedName("SalePrice")
		public double salePrice;
		@Expose
		@SerializedName("ProductAmount")
		public int productAmount;
		@Expose
		@SerializedName("ItemResourceInfos")
		public List<ItemResource> itemResourceInfos;
		@Expose
		@SerializedName("RefundRule")
		public String refundRule;
	}

	/**
	 * One resource of an item. resourceType selects flight (1), hotel (2), WiFi (3), insurance (4)
	 * or transfer (5 or 17) handling, and useDayMode 1 or 2 enables the date line in the helpers.
	 */
	public class ItemResource {
		@Expose
		@SerializedName("ResourceType")
		public int resourceType;
		@Expose
		@SerializedName("UseDayMode")
		public int useDayMode;
		@Expose
		@SerializedName("HotelResource")
		public HotelResource hotelResource;
		@Expose
		@SerializedName("FlightResource")
		public FlightResource flightResource;
		@Expose
		@SerializedName("InsuranceResource")
		public InsuranceResource insuranceResource;
		/**
		 * A list despite the singular name. The transfer branches iterate it.
		 */
		@Expose
		@SerializedName("TrafficResource")
		public List<TrafficResource> trafficResource;

		@Expose
		@SerializedName("ResourceName")
		public String resourceName;
		@Expose
		@SerializedName("ResourceId")
		public int resourceId;
		@Expose
		@SerializedName("WifiResource")
		public WifiResource wifiResource;
		@Expose
		@SerializedName("ResourcePickupLocation")
		public ResourcePickupLocation resourcePickupLocation;
		@Expose
		@SerializedName("ResourcePriceTypes")
		public List<ResourcePriceType> resourcePriceTypes;
		@Expose
		@SerializedName("IsRealName")
		public boolean isRealName;
		@Expose
		@SerializedName("RefundRule")
		public String refundRule;
		@Expose
		@SerializedName("Amount")
		public int amount;
		@Expose
		@SerializedName("GroundInfos")
		public GroundInfo groundInfos;
		@Expose
		@SerializedName("Description")
		public String description;
		@Expose
		@SerializedName("VendorName")
		public String vendorName;
		/**
		 * Shared by reference with the entity's ticket fields.
		 */
		@Expose
		@SerializedName("TicketNumbers")
		public ArrayList<TicketNumber> ticketNumbers;
		@Expose
		@SerializedName("UseStartDate")
		public DateTime useStartDate;
		@Expose
		@SerializedName("UseEndDate")
		public DateTime useEndDate;
	}

	/**
	 * Static nested, unlike most classes here, so it can be created without an outer response
	 * object, which the Parcel constructor and CREATOR need.
	 */
	public static class TicketNumber implements Parcelable {
		@Expose
		@SerializedName("TicketNumber")
		public String ticketNumber;
		@Expose
		@SerializedName("CnName")
		public String cnName;
		@Expose
		@SerializedName("SurName")
		public String surName;
		@Expose
		@SerializedName("GivenName")
		public String givenName;

		/**
		 * Rebuilds instances from a Parcel through the protected constructor.
		 */
		public static final Parcelable.Creator<TicketNumber> CREATOR = new Parcelable.Creator<TicketNumber>() {
			@Override
			public TicketNumber createFromParcel(Parcel in) {
				return new TicketNumber(in);
			}

			@Override
			public TicketNumber[] newArray(int size) {
				return new TicketNumber[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The four strings are written in a fixed order that the Parcel constructor reads back.
		 * Changing one side without the other mixes up the fields.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.ticketNumber);
			dest.writeString(this.cnName);
			dest.writeString(this.surName);
			dest.writeString(this.givenName);
		}

		public TicketNumber() {
		}

		/**
		 * Reads in the same order writeToParcel writes.
		 */
		protected TicketNumber(Parcel in) {
			this.ticketNumber = in.readString();
			this.cnName = in.readString();
			this.surName = in.readString();
			this.givenName = in.readString();
		}

	}

	/**
	 * Insurance details. Only the flight number is read by handleResponse.
	 */
	public class InsuranceResource {
		@Expose
		@SerializedName("InsuranceType")
		public String insuranceType;
		@Expose
		@SerializedName("CountryWhiteList")
		public String countryWhiteList;
		@Expose
		@SerializedName("FlightNO")
		public String flightNO;
		@Expose
		@SerializedName("SaleUnit")
		public String saleUnit;
		@Expose
		@SerializedName("Notice")
		public String notice;
		@Expose
		@SerializedName("Feature")
		public String feature;
		@Expose
		@SerializedName("Responsibility")
		public String responsibility;
		@Expose
		@SerializedName("Disclaimer")
		public String disclaimer;
		@Expose
		@SerializedName("Claims")
		public String claims;
		@Expose
		@SerializedName("Invoice")
		public String invoice;
		@Expose
		@SerializedName("Hotline")
		public String hotline;
		@Expose
		@SerializedName("PolicyInquiry")
		public String policyInquiry;
		@Expose
		@SerializedName("Corporation")
		public String corporation;
		@Expose
		@SerializedName("Title")
		public String title;
		@Expose
		@SerializedName("LiabilityList")
		public List<Liability> liabilityList;
	}

	/**
	 * Ground service details of a resource.
	 */
	public class GroundInfo {
		@Expose
		@SerializedName("UserPersons")
		public int userPersons;
		@Expose
		@SerializedName("ResourceID")
		public int resourceID;
		@Expose
		@SerializedName("Description")
		public String description;
		@Expose
		@SerializedName("BuyDescription")
		public String buyDescription;
		@Expose
		@SerializedName("RefundRule")
		public String refundRule;
		@Expose
		@SerializedName("Remark")
		public String remark;
	}

	/**
	 * One line of insurance coverage.
	 */
	public class Liability {
		@Expose
		@SerializedName("Classification")
		public String classification;
		@Expose
		@SerializedName("Category")
		public String category;
		@Expose
		@SerializedName("Scope")
		public String scope;
		@Expose
		@SerializedName("Limit")
		public String limit;
	}

	/**
	 * Flight part of a resource. routeType is turned into a RouteType in handleResponse but then
	 * overridden by the legs found, and flightInfos is iterated in list order.
	 */
	public class FlightResource {
		@Expose
		@SerializedName("ResourceId")
		public int resourceId;
		@Expose
		@SerializedName("RouteType")
		public int routeType;
		@Expose
		@SerializedName("CabinCode")
		public String cabinCode;
		@Expose
		@SerializedName("CabinClass")
		public String cabinClass;
		@Expose
		@SerializedName("Baggage")
		public String baggage;
		@Expose
		@SerializedName("RefundRuleType")
		public int refundRuleType;
		@Expose
		@SerializedName("RefundRule")
		public String refundRule;
		@Expose
		@SerializedName("ChangeDateRuleType")
		public int changeDateRuleType;
		@Expose
		@SerializedName("ChangeDateRule")
		public String changeDateRule;
		@Expose
		@SerializedName("EndorsementRule")
		public String endorsementRule;
		@Expose
		@SerializedName("TicketingType")
		public int ticketingType;
		@Expose
		@SerializedName("DayBeforeTicketing")
		public int dayBeforeTicketing;
		@Expose
		@SerializedName("DayBeforeNameList")
		public int dayBeforeNameList;
		@Expose
		@SerializedName("TotalDay")
		public int totalDay;
		@Expose
		@SerializedName("FlightInfos")
		public List<FlightInfo> flightInfos;
	}

	/**
	 * One flight leg. The date comes from departDay, the clock times from "hour:minute" strings,
	 * and dateDiff gives the day offset of the arrival.
	 */
	public class FlightInfo {
		/**
		 * These match the literal 1 and 2 that handleResponse compares directionType with.
		 */
		public static final int DIRECTION_TYPE_GO_TO = 1;
		public static final int DIRECTION_TYPE_BACK = 2;

		@Expose
		@SerializedName("DirectionType")
		public int directionType;
		@Expose
		@SerializedName("CarrierNo")
		public String carrierNo;
		@Expose
		@SerializedName("FlightNo")
		public String flightNo;
		@Expose
		@SerializedName("AirlineCode")
		public String airlineCode;
		@Expose
		@SerializedName("AirlineName")
		public String airlineName;
		@Expose
		@SerializedName("AirlineShortName")
		public String airlineShortName;
		@Expose
		@SerializedName("DepartCityName")
		public String departCityName;
		@Expose
		@SerializedName("DepartAirport")
		public String departAirport;
		@Expose
		@SerializedName("DepartTerminal")
		public String departTerminal;
		/**
		 * Only the year, month and day are used; the time of day comes from departTime.
		 */
		@Expose
		@SerializedName("DepartDay")
		public DateTime departDay;
		@Expose
		@SerializedName("DepartTime")
		public String departTime;
		@Expose
		@SerializedName("ArriveCityName")
		public String arriveCityName;
		@Expose
		@SerializedName("ArriveAirport")
		public String arriveAirport;
		@Expose
		@SerializedName("ArriveTerminal")
		public String arriveTerminal;
		@Expose
		@SerializedName("ArriveTime")
		public String arriveTime;
		/**
		 * Added to the departure day for the arrival, for example 1 when the flight lands after
		 * midnight.
		 */
		@Expose
		@SerializedName("DateDiff")
		public int dateDiff;
		@Expose
		@SerializedName("FreeBaggage")
		public String freeBaggage;
		@Expose
		@SerializedName("CabinClass")
		public com.bradarix.tlx.tools.network.constant.Enum.CabinClassType cabinClass;
		@Expose
		@SerializedName("StopCityName")
		public String stopCityName;
		@Expose
		@SerializedName("Meal")
		public String meal;
		@Expose
		@SerializedName("Index")
		public int index;
		@Expose
		@SerializedName("TicketNumbers")
		public ArrayList<TicketNumber> ticketNumbers;
	}

	/**
	 * WiFi rental details. getBradarixXResource and getBradarixOptional iterate its address list
	 * without a null check.
	 */
	public class WifiResource {
		@Expose
		@SerializedName("RentAddressList")
		public List<RentAddress> rentAddressList;
	}

	/**
	 * One pickup or return point of a WiFi rental.
	 */
	public class RentAddress {
		/**
		 * Match the literal giveBackType values 1 and 2 compared in handleResponse and the
		 * helpers.
		 */
		public static final int TYPE_PICK_UP = 1;
		public static final int TYPE_GIVE_BACK = 2;

		@Expose
		@SerializedName("CityName")
		public String cityName;
		@Expose
		@SerializedName("AirPortName")
		public String airPortName;
		@Expose
		@SerializedName("Terminal")
		public String terminal;
		@Expose
		@SerializedName("Address")
		public String address;
		@Expose
		@SerializedName("ServiceDate")
		public String serviceDate;
		@Expose
		@SerializedName("GiveBackType")
		public int giveBackType;
	}

	/**
	 * One priced passenger or unit type. Name and amount become a "namexcount " part of the
	 * quantity texts.
	 */
	public class ResourcePriceType {
		@Expose
		@SerializedName("PriceType")
		public int priceType;
		@Expose
		@SerializedName("PriceTypeName")
		public String priceTypeName;
		@Expose
		@SerializedName("Amount")
		public int amount;
	}

	/**
	 * Pickup point of a resource. Type 1 shows only the address, and type 2 combines address,
	 * remark and date in handleResponse.
	 */
	public static class ResourcePickupLocation implements Parcelable {
		@Expose
		@SerializedName("PickupType")
		public int pickupType;
		@Expose
		@SerializedName("PickupAddress")
		public String pickupAddress;
		@Expose
		@SerializedName("PickupDate")
		public String pickupDate;
		@Expose
		@SerializedName("PickupRemark")
		public String pickupRemark;

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The int is written first, then the three strings. The Parcel constructor must read in
		 * this order.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.pickupType);
			dest.writeString(this.pickupAddress);
			dest.writeString(this.pickupDate);
			dest.writeString(this.pickupRemark);
		}

		public ResourcePickupLocation() {
		}

		/**
		 * Reads back in the order writeToParcel writes.
		 */
		protected ResourcePickupLocation(Parcel in) {
			this.pickupType = in.readInt();
			this.pickupAddress = in.readString();
			this.pickupDate = in.readString();
			this.pickupRemark = in.readString();
		}

		/**
		 * Builds instances from a Parcel, which the static nesting allows.
		 */
		public static final Parcelable.Creator<ResourcePickupLocation> CREATOR = new Parcelable.Creator<ResourcePickupLocation>() {
			@Override
			public ResourcePickupLocation createFromParcel(Parcel source) {
				return new ResourcePickupLocation(source);
			}

			@Override
			public ResourcePickupLocation[] newArray(int size) {
				return new ResourcePickupLocation[size];
			}
		};
	}

	/**
	 * Hotel part of a resource. The name, address and room name feed the hotel entry.
	 */
	public class HotelResource {
		@Expose
		@SerializedName("HotelName")
		public String hotelName;
		@Expose
		@SerializedName("StarLevel")
		public int starLevel;
		@Expose
		@SerializedName("HotelRoomName")
		public String hotelRoomName;
		@Expose
		@SerializedName("HotelAddress")
		public String hotelAddress;
		@Expose
		@SerializedName("TelPhone")
		public String telPhone;
		@Expose
		@SerializedName("CheckInTime")
		public DateTime checkInTime;
		@Expose
		@SerializedName("CheckOutTime")
		public DateTime checkOutTime;
		@Expose
		@SerializedName("PlaceCity")
		public String placeCity;
		@Expose
		@SerializedName("Facility")
		public String facility;
	}

	/**
	 * One transfer ride. transferType 1 takes the resource's start date and 2 its end date, and
	 * each landmark is joined to its address with a space.
	 */
	public class TrafficResource {
		@Expose
		@SerializedName("TransferType")
		public int transferType;
		@Expose
		@SerializedName("FlightNO")
		public String flightNO;
		@Expose
		@SerializedName("DepLandmark")
		public String depLandmark;
		@Expose
		@SerializedName("DepartAddress")
		public String departAddress;
		@Expose
		@SerializedName("ArrLandmark")
		public String arrLandmark;
		@Expose
		@SerializedName("ArriveAddress")
		public String arriveAddress;
	}

	/**
	 * Booking notice texts, all copied verbatim to the entity.
	 */
	private class BookingNotice {
		@Expose
		@SerializedName("FeeInclude")
		public String feeInclude;
		@Expose
		@SerializedName("FeeExclude")
		public String feeExclude;
		@Expose
		@SerializedName("BookingLimit")
		public String bookingLimit;
		@Expose
		@SerializedName("BreachClause")
		public String breachClause;
		@Expose
		@SerializedName("VisaExplain")
		public String visaExplain;
		@Expose
		@SerializedName("TravelInfo")
		public String travelInfo;
		@Expose
		@SerializedName("Remark")
		public String remark;
		@Expose
		@SerializedName("PayInfo")
		public String payInfo;
		@Expose
		@SerializedName("SecurityGuide")
		public String securityGuide;
	}

	/**
	 * Delivery address parts, joined by handleResponse into one string with a newline before the
	 * street address.
	 */
	public class DeliveryInfo {
		@Expose
		@SerializedName("ProvinceName")
		public String provinceName;
		@Expose
		@SerializedName("CityName")
		public String cityName;
		@Expose
		@SerializedName("DistrictName")
		public String districtName;
		@Expose
		@SerializedName("Address")
		public String address;
	}


}
