/*
 * Test helper with two roles. An instance runs a FileReceiverService on the shared executor. Each
 * connection's FileReceiverTask accepts the incoming file and completes a future on success, so a
 * test can wait for the bytes that arrived. The static methods play the host's side of a send:
 * granting permissions, seeding a picture, picking dialog entries, answering the QR scan activity
 * and announcing a joined network to the registered callbacks. The constructor waits until the
 * port accepts, and close cancels the service and closes the recorder, so instances belong in
 * try-with-resources.
 */
package com.welnovel.filetransmission_file5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.service.FileReceiverService;
import com.welnovel.filetransmission_file5.service.FileReceiverTask;
import com.welnovel.filetransmission_file5.service.FileTransferRecorder;
import com.welnovel.filetransmission_file5.utils.ExecutorManager;
import com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A receiver on this machine, and the host's part of a send. */
public final class SendKit implements AutoCloseable {
    /**
     * complete has an effect only the first time, so awaitFile sees the first file that succeeds.
     */
    private final CompletableFuture<FileTransfer> received = new CompletableFuture<>();
    private final FileTransferRecorder recorder = new FileTransferRecorder(RuntimeEnvironment.getApplication());
    /**
     * Field initializers run before the constructor body, so the service is already submitted when
     * the constructor starts probing the port.
     */
    private final Future<?> service = ExecutorManager.getInstance().getExecutor().submit(new FileReceiverService(socket -> {
        // A one-element array lets the listener reach the task that is built in the same
        // statement.
        FileReceiverTask[] task = new FileReceiverTask[1];
        // A dynamic proxy implements the listener by switching on the method name; every callback
        // other than the two handled below does nothing.
        task[0] = new FileReceiverTask(socket, (OnTransferChangeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnTransferChangeListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onReceiveFileTransfer")) {
                        // Resuming on the header accepts the incoming file; this receiver accepts
                        // every file offered.
                        task[0].resume();
                    } else if (m.getName().equals("onTransferSucceed")) {
                        received.complete((FileTransfer) a[0]);
                    }
                    return null;
                }), recorder);
        // Runs the task inside the connection callback rather than handing it to another thread.
        task[0].run();
    }));

    /**
     * Tries up to 501 connections 20 ms apart, about 10 s, and rethrows the last connection error
     * if the port never opens.
     */
    public SendKit() throws Exception {
        // An empty connection shows that the port is open; the receiver drops it.
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket("127.0.0.1", FileReceiverService.PORT)) {
                return;
            } catch (IOException e) {
                if (i == 500) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    public static void grant() {
        // Robolectric grants apply to the whole application for the rest of the test, covering the
        // storage, location, camera and contacts checks of the sending flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
    }

    public static String image(String name, String text) throws Exception {
        // The file goes into the public pictures directory; its bytes are the text in the platform
        // default charset, and the written path is returned.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may not exist yet in a fresh sandbox; a false result because it already
        // exists is harmless.
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), text.getBytes()).toString();
    }

    /** Chooses an entry of the list dialog shown last. */
    public static void choose(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, 0);
    }

    /** Answers the QR scanner with a hotspot's code; its network arrives with DNS server 127.0.0.1. */
    public static void scanAndJoin(Activity host) throws Exception {
        // The scan must come first, so the host registers the network callback that join then
        // calls.
        scan(host);
        join(host);
    }

    /**
     * As on Android 9: the code is scanned on another network, and the hotspot joined after has
     * this machine as its gateway.
     */
    public static void scanAndJoinOnAndroid9(Activity host) throws Exception {
        // Before the scan, the current Wi‑Fi reports a gateway on another network, as a phone does
        // before it has switched.
        WifiManager wifi = host.getApplicationContext().getSystemService(WifiManager.class);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x010200C0; // 192.0.2.1, the other network's
        shadowOf(wifi).setDhcpInfo(dhcp);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked to Android 9 only around the scan; restoring it in finally keeps a
        // failed scan from leaking the fake level into later code.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            scan(host);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        WifiInfo info = wifi.getConnectionInfo();
        // Marks the network the host last enabled through WifiManager as the connected one, so the
        // connection info says the hotspot is joined.
        shadowOf(info).setNetworkId(shadowOf(wifi).getLastEnabledNetwork().first);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo hotspot = new DhcpInfo();
        hotspot.gateway = 0x0100007F; // 127.0.0.1
        // Now the DHCP gateway is loopback, so a sender that targets the gateway reaches this
        // receiver.
        shadowOf(wifi).setDhcpInfo(hotspot);
        join(host);
    }

    /** Answers the QR scanner with a hotspot's code. */
    public static void scan(Activity host) {
        // Takes the next activity started for result, which must be the QR capture screen.
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The result is a Wi‑Fi QR payload giving the security type, SSID and password.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CameraScan.SCAN_RESULT, "WIFI:T:WPA;S:Share_1;P:abcd1234;;"));
    }

    private static void join(Activity host) throws Exception {
        ConnectivityManager cm = host.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        LinkProperties link = new LinkProperties();
        // A host that takes the peer address from this DNS entry ends up at the local receiver.
        link.setDnsServers(Collections.singletonList(InetAddress.getByName("127.0.0.1")));
        shadowOf(cm).setLinkProperties(network, link);
        // Calls onAvailable on each registered callback on the test thread, one after another.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }

    public String awaitFile() throws Exception {
        // Waits up to 20 s, throwing TimeoutException otherwise, then reads the file at the path
        // the receiver recorded, decoded with the default charset.
        return new String(Files.readAllBytes(new File(received.get(20, TimeUnit.SECONDS).getFilePath()).toPath()));
    }

    @Override
    public void close() {
        // cancel(true) interrupts the service's thread; the recorder is closed after that.
        service.cancel(true);
        recorder.close();
    }
}
