/*
 * Lets the user pick one image, video or audio file and send it to another device over that
 * device's Wi-Fi hotspot; other buttons open a receive screen or a contacts screen. A picker
 * stores the chosen path in filePath and calls startScan, which checks permissions and Wi-Fi and
 * opens a QR-code scanner. launcher02 passes the scanned text to connectWifi, which joins the
 * hotspot and, once that network is up, calls connectServer with the peer's address. connectServer
 * submits a FileSenderTask to a shared executor, and onTransferChangeListener mirrors its progress
 * in a ProgressDialog on the UI thread. onDestroy cancels the task and releases the network
 * callback.
 */
package com.seldelix.new_tool_117.ui.mime.main.fra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.klhc.flztx.R;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.seldelix.new_tool_117.databinding.FraMain01Binding;
import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.service.FileSenderTask;
import com.welnovel.filetransmission_file5.ui.mime.transfer.ReceiverActivity;
import com.welnovel.filetransmission_file5.ui.mime.transfer.SelectFileActivity;
import com.welnovel.filetransmission_file5.utils.ExecutorManager;
import com.welnovel.filetransmission_file5.utils.GlideEngine;
import com.welnovel.filetransmission_file5.utils.GlideEngine2;
import com.welnovel.filetransmission_file5.utils.VTBStringUtils;
import com.welnovel.filetransmission_file5.utils.WifiLManager;
import com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener;
import com.welnovel.filetransmission_file5.widget.dialog.ProgressDialog;
import com.viterbi.basecore.CoreKeys;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.PermissionUtils;
import com.viterbi.common.utils.ToastUtils;

