/*
 * Shows the download manager's tasks as a flat, sectioned list: an optional header followed by
 * in-progress task rows, then an optional header followed by finished task rows. Each task row
 * carries its task id as its view tag. A change event flagged isAdd for a task not in state 16
 * redraws only that task's visible row; every other change rebuilds the items and notifies the
 * adapter. A selection adapter and a bottom bar, shown from the start, drive select-all and
 * confirmed deletion by list position. Tapping a row whose task is in state 16 opens its file in
 * another app. The change listener is added in onCreate and removed in onDestroy.
 */
package com.melnovio.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import core.kit.dialog.DialogManager;
import core.kit.dialog.DialogResult;
import core.kit.dialog.types.ConfirmDialog;
import core.kit.dialog.types.NoticeDialog;
import core.kit.download.DownloadChangeListener;
import core.kit.download.DownloadManager;
import core.kit.download.DownloadTask;
import core.kit.download.DownloadTaskListener;
import core.kit.lifecycle.ActivityRegistry;
import core.kit.util.DebugUtils;
import core.kit.util.MimeTypeResolver;

import com.manuelpeinado.multichoiceadapter.k_2;
import com.melnovio.browser.R;
import com.melnovio.views.DownloadedView;
import com.melnovio.views.DownloadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends AppCompatActivity {

    private static final String DOWNLOAD_TAG = "Download";
    /**
     * openFile handles this MIME type specially: on Android N and later, the file is served
     * through the app's FileProvider rather than as a file URI.
     */
    public static final String PACKAGE_ARCHIVE_MIME = "application/vnd.android.package-archive";

    private DownloadAdapter adapter;
    private View actionMenuView;
    private TextView deleteButton;
    private MenuItem editMenuItem;

    /**
     * Rows in display order, headers included. Adapter positions and item ids index straight into
     * this list.
     */
    private List<ListItem> items;
    /**
     * Count of task rows in items, not counting headers. updateSelectAllButton compares the
     * selected count against it.
     */
    private int selectableCount;
    /**
     * Created on first use by toDisplayPath.
     */
    private MimeTypeResolver pathHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_list);
        // The items must exist before initViews builds the adapter, because getCount and getView
        // read them.
        initItems();
        initViews(savedInstanceState);
        // Registered once the adapter exists. The listener still checks for a null adapter.
        DownloadManager.getInstance().addChangeListener(downloadListener);
    }

    private void initItems() {
        items = new ArrayList<>();
        rebuildItems();
    }

    private void initViews(Bundle savedInstanceState) {
        // The bottom bar is wired here at startup. This also sets deleteButton, which
        // updateDeleteButton needs.
        showActionMenu();

        ListView listView = (ListView) findViewById(R.id.list);
        View emptyView = findViewById(android.R.id.empty);

        View backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new DownloadAdapter(savedInstanceState);
        adapter.a(listView);
        listView.setEmptyView(emptyView);
        listView.setItemsCanFocus(true);
        adapter.a(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Task rows are tagged with their task id by the adapter. Header rows are never
                // tagged, so they pass the manager a null tag.
                String tag = (String) view.getTag();
                DownloadTask task = DownloadManager.getInstance().findTask(tag);
                if (task != null) {
                    openTask(task);
                }
            }
        });
        refreshEditState();
    }

    // 打开下载好的文件的方式
    public static void openFile(File file, String mime, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        // A wildcard type sets only the data, leaving the intent without a type. Any other type is
        // set together with the URI.
        if ("*/*".equals(mime)) {
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && PACKAGE_ARCHIVE_MIME.equals(mime)) {
            // From Android N, a file URI cannot be handed to another app. The package is therefore
            // shared through the provider registered as "<package>.fileProvider", with read
            // permission granted. Other MIME types keep the file URI.
            String authority = context.getApplicationInfo().packageName + ".fileProvider";
            uri = FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, PACKAGE_ARCHIVE_MIME);
        } else {
            intent.setDataAndType(uri, mime);
        }

        // ActivityNotFoundException and SecurityException are caught and ignored, so a file that
        // cannot be opened produces no visible response.
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 1);
            // The file opens when two or more activities match. It is also opened when exactly one
            // matches, unless that one belongs to this app. With no match, nothing is launched.
            boolean canOpen = appList.size() != 0;
            if (appList.size() == 1) {
                // 如果只有本应用可以打开，或着无应用可以打开，不再执行，避免出现弹出自身没法打开的问题
                if (context.getApplicationInfo().packageName.equals(appList.get(0).activityInfo.packageName)) {
                    canOpen = false;
                }
            }
            if (canOpen) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
        }

    }


    private void openTask(DownloadTask task) {
        // Only tasks in state 16 are opened. A click on a row in any other state does nothing
        // here.
        if (task.getState() == 16) {
            final File file = new File(task.getFilePath());
            // The file is checked first: if it is missing or not a regular file, a notice is
            // shown, and confirming that notice removes the task from the manager.
            if (!file.exists() || !file.isFile()) {
                DialogManager.getInstance().show(this, null,
                        new NoticeDialog(getString(R.string.download_file_not_exist_title),
                                getString(R.string.download_file_not_exist_msg),
                                new NoticeDialog.Callback() {
                                    @Override
                                    public void onResult(DialogResult dialogResult) {
                                    }

                                    @Override
                                    public void onConfirm() {

                                        DownloadManager.getInstance().removeTask(task);
                                    }
                                }));
                return;
            }
            // The resolver returns the MIME type for the path. That value becomes openFile's mime
            // argument.
            String path = toDisplayPath(file.getAbsolutePath());
            openFile(file, path, DownloadListActivity.this);
        }
    }

    private String toDisplayPath(String filePath) {
        if (pathHelper == null) {
            pathHelper = MimeTypeResolver.getInstance(this);
        }
        return pathHelper.getMimeType(filePath);
    }

    private void deleteSelected(boolean deleteFile) {
        // Each Long the adapter yields is used as a position in items. Because getItemId returns
        // the position, the selection has to be read before items is rebuilt.
        for (Long itemIndex : adapter.d()) {
            ListItem item = items.get(itemIndex.intValue());
            DownloadTask task = null;
            if (item instanceof DownloadingItem) {
                task = ((DownloadingItem) item).task;
            } else if (item instanceof DownloadedItem) {
                task = ((DownloadedItem) item).task;
            } else {
                // A header row reaches this branch; task stays null and the header is skipped.
                DebugUtils.fail();
            }
            if (task != null) {
                // deleteFile is the boolean the confirm dialog returned, passed through unchanged
                // together with taskListener.
                DownloadManager.getInstance().deleteTask(task, deleteFile, taskListener);
            }
        }
    }

    private void showActionMenu() {
        // Calling this again does nothing while the bar is shown, for example from
        // onCreateActionMode. Only hideActionMenu clears actionMenuView.
        if (actionMenuView != null) {
            return;
        }
        actionMenuView = findViewById(R.id.action_mode_menu);
        actionMenuView.setVisibility(View.VISIBLE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == 0) {
                    adapter.clearSelection();
                } else if (v.getId() == R.id.tv_select_all) {
                    // The tag set in updateSelectAllButton tells whether this click selects or
                    // clears all task rows.
                    if (!Boolean.FALSE.equals(v.getTag())) {
                        // A missing tag is also treated as select all, so the first click before
                        // updateSelectAllButton has run selects every task row.
                        adapter.selectAll();
                    } else {
                        adapter.deselectAll();

                    }
                } else if (v.getId() == R.id.tv_delete) {
                    // The dialog's callback deletes the selected tasks first and only then clears
                    // the selection.
                    ConfirmDialog dialog = new ConfirmDialog(
                            "确认", "请确认是否删除所选的任务",
                            new ConfirmDialog.Callback() {

                                @Override
                                public void onResult(DialogResult result) {

                                }

                                @Override
                                public void onConfirm(boolean bool) {
                                    // deleteSelected reads the adapter's current selection, so it
                                    // has to run before clearSelection.
                                    deleteSelected(bool);
                                    adapter.clearSelection();
                                }
                            });
                    DialogManager.getInstance().show(DownloadListActivity.this, null, dialog);

                }

            }
        };

        View selectAll = actionMenuView.findViewById(R.id.tv_select_all);
        selectAll.setOnClickListener(onClickListener);
        View delete = actionMenuView.findViewById(R.id.tv_delete);
        delete.setOnClickListener(onClickListener);
        // This reference is kept after hideActionMenu, so updateDeleteButton still works while the
        // bar is hidden.
        deleteButton = (TextView) actionMenuView.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(onClickListener);
    }

    private void hideActionMenu() {
        if (actionMenuView == null) {
            return;
        }
        actionMenuView.setVisibility(View.GONE);
        // Clearing the reference lets the next showActionMenu look the bar up and wire its
        // listeners again.
        actionMenuView = null;

    }

    /**
     * Called from the adapter's a(int) override with the selected count. The label and tag it sets
     * decide what the next click on the select-all button does.
     */
    private void updateSelectAllButton(int selectedCount) {
        if (actionMenuView != null) {
            TextView textView = (TextView) actionMenuView.findViewById(R.id.tv_select_all);
            boolean tag;
            // Example: with 3 task rows and 3 selected, the button reads 取消 with tag false, so the
            // next click deselects. With 2 of 3 selected, it reads 全选 with tag true. When there
            // are no task rows, 0 equals 0 and the button also reads 取消.
            if (selectedCount == selectableCount) {
                textView.setText("取消");
                tag = false;
            } else {
                textView.setText("全选");
                tag = true;
            }
            textView.setTag(tag);
        }
        // Runs even when the bar is hidden, keeping the delete button in step with the selection.
        updateDeleteButton();

    }

    private void updateDeleteButton() {
        // The button is enabled only while the adapter's a() returns more than zero.
        if (adapter.a() > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_download_list, menu);
        // The edit action is taken to be the first item of menu_download_list.
        editMenuItem = menu.getItem(0);
        // Also needed here because rebuildItems first runs in onCreate, before the menu exists,
        // when editMenuItem is still null and skipped.
        updateMenuVisibility();
        return true;
    }

    private void updateMenuVisibility() {
        if (editMenuItem != null) {
            List<DownloadTask> downloadingTasks = DownloadManager.getInstance().getDownloadingTasks();
            List<DownloadTask> downloadedTasks = DownloadManager.getInstance().getDownloadedTasks();
            // The edit action is hidden only when both task lists are empty.
            if (downloadingTasks.isEmpty() && downloadedTasks.isEmpty()) {
                editMenuItem.setVisible(false);
            } else {
                editMenuItem.setVisible(true);
            }
        }
    }

    private void refreshEditState() {
    }

    private void updateEmptyState() {

    }


    @Override
    protected void onDestroy() {
        // Removing the listener stops the manager from calling into this destroyed activity and
        // its views.
        DownloadManager.getInstance().removeChangeListener(downloadListener);
        super.onDestroy();
    }

    private void rebuildItems() {
        // The list is rebuilt in order: downloading header, its tasks, downloaded header, its
        // tasks. A group with no tasks gets no header. Example: 2 downloading and 1 downloaded
        // give 5 rows, headers at positions 0 and 3, and selectableCount 3.
        items.clear();
        selectableCount = 0;
        List<DownloadTask> downloadingTasks = DownloadManager.getInstance().getDownloadingTasks();
        List<DownloadTask> downloadedTasks = DownloadManager.getInstance().getDownloadedTasks();

        if (!downloadingTasks.isEmpty()) {
            items.add(new GroupItem(R.string.download_group_downloading, downloadingTasks.size()));
            for (DownloadTask task : downloadingTasks) {
                items.add(new DownloadingItem(task));
                selectableCount++;
            }
        }

        if (!downloadedTasks.isEmpty()) {
            items.add(new GroupItem(R.string.download_group_downloaded, downloadedTasks.size()));
            for (DownloadTask task : downloadedTasks) {
                items.add(new DownloadedItem(task));
                selectableCount++;
            }
        }
        updateMenuVisibility();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_edit_mode) {
            if (adapter != null) {
                adapter.toggleSelection();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The activity is in the registry only while resumed: onResume adds it and onPause takes
        // it out.
        ActivityRegistry.getInstance().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityRegistry.getInstance().register(this);

    }

    /**
     * Only the ListView's current children are scanned, matching the tag against the task id. A
     * task whose row is off screen gives null, and its row is not refreshed.
     */
    private DownloadingView findDownloadingView(DownloadTask task) {
        ListView listView = (ListView) findViewById(R.id.list);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view != null && view instanceof DownloadingView) {
                String tag = (String) view.getTag();
                if (task.getId().equals(tag)) {
                    return (DownloadingView) view;
                }
            }
        }
        return null;
    }

    /**
     * Passed to deleteTask, resumeTask and pauseTask. Every callback here is empty, so list
     * changes arrive through downloadListener.
     */
    private DownloadTaskListener taskListener = new DownloadTaskListener() {
        @Override
        public void onAdded(DownloadTask task) {

        }

        @Override
        public void onFailed(DownloadTask task) {

        }

        @Override
        public void onCompleted(DownloadTask task) {

        }

        @Override
        public void onResumed(DownloadTask task) {

        }

        @Override
        public void onPaused(DownloadTask task) {

        }

        @Override
        public void onStarted(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task, long contentLength, long total) {

        }

        @Override
        public void onRemoved(DownloadTask task) {

        }
    };

    /**
     * Attached to each downloading row by the adapter. The task is looked up from the row's
     * current tag, so a recycled row acts on the task it shows now.
     */
    private DownloadingView.ControlListener itemActionListener = new DownloadingView.
            ControlListener() {
        @Override
        public void onControlClick(DownloadingView view) {
            String dTag = (String) view.getTag();
            final DownloadTask task = DownloadManager.getInstance().findTask(dTag);

            if (task != null) {
                int s = task.getState();
                // States 4 and 32 resume the task and states 1 and 2 pause it. A click in any
                // other state is ignored.
                if (s == 4 || s == 32) {
                    DownloadManager.getInstance().resumeTask(task, taskListener);
                } else if (s == 1 || s == 2) {
                    DownloadManager.getInstance().pauseTask(task, taskListener);
                }
            }

        }
    };

    private DownloadChangeListener downloadListener = new DownloadChangeListener() {
        @Override
        public void onTaskChanged(DownloadTask task, boolean isAdd) {
            if (adapter != null) {
                // An isAdd event for a task not in state 16 only redraws that task's row if it is
                // visible. Every other event rebuilds items, which can move rows between groups.
                if (isAdd && task.getState() != 16) {
                    DownloadingView downloadingView = findDownloadingView(task);
                    if (downloadingView != null) {
                        downloadingView.refresh(task);
                    }
                } else {
                    rebuildItems();
                    if (items.isEmpty()) {
                        updateEmptyState();
                    } else {
                        refreshEditState();
                    }
                    // This must come after rebuildItems, so the adapter's count, view types and
                    // positions match the new items.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Row model for the adapter. getType returns the code used as the view type, so codes must
     * stay between 0 and values().length - 1, which is 0 to 2 here.
     */
    private static abstract class ListItem {

        /**
         * Set by each subclass constructor. If it stayed null, getType would throw.
         */
        protected ItemType itemType;

        int getType() {
            ItemType type = getItemType();
            return type.getCode();
        }

        ItemType getItemType() {
            return itemType;
        }

        abstract View createView(Context context, View convertView, ViewGroup viewGroup);

        enum ItemType {
            /**
             * Each code doubles as the ListView view type, so a new constant needs the next free
             * code.
             */
            Group(0),
            Downloading(1),
            Downloaded(2),;

            private int code;

            ItemType(int code) {
                this.code = code;
            }

            int getCode() {
                return code;
            }
        }
    }

    private static class GroupItem extends ListItem {

        /**
         * String resource for the header title. Comparing it with download_group_downloaded
         * decides reuse and styling.
         */
        private int titleRes;
        /**
         * Number of tasks in the group when items was rebuilt. The header shows this number.
         */
        private int count;


        GroupItem(int titleRes, int count) {
            this.titleRes = titleRes;
            this.count = count;
            this.itemType = ItemType.Group;
        }

        @Override
        View createView(Context context, View convertView, ViewGroup viewGroup) {
            // A convertView is reused only for the finished header, so the in-progress header
            // always starts from the layout's default styling.
            View v = convertView;
            if (v == null || titleRes != R.string.download_group_downloaded) {
                v = LayoutInflater.from(context).inflate(R.layout.download_group_view,
                        viewGroup, false);
            }
            TextView titleTextView = (TextView) v.findViewById(R.id.title);
            TextView countTextView = (TextView) v.findViewById(R.id.count);
            // Only the finished header gets the downloaded text color and count background. The
            // in-progress header keeps the layout's defaults because it is always freshly
            // inflated.
            if (titleRes == R.string.download_group_downloaded) {//已经下载好
                titleTextView.setTextColor(context.getResources()
                        .getColor(R.color.downloaded_text_color));
                countTextView.setBackgroundResource(R.drawable.shape_download_group_count_downloaded_bg);
            }
            countTextView.setText(String.valueOf(count));
            titleTextView.setText(titleRes);
            return v;
        }
    }

    // 正在下载视图
    private static class DownloadingItem extends ListItem {

        /**
         * The task this row shows. deleteSelected and the adapter read it directly.
         */
        private DownloadTask task;

        DownloadingItem(DownloadTask task) {
            super();
            this.task = task;
            this.itemType = ItemType.Downloading;
        }

        @Override
        View createView(Context context, View convertView, ViewGroup viewGroup) {
            DownloadingView view;
            // A recycled DownloadingView is rebound to this task; otherwise a new view is built.
            // The adapter sets the tag and listener afterwards.
            if (convertView != null && convertView instanceof DownloadingView) {
                view = (DownloadingView) convertView;
                view.setDownloadTask(task);
            } else {
                view = DownloadingView.createView(context, task);
            }
            return view;
        }
    }

    // 已下载视图
    private static class DownloadedItem extends ListItem {

        /**
         * The task this row shows. deleteSelected and the adapter read it directly.
         */
        private DownloadTask task;

        DownloadedItem(DownloadTask task) {
            super();
            this.task = task;
            this.itemType = ItemType.Downloaded;
        }

        @Override
        View createView(Context context, View convertView, ViewGroup viewGroup) {
            DownloadedView view;
            // A recycled DownloadedView is rebound to this task; otherwise a new view is built.
            // The adapter sets the tag afterwards.
            if (convertView != null && convertView instanceof DownloadedView) {
                view = (DownloadedView) convertView;
                view.setDownloadTask(task);
            } else {
                view = DownloadedView.createView(context, task);
            }
            return view;
        }
    }

    /**
     * Adapter over the activity's items list, built on k_2. It uses positions as ids and the
     * ListItem type codes as view types.
     */
    private class DownloadAdapter extends k_2 {

        private boolean inActionMode;
        /**
         * Records the last value passed to setSelectAll.
         */
        public boolean allSelected;

        public DownloadAdapter(Bundle savedInstanceState) {
            super(savedInstanceState);
        }

        @Override
        protected View a(int position, View convertView, ViewGroup parent) {
            ListItem item = items.get(position);
            View view = item.createView(parent.getContext(), convertView, parent);
            if (item.getItemType() == ListItem.ItemType.Downloading) {
                DownloadingView itemView = (DownloadingView) view;

                // The tag and listener are set on every bind, because a recycled view may have
                // belonged to another task.
                itemView.setTag(((DownloadingItem) item).task.getId());
                itemView.setListener(itemActionListener);
            } else if (item.getItemType() == ListItem.ItemType.Downloaded) {
                DownloadedView itemView = (DownloadedView) view;
                itemView.setTag(((DownloadedItem) item).task.getId());
            }
            return view;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.download_list_select_menu, menu);
            inActionMode = true;
            // Entering action mode makes sure the bottom bar is shown and wired.
            showActionMenu();
            updateEmptyState();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the action-mode menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            // Returning false means no action-mode item click is handled here.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            inActionMode = false;
            // The bar is hidden before the base class finishes its own teardown.
            hideActionMenu();
            refreshEditState();
            super.onDestroyActionMode(mode);
        }

        @Override
        public boolean b(int position) {
            // Header rows are never selectable, so select-all and the selection only ever touch
            // task rows.
            return getItem(position).getItemType() != ListItem.ItemType.Group;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public void setSelectAll(boolean selectAll) {
            // The flag is stored first. Header rows are skipped through b.
            this.allSelected = selectAll;
            for (int i = 0; i < getCount(); i++) {
                if (b(i)) {
                    a(i, selectAll);
                }
            }
        }

        @Override
        public boolean c() {
            return false;
        }

        public void deselectAll() {
            setSelectAll(false);
        }

        public void selectAll() {
            setSelectAll(true);
        }

        @Override
        public String a(int selectedCount) {
            updateSelectAllButton(selectedCount);
            return getString(R.string.download_edit_select_count, selectedCount);
        }


        public void clearSelection() {
            e();

        }

        public void toggleSelection() {
            h();
        }

        @Override
        public ListItem getItem(int position) {
            return  items.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, one per ItemType code. This must cover every value getItemViewType
            // can return.
            return ListItem.ItemType.values().length;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, which deleteSelected relies on when it indexes items.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            ListItem item = items.get(position);
            return item.getType();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }



}
