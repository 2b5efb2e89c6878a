// Stand-in for the app's backend server: the /WirelessServer/WishList/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Each user's wish list: add, remove, ask, and list it in pages. */
final class WishListApi {

    static final int NO_SUCH_PRODUCT = 510000001;

    private WishListApi() {
    }

    static void register(BackendServer server) {
        server.add("/WishList/GetWishListV2", WishListApi::wishList);
        server.add("/WishList/AddWishV2", WishListApi::addWish);
        server.add("/WishList/DeleteWish", WishListApi::deleteWish);
        server.add("/WishList/IsAdded", WishListApi::isAdded);
    }

    /** GetWishListReq {PageSize, LastIndex: how many the app holds} → the next wishes, newest first. */
    static JsonElement wishList(Call call) throws BackendServer.ApiException {
        List<Integer> ids = call.store.wishList(call.requireUser());
        int size = Json.integer(call.body, "PageSize", 10);
        if (size <= 0) size = 10;
        int from = Math.min(ids.size(), Math.max(0, Json.integer(call.body, "LastIndex", 0)));
        List<JsonObject> products = new ArrayList<>();
        for (int id : ids.subList(from, Math.min(ids.size(), from + size))) {
            products.add(ShoppingApi.productSummary(call.store, call.store.product(id), call.now));
        }
        return Json.obj("WishProductList", products, "Total", ids.size());
    }

    /** AddWishReq {ProductID}: the product goes to the top of the user's list, once. */
    static JsonElement addWish(Call call) throws BackendServer.ApiException {
        List<Integer> ids = call.store.wishList(call.requireUser());
        int id = Json.integer(call.body, "ProductID", 0);
        if (call.store.product(id) == null) throw new BackendServer.ApiException(NO_SUCH_PRODUCT, "产品不存在");
        ids.remove(Integer.valueOf(id));
        ids.add(0, id);
        return new JsonObject();
    }

    /** DelWishReq {ProductID}: removed from the user's list; removing what is not there is no error. */
    static JsonElement deleteWish(Call call) throws BackendServer.ApiException {
        call.store.wishList(call.requireUser()).remove(Integer.valueOf(Json.integer(call.body, "ProductID", 0)));
        return new JsonObject();
    }

    /** IsAddedReq {ProductID} → whether it is on the user's list. */
    static JsonElement isAdded(Call call) throws BackendServer.ApiException {
        boolean added = call.store.wishList(call.requireUser()).contains(Json.integer(call.body, "ProductID", 0));
        return Json.obj("IsAdded", added);
    }
}
