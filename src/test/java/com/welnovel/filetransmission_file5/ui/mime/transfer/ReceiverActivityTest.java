/*
 * Runs the receiving screen from end to end. A custom WifiManager shadow captures the local-only
 * hotspot callback, so the test can report a started hotspot with a known SSID and passphrase. The
 * QR bitmap shown by the screen is decoded back with ZXing and compared. A real FileSenderTask
 * then sends over loopback, and the test pumps the main looper until a dialog reports success.
 * Finally the activity is destroyed, and the threads of its nested classes must end.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.service.FileSenderTask;
import com.welnovel.filetransmission_file5.service.FileTransferTest;
import com.welnovel.filetransmission_file5.utils.ExecutorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverActivityTest.HotspotShadow.class)
public class ReceiverActivityTest {
    @Implements(WifiManager.class)
    public static class HotspotShadow extends ShadowWifiManager {
        /**
         * Static because Robolectric creates the shadow instance; the test reaches the captured
         * callback through the class.
         */
        static WifiManager.LocalOnlyHotspotCallback callback;

        @Implementation
        protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback cb, Handler handler) {
            callback = cb;
        }
    }

    private ActivityController<ReceiverActivity> controller;

    @After
    public void leave() {
        // null when the test already tore the activity down itself, or when setup never completed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void hotspotShowsQrThenFilesAreReceived() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // An external storage dir and all-files access are set up before creation, so the screen's
        // storage checks pass.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        controller = Robolectric.buildActivity(ReceiverActivity.class).setup();
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid("Share_12")
                .setPassphrase("abcd1234", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        // LocalOnlyHotspotReservation has no public constructor, so the hidden one is called with
        // the manager and the config.
        HotspotShadow.callback.onStarted(ReflectionHelpers.callConstructor(WifiManager.LocalOnlyHotspotReservation.class,
                ClassParameter.from(WifiManager.class, app.getSystemService(WifiManager.class)),
                ClassParameter.from(SoftApConfiguration.class, config)));

        ImageView qr = controller.get().findViewById(R.id.img_qr);
        // Reads the top-left 500 by 500 pixels of the QR bitmap.
        int[] px = new int[500 * 500];
        ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixels(px, 0, 500, 0, 0, 500, 500);
        // Decoding the image proves that the shown code carries the hotspot's SSID and passphrase
        // in the Wi‑Fi QR format.
        assertEquals("WIFI:T:WPA;S:Share_12;P:abcd1234;;", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(500, 500, px)))).getText());

        FileTransferTest.awaitListening();
        File src = FileTransferTest.randomFile(app.getCacheDir(), "c.bin", 100_000);
        ExecutorManager.getInstance().getExecutor().submit(new FileSenderTask(new FileTransfer(src), "127.0.0.1", new FileTransferTest.Heard()));
        TextView title = null;
        // Up to 500 rounds of 20 ms, about 10 s; each round sleeps so the receiving thread can
        // work, idles the main looper to run posted UI updates, then rereads the latest dialog's
        // title.
        for (int i = 0; i < 500 && (title == null || !"接收成功".contentEquals(title.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            title = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        }
        assertEquals("接收成功", title.getText().toString());

        controller.pause().stop().destroy();
        controller = null;
        // The activity's threads are recognised as instances of classes nested in
        // ReceiverActivity, and each must finish within 2 s of destruction.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == ReceiverActivity.class) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
