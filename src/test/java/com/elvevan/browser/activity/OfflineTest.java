package com.elvevan.browser.activity;

import static com.elvevan.browser.activity.Screens.idle;
import static com.elvevan.browser.activity.Screens.tapDialog;
import static com.elvevan.browser.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.db.DBFacade;
import com.core.db.OfflineDBProxy;
import com.core.model.data.OffLineBean;
import com.elvevan.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final OfflineDBProxy offline = DBFacade.getInstance(app).getOfflineDBProxyHelper();

    /** Taps the shown view whose text is text, such as an action mode item. */
    static boolean tapText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void savedPageIsListedRenamedAndDeleted() throws Exception {
        File page = new File(app.getFilesDir(), "1.mht");
        new FileWriter(page).append("page").close();
        OffLineBean bean = new OffLineBean();
        bean.setmTitle("Old title");
        bean.setmUrl("http://a.example/");
        bean.setmLocalPath(page.getPath());
        bean.setmSaveTime(System.currentTimeMillis());
        offline.insert(bean);

        OfflineWebActivity activity = Robolectric.buildActivity(OfflineWebActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.offline_web_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View root = activity.getWindow().getDecorView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertTrue(tapText(root, app.getString(R.string.popoup_menu_edit_offline)));
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        OffLineEditActivity editor = Robolectric.buildActivity(OffLineEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.offline_title_ed)).setText("New title");
        editor.findViewById(R.id.save).performClick();
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        List<OffLineBean> saved = offline.selectAll();
        assertEquals("New title", saved.get(0).getmTitle());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertTrue(tapText(root, app.getString(R.string.popoup_menu_delete_offline)));
        tapDialog(R.id.positive);
        assertTrue(offline.selectAll().isEmpty());
        assertFalse(page.exists());
    }
}
