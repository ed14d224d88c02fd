/*
 * Exercises a FileSenderTask against a FileReceiverTask over loopback. A FileReceiverService on
 * the shared executor queues each accepted socket, and the test wraps the next one in a receiver
 * task. Heard listeners on both ends record progress, the received header, and success or failure.
 * Setup discards the probe connection that proves the port is open, and teardown cancels the
 * service. One test checks that a whole file arrives byte for byte and that cancelling frees the
 * port; the other checks that a send cut off midway fails on both ends and leaves no file.
 */
package com.welnovel.filetransmission_file5.service;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import com.welnovel.filetransmission_file5.entitys.FileTransfer;
import com.welnovel.filetransmission_file5.utils.ExecutorManager;
import com.welnovel.filetransmission_file5.utils.transfer.OnTransferChangeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    /** One end of a transfer; a receiving end resumes its task on the header. */
    public static class Heard implements OnTransferChangeListener {
        /**
         * Counted down by either success or failure, so await returns on either outcome.
         */
        public final CountDownLatch end = new CountDownLatch(1);
        /**
         * -1 until the first progress call; it then keeps the highest percentage seen.
         */
        public volatile int progress = -1;
        /**
         * volatile because the callbacks arrive on executor threads while the test thread reads
         * these fields.
         */
        public volatile FileTransfer received, succeeded;
        public volatile Exception failure;
        /**
         * Must be set before the task reads a header, because onReceiveFileTransfer resumes it;
         * receiveNext assigns it before submitting.
         */
        volatile FileReceiverTask task;

        public void onStartComputeMD5(FileTransfer t) {
        }

        public void onStartTransfer(FileTransfer t) {
        }

        public void onProgressChanged(FileTransfer t, long d, int p, double s, long n, double a, long ms) {
            progress = Math.max(progress, p);
        }

        public void onTransferSucceed(FileTransfer t) {
            succeeded = t;
            end.countDown();
        }

        public void onTransferFailed(FileTransfer t, Exception e) {
            failure = e;
            end.countDown();
        }

        public void onReceiveFileTransfer(FileTransfer t) {
            received = t;
            task.resume();
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ExecutorService pool = ExecutorManager.getInstance().getExecutor();
    private final BlockingQueue<Socket> accepted = new LinkedBlockingQueue<>();
    private final Heard receiver = new Heard();
    private Future<?> service;

    /** Waits until the port accepts (the probe is a connection too). */
    public static void awaitListening() throws InterruptedException {
        // Up to 250 attempts 20 ms apart, about 5 s, before failing.
        for (int i = 0; i < 250; i++) {
            try (Socket s = new Socket("127.0.0.1", FileReceiverService.PORT)) {
                return;
            } catch (IOException e) {
                Thread.sleep(20);
            }
        }
        fail("receiver not listening");
    }

    public static File randomFile(File dir, String name, int size) throws IOException {
        byte[] b = new byte[size];
        // Seeded with the size, so a given size always yields the same bytes.
        new Random(size).nextBytes(b);
        return Files.write(new File(dir, name).toPath(), b).toFile();
    }

    @Before
    public void listen() throws Exception {
        service = pool.submit(new FileReceiverService(accepted::add));
        awaitListening();
        // The probe from awaitListening is accepted and queued too; taking and closing it leaves
        // only real senders' sockets in the queue.
        accepted.poll(5, SECONDS).close();
    }

    @After
    public void stop() {
        service.cancel(true);
    }

    private void receiveNext() throws Exception {
        // Waits up to 10 s for the sender's connection to be accepted.
        receiver.task = new FileReceiverTask(accepted.poll(10, SECONDS), receiver,
                new FileTransferRecorder(RuntimeEnvironment.getApplication()));
        pool.submit(receiver.task);
    }

    @Test
    public void wholeFileArrivesAndCancelFreesPort() throws Exception {
        File src = randomFile(tmp.getRoot(), "a.bin", 300_000);
        Heard sender = new Heard();
        // The sender is started first, since receiveNext blocks until its connection shows up in
        // the queue.
        pool.submit(new FileSenderTask(new FileTransfer(src), "127.0.0.1", sender));
        receiveNext();
        assertTrue(sender.end.await(10, SECONDS) && receiver.end.await(10, SECONDS));
        assertNull(sender.failure);
        assertNull(receiver.failure);
        // Both ends must have reported 100 percent.
        assertEquals(100, sender.progress);
        assertEquals(100, receiver.progress);
        assertArrayEquals(Files.readAllBytes(src.toPath()),
                Files.readAllBytes(new File(receiver.succeeded.getFilePath()).toPath()));

        // After cancelling, a successful bind on the same port proves the service released it; up
        // to 50 retries 20 ms apart, about 1 s.
        service.cancel(true);
        for (int i = 0; ; i++) {
            try (ServerSocket s = new ServerSocket(FileReceiverService.PORT)) {
                break;
            } catch (IOException e) {
                assertTrue("port still taken", i < 50);
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void brokenOffTransferClaimsNoFile() throws Exception {
        File src = randomFile(tmp.getRoot(), "b.bin", 2_000_000);
        AtomicReference<FutureTask<?>> sending = new AtomicReference<>();
        // The sender cancels its own task once it reports 5 percent; only the progress callback is
        // replaced, so failure still counts down end.
        Heard sender = new Heard() {
            @Override
            public void onProgressChanged(FileTransfer t, long d, int p, double s, long n, double a, long ms) {
                if (p >= 5) {
                    sending.get().cancel(true);
                }
            }
        };
        // The AtomicReference lets the listener reach the FutureTask built after it; cancel(true)
        // on it interrupts the thread running the send.
        sending.set(new FutureTask<>(new FileSenderTask(new FileTransfer(src), "127.0.0.1", sender), null));
        pool.execute(sending.get());
        receiveNext();
        assertTrue(sender.end.await(10, SECONDS) && receiver.end.await(10, SECONDS));
        assertNotNull(sender.failure);
        assertNotNull(receiver.failure);
        // The received header carries the path the file would have had; after a failed transfer
        // nothing may remain there.
        assertFalse(new File(receiver.received.getFilePath()).exists());
    }
}
