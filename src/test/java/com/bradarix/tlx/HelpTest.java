/*
 * Checks that the help entry on the profile tab leads through the FAQ screen to the contact
 * screen, and that the service phone row dials only after the user confirms in its sheet. The
 * service number reaches ConfigStore once the backend's system configs load, so the test waits for
 * it before opening any screen. Robolectric records a started activity without launching it, so
 * each screen is built from the intent the previous one recorded. findIcon finds the FAQ's service
 * icon by the drawable resource it was created from, because the icon has no text to tap by.
 */
package com.bradarix.tlx;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.setting.view.impl.ContactServiceActivity;
import com.bradarix.tlx.module.setting.view.impl.FAQActivity;
import com.bradarix.tlx.tools.store.ConfigStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help: the FAQ page's service icon opens the contact screen, whose phone row hands a dial
 * intent for the service number (from the backend's system configs) to the system.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Starts the backend once for the class; the service number is read from its system configs.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void dialsTheServiceNumberFromTheFaqPage() throws Exception {
        MainActivity main = AppTestSupport.openProfileTab().get();
        // The contact row's text is checked against this number later, so the configs must have
        // arrived before the contact screen is built.
        idleUntil("the system configs", () -> "400-000-0000".equals(ConfigStore.getServiceTel()));
        tap(main.getWindow().getDecorView(), "帮助与反馈");
        // The recorded intent is turned into a live FAQ screen and brought through setup to
        // visible, so its views can be searched and clicked.
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        findIcon(faq.getWindow().getDecorView(), R.drawable.profile_main_service).performClick();
        ContactServiceActivity contact = Robolectric.buildActivity(ContactServiceActivity.class,
                shadowOf(faq).getNextStartedActivity()).setup().visible().get();
        View screen = contact.getWindow().getDecorView();
        assertTrue(texts(screen).contains("400-000-0000，09:00-21:00"));

        // Cancelling the sheet dials nothing; choosing to dial hands the number to the dialer.
        tap(screen, "400-000-0000，09:00-21:00");
        // lastDialog gives the sheet that the tap on the row just opened; its cancel button must
        // close it without any intent.
        tap(lastDialog(), "取消");
        // Null here means the cancel started no activity at all, not even the dialer.
        assertNull(shadowOf(contact).getNextStartedActivity());
        tap(screen, "400-000-0000，09:00-21:00");
        tap(lastDialog(), "拨打电话");
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }

    /**
     * Depth-first search that returns the first ImageView whose drawable Robolectric records as
     * created from the given resource, or null when none matches. ImageViews without a drawable
     * are skipped before their shadow is asked. For a group whose child 0 holds no icon and child
     * 1 does, child 0 returns null, the loop goes on, and child 1's match is returned up through
     * every level.
     */
    private static View findIcon(View root, int drawable) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == drawable) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findIcon(((ViewGroup) root).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
