/*
 * Runs a folder browser that tracks a current directory, shows a breadcrumb bar of tab buttons,
 * and drives a list view, with all views and file data supplied by an IFileInteractionListener.
 * Navigation comes from list-item clicks, breadcrumb clicks, or up-level and back. Each of these
 * changes mCurrentPath and then calls refreshFileList, which asks the listener to reload the
 * folder sorted by name and records the directory's modification time. getDisplayComponent turns a
 * path into paired labels and cumulative paths, and addTab renders them. The button ids,
 * mTabsCounter, mTabNameList and the trailing blank tab must stay in step. A folder can also be
 * created through a text-input dialog, guarded by write-permission and free-space checks.
 */
package com.lorlenix.browser.downloadtrace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.StorageManager;
import com.core.controller.NightModeHolder;
import com.core.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileViewInteractionHub {

    private static final String TAG = "FileManager_FileViewInteractionHub";
    /**
     * Source of every view, list item and refresh callback; the constructor asserts it is non-null
     * and reads the Context from it.
     */
    private IFileInteractionListener mFileViewListener;
    private Dialog mCreateOrRenameDialog;
    private Context mContext;
    private String mRoot;
    /**
     * Directory currently listed; a null value makes refreshFileList fall back to the storage root
     * through resetChaos.
     */
    private String mCurrentPath;
    private FileSortHelper mFileSortHelper;
    private FileOperationHelper mFileOperationHelper;
    private boolean mIsActionMode;

    private StorageState mStorageState;
    private HorizontalScrollView mMyNavigationBar = null;
    private LinearLayout mTabsHolder = null;
    private int mListItemMinHeight = 0;
    private ListView mFileListView;
    /**
     * Slash-joined tab labels, kept in step with mTabNameList by addTab and updateNavigationBar.
     */
    private String currentDirPath = "";

    private View mBarLayout = null;

    /**
     * Filler button that stays as the last child of mTabsHolder after every real tab; addTab
     * removes and re-adds it so new tabs go before it.
     */
    private Button mBlankTab = null;

    /**
     * Labels of the current tab buttons in order; one entry is added per addTab call.
     */
    private List<String> mTabNameList = null;

    private Dialog mDialog = null;

    private FileInfo mFileInfo = null;

    private String mNewName = null;

    private SharedPreferences mSharedPreferences = null;

    private long mDirModifiedTime = 0;

    /**
     * Index of the last tab button, which is also that button's view id; -1 means no tabs are
     * shown.
     */
    private int mTabsCounter = -1;
    /**
     * Pixel margins and paddings for tab buttons; setupDisplayMetrics overrides them by screen
     * density before any tab is added.
     */
    private int mTabMarginLeft = 8;
    private int mTabMarginRight = 0;
    private int mBtnPaddingLeft = 48;
    private int mBtnPaddingRight = 48;
    private int mTabItemColor;

    private static final long NAV_BAR_AUTO_SCROLL_DELAY = 100;
    private static final int NUM_FIRST_VALID_FOLDER = 1;

    private static final int HDPI  = 0;
    private static final int MDPI  = 1;
    private static final int LDPI  = 2;
    private static final String STR_PATH_EMULATED = "/emulated";
    private static final String SEPARATOR = "/";
    private static final int TAB_TEXT_LENGTH = 10;

    // Navigates back to the tab's path when a tab before the last one is clicked
    private View.OnClickListener mNavigationBtnClick = new View.OnClickListener() {
        // The tab's id is its position, so only a tab before the last one changes the folder.
        // updateNavigationBar then drops the tabs after it, and does nothing when the last tab is
        // clicked.
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick, navigationBtnClick.");
            int id = view.getId();
            String path = (String) view.getTag();
            assert (path != null);
            Log.d(TAG, "id = " + id + " ,mTabScounter = " + mTabsCounter);
            if (id < mTabsCounter) {
                mCurrentPath = path;
                refreshFileList();
            }
            updateNavigationBar(id);
        }
    };


    /**
     * Parallel arrays for the breadcrumb: mDisplayTexts[i] is the label shown for the folder at
     * mCorrdPaths[i].
     */
    public class DisplayComponent {
        public String[] mDisplayTexts;
        public String[] mCorrdPaths;
    }

    /**
     * The order is required: setup looks up the views and density values, the tab colour is
     * computed before any tab is built, and notifyPathChanged sets the starting path without
     * refreshing the list.
     */
    public FileViewInteractionHub(IFileInteractionListener fileViewListener, StorageState storageState) {
        assert (fileViewListener != null);
        this.mStorageState = storageState;
        this.mFileViewListener = fileViewListener;
        mContext = mFileViewListener.getContext();
        setup();
        mFileSortHelper = new FileSortHelper();
        mFileOperationHelper = new FileOperationHelper();
        mTabItemColor = getTabBtnColor();
        notifyPathChanged();
    }

    /**
     * Also replaces the path whenever exactly one storage is mounted, jumping to the first SD-card
     * mount point even if the current path is still valid.
     */
    public void notifyPathChanged() { // Falls back to the root path when the current path is no longer usable
        Log.d(TAG, "notifyPathChanged.");
        String rootPath = mStorageState.getRootPath();
        if (mCurrentPath == null) {
            mCurrentPath = rootPath;
        } else {
            String sInSDMountPt = Util.getInternalSDCardMountPoint();
            String sExSDMountPt = Util.getExternalSDCardMountPoint();
            String sOTGMountPt = Util.getOTGStorageMountPoint();
            // Checks the internal, external and OTG mount points in turn; a path under any of them
            // that is no longer mounted resets to the root.
            if ((sInSDMountPt != null && mCurrentPath.startsWith(sInSDMountPt) && !Util
                    .isInternalSDCardMounted())
                    || 
                    (sExSDMountPt != null && mCurrentPath.startsWith(sExSDMountPt) && !Util
                    .isExternalSDCardMounted())
                    || (sOTGMountPt != null && mCurrentPath.startsWith(sOTGMountPt) && !Util
                    .isOTGStorageMounted())) {
                mCurrentPath = rootPath;
            }
            
            String[] paths = StorageManager.getInstance(mContext).getVolumeList();
            // Repeats the same check against every volume the StorageManager reports.
            for(int i = 0; i < paths.length; i++) {
                if (mCurrentPath.startsWith(paths[i]) && !Util.isStorageMounted(paths[i]))
                    mCurrentPath = rootPath;
            }

            if (1 == Util.getMountedStorgeCount()) {
                // Only a non-null first entry is used, so an empty or missing list leaves the path
                // as computed above.
                File[] mSDCardMountPointPathList = mStorageState.getSDCardMountPointPathList();
                if (mSDCardMountPointPathList != null && mSDCardMountPointPathList.length > 0
                        && mSDCardMountPointPathList[0] != null) {
                    mCurrentPath = mSDCardMountPointPathList[0].getAbsolutePath();

                    if (mCurrentPath == null) {
                        mCurrentPath = rootPath;
                    }

                }
            }
        }
    }

    public StorageState getStorageState() {
        return mStorageState;
    }

    public FileInfo getItem(int pos) {
        return mFileViewListener.getItem(pos);
    }

    private void setup() {
        Log.d(TAG, "setup.");
        setupNaivgationBar();
        setupFileListView();
        setupDisplayMetrics();
    }

    /**
     * Hides the scroll bars and over-scroll glow so the breadcrumb scrolls only through the
     * automatic scroll in addTab.
     */
    private void setupNaivgationBar() {
        mBarLayout = mFileViewListener.getViewById(R.id.bar_background);
        mMyNavigationBar = (HorizontalScrollView) mFileViewListener.getViewById(R.id.navigation_scroll_pane);
        mTabsHolder = (LinearLayout) mFileViewListener.getViewById(R.id.tabs_holder);
        mTabsHolder.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMyNavigationBar.setVerticalScrollBarEnabled(false);
        mMyNavigationBar.setHorizontalScrollBarEnabled(false);
        mMyNavigationBar.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTabNameList = new ArrayList<String>();
    }

    /**
     * Each call appends one button whose id is the new mTabsCounter and whose tag holds the path
     * that the click listener reopens.
     */
    protected void addTab(String text, String path) {
        Log.d(TAG, "addTab, text: " + text + ", path: " + path);
        mTabsCounter++;
        // The blank tab is created on first use with a theme-dependent background; later calls
        // only detach it so it can be re-added at the end.
        if (mBlankTab == null) {
            mBlankTab = new Button(mContext);
            mBlankTab.setBackgroundResource(getBlankTabDrawableRes());
        } else { // blankbutton is existing so remove it
            mTabsHolder.removeView(mBlankTab);
        }
        Button btn = new Button(mContext);
        btn.setId(mTabsCounter);
        btn.setTextSize(16f);
        btn.setTextColor(mTabItemColor);
        
        btn.setBackgroundResource(getTabDrwableRes());

        // Labels are cut to TAB_TEXT_LENGTH characters for display, e.g. "MyDocumentsFolder" shows
        // as "MyDocument", while mTabNameList keeps the full text.
        if (text.length() <= TAB_TEXT_LENGTH) {
            btn.setText(text);
        }else {
            btn.setText(text.substring(0, TAB_TEXT_LENGTH));
        }
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(lp);
        
        // Only the left margin is set; setupDisplayMetrics makes it negative on most densities, so
        // each tab overlaps the previous one.
        mlp.setMargins(mTabMarginLeft, 0, 0, 0);
        btn.setLayoutParams(mlp);
        setBtnPadding(text, btn);
        btn.setOnClickListener(mNavigationBtnClick);
        btn.setTag(path);
        Log.d(TAG, "----------SetTag = " + btn.getTag());
        mTabsHolder.addView(btn);
        
        mTabNameList.add(text);
        currentDirPath += "/" + text;
        
        ViewGroup.MarginLayoutParams lp1 = new ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mlp1 = new LinearLayout.LayoutParams(lp1);
        mlp1.setMargins(mTabMarginLeft, 0, mTabMarginRight, 0);
        mBlankTab.setLayoutParams(mlp1);
        mTabsHolder.addView(mBlankTab);

        // Scrolling is posted with a short delay so the bar has laid out the new button before it
        // jumps to the right edge.
        mMyNavigationBar.postDelayed(new Runnable() {
            public void run() {
                mMyNavigationBar.fullScroll(View.FOCUS_RIGHT);
            }
        }, NAV_BAR_AUTO_SCROLL_DELAY);
    }

    /**
     * The drawable and colour helpers below read the night-mode flag when called, so buttons built
     * earlier keep their old look after a theme switch.
     */
    private int getBlankTabDrawableRes() {
        int drawable = R.drawable.fm_blank_tab_light;
        if (isNightModeOn()) {
            drawable = R.drawable.fm_blank_tab_light_dark;
        }
        return drawable;
    }
    
    private int getTabDrwableRes() {
        int drawable = R.drawable.custom_tab_light;
        if (isNightModeOn()) {
            drawable = R.drawable.custom_tab_dark;
        }
        return drawable;
    }

    private int getTabBtnColor() {
        int color = getResColorById(R.color.shadowcolor);
        if (isNightModeOn()) {
            color = getResColorById(R.color.primary_text_color_dark);
        }
        return color;
    }

    private int getResColorById(int resId) {
        return mContext.getResources().getColor(resId);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /**
     * The first tab (counter 0) gets mBtnPaddingLeft on its left side; later tabs use
     * mBtnPaddingRight on both sides.
     */
    private void setBtnPadding(String text, Button btn) {
        Log.d(TAG, "text: " + text + ", mTabsCounter: " + mTabsCounter);
        if (mTabsCounter == 0) {
            btn.setPadding(mBtnPaddingLeft, 0, mBtnPaddingRight, 0);
        } else {
            btn.setPadding(mBtnPaddingRight, 0, mBtnPaddingRight, 0);
        }
    }

    /**
     * Rebuilds the whole breadcrumb: all children, the blank tab included, are removed and the
     * counter is reset before addTab runs once per label-path pair.
     */
    public void showNavigationPathTab(String path) {
        Log.d(TAG, "showNavigationPathTab, path: " + path);
        if (path == null) {
            return;
        }
        String tmpPath = preProc(path);
        int count = mTabsHolder.getChildCount();
        mTabsHolder.removeViews(0, count);
        mTabsCounter = -1;

        DisplayComponent compt = getDisplayComponent(tmpPath);

        if (compt == null || compt.mCorrdPaths == null || compt.mDisplayTexts == null) {
            return;
        }

        int iNum = compt.mDisplayTexts.length;

        // If the two arrays differ in length, only the shorter count of pairs becomes tabs, so no
        // tab is left without a path.
        if (iNum > compt.mCorrdPaths.length) {
            iNum = compt.mCorrdPaths.length;
        }

        for (int i = 0; i < iNum; i++) {
            addTab(compt.mDisplayTexts[i], compt.mCorrdPaths[i]);
        }
    }

    /**
     * Strips a trailing "/emulated", e.g. "/storage/emulated" becomes "/storage"; any other path
     * is returned unchanged.
     */
    private String preProc(String path) {
        Log.d(TAG, "path: " + path);
        String tmpPath = path;
        if (path.endsWith(STR_PATH_EMULATED)) {
            int index = path.lastIndexOf(STR_PATH_EMULATED);
            tmpPath = path.substring(0, index);
            Log.d(TAG, "tmpPath: " + tmpPath);
        }
        return tmpPath;
    }

    /**
     * With at least one tab, the children are the buttons plus the blank tab, so index count - 2
     * is the last real button, which is removed.
     */
    public void showPrevNavigationView(String path) {
        Log.d(TAG, "Show previous navigation view: " + path);
        int count = mTabsHolder.getChildCount();
        if (count > 1) {
            mTabsHolder.removeViews(count - 2, 1);
            mTabsCounter--;
        }
    }

    /**
     * Removes the buttons after id and keeps the blank tab. For example, with mTabsCounter 3 and
     * id 1, count is 2, so children 2 and 3 are removed, two names are popped, and currentDirPath
     * is rebuilt from the remaining two.
     */
    protected void updateNavigationBar(int id) {
        Log.d(TAG, "updateNavigationBar, id: " + id);
        if (id < mTabsCounter) {
            int count = mTabsCounter - id;
            Log.d(TAG, "----id = " + id + "\n + mTabsCounter = " + mTabsCounter );
            Log.d(TAG, "----count = " + count);
            mTabsHolder.removeViews(id + 1, count);
            mTabsCounter = id;
            for (int i = 0; i < count; i++) {
                mTabNameList.remove(mTabNameList.size() - 1);
            }
            currentDirPath = "";
            for (String str : mTabNameList) {
                currentDirPath += "/" +str;
            }
        }

    }

    /**
     * Picks pixel spacing by exact density bucket; any density not listed falls into the last
     * branch. mListItemMinHeight is set only for hdpi and below.
     */
    private void setupDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // The xxxhdpi and xxhdpi values are identical; xhdpi keeps the default 48-pixel paddings.
        if (dm.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            mTabMarginLeft = -45;
            mTabMarginRight = 0;
            mBtnPaddingLeft = 69;
            mBtnPaddingRight = 48;
        } else if (dm.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            mTabMarginLeft = -45;
            mTabMarginRight = 0;
            mBtnPaddingLeft = 69;
            mBtnPaddingRight = 48;
        } else if (dm.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            Log.i(TAG, "xhdpi");
            mTabMarginLeft = -30;
            mTabMarginRight = 0;
        } else if (dm.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            Log.i(TAG, "hdpi");
            mListItemMinHeight = 96;
            mTabMarginLeft = -40;
            mBtnPaddingLeft = 52;
            mBtnPaddingRight = 48;
            mTabMarginRight = 0;
        } else if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            Log.i(TAG, "mdpi");
            mListItemMinHeight = 64;
            mTabMarginLeft = -20;
            mTabMarginRight = 0;
        }  else {
            Log.i(TAG, "ldpi");
            mListItemMinHeight = 48;
            mTabMarginLeft = -11;
            mTabMarginRight = 0;
        }

    }

    private void onOperationReferesh() {
        Log.d(TAG, "onOperationReferesh.");
        refreshFileList();
    }

    /**
     * Returns false at the root so onBackPressed lets the caller handle back; otherwise it moves
     * to the parent folder and returns true.
     */
    public boolean onOperationUpLevel() {
        boolean ret = false;
        mRoot = mStorageState.getRootPath();
        Log.d(TAG, "mRoot = " + mRoot);
        Log.d(TAG, "mCurrentPath = " + mCurrentPath);
        if (mStorageState.isRootPath(mCurrentPath) || mRoot.equals(mCurrentPath))
            return ret;
        // A parent that StorageState counts as a root is replaced by the canonical root path, so
        // the root view is always shown under one path.
        mCurrentPath = new File(mCurrentPath).getParent();

        if (mStorageState.isRootPath(mCurrentPath)) {
            mCurrentPath = mStorageState.getRootPath();
        }

        refreshFileList();
        // prevPath is the new current path after the refresh, and it is non-null whenever
        // getParent found a parent.
        String prevPath = mCurrentPath;
        Log.d(TAG, "currentPath = " + mCurrentPath);
        Log.d(TAG, "prevPath = " + prevPath);
        if (prevPath != null) {
            showPrevNavigationView(prevPath);
        }
        return true;
    }

    public Dialog getmCreateOrRenameDialog() {
        return mCreateOrRenameDialog;
    }

    /**
     * Suggests a folder name that does not yet exist by appending 1, 2, ... to the default name;
     * e.g. if the default name and default name plus 1 both exist, the default name plus 2 is
     * offered.
     */
    public void onCreateFolderResponse(Activity activity) {
        String name = mContext.getString(R.string.new_folder_name);
        // Avoids a doubled separator when the current path already ends with one, such as the root
        // "/".
        StringBuffer sb = new StringBuffer(mCurrentPath);
        if (mCurrentPath.endsWith(File.separator)) {
            sb.append(name);
        } else {
            sb.append(File.separator).append(name);
        }
        File newFile = new File(sb.toString());
        int i = NUM_FIRST_VALID_FOLDER;
        while (newFile.exists()) {
            newFile = new File(sb.toString() + (i++));
        }
        TextInputDialogCreater dialogCreater = new TextInputDialogCreater(activity,
                mContext.getString(R.string.download_path_dialog_title),
                mContext.getString(R.string.operation_create_folder_message), newFile.getName(),
                new TextInputDialogCreater.OnFinishListener() {
                    // The trimmed input is passed to doCreateFolder, and its result is returned to
                    // the dialog.
                    public boolean onFinish(String text) {
                        return doCreateFolder(text.trim());
                    }
                });
        mCreateOrRenameDialog = dialogCreater.getDialog();
        mCreateOrRenameDialog.show();
        // The text-changed callback is attached only after show has been called on the dialog.
        dialogCreater.setTextChangedCallbackForInputDlg();
    }

    public void dismissCreateForldDialog() {
        if(mCreateOrRenameDialog != null && mCreateOrRenameDialog.isShowing()) {
            mCreateOrRenameDialog.dismiss();
        }
    }

    /**
     * Returns true only when the folder was created. An empty name fails silently; an unwritable
     * parent, no free space, an existing folder, or another failure each shows its own toast and
     * returns false.
     */
    private boolean doCreateFolder(String text) {
        boolean ret = false;
        Log.d(TAG, "doCreateFolder, text: " + text);
        if (TextUtils.isEmpty(text)) {
            return ret;
        }

        File tmpFile = new File(mCurrentPath);
        if (!tmpFile.canWrite()) {
            Toast.makeText(mContext, R.string.mkdir_no_permission, Toast.LENGTH_SHORT).show();
            return ret;
        }
        // Any positive number of free bytes passes this check, so even a nearly full volume is
        // allowed.
        if (getFreeSpace(mCurrentPath) > 0) {// memory available
            if (mFileOperationHelper.CreateFolder(mCurrentPath, text)) {
                String path = Util.makePath(mCurrentPath, text);
                // The new entry is added to the listener and the last row is selected before the
                // full refresh reloads the folder.
                mFileViewListener.addSingleFile(Util.GetFileInfo(path));
                Log.d(TAG, "create folder, newFolder: " + path);
                mFileListView.setSelection(mFileListView.getCount() - 1);
                onOperationReferesh();
                ret = true;
            } else if (mFileOperationHelper.getFileExists() != null
                    && "exists".equals(mFileOperationHelper.getFileExists())) { // folder exists
                Toast.makeText(mContext, R.string.fail_to_create_folder, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, R.string.gn_fail_to_create_folder, Toast.LENGTH_SHORT).show();
            }
        } else {// memory unavailable
            String str_insuff_memo = mContext.getResources().getString(R.string.str_insufficient_memory);
            Toast.makeText(mContext, str_insuff_memo,
                    Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * When the path is null, resetChaos sets the root and calls back into this method, so the
     * recursion ends once the root path is non-null.
     */
    public void refreshFileList() {
        Log.d(TAG, "refreshFileList.");
        // when SDCard is unmounted.
        if (getCurrentPath() == null) {
            resetChaos();
        } else {
            mFileSortHelper.setSortMethog(getSortType());
            mFileViewListener.onRefreshFileList(mCurrentPath, mFileSortHelper);
            File dir = new File(getCurrentPath());
            // File.lastModified gives 0 when the directory is missing or unreadable; that value is
            // stored as is.
            long modifiedTime = dir.lastModified();
            setDirModifiedTime(modifiedTime);
        }
    }
   
    private void setupFileListView() {
       
        mFileListView = (ListView) mFileViewListener.getViewById(R.id.file_path_list);
        mFileListView.setLongClickable(true);
        mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Re-entrancy guard for list clicks; while it is set, further item clicks are ignored.
     */
    private boolean isDoingItemClick = false;    
    public boolean isDoingItemClick() {
        return isDoingItemClick;
    }
    public void setDoingItemClick(boolean isDoingItemClick) {
        this.isDoingItemClick = isDoingItemClick;
    }
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onListItemClick, position: " + position + ", id: " + id);
        if (isDoingItemClick()) {
            Log.e(TAG, "is doing item click now.");
            return;
        }
        // This method clears the flag only when the item is missing; otherwise it stays set until
        // setDoingItemClick(false) is called elsewhere.
        setDoingItemClick(true);
        
        FileInfo lFileInfo = mFileViewListener.getItem(position);
        if (lFileInfo == null) {
            Log.e(TAG, "file does not exist on position:" + position);
            setDoingItemClick(false);
            return;
        }
        // The breadcrumb is built from the old current path plus the clicked item before
        // mCurrentPath moves to the item's own filePath.
        showNavigationPathTab(getAbsoluteName(mCurrentPath, lFileInfo));

        mCurrentPath = lFileInfo.filePath;
        refreshFileList();
    }

    /**
     * Sets both the root and the current folder, so the next refresh lists the new root.
     */
    public void setRootPath(String path) {
        mRoot = path;
        mCurrentPath = path;
    }

    public String getRootPath() {
        return mRoot;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }

    public void setCurrentPath(String path) {
        mCurrentPath = path;
    }

    private String getAbsoluteName(String path, String name) {
        return path.equals("/") ? (path + name) : (path + File.separator + name);
    }

    /**
     * At a storage root the entry's own filePath is used as is; otherwise the name is joined to
     * the folder, without a doubled slash under "/".
     */
    private String getAbsoluteName(String path, FileInfo file) {
        Log.d(TAG, "getAbsoluteName, path: " + path + ", file: " + file.toString());
        String s;
        if ((mStorageState.getRootPath()).equals(path) || mStorageState.isRootPath(path)) {
            Log.d(TAG, "is root path.");
            s = file.filePath;
        }
        else
        {
            s = path.equals("/") ? (path +  file.fileName)
                    : (path + File.separator +  file.fileName);
        }
        return s;
    }

  public boolean onBackPressed() {
        return onOperationUpLevel();
    }

    public void nodifyDataChanged() {
        mFileViewListener.onDataChanged();
    }
  
    /**
     * Always sorts by name; refreshFileList applies this value on every refresh.
     */
    public FileSortHelper.SortMethod getSortType() {
        return FileSortHelper.SortMethod.NAME;
    }

    public void setDirModifiedTime(long time) {
        mDirModifiedTime = time;
    }

    public long getDirModifiedTime() {
        return mDirModifiedTime;
    }

    /**
     * Splits an absolute path into breadcrumb labels and cumulative paths. For a mount point
     * "/mnt/sdcard" and path "/mnt/sdcard/Download/a", the parent prefix is "/mnt" and the paths
     * are "/mnt", "/mnt/sdcard", "/mnt/sdcard/Download" and "/mnt/sdcard/Download/a". The labels
     * are the root-view label, the storage label, "Download" and "a", provided the two labels
     * contain no slash.
     */
    private DisplayComponent getDisplayComponent(String path) {
        Log.d(TAG, "getDisplayComponent, path: " + path);
        if (null == path) {
            Log.d(TAG, "getDisplayComponent: invalid param");
            return null;
        }

        String sAbsPath = Util.getAbsolutePath(path);

        if (null == sAbsPath) {
            Log.d(TAG, "getDisplayComponent: get abs path fail!");
            return null;
        }

        String sInSDMountPt = Util.getInternalSDCardMountPoint();
        String sExSDMountPt = Util.getExternalSDCardMountPoint();
        String sOTGMountPt = Util.getOTGStorageMountPoint();
        DisplayComponent displayComponent = new DisplayComponent();

        String[] sPrePath = null;
        String sLastPost = null;
        String sPostPath = null;
        String rootPath = "";

        // Checks the internal, external and OTG mount points in that order, and the first one that
        // prefixes the path wins.
        if (null != sInSDMountPt && sAbsPath.startsWith(sInSDMountPt)) { // In internal storage
            sLastPost = mContext.getString(R.string.root_view) + "/" + mContext.getString(R.string.storage_internall)
                    + sAbsPath.substring(sInSDMountPt.length());
            sPrePath = new String[2];
            // The parent prefix is the mount point cut just before its last segment. For
            // "/mnt/sdcard", split gives three parts, "sdcard" starts at 5, and substring(0, 4) is
            // "/mnt". Shallow mount points use "/" instead.
            String[] ss = sInSDMountPt.split("/");

            if (null != ss && ss.length > 2) { // Root view
                int i1 = sInSDMountPt.indexOf(ss[ss.length - 1]);
                if (i1 > 1) {
                    sPrePath[0] = sInSDMountPt.substring(0, i1 - 1);
                } else {
                    sPrePath[0] = SEPARATOR;
                }
            } else {
                sPrePath[0] = SEPARATOR;
            }

            sPrePath[1] = sInSDMountPt;
            sPostPath = sAbsPath.substring(sInSDMountPt.length());
        } else if (null != sExSDMountPt && sAbsPath.startsWith(sExSDMountPt)) { // Is in external storage
            sLastPost = mContext.getString(R.string.root_view) + "/" + mContext.getString(R.string.storage_external)
                    + sAbsPath.substring(sExSDMountPt.length());
            sPrePath = new String[2];
            String[] ss = sExSDMountPt.split("/");

            if (null != ss && ss.length > 2) { // Root view
                int i1 = sExSDMountPt.indexOf(ss[ss.length - 1]);
                if (i1 > 1) {
                    sPrePath[0] = sExSDMountPt.substring(0, i1 - 1);
                } else {
                    sPrePath[0] = SEPARATOR;
                }
            } else {
                sPrePath[0] = SEPARATOR;
            }

            sPrePath[1] = sExSDMountPt;
            sPostPath = sAbsPath.substring(sExSDMountPt.length());
        } else if (null != sOTGMountPt && sAbsPath.startsWith(sOTGMountPt)) { // Is in OTG storage
            sLastPost = mContext.getString(R.string.root_view) + "/" + mContext.getString(R.string.storage_otg)
                    + sAbsPath.substring(sOTGMountPt.length());
            sPrePath = new String[2];
            String[] ss = sOTGMountPt.split("/");

            if (null != ss && ss.length > 2) { // Root view
                int i1 = sOTGMountPt.indexOf(ss[ss.length - 1]);
                if (i1 > 1) {
                    sPrePath[0] = sOTGMountPt.substring(0, i1 - 1);
                } else {
                    sPrePath[0] = SEPARATOR;
                }
            } else {
                sPrePath[0] = SEPARATOR;
            }

            sPrePath[1] = sOTGMountPt;
            sPostPath = sAbsPath.substring(sOTGMountPt.length());
        } else if (null == rootPath || !sAbsPath.startsWith(rootPath)) { // Is in other storage
            sLastPost = mContext.getString(R.string.root_view)
                    + sAbsPath.substring(mStorageState.getRootLength(sAbsPath));
            // Uses the first StorageState root that prefixes the path as the single fixed crumb,
            // and the remainder becomes the per-folder part.
            List<String> lTmp = mStorageState.getRootPathList();
            sPrePath = new String[1];
            sPrePath[0] =SEPARATOR;

            for (int i = 0; i < lTmp.size(); i++) {
                String s1 = lTmp.get(i);

                if (sAbsPath.startsWith(s1)) {
                    sPrePath[0] = s1;
                    sPostPath = sAbsPath.substring(s1.length());
                    break;
                }
            }
        } else {
            sLastPost = mContext.getString(R.string.root_view) + sAbsPath.substring(rootPath.length());
            sPrePath = new String[1];
            sPrePath[0] = rootPath;
            sPostPath = sAbsPath.substring(rootPath.length());
        }

        if (null != sLastPost) {
            displayComponent.mDisplayTexts = sLastPost.split("/");
        }

        // Get coor path
        String[] sSubPost = sPostPath.split("/");
        int iSubNum = 0;
        if (null != sSubPost) {
            iSubNum = sSubPost.length;
            if (iSubNum > 0) {
                if (!"".equals(sSubPost[0]) && !"/".equals(sSubPost[0])) {
                    // Don't do anything
                } else {
                    iSubNum = iSubNum - 1; // Don't cound the empty sub post path
                }
            }
        }

        int num = sPrePath.length;
        if (iSubNum > 0) {
            num += iSubNum;
        }
        displayComponent.mCorrdPaths = new String[num];

        for (int i = 0; i < sPrePath.length; i++) {
            displayComponent.mCorrdPaths[i] = sPrePath[i];
        }

        if (iSubNum > 0) {
            // Each non-empty segment extends the previous cumulative path, so j advances only for
            // real folders and the array is filled exactly to num.
            for (int i = 0, j = sPrePath.length; i < sSubPost.length; i++) {
                if (!"".equals(sSubPost[i]) && !"/".equals(sSubPost[i])) {
                    displayComponent.mCorrdPaths[j] = displayComponent.mCorrdPaths[j - 1] + "/" + sSubPost[i];
                    j++;
                }
            }
        }
        return displayComponent;
    }

    /**
     * Recovers from a lost current path by returning to the storage root, redrawing its breadcrumb
     * and reloading the list.
     */
    private void resetChaos() {
        Log.d(TAG, "resetChaos.");
        setCurrentPath(mStorageState.getRootPath());
        showNavigationPathTab(mStorageState.getRootPath());
        refreshFileList();
    }

    public static long getFreeSpace(String path) {
        Log.d(TAG, "getFreeSpace, path: " + path);
        StatFs stat = new StatFs(path);
        // Both factors are widened to long before multiplying, because block counts times block
        // size can exceed the int range; e.g. 1,000,000 blocks of 4096 bytes is 4,096,000,000.
        long freeSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        return freeSpace;
    }
}
