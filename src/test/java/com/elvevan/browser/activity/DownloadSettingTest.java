package com.elvevan.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.core.utils.PreferanceUtil;
import com.elvevan.browser.R;
import com.elvevan.browser.extended.download.DownloadDialogHelper;
import com.lorlenix.browser.downloadtrace.DownloadPathSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadSettingTest {

    @Test
    public void folderChosenInThePickerBecomesTheDownloadFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadSettingActivity settings = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        File start = new File(PreferanceUtil.getDownloadPath());
        File music = new File(start, "music");
        music.mkdirs();
        settings.findViewById(R.id.download_path).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(start.getPath(), pick.getDataString());

        DownloadPathSelectActivity picker = Robolectric.buildActivity(DownloadPathSelectActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.file_path_list)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.download_path_ok).performClick();
        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        shadowOf(settings).receiveResult(pick, result.getResultCode(), result.getResultIntent());
        assertEquals(music.getPath(), DownloadDialogHelper.getInstance().getDownloadPath());
    }
}
