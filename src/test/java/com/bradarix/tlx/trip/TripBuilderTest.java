package com.bradarix.tlx.trip;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.AppTestSupport;
import com.bradarix.tlx.R;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.product.view.impl.SelectFlightTicketActivity;
import com.bradarix.tlx.module.product.view.impl.SelectHotelActivity;
import com.bradarix.tlx.module.product.view.impl.SelectRecommendProductActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradarix.tlx.AppTestSupport.clickText;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19, the custom trip builder: from the custom tab's hot lines and its own search form through
 * flights, extras, hotels and the package calendar to the travel-info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TripBuilderTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void hotLineToTravelInfo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rb_search).performClick();
        View tab = main.getWindow().getDecorView();
        idleUntil("the hot lines", () -> texts(tab).contains("海岛度假"));
        clickText(tab, "三亚");

        Activity flights = next(main, SelectFlightTicketActivity.class);
        View screen = flights.getWindow().getDecorView();
        idleUntil("the flights", () -> texts(screen).contains("CZ6713"));
        RecyclerView list = flights.findViewById(R.id.rv_ticket);
        int all = list.getAdapter().getItemCount();
        clickText(screen, "5天");
        idleUntil("the 5-day flights", () -> list.getAdapter().getItemCount() < all);
        clickText(screen, "2060");

        Activity extras = next(flights, SelectRecommendProductActivity.class);
        View extrasScreen = extras.getWindow().getDecorView();
        idleUntil("the extras", () -> texts(extrasScreen).contains("三亚蜈支洲岛一日游"));
        clickText(extrasScreen, "酒店住宿");

        Intent hotelIntent = shadowOf(extras).peekNextStartedActivityForResult().intent;
        Activity hotels = next(extras, SelectHotelActivity.class);
        View hotelScreen = hotels.getWindow().getDecorView();
        idleUntil("the hotels", () -> texts(hotelScreen).contains("三亚亚龙湾海景度假酒店"));
        clickText(hotelScreen, "订");
        View nights = dialog(hotels, "selectStayNights");
        nights.findViewById(R.id.iv_nights_minus).performClick();
        clickText(nights, "确定");
        assertTrue(hotels.isFinishing());
        shadowOf(extras).receiveResult(hotelIntent, Activity.RESULT_OK, shadowOf(hotels).getResultIntent());
        idleUntil("the chosen hotel", () -> texts(extrasScreen).contains("三亚亚龙湾海景度假酒店"));
        System.out.println(texts(extrasScreen));
    }

    /** The window of the dialog fragment the activity shows under the tag. */
    private static View dialog(Activity activity, String tag) throws Exception {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        idleUntil(tag, () -> fragments.findFragmentByTag(tag) != null);
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
