/*
 * Sends one file to a receiver in two passes over the file. The first pass calls copy with no
 * output and no listener, so only the MD5 digest advances, and the hex result is stored on the
 * transfer before writeHeader runs. The task then connects and writes the header. The second pass
 * streams exactly getFileSize bytes through copy, which reports progress to the listener. The task
 * then blocks for one boolean reply. Any exception on the way, including a false reply, a timeout
 * or an interrupt, ends in onTransferFailed, and the socket is closed on every path.
 */
package com.welnovel.filetransmission_file5.service;

import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Sends one file to a receiver: computes its MD5, connects, sends the header and the body, then
 * waits for the receiver's verdict (true once it has the whole file with that MD5).
 */
public class FileSenderTask implements Runnable {
    /**
     * Supplies the path, name and size; run writes the computed MD5 back into it.
     */
    private final FileTransfer transfer;
    private final String hostAddress;
    private final OnTransferChangeListener listener;

    public FileSenderTask(FileTransfer transfer, String hostAddress, OnTransferChangeListener listener) {
        this.transfer = transfer;
        this.hostAddress = hostAddress;
        this.listener = listener;
    }

    @Override
    public void run() {
        File file = new File(transfer.getFilePath());
        // The socket is created first so try-with-resources closes it on every path, though it
        // connects only after the digest is done.
        try (Socket socket = new Socket()) {
            listener.onStartComputeMD5(transfer);
            MessageDigest md = md5();
            try (InputStream in = new FileInputStream(file)) {
                // Reads exactly getFileSize bytes, so a file shorter than the recorded size fails
                // here with EOFException before any connection is made.
                copy(in, null, transfer, null, md);
            }
            transfer.setMd5(hex(md));
            // A 10-second limit on connecting to the receiver's fixed port.
            socket.connect(new InetSocketAddress(hostAddress, FileReceiverService.PORT), 10000);
            // From here, any read that blocks for 30 seconds, such as the verdict below, throws
            // SocketTimeoutException and goes to onTransferFailed.
            socket.setSoTimeout(30000);
            listener.onStartTransfer(transfer);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            transfer.writeHeader(out);
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out, transfer, listener, null);
            }
            // Pushes out any buffered bytes before blocking on the reply, so the receiver is never
            // left waiting for data the sender still holds.
            out.flush();
            // If the receiver closes without replying, readBoolean throws EOFException; a false
            // reply is turned into an IOException so that both cases take the same failure path.
            if (!new DataInputStream(socket.getInputStream()).readBoolean()) {
                throw new IOException("receiver rejected " + transfer.getFileName());
            }
            listener.onTransferSucceed(transfer);
        } catch (Exception e) {
            listener.onTransferFailed(transfer, e);
        }
    }

    static MessageDigest md5() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5");
    }

    /**
     * BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032x zero-pads them, so
     * a digest starting 0x00 0x0f still gives 32 digits beginning "000f". digest() also resets md.
     */
    static String hex(MessageDigest md) {
        return String.format("%032x", new BigInteger(1, md.digest()));
    }

    /** Copies exactly the transfer's size, digesting and reporting progress where asked. */
    static void copy(InputStream in, OutputStream out, FileTransfer t, OnTransferChangeListener l,
                     MessageDigest md) throws IOException {
        // Reads are 64 KiB chunks, so the int cast below never overflows.
        byte[] buf = new byte[64 * 1024];
        long size = t.getFileSize(), done = 0, start = System.currentTimeMillis(), last = start, lastDone = 0;
        int progress = -1;
        // The loop is bounded by the recorded size, not by end of stream, so bytes past that size
        // are never read. A size of 0 skips the loop entirely, with no callback and no division by
        // zero.
        while (done < size) {
            // Thread.interrupted clears the flag. An interrupt ends the copy at the next chunk
            // boundary.
            if (Thread.interrupted()) {
                throw new InterruptedIOException("cancelled");
            }
            int n = in.read(buf, 0, (int) Math.min(buf.length, size - done));
            // The stream ended before the recorded size was reached.
            if (n < 0) {
                throw new EOFException("broke off at " + done + " of " + size + " bytes");
            }
            if (out != null) {
                out.write(buf, 0, n);
            }
            if (md != null) {
                md.update(buf, 0, n);
            }
            done += n;
            // A long product before the division, e.g. 3,000,000 * 100 / 10,000,000 = 30.
            int p = (int) (done * 100 / size);
            // Reports only when the whole percent changes, so there are at most 101 callbacks per
            // file whatever its size.
            if (l != null && p != progress) {
                long now = System.currentTimeMillis();
                // Speed is measured since the previous report, and Math.max(1, ...) guards reports
                // in the same millisecond. For example, 655,360 bytes over 200 ms gives 3,276,800
                // bytes per second.
                l.onProgressChanged(t, done - lastDone, p, (done - lastDone) * 1000.0 / Math.max(1, now - last),
                        done, done * 1000.0 / Math.max(1, now - start), now - start);
                progress = p;
                last = now;
                lastDone = done;
            }
        }
    }
}
