/*
 * Lets the sender pick one file (a photo, a video, or a contacts vCard returned by
 * AffirmTransferActivity), scan a QR code holding the hotspot's SSID and passphrase, join that
 * Wi-Fi network and push the file to the receiver. Every picker stores its result in filePath and
 * calls startScan, which checks permissions and Wi-Fi before opening the scanner. launcher02
 * passes the QR text to connectWifi, whose network callback finds the server address and calls
 * connectServer. connectServer submits a FileSenderTask whose listener drives the progress dialog
 * and, on success, adds the path to the history database shown in the grid. onDestroy cancels the
 * task and releases the network callback and process binding.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.king.zxing.CaptureActivity;
import com.king.zxing.CameraScan;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.dao.HisDataBaseManager;
import com.welnovel.filetransmission_file5.databinding.VbtfActivitySelectFileBinding;
import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.entitys.HistoryBean;
import com.welnovel.filetransmission_file5.service.FileSenderTask;
import com.welnovel.filetransmission_file5.ui.mime.adapter.HistoryAdapter;
import com.welnovel.filetransmission_file5.utils.ExecutorManager;
import com.welnovel.filetransmission_file5.utils.GlideEngine;
import com.welnovel.filetransmission_file5.utils.GlideEngine2;
import com.welnovel.filetransmission_file5.utils.VTBStringUtils;
import com.welnovel.filetransmission_file5.utils.WifiLManager;
import com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener;
import com.welnovel.filetransmission_file5.widget.dialog.ProgressDialog;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.PermissionUtils;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 发送方选择文件
 */
