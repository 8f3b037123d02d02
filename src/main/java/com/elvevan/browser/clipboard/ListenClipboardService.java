package com.elvevan.browser.clipboard;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.core.utils.Log;

/**
 * Watches the clipboard while the browser runs and keeps the text copied last.
 */
public class ListenClipboardService extends Service {
    private static final String TAG = "ListenClipboardService";
    private static String sLastCopiedText;
    private ClipboardManager mClipboardManager;

    private ClipboardManager.OnPrimaryClipChangedListener mListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = mClipboardManager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                sLastCopiedText = clip.getItemAt(0).getText().toString();
                Log.d(TAG, "copied: " + sLastCopiedText);
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, ListenClipboardService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(mListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mClipboardManager.removePrimaryClipChangedListener(mListener);
        super.onDestroy();
    }
}
