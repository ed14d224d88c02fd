package com.welnovel.filetransmission_file5.service;

import android.util.Log;

import com.welnovel.filetransmission_file5.utils.transfer.OnNewTransferListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;

/**
 * Listens on PORT and hands each accepted socket to the listener. The channel is interruptible:
 * cancelling its Future with interruption closes it, which frees the port at once.
 */
public class FileReceiverService implements Runnable {
    public static final int PORT = 45678;
    private final OnNewTransferListener listener;

    public FileReceiverService(OnNewTransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.socket().setReuseAddress(true);
            server.socket().bind(new InetSocketAddress(PORT));
            while (!Thread.currentThread().isInterrupted()) {
                listener.onNewTransfer(server.accept().socket());
            }
        } catch (IOException e) {
            Log.i("FileReceiverService", "stopped: " + e);
        }
    }
}
