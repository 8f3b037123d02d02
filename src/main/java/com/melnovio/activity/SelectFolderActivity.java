/*
 * Lets the user browse down from the directory given in the "basePath" extra and choose a folder
 * as the download location. Only subdirectories are listed, each labelled with its own
 * subdirectory count, or with a no-permission note when it is not writable. Tapping a row enters
 * that folder, and Back climbs one level until the starting directory is reached. The selected
 * button saves the current directory to DownloadSettings and the DownloadManager, then closes.
 */
package com.melnovio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import core.kit.download.DownloadManager;
import core.kit.download.DownloadSettings;

import com.melnovio.browser.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectFolderActivity extends AppCompatActivity {
    private FolderAdapter adapter;

    private File currentDir;
    /**
     * The starting directory. Back never climbs above it.
     */
    private File rootDir;
    /**
     * Subdirectories of currentDir, shared with the adapter and refilled by loadFolder.
     */
    private List<File> entries;
    private TextView pathView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_folder);
        Intent intent = getIntent();
        // The screen closes at once if there is no intent, no basePath, or the path does not
        // exist.
        if (intent == null) {
            finish();
            return;
        }
        String basePath = intent.getStringExtra("basePath");
        if (TextUtils.isEmpty(basePath)) {
            finish();
            return;
        }
        currentDir = new File(basePath);
        if (!currentDir.exists()) {
            finish();
            return;
        }
        pathView = (TextView) findViewById(R.id.path);
        rootDir = currentDir;
        entries = new ArrayList<>();
        // pathView is looked up before this call because loadFolder writes to it. The adapter does
        // not exist yet, which is why loadFolder checks for null.
        loadFolder(currentDir);
        adapter = new FolderAdapter();
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getItem builds a fresh item for the tapped row. If loadFolder refuses the
                // folder, the listing stays as it is.
                File file = adapter.getItem(position).file;
                loadFolder(file);
            }
        });

        View selectedView = findViewById(R.id.selected);
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is saved first, and the manager is then given the directory that
                // DownloadSettings derives from it.
                DownloadSettings.setDownloadPath(currentDir.getAbsolutePath());
                DownloadManager.getInstance().setDownloadDir(DownloadSettings.getDownloadDir(SelectFolderActivity.this));
                finish();
            }
        });

    }

    private void loadFolder(File dir) {
        if (!dir.exists()) {
            return;
        }
        // An unwritable folder is not entered: a toast is shown, and currentDir and the listing
        // stay unchanged.
        if (!dir.canWrite()) {
            Toast.makeText(this, R.string.select_folder_no_permission_to_entry, Toast.LENGTH_SHORT).show();
            return;
        }
        currentDir = dir;
        entries.clear();
        File[] files = currentDir.listFiles(new FolderFilter());
        // A null result, when the folder cannot be listed, leaves the list empty.
        if (files != null) {
            for (File file : files) {
                entries.add(file);
            }
        }
        // Directories sort before files, then by name using String.compareTo, which is
        // case-sensitive. For example, "Zed" sorts before "alpha".
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (o1.isDirectory() && o2.isFile()) {
                    return -1;
                } else if (o1.isFile() && o2.isDirectory()) {
                    return 1;
                }
                return o1.getName().compareTo(o2.getName());
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pathView.setText(currentDir.getAbsolutePath());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Below the root, Back goes up one level and the key is consumed even when loadFolder
            // refuses the parent. At the root, the default Back handling runs.
            if (!currentDir.equals(rootDir)) {
                loadFolder(currentDir.getParentFile());
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public FolderItem getItem(int i) {
            File file = entries.get(i);
            String name = file.getName();
            int childCount = -1;
            if (file.canWrite()) {
                File[] files = file.listFiles(new FolderFilter());
                if (files != null) {
                    childCount = files.length;
                }
            }
            return new FolderItem(name, childCount, file);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View contentView;
            if (view != null) {
                contentView = view;
            } else {
                LayoutInflater inflater = getLayoutInflater();
                contentView = inflater.inflate(R.layout.file_list_item, viewGroup, false);
            }
            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            TextView subTitleView = (TextView) contentView.findViewById(R.id.subtitle);

            String name = getItem(i).name;
            int childCount = getItem(i).childCount;

            titleView.setText(name);
            // Example: -1 shows the no-permission text, 0 shows the none text, and 5 shows the
            // formatted count.
            if (childCount < 0) {
                subTitleView.setText(R.string.select_folder_no_permission);
            } else if (childCount == 0) {
                subTitleView.setText(R.string.select_folder_count_none);
            } else {
                subTitleView.setText(getString(R.string.select_folder_count, childCount));
            }
            return contentView;
        }
    }

    private static class FolderItem {
        String name;
        int childCount;
        File file;

        public FolderItem(String name, int childCount, File file) {
            this.name = name;
            this.childCount = childCount;
            this.file = file;
        }
    }

    private static class FolderFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            // Accepts only existing directories, so plain files never appear in the list.
            return file != null && file.exists() && file.isDirectory();
        }
    }
}
