package com.welnovel.filetransmission_file5.utils.transfer;

import com.welnovel.filetransmission_file5.entitys.FileTransfer;

/** Hears one transfer's steps, on the transfer's thread. */
public interface OnTransferChangeListener {
    void onStartComputeMD5(FileTransfer transfer);

    void onStartTransfer(FileTransfer transfer);

    /** progress is 0..100; speeds are bytes per second. */
    void onProgressChanged(FileTransfer transfer, long deltaSize, int progress, double speed,
                           long transferredBytes, double averageSpeed, long elapsedMillis);

    void onTransferSucceed(FileTransfer transfer);

    void onTransferFailed(FileTransfer transfer, Exception e);

    /** The receiver read a header; the task waits until it is resumed. */
    void onReceiveFileTransfer(FileTransfer transfer);
}
