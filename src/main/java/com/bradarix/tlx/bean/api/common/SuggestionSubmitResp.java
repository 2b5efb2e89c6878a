/*
 * Empty response type for a suggestion submission; it declares no fields.
 */
package com.bradarix.tlx.bean.api.common;

public class SuggestionSubmitResp {

}
