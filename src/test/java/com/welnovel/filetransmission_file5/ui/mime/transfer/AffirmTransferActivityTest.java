package com.welnovel.filetransmission_file5.ui.mime.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AffirmTransferActivityTest {
    /** Opens the screen over the phone's contacts: id, name, number. */
    private static ActivityController<AffirmTransferActivity> open(Object[]... contacts) {
        SendKit.grant();
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(contacts);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
        return Robolectric.buildActivity(AffirmTransferActivity.class).setup();
    }

    @Test
    public void sendsTheContactsAsOneVCard() throws Exception {
        try (SendKit receiver = new SendKit();
             ActivityController<AffirmTransferActivity> controller = open(new Object[]{1L, "张三", "10086"},
                     new Object[]{1L, "张三", "10010"}, new Object[]{2L, "李四", "95588"})) {
            assertEquals("共2个联系人待发送", ((TextView) controller.get().findViewById(R.id.tv_count)).getText().toString());
            controller.get().findViewById(R.id.btn_affirm).performClick();
            SendKit.scanAndJoin(controller.get());
            assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:张三\r\nTEL:10086\r\nTEL:10010\r\nEND:VCARD\r\n"
                    + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:李四\r\nTEL:95588\r\nEND:VCARD\r\n", receiver.awaitFile());
        }
    }

    @Test
    public void withoutContactsNothingIsSent() {
        try (ActivityController<AffirmTransferActivity> controller = open()) {
            controller.get().findViewById(R.id.btn_affirm).performClick();
            assertTrue(ShadowToast.showedToast("没有可发送的联系人"));
            assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        }
    }
}
