package com.welnovel.filetransmission_file5.ui.mime.transfer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.utils.PermissionUtils;
import com.viterbi.common.utils.ToastUtils;
import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.service.FileSenderTask;
import com.welnovel.filetransmission_file5.utils.ExecutorManager;
import com.welnovel.filetransmission_file5.utils.VTBStringUtils;
import com.welnovel.filetransmission_file5.utils.WifiLManager;
import com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener;
import com.welnovel.filetransmission_file5.widget.dialog.ProgressDialog;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Sends one file the way SelectFileActivity does: scans the receiver's QR code, joins its hotspot
 * and runs FileSenderTask with the progress dialog. Made while its activity is constructed.
 */
class QrSender implements OnTransferChangeListener {
    private final BaseActivity act;
    private final ActivityResultLauncher<Intent> scanner;
    private ProgressDialog.Builder builder;
    private ProgressDialog dialog;
    private String path;
    private ConnectivityManager cm;
    private ConnectivityManager.NetworkCallback callback;
    private Future<?> future;

    QrSender(BaseActivity act) {
        this.act = act;
        scanner = act.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                connectWifi(CameraScan.parseScanResult(result.getData()));
            }
        });
    }

    void send(String path) {
        this.path = path;
        PermissionUtils.requestPermission(act, true, true, "", "当前功能需要使用定位以及相机权限,点击确定获取", true,
                VTBStringUtils.getPersmissionsPrompt(act), isAllow -> {
                    if (!isAllow) {
                        return;
                    }
                    if (wifi().isWifiEnabled()) {
                        scanner.launch(new Intent(act, CaptureActivity.class));
                    } else {
                        ToastUtils.showTip("请打开wifi");
                        WifiLManager.openWifi(act);
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    private WifiManager wifi() {
        return (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void connectWifi(String qrText) {
        String[] ss = WifiLManager.getSSidAndShareKey(qrText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .setNetworkSpecifier(new WifiNetworkSpecifier.Builder().setSsid(ss[0]).setWpa2Passphrase(ss[1]).build())
                    .build();
            cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    // The hotspot's address is the link's first DNS server, as in SelectFileActivity.
                    cm.bindProcessToNetwork(network);
                    connectServer(cm.getLinkProperties(network).getDnsServers().get(0).getHostAddress());
                }
            };
            cm.requestNetwork(request, callback);
        } else {
            WifiManager wm = wifi();
            String gateway = Formatter.formatIpAddress(wm.getDhcpInfo().gateway);
            int id = wm.addNetwork(WifiLManager.createWifiConfig(ss[0], ss[1]));
            if (id > 0 && wm.enableNetwork(id, true)) {
                connectServer(gateway);
            } else {
                ToastUtils.showToast("无法连接热点，请手动连接");
            }
        }
    }

    private void connectServer(String host) {
        FileTransfer transfer = new FileTransfer(new File(path));
        transfer.setSenderName(PreferenceManager.getDefaultSharedPreferences(act).getString("username", "Unknown"));
        future = ExecutorManager.getInstance().getExecutor().submit(new FileSenderTask(transfer, host, this));
    }

    private void show(String title, int progress) {
        act.runOnUiThread(() -> {
            if (act.isFinishing() || act.isDestroyed()) {
                return;
            }
            if (dialog == null) {
                builder = new ProgressDialog.Builder(act);
                dialog = builder.create();
            }
            builder.setTitle(title);
            builder.setProgress(progress);
            dialog.show();
        });
    }

    /** Stops the send and gives the process its default network back. */
    void release() {
        if (future != null) {
            future.cancel(true);
        }
        if (callback != null) {
            cm.unregisterNetworkCallback(callback);
            cm.bindProcessToNetwork(null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStartComputeMD5(FileTransfer transfer) {
    }

    @Override
    public void onStartTransfer(FileTransfer transfer) {
        show("正在发送", 0);
    }

    @Override
    public void onProgressChanged(FileTransfer transfer, long deltaSize, int progress, double speed,
                                  long transferredBytes, double averageSpeed, long elapsedMillis) {
        show("正在发送", progress);
    }

    @Override
    public void onTransferSucceed(FileTransfer transfer) {
        show("发送完成", 100);
    }

    @Override
    public void onTransferFailed(FileTransfer transfer, Exception e) {
        Log.e("fileTransfer--->", e.toString());
        show("发送失败", 100);
    }

    @Override
    public void onReceiveFileTransfer(FileTransfer transfer) {
    }
}
