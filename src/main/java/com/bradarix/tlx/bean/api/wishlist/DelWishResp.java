/*
 * Reply type for removing a product from the wish list; it has no fields.
 */
package com.bradarix.tlx.bean.api.wishlist;

public class DelWishResp {
}
