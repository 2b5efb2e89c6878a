/*
 * No fields are declared, so this type ignores whatever JSON is mapped into it.
 */
package com.bradarix.tlx.bean.api.order;

public class OrderRemoveResp {
}
