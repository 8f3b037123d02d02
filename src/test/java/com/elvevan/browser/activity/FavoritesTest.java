/*
 * Tests bookmarks, bookmark folders and history through the screens a user reaches from the main
 * menu, checking the outcome in the database proxies from DBFacade. Most tests start the full app
 * with Screens.start, load pages from StubServer with open, and step between screens with menu and
 * next, which build each newly started activity from its recorded intent. Lists fill after their
 * screen is set up, so every count is awaited with waitFor before rows are tapped or read. The
 * remaining tests build AddBookmarkActivity directly from an intent carrying a title and url, or
 * an edit entry.
 */
package com.elvevan.browser.activity;

import static com.elvevan.browser.Screens.menu;
import static com.elvevan.browser.Screens.next;
import static com.elvevan.browser.Screens.open;
import static com.elvevan.browser.Screens.start;
import static com.elvevan.browser.Screens.tapDialog;
import static com.elvevan.browser.Screens.tapRow;
import static com.elvevan.browser.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.core.db.BookmarkDBProxy;
import com.core.db.DBFacade;
import com.core.db.HistoryDBProxy;
import com.core.model.data.BookMarkBean;
import com.core.model.data.HistoryBean;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FavoritesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the tests that check the bookmark table directly rather than through a screen.
     */
    private final BookmarkDBProxy bookmarks = DBFacade.getInstance(app).getBookmarkDBHelper();

    /** The browser showing a page that the user has bookmarked through the main menu. */
    private Activity bookmarkAPage() throws Exception {
        Activity browser = start();
        open(browser, "/files/sample.txt");
        menu(browser, 1, AddBookmarkActivity.class).findViewById(R.id.save).performClick();
        return browser;
    }

    @Test
    public void bookmarkAddedInTheBrowserIsInFavorites() throws Exception {
        FavoritesActivity favorites = menu(bookmarkAPage(), 0, FavoritesActivity.class);
        ListView list = favorites.findViewById(R.id.bookmark_list);
        // Waits for exactly one row: the list loads after the activity is set up, so a count read
        // at once could still be zero.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(((BookMarkBean) list.getAdapter().getItem(0)).getUrl().endsWith("/files/sample.txt"));
    }

    @Test
    public void emptyTitleIsRefused() {
        // A title of a single space counts as empty. Saving must keep the screen open, show the
        // needs-title toast and store nothing for the url.
        Intent intent = new Intent(app, AddBookmarkActivity.class).putExtra("title", " ").putExtra("url", "http://a.example/");
        AddBookmarkActivity add = Robolectric.buildActivity(AddBookmarkActivity.class, intent).setup().get();
        add.findViewById(R.id.save).performClick();
        assertFalse(add.isFinishing());
        assertEquals(app.getString(R.string.bookmark_needs_title), ShadowToast.getTextOfLatestToast());
        assertFalse(bookmarks.isExit("http://a.example/"));
    }

    @Test
    public void bookmarkMovesIntoANewFolder() throws Exception {
        FavoritesActivity favorites = menu(bookmarkAPage(), 0, FavoritesActivity.class);
        // Creating the folder Reading gives the list two entries, the folder and the bookmark.
        favorites.findViewById(R.id.bookmark_bottombar_nomal_create_folder).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.new_folder_edit)).setText("Reading");
        tapDialog(R.id.positive);
        ListView list = favorites.findViewById(R.id.bookmark_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        favorites.findViewById(R.id.bookmark_bottombar_nomal_batch).performClick();
        // In batch mode the bookmark is expected at row 1, after the new folder; tapping it
        // selects it for the move.
        tapRow(list, 1);
        favorites.findViewById(R.id.bookmark_bottombar_move).performClick();
        BookMarkFolderActivity folders = next(BookMarkFolderActivity.class);
        ListView folderList = folders.findViewById(R.id.bookmark_folder_listview);
        // Two folder rows are awaited, and row 1 must be Reading. Tapping it moves the selected
        // bookmark there, which the query by folder title then confirms.
        waitFor(() -> folderList.getAdapter().getCount() == 2);
        tapRow(folderList, 1);
        List<BookMarkBean> inFolder = bookmarks.selectBookMarkByFolderId(bookmarks.selectFOlderByTitle("Reading").getId());
        assertTrue(inFolder.get(0).getUrl().endsWith("/files/sample.txt"));
    }

    @Test
    public void aFolderChosenForANewBookmarkAfterALeftMoveIsReturned() throws Exception {
        Activity browser = bookmarkAPage();
        FavoritesActivity favorites = menu(browser, 0, FavoritesActivity.class);
        ListView list = favorites.findViewById(R.id.bookmark_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        favorites.findViewById(R.id.bookmark_bottombar_nomal_batch).performClick();
        tapRow(list, 0);
        favorites.findViewById(R.id.bookmark_bottombar_move).performClick();
        // Built through a kept ActivityController, unlike next, so the move screen can be paused,
        // stopped and destroyed below.
        ActivityController<BookMarkFolderActivity> move = Robolectric.buildActivity(BookMarkFolderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Taps app_bar_title_parent in the move screen, then closes the screen without choosing a
        // folder, which leaves the move unfinished.
        move.get().findViewById(R.id.app_bar_title_parent).performClick();
        move.pause().stop().destroy();
        // A new add-bookmark screen now opens the folder chooser. Tapping its first folder must
        // return RESULT_ADD_BOOKMARK even after the unfinished move.
        menu(browser, 1, AddBookmarkActivity.class).findViewById(R.id.layout_chose_folder).performClick();
        BookMarkFolderActivity folders = next(BookMarkFolderActivity.class);
        ListView folderList = folders.findViewById(R.id.bookmark_folder_listview);
        waitFor(() -> folderList.getAdapter().getCount() > 0);
        tapRow(folderList, 0);
        assertEquals(BookMarkFolderActivity.RESULT_ADD_BOOKMARK, shadowOf(folders).getResultCode());
    }

    @Test
    public void selectedHistoryEntriesAreDeleted() throws Exception {
        Activity browser = start();
        open(browser, "/files/sample.txt");
        // Two pages are visited, so group 0 of the history list must hold two children.
        open(browser, "/files/update.apk");
        HistoryDBProxy history = DBFacade.getInstance(app).getHistoryDBHelper();
        FavoritesActivity favorites = menu(browser, 0, FavoritesActivity.class);
        favorites.findViewById(R.id.history).performClick();
        ExpandableListView list = favorites.findViewById(R.id.bookmark_listview);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        favorites.findViewById(R.id.history_bottombar_nomal_batch).performClick();
        // Flat position 1 is the first child below the group header at 0, and it must be the
        // update.apk entry, since sample.txt is the row left after deletion.
        tapRow(list, 1);
        favorites.findViewById(R.id.history_bottombar_edit_delete).performClick();
        tapDialog(R.id.positive);
        // Deletion follows the dialog's positive button, so the table is polled until one row is
        // left.
        waitFor(() -> history.selectByFilter(null).size() == 1);
        assertTrue(((HistoryBean) history.selectByFilter(null).get(0)).getUrl().endsWith("/files/sample.txt"));
    }

    @Test
    public void pageWithAQuoteIsOneHistoryRowWithItsAddressAndIcon() throws Exception {
        Activity browser = start();
        // The same address, which contains a quote, is opened twice. History must still hold a
        // single row for it, and that row must carry the stored address.
        open(browser, "/files/it's.txt");
        open(browser, "/files/it's.txt");
        WebView view = Controller.getInstance().getCurrentTab().getWebView();
        // This plays the web engine reporting a 4 by 4 icon for the current page after it loaded.
        // The icon must land on the existing history row.
        shadowOf(view).getWebChromeClient().onReceivedIcon(view, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        List<?> rows = DBFacade.getInstance(app).getHistoryDBHelper().selectByFilter(null);
        assertEquals(1, rows.size());
        assertTrue(((HistoryBean) rows.get(0)).getUrl().endsWith("/files/it's.txt"));
        assertNotNull(((HistoryBean) rows.get(0)).getIcon());
    }

    @Test
    public void editingABookmarksAddressChangesThatBookmark() {
        BookMarkBean bean = new BookMarkBean();
        bean.setTitle("A");
        bean.setUrl("http://a.example/");
        bookmarks.insert(bean);
        // Opens the editor in EDIT mode for the single stored bookmark. Saving a new address must
        // update that row in place, leaving one bookmark with the new URL.
        Intent intent = new Intent(app, AddBookmarkActivity.class).putExtra(AddBookmarkActivity.ENTRY_TYPE, AddBookmarkActivity.ENTRYTYPE.EDIT)
                .putExtra(AddBookmarkActivity.KEY_BOOKMARK, (BookMarkBean) bookmarks.selectAll().get(0));
        AddBookmarkActivity edit = Robolectric.buildActivity(AddBookmarkActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.bookmark_address)).setText("http://b.example/");
        edit.findViewById(R.id.save).performClick();
        assertEquals(1, bookmarks.selectAll().size());
        assertEquals("http://b.example/", ((BookMarkBean) bookmarks.selectAll().get(0)).getUrl());
    }
}
