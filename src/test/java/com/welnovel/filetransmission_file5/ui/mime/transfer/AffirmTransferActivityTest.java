/*
 * Feeds the contacts screens a fake phone-contacts cursor and checks what the transfer flow sends.
 * Rows that share a contact id become one vCard with several TEL lines. All cards are joined into
 * one file that reaches the local SendKit receiver. With no contacts, a toast is shown and the
 * screen stays open.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.SendKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AffirmTransferActivityTest {
    /** The phone's contacts: id, name, number. */
    private static void contacts(Object[]... rows) {
        // Grants permissions, including READ_CONTACTS, before any screen queries the cursor.
        SendKit.grant();
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(rows);
        // Queries on the phone-numbers URI return this cursor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
    }

    @Test
    public void sendsTheContactsAsOneVCard() throws Exception {
        // Three rows but only two contact ids, hence the count of 2 below.
        contacts(new Object[]{1L, "张三", "10086"}, new Object[]{1L, "张三", "10010"}, new Object[]{2L, "李四", "95588"});
        try (SendKit receiver = new SendKit();
             ActivityController<SelectFileActivity> select = Robolectric.buildActivity(SelectFileActivity.class).setup()) {
            // The select screen starts the confirm screen for result during setup; reusing that
            // intent gives the confirm screen the same extras.
            Intent request = shadowOf(select.get()).getNextStartedActivityForResult().intent;
            try (ActivityController<AffirmTransferActivity> affirm = Robolectric.buildActivity(AffirmTransferActivity.class, request).setup()) {
                assertEquals("共2个联系人待发送", ((TextView) affirm.get().findViewById(R.id.tv_count)).getText().toString());
                affirm.get().findViewById(R.id.btn_affirm).performClick();
                ShadowActivity answer = shadowOf(affirm.get());
                // Robolectric does not pass results between controllers, so the confirm screen's
                // result is handed back to the select screen by hand.
                shadowOf(select.get()).receiveResult(request, answer.getResultCode(), answer.getResultIntent());
            }
            // The select screen does the sending, so it answers the scan and joins the network.
            SendKit.scanAndJoin(select.get());
            // Each card uses CRLF line endings and version 3.0, with the name followed by the
            // numbers in row order.
            assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:张三\r\nTEL:10086\r\nTEL:10010\r\nEND:VCARD\r\n"
                    + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:李四\r\nTEL:95588\r\nEND:VCARD\r\n", receiver.awaitFile());
        }
    }

    @Test
    public void withoutContactsNothingIsSent() {
        // No rows gives an empty cursor.
        contacts();
        try (ActivityController<AffirmTransferActivity> controller = Robolectric.buildActivity(AffirmTransferActivity.class).setup()) {
            controller.get().findViewById(R.id.btn_affirm).performClick();
            assertTrue(ShadowToast.showedToast("没有可发送的联系人"));
            // The screen must stay open after refusing.
            assertFalse(controller.get().isFinishing());
        }
    }
}