public class SelectFileActivity extends WrapperBaseActivity<VbtfActivitySelectFileBinding, BasePresenter> {
    /**
     * Log tag used by connectServer and onDestroy.
     */
    private String TAG = "---------------------";
    private WifiManager wifiManager;
    /**
     * Builder behind dialog; the transfer listener sets titles and progress through the builder
     * rather than through the dialog itself.
     */
    private ProgressDialog.Builder builder;
    private ProgressDialog dialog;
    private FileSenderTask task;
    /**
     * Handle of the submitted sender task, kept so onDestroy can cancel it; it stays null until
     * connectServer actually submits a task.
     */
    private Future taskFuture;
      private HistoryAdapter adapter;
    /**
     * Path of the chosen file, shared by the picker callbacks, startScan, connectServer and the
     * success handler that records it; pickers reset it to an empty string before they open.
     */
    private String filePath;
    /**
     * Starts as an empty list so getValue is not null before initView loads the history;
     * bindEvent's observer mirrors each new value into the adapter and the empty-state views.
     */
    private MutableLiveData<List<HistoryBean>> dataList = new MutableLiveData<>(new ArrayList<>());
    //请求文件文件选择结果
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            //请求文件选择
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                // Only the first path in the "image" list is sent; any others are ignored.
                Intent intent = result.getData();
                ArrayList<String> selectList = intent.getStringArrayListExtra("image");
                if (selectList != null) {
                    filePath = selectList.get(0);
                    startScan();
                }

            }
        }
    });
    //二维码扫描结果，据此连接wifi热点
    private ActivityResultLauncher launcher02 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Cancelling the QR scanner, or returning without data, closes this activity because
            // there is no receiver to send to.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                wifiManager.startScan();
                Intent data = result.getData();
                // parseScanResult pulls the decoded QR text out of the scanner's result intent;
                // connectWifi splits it into SSID and passphrase.
                String wifiInfo = CameraScan.parseScanResult(data);
                connectWifi(wifiInfo);
            } else {
                finish();
            }

        }
    });

    /**
     * Network callback registered by connectWifi, kept together with cm so a later scan or
     * onDestroy can unregister it.
     */
    private ConnectivityManager.NetworkCallback callback;
    //连接wifi
    private ConnectivityManager cm;

    /**
     * Listener handed to FileSenderTask, which runs on the executor; each method posts its work
     * with runOnUiThread because the dialog, the adapter and LiveData.setValue must be used on the
     * main thread.
     */
    private final OnTransferChangeListener onTransferChangeListener = new OnTransferChangeListener() {
        @Override
        public void onStartComputeMD5(FileTransfer fileTransfer) {
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
            });
        }

        @Override
        public void onStartTransfer(FileTransfer fileTransfer) {
            runOnUiThread(() -> {
                // The dialog first appears here, reset to 0 percent, so nothing is shown while the
                // connection is still being set up.
                builder.setTitle("正在发送");
                builder.setProgress(0);
                dialog.show();
            });
        }

        @Override
        public void onProgressChanged(FileTransfer fileTransfer, long deltaSize, int progress,
                                      double speed, long transferredBytes, double averageSpeed, long elapsedMillis) {
            runOnUiThread(() -> {
                // Each guard drops updates that arrive after finish() or destruction, when the
                // dialog's window may already be gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                builder.setProgress(progress);
            });
        }

        @Override
        public void onTransferSucceed(FileTransfer fileTransfer) {
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                builder.setProgress(100);
                builder.setTitle("发送完成");
                // The sent path becomes a new history row and the full table is reloaded; setValue
                // triggers bindEvent's observer, which refreshes the adapter and switches between
                // the grid and the empty view.
                HistoryBean history = new HistoryBean();
                history.setPath(filePath);
                HisDataBaseManager.getInstance(mContext).getHistoryDao().insert(history);
                List<HistoryBean> data = HisDataBaseManager.getInstance(mContext).getHistoryDao().getAll();
                dataList.setValue(data);
                adapter.addAllAndClear(data);
                // The screen closes as soon as the history row is saved.
                finish();
            });
        }

        @Override
        public void onTransferFailed(FileTransfer fileTransfer, Exception e) {
            runOnUiThread(() -> {
                // The exception is logged before the lifecycle check, so it is recorded even when
                // the activity is already finishing.
                Log.e("fileTransfer--->", e.toString());
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                builder.setTitle("发送失败");
                builder.setProgress(100);
                // A failure closes the screen as well, with the dialog title set to the failure
                // text.
                finish();
            });
        }

        @Override
        public void onReceiveFileTransfer(FileTransfer fileTransfer) {
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Log.e("fileReceive--->", fileTransfer.toString());
            });
        }
    };

    /**
     * Builds the transfer for filePath and runs it on the shared executor against serverIp. If the
     * file no longer exists it returns without creating a task, so no listener callback fires.
     */
    private void connectServer(String serverIp) {
        File fileToSend = new File(filePath);
        if (!fileToSend.exists()) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FileTransfer fileTransfer = new FileTransfer(fileToSend);
        // The sender name comes from the default preferences key "username", or "Unknown" when
        // that key was never saved.
        fileTransfer.setSenderName(sharedPreferences.getString("username", "Unknown"));
        Log.i(TAG, "File to be sent："+ fileTransfer);
        task = new FileSenderTask(fileTransfer, serverIp, onTransferChangeListener);
        // The Future is kept so onDestroy can interrupt a running transfer with cancel(true).
        taskFuture = ExecutorManager.getInstance().getExecutor().submit(task);
    }

    /**
     * The argument is the raw QR text: ss[0] is used as the SSID and ss[1] as the WPA2 passphrase.
     */
    private void connectWifi(String wifiInfo) {
        wifiManager.startScan();
        Log.e("-------------------", "wifiInfo: -->" + wifiInfo);
        String[] ss = WifiLManager.getSSidAndShareKey(wifiInfo);
        boolean isSuccess = false;
        // wifiConfig is read only by the branch for versions before Android 10; the newer branch
        // builds a WifiNetworkSpecifier from the same SSID and passphrase.
        WifiConfiguration wifiConfig = WifiLManager.createWifiConfig(ss[0], ss[1]);
        Log.e("-------------------", "addNetworkwifi: -->" + ss[0] + "  " + ss[1]);
        // A callback left from an earlier scan is released before a new one replaces it.
        if (callback != null) {
            cm.unregisterNetworkCallback(callback);
            callback = null;
        }
        // From Android 10 (API 29) the hotspot is requested through ConnectivityManager with a
        // network specifier, which makes the system ask the user to approve joining it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();

            //设置wifi热点名称和密码
            builder.setSsid(ss[0]);
            builder.setWpa2Passphrase(ss[1]);
            WifiNetworkSpecifier networkSpecifier = builder.build();
            NetworkRequest.Builder builder2 = new NetworkRequest.Builder();
            builder2.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder2.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            builder2.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            builder2.setNetworkSpecifier(networkSpecifier);
            NetworkRequest request = builder2.build();

            // cm is assigned only on the paths that register a callback, so onDestroy's null check
            // on cm also covers the case where none was registered.
            cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                callback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    // 网络可用的回调
                    public void onAvailable(@NonNull Network network) {
                        //将网络进行绑定，当前app去连接wifi热点设备
                        cm.bindProcessToNetwork(network);
                        //获取wifi热点的ip地址
                        InetAddress inetAddress = cm.getLinkProperties(network).getDnsServers().get(0);
                        // The first DNS server of the hotspot link is used as the receiver's
                        // address. onAvailable runs on a ConnectivityManager thread, not the main
                        // thread.
                        connectServer(inetAddress.getHostAddress());
                        super.onAvailable(network);
                    }
                };
                // requestNetwork keeps the request and connection alive until the callback is
                // unregistered, which happens on the next connectWifi call or in onDestroy.
                cm.requestNetwork(request, callback);
            }

        } else {

            // Before Android 10 the hotspot is added as a configured network, and the returned id
            // is what the callback below compares against.
            int wifiId = wifiManager.addNetwork(wifiConfig);
            Log.e("-------------------", "addNetwork: -->" + wifiId);
            // addNetwork returns -1 on failure, and any other id, 0 included, is enabled. Passing
            // true starts a connection to it and disables the other saved networks.
            if (wifiId != -1) {
                isSuccess = wifiManager.enableNetwork(wifiId, true);
            }
            Log.e("-------------------", "isSuccess--" + isSuccess);
            if (isSuccess) {
                // The gateway is read once the device is on the hotspot, not on the network it was
                // on before.
                cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // The callback observes every Wi-Fi network, so this check skips any
                        // network other than the one just added.
                        if (wifiManager.getConnectionInfo().getNetworkId() == wifiId) {
                            int gateway = wifiManager.getDhcpInfo().gateway;
                            connectServer(Formatter.formatIpAddress(gateway));
                        }
                    }
                };
                // registerNetworkCallback only listens, unlike requestNetwork above, so the
                // connection itself comes from enableNetwork.
                cm.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), callback);
            } else {
                ToastUtils.showToast("无法连接热点，请手动连接");
            }
        }
    }

    /**
     * Called after every picker result. It checks permissions, Wi-Fi state and filePath, then
     * opens the QR scanner, whose result reaches launcher02.
     */
    private void startScan() {
        // Location is requested with storage and camera because Android returns Wi-Fi scan results
        // only with location access; the camera is for the QR scanner.
        PermissionUtils.requestPermission(SelectFileActivity.this, true, true, "", "当前功能需要使用存储权限与定位以及相机权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
            @Override
            public void requestResult(boolean isAllow) {
                if (isAllow) {
                    if (wifiManager.isWifiEnabled()) {
                        // An empty filePath means no picker has delivered a file since the last
                        // reset.
                        if (!StringUtils.isEmpty(filePath)) {
                            wifiManager.startScan();
                            launcher02.launch(new Intent(mContext, CaptureActivity.class));
                        } else {
                            ToastUtils.showToast("请选择一个文件");
                        }
                    } else {
                        ToastUtils.showTip("请打开wifi");
                        // With Wi-Fi off the scanner is not opened, so the user has to start the
                        // flow again after Wi-Fi is on.
                        WifiLManager.openWifi(mContext);
                    }
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    @Override
    public void bindEvent() {
        // This method uses adapter, which initView creates, so initView must run before it.
        binding.setOnClickListener(this::onClickCallback);
        dataList.observe(SelectFileActivity.this, new Observer<List<HistoryBean>>() {
            @Override
            public void onChanged(List<HistoryBean> historyBeans) {
                // Each new list replaces the adapter's contents; a null or empty list hides the
                // grid and shows zwtit instead.
                adapter.addAllAndClear(historyBeans);
                if (historyBeans != null && historyBeans.size() > 0) {
                    binding.hisRec.setVisibility(View.VISIBLE);
                    binding.zwtit.setVisibility(View.GONE);
                } else {
                    binding.hisRec.setVisibility(View.GONE);
                    binding.zwtit.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                HistoryBean result = (HistoryBean) data;
                String path = result.getPath();
                // The text after the last dot chooses the viewer and is compared case-sensitively,
                // so "a.JPG" opens VideoShowActivity; a path with no dot gives the whole path,
                // which also falls to the video branch.
                String s = path.substring(path.lastIndexOf(".") + 1);
                if (s.equals("jpg") || s.equals("png") || s.equals("gif") || s.equals("bmp") || s.equals("webp")) {
                    Intent intent = new Intent(mContext, PhotoShowActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, VideoShowActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initView() {
        // The application context is used for the Wi-Fi service so the manager does not keep a
        // reference to this activity.
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        builder = new ProgressDialog.Builder(mContext);
        dialog = builder.create();
        builder.setOnClick(this);
        // History is read once at startup; afterwards only a successful send reloads it.
        List<HistoryBean> data = HisDataBaseManager.getInstance(mContext).getHistoryDao().getAll();
        dataList.setValue(data);
        adapter = new HistoryAdapter(mContext, dataList.getValue(),R.layout.rec_item_history);
        // History thumbnails are laid out three per row.
        binding.hisRec.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.hisRec.setAdapter(adapter);
        Intent intent = getIntent();
        // index 1 opens the photo picker and 2 the media picker. Any other value, including a
        // missing extra, asks AffirmTransferActivity for the contacts' vCard, which launcher sends.
        int index = intent.getIntExtra("index", 0);
        if (index == 1) {
            filePath = "";
            // Single-photo album; cancelling closes the activity. A chosen photo whose file no
            // longer exists is ignored and nothing proceeds.
            EasyPhotos.createAlbum(mContext, false, true, GlideEngine.getInstance()).start(new SelectCallback() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                    if (photos.size() > 0) {
                        File file = new File(photos.get(0).path);
                        if (file.exists()) {
                            filePath = photos.get(0).path;
                            startScan();
                        }
                    }
                }
            });
        } else if (index == 2) {
            filePath = "";
            // Only one video can be chosen, and only videos from 3 to 3600 seconds long are
            // listed.
            PictureSelector.create(mContext).openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(GlideEngine2.createGlideEngine())
                    .setMaxSelectNum(1)
                    .isDisplayCamera(false)
                    .setFilterVideoMaxSecond(3600)
                    .setFilterVideoMinSecond(3)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (result.size() > 0) {
                        // The chosen media is turned into a file path through VTBStringUtils
                        // before startScan uses it.
                        filePath = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));
                        startScan();
                    }

                }

            });
        } else {
            launcher.launch(new Intent(mContext, AffirmTransferActivity.class));
        }
    }

    @Override
    public void onClickCallback(View v) {
        // Each card asks for permissions again and reopens one picker; all picker results end in
        // startScan.
        int i = v.getId();
        if (i == R.id.con1) {
            PermissionUtils.requestPermission(SelectFileActivity.this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                @Override
                public void requestResult(boolean isAllow) {
                    if (isAllow) {
                        filePath = "";
                        EasyPhotos.createAlbum(mContext, false, true, GlideEngine.getInstance()).start(new SelectCallback() {
                            @Override
                            public void onCancel() {
                                finish();
                            }

                            @Override
                            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                if (photos.size() > 0) {
                                    File file = new File(photos.get(0).path);
                                    if (file.exists()) {
                                        filePath = photos.get(0).path;
                                        startScan();
                                    }
                                }
                            }
                        });
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (i == R.id.con2) {
            PermissionUtils.requestPermission(SelectFileActivity.this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                @Override
                public void requestResult(boolean isAllow) {
                    if (isAllow) {
                        filePath = "";
                        PictureSelector.create(mContext).openGallery(SelectMimeType.ofVideo())
                                .setImageEngine(GlideEngine2.createGlideEngine())
                                .setMaxSelectNum(1)
                                .isDisplayCamera(false)
                                .setFilterVideoMaxSecond(3600)
                                .setFilterVideoMinSecond(3)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    // Unlike the picker that opens from initView, cancelling here
                                    // keeps the activity open.
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        if (result.size() > 0) {
                                            filePath = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));
                                            startScan();
                                        }

                                    }

                                });
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (i == R.id.con3) {
            // This branch only asks for contacts permission; AffirmTransferActivity writes the
            // contacts' vCard and hands it back to launcher, which sends it.
            PermissionUtils.requestPermission(SelectFileActivity.this, true, true, "", "当前功能需要使用联系人权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                @Override
                public void requestResult(boolean isAllow) {
                    if (isAllow) {
                        // The vCard comes back through launcher, whose callback calls startScan
                        // just as the photo and video pickers do.
                        launcher.launch(new Intent(mContext, AffirmTransferActivity.class));
                    }
                }
            }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        } else if (i == R.id.ic_back) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selects the data-binding layout that backs binding.
        setDataBindingLayout(R.layout.vbtf_activity_select_file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Network cleanup runs whether or not connectServer submitted a task.
        if (task != null && taskFuture != null) {
            // cancel(true) interrupts the sender thread if a transfer is in progress; clearing
            // both fields drops the references to the task.
            taskFuture.cancel(true);
            task = null;
            taskFuture = null;
        }
        if (callback != null&&cm!=null){
            cm.unregisterNetworkCallback(callback);
            // Clearing the process binding sends later sockets over the default network instead of
            // the hotspot.
            cm.bindProcessToNetwork(null);
        }
    }

}
