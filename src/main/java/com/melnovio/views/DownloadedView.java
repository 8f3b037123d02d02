/*
 * List row for a finished download, showing an icon, a name and the total size. createView
 * inflates the layout with no parent, then bindViews finds the child views and fills them through
 * setDownloadTask. setDownloadTask can be called again to rebind the row to another task. For a
 * package archive whose app info can be read, the app's label and icon replace the file name and
 * type icon. Otherwise the icon comes from the MIME type, with a default as fallback.
 */
package com.melnovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.lib.download.DownloadTask;
import common.lib.util.AppInfoUtils;
import common.lib.util.Logger;
import common.lib.util.MimeTypeHelper;

import com.melnovio.browser.R;

public class DownloadedView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView infoView;

    public DownloadedView(Context context) {
        super(context);
    }

    public DownloadedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("InflateParams")
    public static DownloadedView createView(Context context, DownloadTask task) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so layout params from the XML root take effect only once a
        // parent adds the view.
        DownloadedView view = (DownloadedView) inflater.inflate(R.layout.downloaded_item_layout, null);
        view.bindViews(task);
        return view;
    }

    private String formatSize(DownloadTask task) {
        // Shows the total size only, not the downloaded amount.
        return DownloadTask.formatSize(task.getTotalSize());
    }

    private void bindViews(DownloadTask task) {
        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        infoView = (TextView) findViewById(R.id.info);
        setDownloadTask(task);
    }

    public void setCheckStatus(boolean checkable) {
        Logger.d("download", "incheckstatus:" + checkable);
        int checkboxVisibility;
        if (checkable) {
            checkboxVisibility = VISIBLE;
        } else {
            checkboxVisibility = GONE;
        }
        // Looked up on each call rather than cached. The layout must contain a view with the
        // framework checkbox id.
        findViewById(android.R.id.checkbox).setVisibility(checkboxVisibility);
    }

    public void setDownloadTask(DownloadTask task) {
        infoView.setText(formatSize(task));
        String mime = task.getMimeType();
        // With no MIME type on the task, one is guessed from the file path.
        if (TextUtils.isEmpty(mime)) {
            mime = MimeTypeHelper.getInstance(getContext()).getMimeType(task.getFilePath());
        }
        if (mime.equals("application/vnd.android.package-archive")) {
            AppInfoUtils.AppInfo appInfo = AppInfoUtils.getAppInfo(getContext(), task.getFilePath());
            if (appInfo != null) {
                nameView.setText(appInfo.label);
                iconView.setImageDrawable(appInfo.icon);
                // Returns early so the file name and type icon below do not overwrite the app's
                // label and icon.
                return;
            }
        }
        int fileTypeIconId = MimeTypeHelper.getInstance(getContext()).getIconResId(mime);
        // Zero means the helper has no icon for this type.
        if (fileTypeIconId == 0) {
            fileTypeIconId = R.drawable.ic_download_icon_default;
        }
        iconView.setImageResource(fileTypeIconId);
        nameView.setText(task.getFileName());
    }
}
