/*
 * Lets the user save a page as a bookmark, an online app item, a launcher shortcut, or any mix of
 * these. The ENTRY_TYPE extra chooses the source of the title and URL: the current webview tab for
 * ADD, a parcelled BookMarkBean for EDIT, or plain "title"/"url" extras otherwise. folderId is
 * shared state, set by getData, by URL matching against known folders, and by the folder picker
 * result. save validates the inputs, then writes to each selected target in turn.
 */
package com.elvevan.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.AddOnlineAppUtil;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.FolderNameUtil;
import com.elvevan.browser.utils.OnlineAppItemManager;
import com.elvevan.browser.widget.CmValidatorEditText;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.ETabType;
import com.core.model.data.BookMarkBean;
import com.core.model.data.OnlineAppItem;
import com.core.support.ConfigController;
import com.core.view.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * AddBookmarkActivity is add bookmark activity
 * @see AddBookmarkActivity
 *
 */
public class AddBookmarkActivity extends CmActivity{

    /**
     * Selectors passed to getData and its helpers to pick the title or the URL from whichever
     * source the entry type uses.
     */
    private static final int GET_TITLE = 0;
    private static final int GET_URL = 1;
    private TextView mAddToTx;
    private TextView mAddBookmark;
    private TextView mAddOnlineApp;
    private TextView mAddDesktop;
    private TextView mDropBtn;
    private TextView mSaveBtn;
    private CmValidatorEditText mBookmarkAddress;
    private EditText mBookmarkTitle;
    private TextView mFolderName;
    private RelativeLayout mchoserFolder;
    /**
     * Parent folder id for the saved bookmark. 0 is used as the default for ADD and for
     * plain-extra entries.
     */
    private int folderId = 0;
    public static final String ENTRY_TYPE = "entryType";
    public static final String KEY_BOOKMARK = "key_bookmark";
    /**
     * A URL ending in this suffix is accepted by isUrlInvalid even when the address validator
     * rejects it.
     */
    public static final String MHT = ".mht";
    private TextView mTitleTx;
    private TextView mUrlTx;
    private Bundle mBundle;
    /**
     * Set only on the EDIT path. It supplies the row id for updateById and the original URL that
     * gedDefaultIcon compares against.
     */
    private BookMarkBean mBookmarkBean;

    private static final int DEFAULT_BOOKMARK_ICON = R.drawable.favorite_icon_default;

    public enum ENTRYTYPE {
        ADD, EDIT
    }

