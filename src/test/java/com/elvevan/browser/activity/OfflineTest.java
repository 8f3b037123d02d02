/*
 * Walks one saved page through the offline list: it is saved with the activity's add_web menu
 * item, then renamed and deleted through the long-press popup menu. ArchivingWebView replaces the
 * web engine's saveWebArchive, so a real archive file is written. That lets the test check the
 * file exists after saving and is gone after deletion.
 */
package com.elvevan.browser.activity;

import static com.elvevan.browser.Screens.idle;
import static com.elvevan.browser.Screens.open;
import static com.elvevan.browser.Screens.start;
import static com.elvevan.browser.Screens.tapDialog;
import static com.elvevan.browser.Screens.tapText;
import static com.elvevan.browser.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.core.db.DBFacade;
import com.core.db.OfflineDBProxy;
import com.core.model.data.OffLineBean;
import com.elvevan.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ArchivingWebView.class)
public class OfflineTest {
    /**
     * Reads the offline table directly to check the local path and title after each step.
     */
    private final OfflineDBProxy offline = DBFacade.getInstance(RuntimeEnvironment.getApplication()).getOfflineDBProxyHelper();

    @Test
    public void pageIsSavedListedRenamedAndDeleted() throws Exception {
        open(start(), "/files/sample.txt");
        OfflineWebActivity activity = Robolectric.buildActivity(OfflineWebActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.add_web);
        ListView list = activity.findViewById(R.id.offline_web_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        File page = new File(((OffLineBean) offline.selectAll().get(0)).getmLocalPath());
        assertTrue(page.exists());

        View root = activity.getWindow().getDecorView();
        // Calls the long-press listener for row 0 directly, then idles so the popup menu is shown
        // before its item is searched for by text.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertTrue(tapText(root, activity.getString(R.string.popoup_menu_edit_offline)));
        // The edit item starts OffLineEditActivity for a result. The test builds that activity
        // from the intent and feeds its result back by hand, and only then is the new title
        // checked in the table.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        OffLineEditActivity editor = Robolectric.buildActivity(OffLineEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.offline_title_ed)).setText("Sample");
        editor.findViewById(R.id.save).performClick();
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Sample", ((OffLineBean) offline.selectAll().get(0)).getmTitle());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertTrue(tapText(root, activity.getString(R.string.popoup_menu_delete_offline)));
        // Confirming the deletion must remove both the table row and the archive file on disk.
        tapDialog(R.id.positive);
        assertTrue(offline.selectAll().isEmpty());
        assertFalse(page.exists());
    }
}
