/*
 * Takes one accepted socket through a file receive. It reads the header, tells the listener,
 * blocks until another thread calls resume, then streams the body into the chosen file while
 * updating a digest. It answers the sender with one boolean for whether the digest matched the
 * header's md5, and only on a match records the transfer and reports success.
 */
package com.welnovel.filetransmission_file5.service;

import android.os.Environment;

import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.MessageDigest;

/**
 * Receives one file from an accepted socket into the public Download folder. After the header it
 * waits for resume(); a failure deletes what was written, so no whole file is claimed.
 */
public class FileReceiverTask implements Runnable {
    private final Socket socket;
    private final OnTransferChangeListener listener;
    private final FileTransferRecorder recorder;
    /**
     * Guarded by this object's lock; set by resume and read in the wait loop in run.
     */
    private boolean resumed;

    public FileReceiverTask(Socket socket, OnTransferChangeListener listener, FileTransferRecorder recorder) {
        this.socket = socket;
        this.listener = listener;
        this.recorder = recorder;
    }

    public synchronized void resume() {
        resumed = true;
        notifyAll();
    }

    @Override
    public void run() {
        FileTransfer transfer = null;
        File file = null;
        try (Socket s = socket) {
            // Each blocking read gives up after 30 seconds without data and throws, ending the
            // transfer as a failure.
            s.setSoTimeout(30000);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // readHeader keeps only the last part of the sent name and picks a free file, so a
            // taken a.txt becomes 1_a.txt.
            transfer = FileTransfer.readHeader(in, dir);
            listener.onReceiveFileTransfer(transfer);
            synchronized (this) {
                // The loop guards against spurious wakeups; resume may come before or after the
                // wait starts, since the flag stays set.
                while (!resumed) {
                    wait();
                }
            }
            file = new File(transfer.getFilePath());
            MessageDigest md = FileSenderTask.md5();
            try (OutputStream out = new FileOutputStream(file)) {
                FileSenderTask.copy(in, out, transfer, listener, md);
            }
            boolean ok = FileSenderTask.hex(md).equalsIgnoreCase(transfer.getMd5());
            // The sender gets the result before the mismatch is thrown, so it learns of a failed
            // check too.
            new DataOutputStream(s.getOutputStream()).writeBoolean(ok);
            if (!ok) {
                throw new IOException("MD5 mismatch: " + transfer);
            }
            recorder.record(transfer);
            listener.onTransferSucceed(transfer);
        } catch (Exception e) {
            // file is set only after resume, so a failure during the header or the wait deletes
            // nothing, and transfer may still be null.
            if (file != null) {
                file.delete();
            }
            listener.onTransferFailed(transfer, e);
        }
    }
}