    private ENTRYTYPE mType;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.add_bookmark:
                    // The folder row's visibility follows the state the button is about to take.
                    // For example, a selected button hides the row, and handleClickItem then
                    // clears the selection.
                    setChoseState(!v.isSelected());
                    handleClickItem(v);
                    break;
                case R.id.add_online_app:
                    handleClickItem(v);
                    break;
                case R.id.add_desktop:
                    handleClickItem(v);
                    break;
                case R.id.layout_chose_folder:
                    choseFolder();
                    break;
                case R.id.drop:
                    dropBookmark();
                    break;
                case R.id.save:
                    save();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder nightModeHolder = NightModeHolder.getInstance();
        nightModeHolder.changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.add_bookmark);
        initView();
        initData();
        // Runs after initData because it reads the URL that initData has just put into the address
        // field.
        updateItemUIState();
        FolderNameUtil.getInstance();
    }

    private void initView() {
        initTitleBar();
        mTitleTx = (TextView) findViewById(R.id.title_tx);
        mUrlTx = (TextView) findViewById(R.id.url_tx);
        mBookmarkTitle = (EditText)findViewById(R.id.bookmark_title);
        mBookmarkAddress = (CmValidatorEditText)findViewById(R.id.bookmark_address);
        mAddToTx = (TextView)findViewById(R.id.add_to_text);
        mAddBookmark = (TextView)findViewById(R.id.add_bookmark);
        mAddOnlineApp = (TextView)findViewById(R.id.add_online_app);
        mAddDesktop = (TextView)findViewById(R.id.add_desktop);
        mFolderName = (TextView)findViewById(R.id.title_text); //default bookmark
        mchoserFolder = (RelativeLayout)findViewById(R.id.layout_chose_folder);
        
        mAddBookmark.setOnClickListener(mOnClickListener);
        mAddOnlineApp.setOnClickListener(mOnClickListener);
        mAddDesktop.setOnClickListener(mOnClickListener);
        mchoserFolder.setOnClickListener(mOnClickListener);
        
    }

    private void initTitleBar() {
        mSaveBtn = (TextView) findViewById(R.id.save);
        mSaveBtn.setOnClickListener(mOnClickListener);
        mSaveBtn.setText(R.string.add_bookmark_titlebar_save);
        mDropBtn = (TextView) findViewById(R.id.drop);
        mDropBtn.setOnClickListener(mOnClickListener);
        mDropBtn.setText(R.string.add_bookmark_titlebar_drop);
    }

    private void updateItemUIState() {
        String url = getInputUrl();
        mAddBookmark.setSelected(true);//default select bookmark
        mAddOnlineApp.setSelected(hasOnlineAppItem(url));
        mAddDesktop.setSelected(false);
        boolean hasBookMarkTag = hasBookmark(url);//已收藏
        // The folder row ends up visible here whatever hasBookmark returned.
        setChoseState(hasBookMarkTag);
        setChoseState(true);
    }

    private void setChoseState(boolean viewSelcet) {
        if (viewSelcet) {
            mchoserFolder.setVisibility(View.VISIBLE);
        } else {
            mchoserFolder.setVisibility(View.INVISIBLE);
        }
    }

    private String getInputUrl() {
        return mBookmarkAddress.getText().toString();
    }

    private String getInputTitle() {
        return mBookmarkTitle.getText().toString();
    }

    private boolean hasBookmark(String url) {
        return DBFacade.getInstance(this).getBookmarkDBHelper().isExit(url);
        
    }

    private boolean hasOnlineAppItem(String url) {
        return DBFacade.getInstance(this).getOnlineAppDBHelper().isExit(url);
    }

    /**
     * getData is called once per field, and each call re-reads the extras and resets mType and
     * folderId. Without a bundle, both fields are empty and mType stays null.
     */
    private void initData() {
        String title = getData(GET_TITLE);
        String url = getData(GET_URL);
        mBookmarkTitle.setText(title);

        if (! TextUtils.isEmpty(title)) {
            // move the cursor to the end of the title
            int len = title.length();
            // Places the cursor after the last character, so a title such as "News" of length 4
            // gets selection 4.
            mBookmarkTitle.setSelection(len);
        }

        mBookmarkAddress.setText(url);
        // Resolves the label for the id chosen by getData. For ADD, autoSetFolderType may then
        // override both the id and the label.
        setFolderName(folderId);
        if (mType == ENTRYTYPE.ADD) {
            autoSetFolderType(url);
        }
    }

    /**
     * Walks the known folders in list order and stops at the first whose URL fragment the page URL
     * contains. After a match it stops even when no folder row exists for that type, and then
     * folderId is left unchanged.
     */
    private void autoSetFolderType(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<FolderNameUtil.BookMarkFolderBean> mFolderList = FolderNameUtil.getInstance().getmFolderList();
        for (int i = 0; i < mFolderList.size(); i++) {
            FolderNameUtil.BookMarkFolderBean mBookMarkFolderBean = mFolderList.get(i);
            if (url.contains(mBookMarkFolderBean.getUrl())) {
                BookMarkBean mBookMarkBean = DBFacade.getInstance(this).getBookmarkDBHelper().selectFOlderByTitle(mBookMarkFolderBean.getType());
                if (mBookMarkBean != null) {
                    folderId = mBookMarkBean.getId();
                    mFolderName.setText(mBookMarkBean.getTitle());
                }
                break;
            }
        }
    }

    /**
     * Scans the folder rows for a matching id. Each non-matching row before the match writes the
     * parent-folder label, so an unknown id ends on that label. With an empty list the label keeps
     * its layout text.
     */
    private void setFolderName(int folderId) {
        List<BookMarkBean> mList = DBFacade.getInstance(this).getBookmarkDBHelper().selectFolder();
        BookMarkBean mBean;
        for (int i = 0; i < mList.size(); i++) {
            mBean = mList.get(i);
            if (mBean.getId() == folderId) {
                mFolderName.setText(mBean.getTitle());
                break;
            }
            mFolderName.setText(getString(R.string.bookmark_parent));
        }
    }

    private String getData(int titleOrUrl) {
        String data = "";

        mBundle = getIntent().getExtras();

        if (null != mBundle) {
            // An extra that is missing, or of neither enum value, leaves mType null and falls to
            // the plain title/url extras branch.
            mType = (ENTRYTYPE) mBundle.getSerializable(ENTRY_TYPE);
            if (mType == ENTRYTYPE.ADD) {
                data = getDataFromTab(titleOrUrl);
                folderId = 0;
            } else if (mType == ENTRYTYPE.EDIT) {
                data = getDataFromBookmarBean(titleOrUrl);
            }else {
                data = getDataFromBundle(titleOrUrl);
                folderId = 0;
            }
        }

        return data;
    }

    private String getDataFromTab(int titleOrUrl) {
        String data = "";
        Tab tab = Controller.getInstance().getCurrentTab();

        // Only webview tabs supply data. Any other tab, or no tab, gives an empty string.
        if (tab != null && tab.getTabType() == ETabType.TYPE_WEBVIEW) {
            switch (titleOrUrl) {
            case GET_TITLE:
                data = tab.getTitle();
                break;
            case GET_URL:
                data = tab.getUrl();
                break;
            default:
                break;
            }
        }

        return data;
    }

    private String getDataFromBookmarBean(int titleOrUrl) {
        String data = "";
        // The bean is re-read from the bundle on each call. folderId becomes the bookmark's
        // existing parent, so an edit keeps its folder unless the user picks another one.
        mBookmarkBean = (BookMarkBean) mBundle.getParcelable(KEY_BOOKMARK);

        if (null != mBookmarkBean) {
            switch (titleOrUrl) {
            case GET_TITLE:
                data = mBookmarkBean.getTitle();
                break;
            case GET_URL:
                data = mBookmarkBean.getUrl();
                break;
            default:
                break;
            }
            folderId = mBookmarkBean.getParent();
        }

        return data;
    }

    /**
     * These keys may be absent, in which case Bundle.getString returns null and that null is what
     * setText receives.
     */
    private String getDataFromBundle(int titleOrUrl) {
        String data = "";

        switch (titleOrUrl) {
        case GET_TITLE:
            data = mBundle.getString("title");
            break;
        case GET_URL:
            data = mBundle.getString("url");
            break;
        default:
            break;
        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code RESULT_ADD_BOOKMARK carries a folder id. Any other result leaves the
        // current folder unchanged, whatever the request code.
        switch (resultCode) {
        case BookMarkFolderActivity.RESULT_ADD_BOOKMARK:
            // Falls back to folder 0 when the picker returns no id extra.
            folderId = intent.getIntExtra("BOOKMARK_FOLDER_ID", 0);
            setFolderName(folderId);
            break;

        default:
            break;
        }
    }

    /**
     * Passes the current folderId so the picker knows the present choice. The reply arrives in
     * onActivityResult with request code 0.
     */
    private void choseFolder() {
        Intent mIntent = new Intent(this, BookMarkFolderActivity.class);
        mIntent.putExtra("BOOKMARK_ACTION_KEY", BookMarkFolderActivity.ACTION.ADD);
        mIntent.putExtra("BOOKMARK_SELECT_FOLDER", folderId);
        startActivityForResult(mIntent, 0);
    }

    /**
     * Toggles the view's selected state; that state later drives isUnSelectedItem and each save
     * target.
     */
    private void handleClickItem(View view) {
        boolean isSelcted = view.isSelected();
        view.setSelected(!isSelcted);
    }

    private void dropBookmark() {
        finish();
    }
    
    /**
     * On user click save.
     * 
     */
    private void save() {
        // Checks run in order: non-blank title and address, then URL validity, then at least one
        // target. Only when all pass does it save, toast, finish and log the success event.
        if (!checkTitleOrAddressNull() ) {
            if (isUrlInvalid()) {
                mBookmarkAddress.requestFocus();
            } else if(isUnSelectedItem()) {
                Toast.makeText(this, R.string.bookmark_needs_select, Toast.LENGTH_SHORT).show();
            } else {
                doSave();
                showToastMessage();
                finish();
                CmStatistics.onEvent(this, "bookmark_add_succeed");
            }
        }
    }

    /**
     * Returns true when a message was shown. Inputs are trimmed, so an address of only spaces
     * counts as empty.
     */
    private boolean checkTitleOrAddressNull() {
        boolean result = true;
        final String title = getInputTitle().trim();
        final String address = getInputUrl().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this,
                    R.string.bookmark_needs_title, Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, R.string.bookmark_needs_url, Toast.LENGTH_SHORT)
                    .show();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The URL is rejected only when the validator fails and the text does not end in ".mht". For
     * example, "notes.mht" passes, while "abc" passes only if testValidity accepts it.
     */
    private boolean isUrlInvalid() {
        final String getUrl = mBookmarkAddress.getText().toString();     
        return ( TextUtils.isEmpty(getUrl) || !getUrl.endsWith(MHT) ) && 
                !mBookmarkAddress.testValidity();
    }

    private boolean isUnSelectedItem() {
        return !mAddBookmark.isSelected() && !mAddOnlineApp.isSelected()
                && !mAddDesktop.isSelected();
    }

    /**
     * Each step checks its own selected flag, so any combination of bookmark, online app and
     * desktop may be written.
     */
    private void doSave() {
        saveBookmark();
        sendBookmarkToNavigation();
        addBookmarkToLauncher();
    }

    private void saveBookmark() {
        // Inserts a new row from the current inputs and folderId; EDIT updates the bookmark's own row.
        if(mAddBookmark.isSelected()) {
            BookMarkBean bookmarkBean = createBookmarkBean();
            if (mType == ENTRYTYPE.EDIT) {
                bookmarkBean.setId(mBookmarkBean.getId());
                DBFacade.getInstance(this).getBookmarkDBHelper().updateById(bookmarkBean);
            } else {
                DBFacade.getInstance(this).getBookmarkDBHelper().insert(bookmarkBean);
            }
        }
    }

    /**
     * Builds the bean from the current field text, which is not trimmed, and the current folderId.
     * The icon is left unset when getBookmarkIcon returns null.
     */
    private BookMarkBean createBookmarkBean() {
        BookMarkBean bookmarkBean = new BookMarkBean();
        String title = getInputTitle();
        String url = getInputUrl();
        bookmarkBean.setTitle(title);
        bookmarkBean.setUrl(url);
        bookmarkBean.setParent(folderId);
        Bitmap icon = getBookmarkIcon();
        if(icon != null) {
            bookmarkBean.setIcon(icon);
        }
        return bookmarkBean;
    }

    /**
     * ADD takes the current tab's favicon and EDIT may take a default icon. With a null mType no
     * icon is chosen.
     */
    private Bitmap getBookmarkIcon() {
        Bitmap icon = null;
        if (mType == ENTRYTYPE.ADD) {
            icon = getFaviconFromTab();
        } else if (mType == ENTRYTYPE.EDIT) {
            icon = gedDefaultIcon();
        }
        return icon;
    }

    private Bitmap getFaviconFromTab() {
        Bitmap favicon = null;
        Tab tab = Controller.getInstance().getCurrentTab();
        if (null != tab && 
            tab.getTabType() == ETabType.TYPE_WEBVIEW) {
           favicon = tab.getIcon();
        }
        return favicon;
    }

    private Bitmap gedDefaultIcon() {
        Bitmap icon = null;
        if (mBookmarkBean != null) {
            String url = mBookmarkBean.getUrl();
            // If the edited URL still equals the original, no icon is produced. If it differs, the
            // default favicon is decoded, since an icon tied to the old address would no longer
            // fit.
            boolean changeUrl = !getInputUrl().equals(url);
            if (changeUrl) {
                icon = BitmapFactory.decodeResource(getResources(), DEFAULT_BOOKMARK_ICON);
            }
        }
        return icon;
    }

    /**
     * Creates an item from the entered title and URL through OnlineAppItemManager, then hands it
     * to sendToOnlineApp.
     */
    private void sendBookmarkToNavigation() {
        if (mAddOnlineApp.isSelected()) {
            OnlineAppItemManager creater = OnlineAppItemManager.getInstance(this);
            OnlineAppItem onlineAppItem = creater.createOnlineAppItem(getInputTitle(), getInputUrl());
            creater.sendToOnlineApp(onlineAppItem);
        }
    }

    private void addBookmarkToLauncher() {
        if (mAddDesktop.isSelected()) {
            AddOnlineAppUtil.sendBookmarkToLauncher(this, getInputTitle(), getInputUrl());
        }
    }

    /**
     * Shows the completion message whenever at least one target is selected.
     */
    private void showToastMessage() {
        if (!isUnSelectedItem()) {
            Toast.makeText(this, R.string.bookmark_add_complete, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshContent(newConfig);
    }

    /**
     * Re-applies the static labels only when ConfigController reports a language change. The
     * user's typed title and URL are left as they are.
     */
    private void refreshContent(final Configuration newConfig) {
        Resources res = getResources();
        if( ConfigController.getInstance().isChangedLanguage(res.getConfiguration(), newConfig)) {
            if (mDropBtn != null) {
                mDropBtn.setText(R.string.add_bookmark_titlebar_drop);
            }
            if (mSaveBtn != null) {
                mSaveBtn.setText(R.string.add_bookmark_titlebar_save);
            }
            if (mAddToTx != null) {
                mAddToTx.setText(R.string.addbookmark_to);
            }
            if (mAddBookmark != null) {
                mAddBookmark.setText(R.string.add_bookmark);
            }
            if (mAddOnlineApp != null) {
                mAddOnlineApp.setText(R.string.add_online_page);
            }
            if (mAddDesktop != null) {
                mAddDesktop.setText(R.string.add_desktop);
            }
            if (mTitleTx != null) {
                mTitleTx.setText(R.string.bookmark_name);
            }
            if (mUrlTx != null) {
                mUrlTx.setText(R.string.bookmark_address);
            }
        }
    }

}
