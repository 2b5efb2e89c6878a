/*
 * Flight package range response that adds nothing to GetCityRangeResp and reuses its fields.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.bradarix.tlx.bean.api.usermanual.GetCityRangeResp;

public class GetFlightPackageRangeResp extends GetCityRangeResp {
}
