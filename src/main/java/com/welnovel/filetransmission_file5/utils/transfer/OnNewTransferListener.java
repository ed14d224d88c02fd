package com.welnovel.filetransmission_file5.utils.transfer;

import java.net.Socket;

/** Hears each connection the receiver service accepts, on the service's thread. */
public interface OnNewTransferListener {
    void onNewTransfer(Socket socket);
}
