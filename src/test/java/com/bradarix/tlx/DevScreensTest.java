/*
 * Builds the developer screens straight from Robolectric and checks that each opens. singleTap
 * sends a raw finger down and up and then advances the main looper past the double-tap timeout,
 * the delay a GestureDetector waits before it confirms a single tap. Both entrance dialogs are
 * shown under the fragment tag "entrance", so each lookup right after a tap tells which dialog
 * that tap opened. The offline-resource screen is reached from its row's started intent; the debug
 * screen is built from an explicit intent and only its text is checked.
 */
package com.bradarix.tlx;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bradarix.tlx.module.setting.view.impl.DebugModeActivity;
import com.bradarix.tlx.module.setting.view.impl.OfflineResourceConfigActivity;
import com.bradarix.tlx.module.setting.view.impl.TestEntranceActivity;
import com.bradarix.tlx.module.setting.view.impl.dialogfragment.OrderDetailEntranceDialog;
import com.bradarix.tlx.module.setting.view.impl.dialogfragment.WebviewEntranceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer screens are declared and start; the test entrance's rows answer a single tap
 * (CommonSettingItem's gesture detector) with their dialogs and the offline-resource screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {
    @Test
    public void testEntranceRowsOpenTheirDialogsOnATap() {
        // visible() attaches the window, so the rows can receive dispatched touch events.
        TestEntranceActivity entrance = Robolectric.buildActivity(TestEntranceActivity.class).setup().visible().get();
        singleTap(entrance.findViewById(R.id.csi_setting_router_entrance));
        assertTrue(entrance.getSupportFragmentManager().findFragmentByTag("entrance") instanceof WebviewEntranceDialog);
        singleTap(entrance.findViewById(R.id.csi_setting_orderdetail_entrance));
        // This tag is also the one the first dialog used, so after the second tap the lookup has
        // to yield the order-detail dialog.
        assertTrue(entrance.getSupportFragmentManager().findFragmentByTag("entrance") instanceof OrderDetailEntranceDialog);

        singleTap(entrance.findViewById(R.id.csi_offline_resource_config_entrance));
        Intent offline = shadowOf(entrance).getNextStartedActivity();
        // The row starts an activity rather than a dialog, so its intent is taken from the shadow
        // and checked by class name.
        assertEquals(OfflineResourceConfigActivity.class.getName(), offline.getComponent().getClassName());
        // Built without visible(); setup() alone inflates the layout whose text is read.
        assertTrue(texts(Robolectric.buildActivity(OfflineResourceConfigActivity.class, offline).setup().get()
                .getWindow().getDecorView()).contains("是否开启读取离线资源功能"));
        // The debug screen is not reached from any entrance row here, so an explicit intent to its
        // class is used.
        Intent debug = new Intent(RuntimeEnvironment.getApplication(), DebugModeActivity.class);
        assertTrue(texts(Robolectric.buildActivity(DebugModeActivity.class, debug).setup().get()
                .getWindow().getDecorView()).contains("生产环境"));
    }

    /** A finger down and up, and no second tap within the double-tap time. */
    private static void singleTap(View row) {
        long now = SystemClock.uptimeMillis();
        // The down and up events share the same downTime and the point 10,10, so they read as one
        // gesture inside the row.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger lifts 50 ms after touching down, short enough to stay a tap rather than a
        // long press.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // With a double-tap timeout of 300 ms the looper idles 400 ms, so the pending single-tap
        // confirmation runs before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }
}
