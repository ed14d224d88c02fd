/*
 * Runs the receiving side of a file transfer. On setup it starts a local-only Wi-Fi hotspot, shows
 * a QR code with that network's credentials, and then starts a receiver service on a shared
 * executor. Each socket the service reports becomes a FileReceiverTask with its own listener.
 * Every task reports into one shared progress dialog and one shared FileTransferRecorder. On
 * success the file path is added to an image/video history and registered with the media gallery.
 * The hotspot reservation, service future, recorder and keep-alive thread are released on back
 * press and again on destroy.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.databinding.VbtfActivityReceiverBinding;
import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.service.FileReceiverService;
import com.welnovel.filetransmission_file5.service.FileReceiverTask;
import com.welnovel.filetransmission_file5.service.FileTransferRecorder;
import com.welnovel.filetransmission_file5.utils.ExecutorManager;
import com.welnovel.filetransmission_file5.utils.MediaFile;
import com.welnovel.filetransmission_file5.utils.ProgressViewModel;
import com.welnovel.filetransmission_file5.utils.QRCode;
import com.welnovel.filetransmission_file5.utils.VTBStringUtils;
import com.welnovel.filetransmission_file5.utils.transfer.OnNewTransferListener;
import com.welnovel.filetransmission_file5.widget.dialog.ProgressDialog;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.MediaUtils;
import com.viterbi.common.utils.PermissionUtils;
import com.viterbi.common.utils.ToastUtils;

import io.github.xxmd.HistoryUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.Socket;
import java.util.concurrent.Future;

public class ReceiverActivity extends BaseActivity<VbtfActivityReceiverBinding, BasePresenter> {

    /**
     * Preference key under which HistoryUtil keeps paths of received images and videos; each
     * successful image or video transfer prepends one entry.
     */
    public static String KEY_IMAGE_VIDEO_RECEIVE_HISTORY= "KEY_IMAGE_VIDEO_RECEIVE_HISTORY";

    private ProgressDialog.Builder builder;
    private ProgressDialog dialog;
    private WifiManager wifiManager;
    private WifiManager.LocalOnlyHotspotReservation reserva;

    private FileTransferRecorder recorder;

    /**
     * Handle of the receiver service submitted in createConnect; cancelling it with true
     * interrupts the service's thread if it is running.
     */
    private Future serviceFuture;

    private Thread mHandlerThread;


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        binding.include6.setTitleStr("文件接收");
        builder = new ProgressDialog.Builder(mContext);
        dialog = builder.create();
        builder.setOnClick(this);
        // Everything downstream (QR code, permission request, receiver service) starts from the
        // hotspot callback, so nothing listens until the hotspot is up.
        enableHotSpot();
        binding.textsb.setText("我的设备:"+getDeviceName());

        CoreManager.getInstance()
                .onPageCreate(this);
    }

    /**
     * Starts the receiving service. On Android 11 and later this only happens after all-files
     * access is granted; if it is refused, no recorder or service is created and the hotspot stays
     * up with nothing listening. Below Android 11 the same setup runs at once.
     */
    private void createConnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionUtils.requestPermission(this, true,
                    true, "是否打开所有文件访问权限", "\n所有文件访问权限--\n查询手机文件需要跳转设置页面打开所有文件访问权限,开启权限才能查询手机的文本文件,点击确定跳转设置页面", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void requestResult(boolean isPermiss) {
                            if (isPermiss){
                                recorder = new FileTransferRecorder(mContext);
                                FileReceiverService service = new FileReceiverService(new OnNewTransferListener() {
                                    @Override
                                    public void onNewTransfer(Socket socket) {
                                        // Each accepted socket gets its own ProgressViewModel and
                                        // task, built on the UI thread, while the one recorder is
                                        // reused for all of them; the task then runs on the shared
                                        // executor rather than on the service's thread.
                                        runOnUiThread(() -> {
                                            ProgressViewModel model = new ProgressViewModel(mContext);
                                            model.task = new FileReceiverTask(socket, new OnTransferChangeListener(model), recorder);
                                            model.taskFuture = ExecutorManager.getInstance().getExecutor().submit(model.task);
                                        });
                                    }
                                });

                                // Keeping the future lets onBackPressed and onDestroy stop the
                                // service.
                                serviceFuture = ExecutorManager.getInstance().getExecutor().submit(service);
                            }
                        }
                    }
                    , Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        } else {

            recorder = new FileTransferRecorder(this);
            FileReceiverService service = new FileReceiverService(new OnNewTransferListener() {
                @Override
                public void onNewTransfer(Socket socket) {
                    runOnUiThread(() -> {
                        ProgressViewModel model = new ProgressViewModel(mContext);
                        model.task = new FileReceiverTask(socket, new OnTransferChangeListener(model), recorder);
                        model.taskFuture = ExecutorManager.getInstance().getExecutor().submit(model.task);
                    });
                }
            });

            serviceFuture = ExecutorManager.getInstance().getExecutor().submit(service);
        }
    }

    /**
     * Returns Build.DEVICE, the device's industrial design name, not a name the user sets.
     */
    public static String getDeviceName(){
        return Build.DEVICE;
    }

    /**
     * Starts a local-only hotspot on Android 8.0 and later. If fine location permission is not
     * already granted it returns without asking, so no QR code is shown and createConnect is never
     * reached. Below Android 8.0 the try block does nothing.
     */
    private void enableHotSpot(){
         int ret = ContextCompat.checkSelfPermission(ReceiverActivity.this,  Manifest.permission.ACCESS_FINE_LOCATION);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            return;
        }

         wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showLoadingDialog();
                // The Handler created here binds these callbacks to the looper of the thread that
                // calls enableHotSpot.
                wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {

                    @Override
                    @TargetApi(Build.VERSION_CODES.O)
                    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                        super.onStarted(reservation);
                        hideLoadingDialog();

                        // Kept so the hotspot can be closed on back press or destroy; closing the
                        // reservation releases the hotspot.
                        reserva = reservation;
                        // The reservation is handed to a thread that runs until it is interrupted
                        // when the screen is left. Daemon status keeps it from holding the process
                        // open.
                        mHandlerThread = new HandlerThread(reserva);
                        mHandlerThread.setDaemon(true);
                        mHandlerThread.start();

                        WifiConfiguration currentConfig = reservation.getWifiConfiguration();
                        String ssid = currentConfig.SSID;
                        String pwd = currentConfig.preSharedKey;
                        // Builds the standard Wi-Fi QR payload that camera apps read to join a
                        // network; for example SSID AndroidShare_42 with key k3y9x2 gives
                        // WIFI:T:WPA;S:AndroidShare_42;P:k3y9x2;;.
                        String name = "WIFI:T:WPA;S:" + ssid + ";P:" + pwd +";;";
                        Log.e("------------------", "onStarted: -->"+ssid);
                        binding.imgQr.setImageBitmap(QRCode.createQRCode(name, 500));

                        // Only reached after a successful start, so a failed or refused hotspot
                        // never starts the receiver.
                        createConnect();
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                        hideLoadingDialog();
                        ToastUtils.showToast(getString(R.string.vbtf_hot_stoped));
                        Log.e("------------------", "onStopped: -->");
                    }

                    @Override
                    public void onFailed(int reason) {
                        super.onFailed(reason);
                        hideLoadingDialog();
                        ToastUtils.showToast(getString(R.string.vbtf_hot_failed));
                        Log.e("------------------", "onFailed: -->开启失败:"+reason);
                    }
                }, new Handler());
            }
        }catch (Exception e){
            e.printStackTrace();
            hideLoadingDialog();
            ToastUtils.showToast("请不要频繁进出此页\n如果无法打开，请重新启动软件");
        }

    }



    /**
     * Runs the same release steps as onDestroy except interrupting the keep-alive thread; reserva
     * is set to null so the later onDestroy does not close it a second time.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if( serviceFuture != null ) {
            Log.i("TAG", "正在取消接收端线程");
            serviceFuture.cancel(true);
        }
        if( recorder != null ) {
            recorder.close();
        }
        if( reserva != null ) {
            reserva.close();
            reserva = null;
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        // The title bar's back icon goes through onBackPressed for its cleanup, while the cancel
        // button calls finish() directly and leaves the release to onDestroy.
        if( id == R.id.iv_title_back ) {
            onBackPressed();
        } else if( id == R.id.btn_cancel ) {
            finish();
        }
    }

    /**
     * Bridges one receive task's events to the activity's single dialog. Each method that touches
     * the dialog posts its work with runOnUiThread, so callers on any thread are handled.
     */
    private class OnTransferChangeListener implements com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener {

        /**
         * The view model whose task this listener reports for; set once per transfer.
         */
        ProgressViewModel model;

        public OnTransferChangeListener(ProgressViewModel model) {
            this.model = model;
        }

        @Override
        public void onReceiveFileTransfer(FileTransfer bean) {
            runOnUiThread(() -> {
                // Calls resume on this model's task before the dialog is shown. All concurrent
                // transfers share the same dialog and builder, so their titles and progress
                // overwrite each other.
                model.task.resume();
                builder.setTitle("正在接收");
                dialog.show();
            });
        }

        @Override
        public void onProgressChanged(FileTransfer bean, long diff, int progress, double speed, long pastTime, double remain, long estimate) {
            runOnUiThread(() -> {
                // Only the percentage is shown; the speed, elapsed and remaining values are
                // ignored.
                builder.setProgress(progress);
            });
        }

        @Override
        public void onTransferSucceed(FileTransfer bean) {
            runOnUiThread(() -> {
                LogUtil.d("----------------------", bean.getFilePath());

                builder.setTitle("接收成功");
                builder.setProgress(100);
                ToastUtils.showToast("文件路径-->"+bean.getFilePath());

                String fileExtension = FileUtils.getFileExtension(bean.getFilePath());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                // The MIME type comes from the extension alone; an unknown extension gives null
                // and the path goes into no history. Every "Download" in the path is replaced,
                // e.g. /storage/emulated/0/Download/a.jpg is recorded as
                // /storage/emulated/0/Pictures/a.jpg.
                if (mimeType != null && mimeType.contains("image")){
                    HistoryUtil.prepend(mContext,KEY_IMAGE_VIDEO_RECEIVE_HISTORY,String.class,bean.getFilePath().replace("Download","Pictures"));

                }else if (mimeType != null && mimeType.contains("video")){
                    // For example, ".../Download/v.mp4" is recorded as
                    // ".../DCIM/com.welnovel.filetransmission_file5/v.mp4".
                    HistoryUtil.prepend(mContext,KEY_IMAGE_VIDEO_RECEIVE_HISTORY,String.class,bean.getFilePath().replace("Download","DCIM/com.welnovel.filetransmission_file5"));

                }
                // Gallery registration classifies the file again through MediaFile, separately
                // from the MIME check above: images go into MediaStore, videos through MediaUtils,
                // anything else through updateGallery. Any exception is printed and dropped, so
                // the success title and toast already set remain.
                try {
                    if (MediaFile.isImageFileType(MediaFile.getFileType(bean.getFilePath()).fileType)){
                        try
                        {
                          File file=new File(bean.getFilePath());
                          String name=file.getName();
                          String absolutePath=file.getAbsolutePath();
                          // insertImage reads the file at absolutePath and adds it to the images
                          // collection with the file name as its title; a missing file throws
                          // FileNotFoundException, caught just below.
                          MediaStore.Images.Media.insertImage(mContext.getContentResolver(),absolutePath,name,null);
                        }
                        catch (FileNotFoundException e)
                        {
                          e.printStackTrace();
                        }
                      }else if (MediaFile.isVideoFileType(MediaFile.getFileType(bean.getFilePath()).fileType)){
                        MediaUtils.saveVideoToGallery(mContext, bean.getFilePath());
                    }else {
                      //更新多媒体数据库
                        VTBStringUtils.updateGallery(mContext, bean.getFilePath());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onTransferFailed(FileTransfer bean, Exception e) {
            // Logs on the reporting thread; the dialog keeps its last progress and only its title
            // changes.
            Log.e("-------------",e.toString());
            runOnUiThread(() -> {
                builder.setTitle("接收失败，请重试");
            });
        }

        /**
         * No action is taken when a transfer starts or while its MD5 is computed.
         */
        @Override
        public void onStartTransfer(FileTransfer bean) {
        }

        @Override
        public void onStartComputeMD5(FileTransfer bean) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbtf_activity_receiver);

    }

    @Override
    protected void onDestroy() {
        // Same release as onBackPressed, plus interrupting the keep-alive thread so its loop
        // exits. Cancelling an already cancelled future has no effect, and reserva is already null
        // if onBackPressed closed it.
        super.onDestroy();
        if( serviceFuture != null ) {
            Log.i("TAG", "正在取消接收端线程");
            serviceFuture.cancel(true);
        }
        if( recorder != null ) {
            recorder.close();
        }
        if( reserva != null ) {
            reserva.close();
            reserva = null;
        }
        if( mHandlerThread != null ) {
            mHandlerThread.interrupt();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    // Daemon thread that holds a reference to the hotspot reservation until it is interrupted
    private class HandlerThread extends Thread {
    private WifiManager.LocalOnlyHotspotReservation mHandlerThreadHotspotReservation;
    public HandlerThread(WifiManager.LocalOnlyHotspotReservation reservation) {
      mHandlerThreadHotspotReservation = reservation;
    }
    @Override
    public void run() {
      super.run();
      // Sleeps in 500 ms steps, logging each time; the only exit is an interrupt. An interrupt
      // that arrives during the log call leaves the flag set, so the next sleep throws at once and
      // the loop still ends.
      while (true) {
        try {
          Thread.sleep(500);
          Log.d("HandlerThread", "HandlerThread is running, thread id: " + Thread.currentThread().getId());
        } catch (InterruptedException e) {
          return;
        }
      }
    }
  }
}
