/*
 * Drives the main screen's first tab through its send flow under Robolectric. The flow is a bottom
 * list opened by a view click, choices made in list dialogs, an answered QR scan of a hotspot code
 * and a faked network join. SendKit serves both as the local receiver and as the helper that plays
 * the host's side. The tests check the bytes that arrive and that each scan leaves exactly one
 * network callback, with none once the activity is closed. They also check the toasts and the
 * Wi‑Fi settings panel shown when no usable file is picked or Wi‑Fi is off.
 */
package com.seldelix.new_tool_117.ui.mime.main.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.klhc.flztx.R;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.seldelix.new_tool_117.ui.mime.main.MainActivity;
import com.welnovel.filetransmission_file5.SendKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneMainFragmentTest {
    /** Opens tab 1's bottom list and chooses an entry. */
    private static void bottomList(MainActivity activity, int entry) {
        // Permissions are granted before the click, so any permission check the click makes finds
        // them already granted.
        SendKit.grant();
        activity.findViewById(R.id.oldCon).performClick();
        // choose acts on the latest dialog, so this relies on the click having just shown a list
        // dialog.
        SendKit.choose(entry);
    }

    @Test
    public void sendsAPickedImageToTheScannedReceiver() throws Exception {
        SendKit.image("a.jpg", "picture bytes");
        try (SendKit receiver = new SendKit();
             ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            bottomList(controller.get(), 0);
            // Picks the first entry of the dialog opened by the previous choice; the image written
            // above is the only file seeded for it.
            SendKit.choose(0);
            SendKit.scanAndJoin(controller.get());
            // Blocks for up to 20 s until the receiver reports success, then compares the stored
            // file's text.
            assertEquals("picture bytes", receiver.awaitFile());
        }
    }

    @Test
    public void sendsToTheHotspotsGatewayOnceJoinedOnAndroid9() throws Exception {
        SendKit.image("a.jpg", "picture bytes");
        try (SendKit receiver = new SendKit();
             ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            bottomList(controller.get(), 0);
            SendKit.choose(0);
            // The joined hotspot's gateway is loopback, so a send addressed to the gateway reaches
            // the local receiver.
            SendKit.scanAndJoinOnAndroid9(controller.get());
            assertEquals("picture bytes", receiver.awaitFile());
        }
    }

    @Test
    public void aNewScanReplacesTheNetworkRequestAndLeavingReleasesIt() throws Exception {
        SendKit.image("a.jpg", "picture bytes");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager cm = controller.get().getSystemService(ConnectivityManager.class);
        // Two rounds: the second scan must replace the first round's callback rather than add one,
        // so the count is 1 after each.
        for (int scan = 0; scan < 2; scan++) {
            bottomList(controller.get(), 0);
            SendKit.choose(0);
            SendKit.scan(controller.get());
            assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        }
        // Closing the controller runs the activity's teardown; a count of 0 shows the callback was
        // unregistered there.
        controller.close();
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
    }

    @Test
    public void refusesWithoutAFileOrWithWifiOff() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // PictureSelector ignores an opening within 600 ms of the last.
            Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // Half of Long.MIN_VALUE makes "now minus last click" huge yet positive; MIN_VALUE
            // itself would overflow that subtraction into a negative number.
            lastClick.setLong(null, Long.MIN_VALUE / 2);
            // Entry 1 leads to the picture selector, whose result callback is then called directly
            // with a media item that has no path.
            bottomList(activity, 1);
            // The picker returns a video without a path.
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                    .onResult(new ArrayList<>(List.of(new LocalMedia())));
            // Runs the work the callback posted to the main looper, so the toast exists before the
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast("请选择一个文件"));
            // Drops activities started in the first half, so the later getNextStartedActivity
            // returns the settings panel intent.
            shadowOf(activity).clearNextStartedActivities();

            // With Wi‑Fi off, picking an image must stop before any scan and open the Wi‑Fi panel
            // instead.
            activity.getSystemService(WifiManager.class).setWifiEnabled(false);
            SendKit.image("b.jpg", "x");
            bottomList(activity, 0);
            SendKit.choose(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast("请打开wifi"));
            assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }
}
