package com.elvevan.browser.activity;

import static com.elvevan.browser.activity.Screens.idle;
import static com.elvevan.browser.activity.Screens.tapDialog;
import static com.elvevan.browser.activity.Screens.tapRow;
import static com.elvevan.browser.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.core.db.BookmarkDBProxy;
import com.core.db.DBFacade;
import com.core.db.HistoryDBProxy;
import com.core.model.data.BookMarkBean;
import com.core.model.data.HistoryBean;
import com.elvevan.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BookmarkDBProxy bookmarks = DBFacade.getInstance(app).getBookmarkDBHelper();

    private AddBookmarkActivity addBookmark(String title, String url) {
        Intent intent = new Intent(app, AddBookmarkActivity.class).putExtra("title", title).putExtra("url", url);
        AddBookmarkActivity activity = Robolectric.buildActivity(AddBookmarkActivity.class, intent).setup().get();
        activity.findViewById(R.id.save).performClick();
        return activity;
    }

    @Test
    public void addedBookmarkIsListedInFavorites() throws Exception {
        assertTrue(addBookmark("Example", "http://example.com/").isFinishing());
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = favorites.findViewById(R.id.bookmark_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("http://example.com/", ((BookMarkBean) list.getAdapter().getItem(0)).getUrl());
    }

    @Test
    public void emptyTitleIsRefused() {
        AddBookmarkActivity activity = addBookmark(" ", "http://example.com/");
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.bookmark_needs_title), ShadowToast.getTextOfLatestToast());
        assertFalse(bookmarks.isExit("http://example.com/"));
    }

    @Test
    public void bookmarkMovesIntoNewFolder() throws Exception {
        addBookmark("Example", "http://example.com/");
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        favorites.findViewById(R.id.bookmark_bottombar_nomal_create_folder).performClick();
        EditText name = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.new_folder_edit);
        name.setText("Reading");
        tapDialog(R.id.positive);
        ListView list = favorites.findViewById(R.id.bookmark_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        favorites.findViewById(R.id.bookmark_bottombar_nomal_batch).performClick();
        tapRow(list, 1);
        favorites.findViewById(R.id.bookmark_bottombar_move).performClick();

        Intent intent = shadowOf(favorites).getNextStartedActivity();
        BookMarkFolderActivity folders = Robolectric.buildActivity(BookMarkFolderActivity.class, intent).setup().get();
        ListView folderList = folders.findViewById(R.id.bookmark_folder_listview);
        waitFor(() -> folderList.getAdapter().getCount() == 2);
        tapRow(folderList, 1);
        BookMarkBean folder = bookmarks.selectFOlderByTitle("Reading");
        List<BookMarkBean> inFolder = bookmarks.selectBookMarkByFolderId(folder.getId());
        assertEquals("http://example.com/", inFolder.get(0).getUrl());
        assertTrue(folders.isFinishing());
    }

    @Test
    public void selectedHistoryEntriesAreDeleted() throws Exception {
        HistoryDBProxy history = DBFacade.getInstance(app).getHistoryDBHelper();
        String[] urls = {"http://a.example/", "http://b.example/"};
        for (int i = 0; i < urls.length; i++) {
            HistoryBean bean = new HistoryBean();
            bean.setUrl(urls[i]);
            bean.setTitle(urls[i]);
            bean.setLastModityTime(System.currentTimeMillis() - i * 1000);
            history.insert(bean);
        }
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        favorites.findViewById(R.id.history).performClick();
        ExpandableListView list = favorites.findViewById(R.id.bookmark_listview);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        list.expandGroup(0);
        favorites.findViewById(R.id.history_bottombar_nomal_batch).performClick();
        tapRow(list, 1);
        favorites.findViewById(R.id.history_bottombar_edit_delete).performClick();
        tapDialog(R.id.positive);
        waitFor(() -> history.selectByFilter(null).size() == 1);
        assertEquals("http://b.example/", ((HistoryBean) history.selectByFilter(null).get(0)).getUrl());
    }
}
