/*
 * Feedback request sent to the submitSuggestion endpoint, carrying the suggestion text, a list of
 * picture strings and a contact string under the JSON keys Suggestion, Pictures and Contact.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class SuggestionSubmitReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("Suggestion")
    public String suggestion;

    @Expose
    @SerializedName("Pictures")
    public List<String> pictures;

    @Expose
    @SerializedName("Contact")
    public String contact;

    @Override
    public String getPath() {
        return Path.Wireless.submitSuggestion;
    }
}
