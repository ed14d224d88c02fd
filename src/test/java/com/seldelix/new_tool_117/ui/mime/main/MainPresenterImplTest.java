/*
 * Starts a local DataServer serving a JSON file and points ApiClient at it through a system
 * property. It then calls loadOssUrl and polls until the view receives the list or a toast
 * appears. tearDown stops the server and restores the property.
 */
package com.seldelix.new_tool_117.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldelix.new_tool_117.entitys.DataEntity;
import com.viterbi.common.net.ApiClient;
import com.viterbi.server.DataServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterImplTest {
    /**
     * Read before any test changes it, so tearDown can put it back.
     */
    private final String setting = System.getProperty(ApiClient.HOST_SETTING);
    private DataServer server;
    private List<DataEntity> received;
    /**
     * A stub view that only records the list it receives.
     */
    private final MainView view = new MainView() {
        @Override
        public void hideLoading() {
        }

        @Override
        public void ListData(List<DataEntity> listdata) {
            received = listdata;
        }
    };

    @After
    public void tearDown() {
        server.stop();
        System.setProperty(ApiClient.HOST_SETTING, setting);
    }

    private void load(String dataFile) throws Exception {
        // Port 0 lets the system pick a free port; address() reports where the server ended up.
        server = new DataServer(0, dataFile);
        System.setProperty(ApiClient.HOST_SETTING, server.address());
        new MainPresenterImpl(view).loadOssUrl();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, and idles the main looper each
     * time so posted callbacks run. The final assert fails if the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listFromTheServerReachesTheView() throws Exception {
        load(DataServer.DATA_FILE);
        await(() -> received != null);
        // The default data file holds three entries; the first title is checked.
        assertEquals(3, received.size());
        assertEquals("如何接收文件", received.get(0).getTitle());
    }

    @Test
    public void anotherCodeShowsTheServersMessage() throws Exception {
        // An empty JSON object as the data should lead to a toast and no ListData call at all.
        File empty = File.createTempFile("data", ".json");
        Files.writeString(empty.toPath(), "{}");
        load(empty.getPath());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("数据不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, received);
    }
}
