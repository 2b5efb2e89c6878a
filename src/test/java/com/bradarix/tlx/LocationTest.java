/*
 * Checks that with the location permissions granted MainActivity asks for a GPS fix, and that a
 * fix fed through Robolectric's LocationManager becomes the stored location city and then the
 * custom-trip tab's departure; without the permissions no GPS request is made. Each test starts
 * from a fresh install through start(), so no city is stored beforehand. The city lands in the
 * app's local store under location_id and location_name only after the backend maps the fix, so
 * the test polls that store before it opens the tab.
 */
package com.bradarix.tlx;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.V15SearchFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location city: with the permissions granted, MainActivity asks for one fix; the host's fix
 * goes through the geocoder setting and the backend's mapping to the stored city, which the
 * custom-trip tab takes as its departure.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Starts the backend once for the class; it maps the fix to a city.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void theFixBecomesTheDepartureCity() throws Exception {
        // The permissions are granted before start(), so MainActivity finds them when it starts;
        // the second test shows that without them no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = start();
        // simulateLocation delivers the fix to the listeners registered with the shadow
        // LocationManager, so it reaches the app only because MainActivity has already asked for
        // updates.
        shadowOf(locationManager()).simulateLocation(fix(39.95, 116.35)); // Beijing
        // The id and the name are written together, so once the id has arrived the name can be
        // checked at once.
        idleUntil("the mapped city", () -> "1".equals(BradarixApplication.getInstance().getLocalStore().getString("location_id")));
        assertEquals("北京", BradarixApplication.getInstance().getLocalStore().getString("location_name"));

        main.findViewById(R.id.rb_search).performClick();
        // departure(main) gives null until the search form's view exists, and idleUntil keeps
        // polling until it shows the mapped city.
        idleUntil("the departure", () -> "北京".equals(departure(main)));
    }

    @Test
    public void withoutThePermissionNoFixIsAskedFor() throws Exception {
        start();
        // An empty list of GPS requests means MainActivity never asked for a fix.
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** The departure that the custom-trip tab's search form shows. */
    private static String departure(MainActivity main) {
        // The tab's fragment is tagged with its radio button id in string form; the search form is
        // a child fragment inside it.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_search));
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            // A form whose view is not yet created is skipped, so the method returns null rather
            // than reading a missing view.
            if (fragment instanceof V15SearchFragment && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(R.id.tv_departure)).getText().toString();
            }
        }
        return null;
    }

    private static MainActivity start() {
        // The fresh install comes first, so no earlier test's stored city carries over into this
        // one.
        AppTestSupport.freshInstall();
        return AppTestSupport.startMain().get();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix(double latitude, double longitude) {
        // A GPS-provider location stamped with the current time, matching the provider the second
        // test looks up requests for.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
