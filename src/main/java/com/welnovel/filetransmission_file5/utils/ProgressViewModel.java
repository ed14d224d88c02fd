/*
 * Pairs a receiver task with the Future of its submission; the caller sets both public fields, and
 * the constructor keeps nothing.
 */
package com.welnovel.filetransmission_file5.utils;

import android.content.Context;

import com.welnovel.filetransmission_file5.service.FileReceiverTask;

import java.util.concurrent.Future;

/** One incoming transfer's task and its Future. */
public class ProgressViewModel {
    public FileReceiverTask task;
    public Future taskFuture;

    public ProgressViewModel(Context context) {
    }
}
