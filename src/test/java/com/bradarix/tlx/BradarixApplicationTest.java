/*
 * Checks BradarixApplication.initIds under Robolectric. The first call must create a 36-character
 * device id and store the same id in ConfigStore, along with a 32-character user token and a local
 * store. Later calls must keep the device id and any non-empty stored token, but replace an empty
 * one.
 */
package com.bradarix.tlx;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.tools.store.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The device id and session key rules of BradarixApplication.initIds.
 */
@RunWith(RobolectricTestRunner.class)
public class BradarixApplicationTest {
    @Test
    public void firstStartMakesAndStoresDeviceIdAndKey() {
        BradarixApplication app = BradarixApplication.getInstance();
        app.initIds();

        String deviceId = app.getAppDeviceId();
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, ConfigStore.getDeviceId());
        assertEquals(32, ConfigStore.getUserToken().length());
        // A fresh key means the local store is keyed by the device id.
        assertTrue(ConfigStore.isLocalStoreKeyRegenerate());
        assertNotNull(app.getLocalStore());
    }

    @Test
    public void cachedDeviceIdKeepsStoredKeyAndReplacesMissingOne() {
        BradarixApplication app = BradarixApplication.getInstance();
        app.initIds();
        String deviceId = app.getAppDeviceId();

        // Setting a known 32-character token lets the next initIds call show that a stored
        // non-empty key is left as it is.
        ConfigStore.setUserToken("0123456789abcdef0123456789abcdef");
        app.initIds();
        assertEquals(deviceId, app.getAppDeviceId());
        assertEquals("0123456789abcdef0123456789abcdef", ConfigStore.getUserToken());

        // An empty token counts as missing, so initIds must make a new 32-character one that
        // differs from the previous value.
        ConfigStore.setUserToken("");
        app.initIds();
        assertEquals(32, ConfigStore.getUserToken().length());
        assertNotEquals("0123456789abcdef0123456789abcdef", ConfigStore.getUserToken());
    }
}
