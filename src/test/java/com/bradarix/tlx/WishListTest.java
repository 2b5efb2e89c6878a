/*
 * Exercises the wish list screen against the stub backend as a logged-in user, setting up backend
 * state with direct API requests instead of through the UI. The test first removes wishes 1001 to
 * 1015 so the list opens empty, then adds 1001 to 1012 and opens a fresh screen. On that screen it
 * scrolls through both pages, removes one row by long press and confirmation, and opens another
 * row's product page. Backend state is then checked with the is-added request, so a removal that
 * only changed the screen would fail.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.bean.api.wishlist.AddWishReq;
import com.bradarix.tlx.bean.api.wishlist.DelWishReq;
import com.bradarix.tlx.bean.api.wishlist.IsAddedReq;
import com.bradarix.tlx.bean.api.wishlist.IsAddedResp;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.WishListActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wish list: opened from the profile tab, it shows the user's wishes newest first over
 * two pages, removes one on a long press, opens the product page, and has an empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void wishesPageRemoveAndOpenTheProduct() throws Exception {
        AppTestSupport.login("13800138000", "abc123456");
        // Removing the whole range first means wishes left behind by earlier tests cannot change
        // what the list shows.
        for (int id = 1001; id <= 1015; id++) {
            wish(new DelWishReq(), id);
        }
        Activity empty = openWishList();
        AppTestSupport.idleUntil("the empty wish list", () -> AppTestSupport.find(empty.getWindow().getDecorView(), "加入收藏，挑选更方便") != null);

        // Twelve wishes, the last added first: 1012 down to 1001.
        for (int id = 1001; id <= 1012; id++) {
            // Added in ascending order, so 1012 is newest and shown first while 1001 ends the
            // second page.
            wish(new AddWishReq(), id);
        }
        // A new screen is opened because the empty one loaded before any wish existed.
        Activity list = openWishList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycle);
        AppTestSupport.idleUntil("the wishes", () -> AppTestSupport.find(rows, "境外旅游意外险(最高保额50万)") != null);
        // Scrolling to the oldest wish makes the list load its second page, and scrollToEnd must
        // then report that nothing follows.
        AppTestSupport.scrollTo(rows, "三亚5日自由行(亚龙湾海景酒店+往返机票)");
        assertTrue("the second page ends the list", AppTestSupport.scrollToEnd(rows));

        // A long press asks before the wish is removed, here and at the backend.
        View row = rowOf(rows, "三亚5日自由行(亚龙湾海景酒店+往返机票)");
        // The long press goes to the row itself, the RecyclerView's direct child, found by walking
        // up from the title's view.
        row.performLongClick();
        AppTestSupport.idleUntil("the question", () -> ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("alert") != null);
        DialogFragment alert = (DialogFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("alert");
        AppTestSupport.tap(alert.getDialog().getWindow().getDecorView(), "确定");
        AppTestSupport.idleUntil("the row gone", () -> AppTestSupport.find(rows, "三亚5日自由行(亚龙湾海景酒店+往返机票)") == null);
        // The removed row is product 1001 and 1002 is untouched, so only the one confirmed wish
        // left the backend.
        assertFalse(isAdded(1001));
        assertTrue(isAdded(1002));

        // 1002 is now the oldest wish, and its row starts the detail page for a result carrying
        // the product id and a from value of 1.
        AppTestSupport.tap(rows, "厦门鼓浪屿4日游(鼓浪屿客栈+环岛路骑行)");
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ProductDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(1002, detail.intent.getIntExtra("productid", 0));
        assertEquals(1, detail.intent.getIntExtra("param_from", 0));
    }

    /** The profile tab's wish entry, the route it opens, and the screen. */
    private static Activity openWishList() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        main.findViewById(R.id.rb_profile).performClick();
        AppTestSupport.idleUntil("the profile tab", () -> main.findViewById(R.id.csi_profile_wish) != null);
        main.findViewById(R.id.csi_profile_wish).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WishListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WishListActivity.class, intent).setup().visible().get();
    }

    private static View rowOf(RecyclerView rows, String title) {
        // Walks up from the view showing the title until its parent is the RecyclerView; a title
        // not on screen leaves view null and the loop throws.
        View view = AppTestSupport.find(rows, title);
        while (view.getParent() != rows) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Sends the product page's add or remove request for a product. */
    private static void wish(RequestManager.IRequest req, int productId) throws Exception {
        // The two request types each carry productID, so the field is set through a cast; any
        // request that is not an AddWishReq is cast to DelWishReq.
        if (req instanceof AddWishReq) {
            ((AddWishReq) req).productID = productId;
        } else {
            ((DelWishReq) req).productID = productId;
        }
        // The reply body is not inspected, so it is read as a plain Object.
        AppTestSupport.send(req, Object.class);
    }

    private static boolean isAdded(int productId) throws Exception {
        IsAddedReq req = new IsAddedReq();
        req.productID = productId;
        // isCollection is the backend's answer to whether the product is on the user's wish list.
        return AppTestSupport.send(req, IsAddedResp.class).isCollection;
    }
}
