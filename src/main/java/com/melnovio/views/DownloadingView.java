/*
 * List row for an active or queued download, with an icon, file name, progress bar, status line
 * and control button. createView inflates the layout, and bindViews tints the progress bar, finds
 * the children and hooks the control button to the listener. It then fills everything through
 * setDownloadTask, which refresh repeats on each update. The task's status number picks both the
 * status text and the control icon. The listener starts as a no-op, so control clicks before
 * setListener do nothing. setCheckStatus swaps the control button for a selection checkbox.
 */
package com.melnovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.lib.download.DownloadTask;
import common.lib.util.Logger;
import common.lib.util.MimeTypeHelper;

import com.melnovio.browser.R;

import java.util.Locale;

public class DownloadingView extends RelativeLayout {

    private static final String TAG = "Download";
    private ImageView iconView;
    private TextView nameView;
    private ProgressBar progressBar;
    private TextView infoView;
    private ImageView controlButton;
    /**
     * Never null, because setListener replaces null with a fresh no-op.
     */
    private ControlListener listener = new NoOpListener();

    public DownloadingView(Context context) {
        super(context);
    }

    public DownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("InflateParams")
    public static DownloadingView createView(Context context, DownloadTask task) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DownloadingView view = (DownloadingView) inflater.inflate(R.layout.downloading_item_layout, null);
        view.bindViews(task);
        return view;
    }

    private void log(String msg) {
        Logger.i(TAG, msg);
    }

    private String buildInfoText(DownloadTask task) {
        long done = task.getDownloadedSize();
        long total = task.getTotalSize();
        long speed = task.getSpeed();

        String infoText;
        // An unknown or zero total shows a fixed string instead of done/total.
        if (total <= 0) {
            infoText = getContext().getString(R.string.download_info_unknow_size);
        } else {
            infoText = String.format(Locale.CHINA, "%s/%s", DownloadTask.formatSize(done), DownloadTask.formatSize(total));
        }
        String infoText2;
        // Status 1 shows the pending text, 2 the current speed per second, 4 paused, 8 cancelled
        // and 16 succeeded. Any other value shows the failed text.
        switch (task.getStatus()) {
            case 1:
                infoText2 = getContext().getString(R.string.download_info_pending);
                break;
            case 2:
                infoText2 = String.format(Locale.CHINA, "%s/s", DownloadTask.formatSize(speed));
                break;
            case 4:
                infoText2 = getContext().getString(R.string.download_info_pause);
                break;
            case 8:
                infoText2 = getContext().getString(R.string.download_info_cancel);
                break;
            case 16:
                infoText2 = getContext().getString(R.string.download_info_success);
                break;
            default:
                infoText2 = getContext().getString(R.string.download_info_failed);
                break;
        }
        // The size part and the status part are joined with two spaces.
        return infoText + "  " + infoText2;
    }

    private int computeProgress(DownloadTask task) {
        long done = task.getDownloadedSize();
        long total = task.getTotalSize();
        // Guards the division below, so an unknown total shows an empty bar.
        if (total <= 0) {
            return 0;
        }
        // Integer percent, truncated. For example, 512 of 2048 bytes gives 51200 / 2048 = 25, and
        // 2047 of 2048 gives 99 rather than 100.
        return (int) (done * 100 / total);
    }

    private void bindViews(DownloadTask task) {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // SRC_IN keeps the drawable's shape but paints it in the download color.
        progressBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.download_group_main_color),
                PorterDuff.Mode.SRC_IN);
        nameView = (TextView) findViewById(R.id.name);
        iconView = (ImageView) findViewById(R.id.icon);
        infoView = (TextView) findViewById(R.id.info);
        controlButton = (ImageView) findViewById(R.id.control);
        controlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row view, not the task, so the listener has to map the view back to
                // its task.
                listener.onControlClick(DownloadingView.this);
            }
        });
        setDownloadTask(task);
    }

    private void updateControlIcon(DownloadTask task) {
        // Status 2 offers pause, 1 shows a waiting icon, and every other status offers resume.
        if (task.getStatus() == 2) {
            controlButton.setImageResource(R.drawable.ic_download_pause);
        } else if (task.getStatus() == 1) {
            controlButton.setImageResource(R.drawable.ic_download_wait);
        } else {
            controlButton.setImageResource(R.drawable.ic_download_resume);
        }
    }

    private void updateInfo(DownloadTask task) {
        infoView.setText(buildInfoText(task));
        updateControlIcon(task);
    }

    public void refresh(DownloadTask task) {
        setDownloadTask(task);
    }

    public void setCheckStatus(boolean checkable) {
        int checkboxVisibility;
        if (checkable) {
            checkboxVisibility = VISIBLE;
        } else {
            checkboxVisibility = GONE;
        }
        findViewById(android.R.id.checkbox).setVisibility(checkboxVisibility);
        int controlButtonVisibilit;
        // The checkbox and the control button are never visible together.
        if (checkable) {
            controlButtonVisibilit = GONE;
        } else {
            controlButtonVisibilit = VISIBLE;
        }
        findViewById(R.id.control).setVisibility(controlButtonVisibilit);
    }

    /**
     * Updates every part of the row. Unlike the finished row, there is no app info lookup, so the
     * icon always comes from the MIME type or the default.
     */
    public void setDownloadTask(DownloadTask task) {
        nameView.setText(task.getFileName());
        String mime = task.getMimeType();
        if (TextUtils.isEmpty(mime)) {
            mime = MimeTypeHelper.getInstance(getContext()).getMimeType(task.getFilePath());
        }
        int iconId = MimeTypeHelper.getInstance(getContext()).getIconResId(mime);
        if (iconId == 0) {
            iconId = R.drawable.ic_download_icon_default;
        }
        iconView.setImageResource(iconId);

        // Progress is set before updateInfo, which refreshes the status line and the control icon
        // together.
        progressBar.setProgress(computeProgress(task));
        updateInfo(task);
    }

    public void setListener(ControlListener listener) {
        // Swaps null for a no-op, so the click handler never needs a null check.
        if (listener == null) {
            this.listener = new NoOpListener();
        } else {
            this.listener = listener;
        }
    }

    public interface ControlListener {
        void onControlClick(DownloadingView view);
    }

    private static class NoOpListener implements ControlListener {
        @Override
        public void onControlClick(DownloadingView view) {
        }
    }
}
