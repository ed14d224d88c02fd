/*
 * Robolectric tests of LauncherActivity's first-run agreement dialog. The first test checks that a
 * first launch shows the dialog and starts nothing. Agreeing then opens MainActivity, finishes the
 * launcher and stores the agreement, and a second launch goes straight to MainActivity without a
 * dialog. The second test checks that both links open the document screen with the right "type"
 * and channel extras, and that disagreeing finishes without storing anything or starting anything.
 */
package com.seldelix.new_tool_117.ui.mime.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldelix.new_tool_117.common.App;
import com.seldelix.new_tool_117.ui.mime.main.MainActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.AgreementUtil;
import com.viterbi.common.widget.dialog.PermissionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * activity; the helper returns null when none is queued.
     */
    private static String startedClass(LauncherActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksAgreementThenOpensMainAndLaterLaunchSkipsIt() {
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The cast fails the test if some other kind of dialog was shown.
        PermissionsDialog dialog = (PermissionsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing may start before the user answers.
        assertNull(startedClass(first));

        dialog.agreeButton.performClick();
        assertEquals(MainActivity.class.getName(), startedClass(first));
        assertTrue(first.isFinishing());
        // The stored agreement is what lets the later launch skip the dialog.
        assertTrue(AgreementUtil.isAgreed(first));

        // Clears the record of the first dialog, so the check below sees only dialogs from the
        // second launch.
        ShadowDialog.reset();
        // Within one test, the agreement stored above is still present.
        LauncherActivity later = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), startedClass(later));
    }

    @Test
    public void linksOpenTheDocumentsAndDisagreeExits() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        PermissionsDialog dialog = (PermissionsDialog) ShadowDialog.getLatestDialog();

        dialog.privacyLink.performClick();
        // This consumes the privacy intent, so the next call below gets the agreement link's
        // intent.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("type"));
        assertEquals(App.channelName, privacy.getStringExtra("channelType"));
        dialog.agreementLink.performClick();
        assertEquals("agreement", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        dialog.disagreeButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AgreementUtil.isAgreed(activity));
        // Both link intents have already been consumed, so a non-null result here would mean
        // disagreeing started something.
        assertNull(startedClass(activity));
    }
}
