/*
 * Creates a 1.5 MiB file under cache/images and opens the "my" tab. It checks that the cache label
 * reads "1.5M", and that clearing drops it to "0.0M" with a toast. Clicking the switch must flip
 * the stored personalised-recommendation setting.
 */
package com.seldelix.new_tool_117.ui.mime.main.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.ui.mime.main.MainActivity;
import com.viterbi.basecore.BaseCoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class MyMainFragmentTest {

    @Test
    public void showsAndClearsTheCacheAndStoresTheSwitch() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        dir.mkdirs();
        // setLength gives 3 * 1024 * 1024 / 2 = 1,572,864 bytes, 1.5 MiB, without writing any
        // data.
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, "a.jpg"), "rw")) {
            file.setLength(3 * 1024 * 1024 / 2);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_my).performClick();
        // Runs the work the fragment posted, so the size label is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = activity.findViewById(R.id.tv_cache_size);
        // The label shows MiB with one decimal.
        assertEquals("1.5M", size.getText().toString());

        activity.findViewById(R.id.ll_mine_clear).performClick();
        assertEquals("0.0M", size.getText().toString());
        assertTrue(ShadowToast.showedToast("已经清理干净了"));

        SwitchCompat personalised = activity.findViewById(R.id.st_gxh);
        // The test compares with the stored value rather than a fixed one, so it passes whichever
        // default is set.
        boolean before = BaseCoreManager.getInstance().isPersonalizedRecommendEnabled(activity);
        assertEquals(before, personalised.isChecked());
        // The click flips the switch, and its listener must store the new value.
        personalised.performClick();
        assertEquals(!before, BaseCoreManager.getInstance().isPersonalizedRecommendEnabled(activity));
    }
}
