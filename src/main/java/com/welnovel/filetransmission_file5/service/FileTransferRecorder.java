/*
 * Writes one line per transfer, the transfer's toString, to a text file in the app's files dir.
 * The writer opens lazily on the first record, in append mode so earlier lines survive, and each
 * line is flushed at once. Both methods are synchronized so lines from concurrent transfers never
 * interleave, and once close runs every later record throws.
 */
package com.welnovel.filetransmission_file5.service;

import android.content.Context;

import com.welnovel.filetransmission_file5.entitys.FileTransfer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** Appends each received transfer, a line each, to received_transfers.txt in the app's files. */
public class FileTransferRecorder {
    private final File file;
    /**
     * Stays null until the first record.
     */
    private Writer out;
    private boolean closed;

    public FileTransferRecorder(Context context) {
        file = new File(context.getFilesDir(), "received_transfers.txt");
    }

    synchronized void record(FileTransfer transfer) throws IOException {
        if (closed) {
            throw new IOException("recorder closed");
        }
        if (out == null) {
            out = new FileWriter(file, true);
        }
        out.write(transfer + "\n");
        out.flush();
    }

    /**
     * Final: there is no way to reopen, and errors while closing are dropped.
     */
    public synchronized void close() {
        closed = true;
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }
}
