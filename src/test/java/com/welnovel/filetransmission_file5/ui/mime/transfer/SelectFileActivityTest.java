/*
 * Tests SelectFileActivity under Robolectric using the SendKit helpers. Each test grants
 * permissions, creates a picture, starts the activity with index 1, chooses a file and joins a
 * network, and the first two then expect a SendKit receiver to get the bytes. The first test then
 * clicks the his_rec list to check which viewer each item opens. The third deletes the picked file
 * before joining and checks that closing the activity leaves no network callback and no process
 * binding.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.SendKit;
import com.welnovel.filetransmission_file5.dao.HisDataBaseManager;
import com.welnovel.filetransmission_file5.entitys.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectFileActivityTest {

    @Test
    public void aSentFileJoinsTheHistoryAndItsItemOpensItsViewer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SendKit.grant();
        HistoryBean older = new HistoryBean();
        older.setPath("/sdcard/clip.mp4");
        // The older entry is stored before the activity is built; the clicks below expect it at
        // position 1, under the sent photo at position 0.
        HisDataBaseManager.getInstance(app).getHistoryDao().insert(older);
        String photo = SendKit.image("p.jpg", "photo bytes");
        Intent start = new Intent(app, SelectFileActivity.class).putExtra("index", 1);
        // Try-with-resources closes the controller first and the receiver second, the reverse of
        // their declaration order, even when an assertion fails.
        try (SendKit receiver = new SendKit();
             ActivityController<SelectFileActivity> controller = Robolectric.buildActivity(SelectFileActivity.class, start).setup()) {
            SelectFileActivity activity = controller.get();
            SendKit.choose(0);
            SendKit.scanAndJoin(activity);
            assertEquals("photo bytes", receiver.awaitFile());
            // Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper on
            // each turn so that posted work runs, until the activity finishes after the send; on
            // timeout the loop just ends.
            for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            RecyclerView grid = activity.findViewById(R.id.his_rec);
            // Gives the list a 900 by 1600 size so that its holders are laid out; without a
            // layout, findViewHolderForAdapterPosition returns null.
            grid.layout(0, 0, 900, 1600);
            // Drops the activities started during the send, so getNextStartedActivity below
            // returns only the viewer the click opened.
            shadowOf(activity).clearNextStartedActivities();

            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoShowActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals(photo, viewer.getStringExtra("path"));
            // Building each viewer from the captured intent checks that it can start with that
            // path; closing it then releases it.
            Robolectric.buildActivity(PhotoShowActivity.class, viewer).setup().close();
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoShowActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals("/sdcard/clip.mp4", viewer.getStringExtra("path"));
            Robolectric.buildActivity(VideoShowActivity.class, viewer).setup().close();
        }
    }

    @Test
    public void sendsToTheHotspotsGatewayOnceJoinedOnAndroid9() throws Exception {
        SendKit.grant();
        SendKit.image("p.jpg", "photo bytes");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectFileActivity.class).putExtra("index", 1);
        try (SendKit receiver = new SendKit();
             ActivityController<SelectFileActivity> controller = Robolectric.buildActivity(SelectFileActivity.class, start).setup()) {
            SendKit.choose(0);
            SendKit.scanAndJoinOnAndroid9(controller.get());
            assertEquals("photo bytes", receiver.awaitFile());
        }
    }

    @Test
    public void leavingWithoutASendReleasesTheHotspot() throws Exception {
        SendKit.grant();
        String photo = SendKit.image("p.jpg", "photo bytes");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectFileActivity.class).putExtra("index", 1);
        ActivityController<SelectFileActivity> controller = Robolectric.buildActivity(SelectFileActivity.class, start).setup();
        ConnectivityManager cm = controller.get().getSystemService(ConnectivityManager.class);
        SendKit.choose(0);
        // The picked file is gone by the time the hotspot is up, so nothing is sent.
        new File(photo).delete();
        SendKit.scanAndJoin(controller.get());
        controller.close();
        // Closing must have unregistered every network callback and unbound the process, even
        // though nothing was sent.
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
        assertNull(cm.getBoundNetworkForProcess());
    }
}