import io.github.xxmd.HistoryUtil;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class OneMainFragment extends BaseFragment<FraMain01Binding, BasePresenter> {

    /**
     * The running send task and its Future, kept so onDestroy can cancel it. A later connectServer
     * call overwrites both without cancelling the earlier task.
     */
    private FileSenderTask task;
    private Future taskFuture;
    /**
     * Each picked image or video path is prepended to the history stored under this key; audio
     * picks are not recorded.
     */
    public static final String KEY_IMAGE_VIDEO_HISTORY = "KEY_IMAGE_VIDEO_HISTORY";

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }


    @Override
    public void initView() {
        // The application context is used for WifiManager so the service reference is not tied to
        // the activity's lifetime.
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // One dialog is built here and reused for every transfer; the listener only changes the
        // builder's title and progress and shows or dismisses this instance.
        builder = new ProgressDialog.Builder(mContext);
        dialog = builder.create();
        builder.setOnClick(this);
        CoreManager.getInstance().showInContainer(getActivity(), binding.container5);

    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.newCon://新
                // The newCon button needs storage plus fine-location permission before opening
                // ReceiverActivity; a denial does nothing.
                PermissionUtils.requestPermission(this, true, true, "",
                        "当前功能需要使用存储和定位权限,点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void requestResult(boolean isResult) {
                                if (isResult) {//同意授权
                                    skipAct(ReceiverActivity.class);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            // oldCon and ic_sjcs both open the same send-type list.
            case R.id.oldCon://旧
                showBottomList();
                break;
            case R.id.ic_sjcs:
                showBottomList();
                break;
        }
    }

    /**
     * Order matters: onSelect maps position 0 to images, 1 to video, 2 to audio and every other
     * position to contacts.
     */
    private String[] questionArr = {"图片", "视频", "音频", "通讯录",};

    private void showBottomList() {
        new XPopup.Builder(mContext).asBottomList("", questionArr, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                if (position == 0) {
                    clickBitmap();
                } else if (position == 1) {
                    clickvideo();
                } else if (position == 2) {
                    clickAudio();
                } else {
                    clickTxl();
                }
            }

        }).show();
    }

    /**
     * Path of the file to send. Each picker clears it before opening and a successful pick sets
     * it. connectServer reads it only after the QR scan and Wi-Fi join, so it must stay unchanged
     * through that whole flow.
     */
    private String filePath;

    private void clickBitmap() {
        //申请存储权限后选择文件
        PermissionUtils.requestPermission(this, true, true, "",
                "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean isResult) {
                        if (isResult) {//同意授权
                            filePath = "";
                            EasyPhotos.createAlbum(mContext, false, true, GlideEngine.getInstance())
                                    .start(new SelectCallback() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                            // Only the first selection is used, and only if that
                                            // path exists on disk; otherwise nothing happens and
                                            // filePath stays empty.
                                            if (photos.size() > 0 && new File(photos.get(0).path).exists()) {
                                                filePath = photos.get(0).path;
                                                HistoryUtil.prepend(mContext, KEY_IMAGE_VIDEO_HISTORY, String.class, filePath);
                                                startScan();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void clickvideo() {
        //申请存储权限后选择文件
        PermissionUtils.requestPermission(this, true, true, "",
                "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean isResult) {
                        if (isResult) {//同意授权
                            filePath = "";

                            // Single video pick with no camera entry. Videos shorter than 3
                            // seconds or longer than 60 * 60 = 3600 seconds (one hour) are
                            // filtered out of the gallery.
                            PictureSelector.create(mContext)
                                    .openGallery(SelectMimeType.ofVideo())
                                    .setImageEngine(GlideEngine2.createGlideEngine())
                                    .setMaxSelectNum(1)
                                    .isDisplayCamera(false)
                                    .setFilterVideoMaxSecond(60 * 60)
                                    .setFilterVideoMinSecond(3)
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            if (result.size() > 0) {
                                                LocalMedia media = result.get(0);
                                                // Unlike the image branch, there is no existence
                                                // check here, so the exists() test in connectServer
                                                // is the only guard on this path.
                                                filePath = VTBStringUtils.getPictureSelectorPath(mContext, media);
                                                HistoryUtil.prepend(mContext, KEY_IMAGE_VIDEO_HISTORY, String.class, filePath);
                                                startScan();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void clickAudio() {
        //申请存储权限后选择文件
        PermissionUtils.requestPermission(this, true, true, "",
                "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean isResult) {
                        if (isResult) {//同意授权
                            filePath = "";
                            // Same picker setup as video, but for audio, and the duration filters
                            // are kept. This branch does not record the path in history.
                            PictureSelector.create(mContext)
                                    .openGallery(SelectMimeType.ofAudio())
                                    .setImageEngine(GlideEngine2.createGlideEngine())
                                    .setMaxSelectNum(1)
                                    .isDisplayCamera(false)
                                    .setFilterVideoMaxSecond(60 * 60)
                                    .setFilterVideoMinSecond(3)
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            if (result.size() > 0) {
                                                LocalMedia media = result.get(0);
                                                filePath = VTBStringUtils.getPictureSelectorPath(mContext, media);
                                                startScan();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Contacts are not sent through filePath: SelectFileActivity, started without an index, has
     * AffirmTransferActivity write them into a vCard and sends that.
     */
    private void clickTxl() {
        //申请联系人及存储权限
        PermissionUtils.requestPermission(this, true, true, "",
                "当前功能需要使用联系人权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean isResult) {
                        if (isResult) {//同意授权
                            skipAct(SelectFileActivity.class);
                        }
                    }
                }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private String TAG = "---------------------";

    private WifiManager wifiManager;
    /**
     * Set by connectWifi and read by onDestroy. It is non-null only after cm has also been
     * assigned, which is what lets the unregister calls use cm.
     */
    private ConnectivityManager.NetworkCallback callback;

    private ConnectivityManager cm;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to run
     * before the fragment is created. Only RESULT_OK with data leads to connectWifi; a cancelled
     * scan does nothing.
     */
    private ActivityResultLauncher launcher02 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                wifiManager.startScan();

                String wifi = CameraScan.parseScanResult(result.getData());
                connectWifi(wifi);
            }

        }
    });

    /**
     * Asks for location and camera permission, then requires Wi-Fi to be on and a file to be
     * chosen before opening the scanner. If Wi-Fi is off, it shows a tip and asks WifiLManager to
     * turn it on but does not open the scanner, so the scanner is reached again only through a new
     * pick.
     */
    private void startScan() {

        PermissionUtils.requestPermission(this, true, true, "", "当前功能需要使用定位以及相机权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean isResult) {
                        if (isResult) {//同意授权
                            if (wifiManager.isWifiEnabled()) {
                                // StringUtils.isEmpty treats null and "" alike, so either one
                                // blocks the scan.
                                if (!StringUtils.isEmpty(filePath)) {
                                    wifiManager.startScan();
                                    launcher02.launch(new Intent(mContext, CaptureActivity.class));
                                } else {
                                    ToastUtils.showToast("请选择一个文件");
                                }
                            } else {
                                ToastUtils.showTip("请打开wifi");
                                WifiLManager.openWifi(mContext);
                            }
                        }
                    }
                },
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);


    }

    /**
     * Turns scanned QR text into a Wi-Fi join and, once the network is available, a call to
     * connectServer. addNetwork and enableNetwork are deprecated for apps targeting Android Q and
     * later, so from Q a WifiNetworkSpecifier request is made; older versions add and enable a
     * WifiConfiguration.
     */
    private void connectWifi(String wifi) {

        wifiManager.startScan();

        // Element 0 of the split result is used as the SSID and element 1 as the WPA2 key in both
        // branches.
        String[] sSidAndShareKey = WifiLManager.getSSidAndShareKey(wifi);

        boolean isSuccess = false;

        WifiConfiguration wifiConfig = WifiLManager.createWifiConfig(sSidAndShareKey[0], sSidAndShareKey[1]);

        Log.e("-------------------", "addNetworkwifi: -->" + sSidAndShareKey[0]);

        // A callback left from an earlier scan is released before a new one replaces it.
        if (callback != null) {
            cm.unregisterNetworkCallback(callback);
            callback = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            WifiNetworkSpecifier.Builder build = new WifiNetworkSpecifier.Builder();
            build.setSsid(sSidAndShareKey[0]);
            build.setWpa2Passphrase(sSidAndShareKey[1]);
            final WifiNetworkSpecifier networkSpecifier = build.build();

            // The system shows its own prompt for a specifier-based request, and onAvailable runs
            // only after the user accepts and the matching network connects.
            final NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //设置指定具有指定功能的网络作为传输类型
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            //要求网络不受限制
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            //要求网络可信
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            builder.setNetworkSpecifier(networkSpecifier);
            final NetworkRequest networkRequest = builder.build();
            cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {

                callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // A network obtained through a specifier request is not made the default,
                        // so binding the process routes later sockets, the send task's included,
                        // over the hotspot.
                        cm.bindProcessToNetwork(network);

                        //获取热点ip,取第一个DNS服务器地址
                        LinkProperties linkProperties = cm.getLinkProperties(network);
                        // On the hotspot, the first reported DNS server is taken as the peer's
                        // address.
                        InetAddress inetAddress = linkProperties.getDnsServers().get(0);

                        connectServer(inetAddress.getHostAddress());
                        super.onAvailable(network);
                    }
                };
                // 主动连接指定的无线网络
                cm.requestNetwork(networkRequest, callback);

            }
        } else {

            int networkId = wifiManager.addNetwork(wifiConfig);
            Log.e("-------------------", "addNetwork: -->" + networkId);
            // addNetwork returns -1 on failure; any other id, 0 included, is enabled.
            if (networkId != -1) {
                //enableNetwork中的第二个boolean disableOthers如果为真代表连接时断开其他WIFI；如果为假则不断开。
                isSuccess = wifiManager.enableNetwork(networkId, true);
            }

            Log.e("-------------------", "isSuccess--" + isSuccess);
            if (isSuccess) {
                // The gateway is read once the device is on the hotspot, not on the network it was
                // on before.
                cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // The callback is registered for any Wi-Fi network, so this check keeps it
                        // from sending to the gateway of a network other than the one just added.
                        if (wifiManager.getConnectionInfo().getNetworkId() == networkId) {
                            DhcpInfo dhcp = wifiManager.getDhcpInfo();
                            //得到对方的IP地址(网关地址)
                            connectServer(Formatter.formatIpAddress(dhcp.gateway));
                        }
                    }
                };
                cm.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), callback);
            } else {
                ToastUtils.showToast("无法连接热点，请手动连接");
            }
        }


    }

    /**
     * Sends only if filePath still names an existing file; otherwise it returns without notice.
     * The sender name comes from the "username" key in default shared preferences, falling back to
     * "Unknown". The task runs on ExecutorManager's executor, so this method returns at once and
     * results arrive through onTransferChangeListener.
     */
    private void connectServer(String hostAddress) {
        File f = new File(filePath);
        if (f.exists()) {
            //获得默认共享对象
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

            FileTransfer fileTransfer = new FileTransfer(f);
            fileTransfer.setSenderName(sp.getString("username", "Unknown"));
            Log.i(TAG, "File to be sent：" + fileTransfer);


            task = new FileSenderTask(fileTransfer, hostAddress, onTransferChangeListener);
            taskFuture = ExecutorManager.getInstance().getExecutor().submit(task);
        }
    }



    private ProgressDialog dialog;
    private ProgressDialog.Builder builder;


    /**
     * Puts the builder back to the sending title and 0 progress so the next transfer's dialog
     * starts fresh; called after each dismiss.
     */
    private void resetProgressDialog() {

        builder.setTitle("正在发送");
        builder.setProgress(0);
    }

    /**
     * 文件传输监听器
     */
    private final OnTransferChangeListener onTransferChangeListener = new OnTransferChangeListener() {

        // Every callback is posted through mContext.runOnUiThread, so the builder and dialog are
        // touched only on the UI thread. Only the percentage is used; sizes and speeds are
        // ignored.
        @Override
        public void onProgressChanged(FileTransfer transfer,
                                      long deltaSize,
                                      int progress,
                                      double outputSpeed,
                                      long totalTransferredBytes,
                                      double averageSpeed,
                                      long elapsedTimeInMillis) {

            mContext.runOnUiThread(() -> updateProgress(progress));
        }

        @Override
        public void onStartTransfer(FileTransfer transfer) {
            mContext.runOnUiThread(() -> showTransferStarted());
        }

        @Override
        public void onStartComputeMD5(FileTransfer transfer) {
            mContext.runOnUiThread(() -> showComputingMd5());
        }

        @Override
        public void onTransferFailed(FileTransfer transfer, Exception exception) {
            mContext.runOnUiThread(() -> showTransferFailed(exception));
        }

        @Override
        public void onTransferSucceed(FileTransfer transfer) {
            mContext.runOnUiThread(() -> showTransferSucceeded());
        }

        @Override
        public void onReceiveFileTransfer(FileTransfer transfer) {
            mContext.runOnUiThread(() -> logTransfer(transfer));
        }

        // The helpers below, except showTransferStarted, return early if the activity is finishing
        // or destroyed.
        private void logTransfer(FileTransfer fileTransfer) {

            if (mContext.isFinishing() || mContext.isDestroyed()) {
                // 不要在Activity destroy后更新UI
                return;
            }
            Log.e("fileReceive--->", fileTransfer.toString());

        }

        private void updateProgress(int progress) {

            if (mContext.isFinishing() || mContext.isDestroyed()) {
                // 不要在Activity destroy后更新UI
                return;
            }
            builder.setProgress(progress);

        }

        private void showTransferStarted() {
            builder.setTitle("正在发送");
            builder.setProgress(0);
            dialog.show();
        }

        // Apart from the lifecycle check this does nothing, so onStartComputeMD5 leaves the dialog
        // unchanged.
        private void showComputingMd5() {
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                // 不要在Activity destroy后更新UI
                return;
            }
        }

        // The error is logged before the lifecycle check, so it is recorded even after the
        // activity is gone. After the dismiss, resetProgressDialog sets the title and progress
        // back for the next transfer.
        private void showTransferFailed(Exception e) {
            Log.e("fileTransfer--->", e.toString());

            if (mContext.isFinishing() || mContext.isDestroyed()) {
                // 不要在Activity destroy后更新UI
                return;
            }
            builder.setTitle("发送失败");
            builder.setProgress(100);
            dialog.dismiss();
            resetProgressDialog();


        }

        // Same sequence as the failure path with the completed title; the dialog is dismissed and
        // then reset.
        private void showTransferSucceeded() {
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                // 不要在Activity destroy后更新UI
                return;
            }
            builder.setProgress(100);
            builder.setTitle("发送完成");
            dialog.dismiss();
            resetProgressDialog();


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Cancelling with true interrupts the worker thread. The network callback is released and
        // the process binding cleared whether or not a send task was started.
        if (task != null && taskFuture != null) {
            taskFuture.cancel(true);
            task = null;
            taskFuture = null;
        }
        // cm and callback are both set only once connectWifi has created a callback. Passing null
        // to bindProcessToNetwork clears the binding made on Android Q and later.
        if (callback != null && cm != null) {
            cm.unregisterNetworkCallback(callback);

            cm.bindProcessToNetwork(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CoreManager.getInstance().onPageResume(getActivity(), CoreKeys.DEFAULT);

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_01;
    }
}
