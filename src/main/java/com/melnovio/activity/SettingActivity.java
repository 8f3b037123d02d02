/*
 * Hosts the browser's settings screen. The activity inflates a layout with a back button, swaps a
 * preference fragment into its content frame, and reports pause and resume to the activity
 * registry. The fragment keeps its values in a named shared-preferences file and handles clicks on
 * four action rows. While it is resumed, it also keeps its switches and list in step with
 * BrowserSettings. An update check is a round trip over EventBus: a click posts a
 * CheckUpdateEvent, the NavigationEvent reply goes to a main-thread handler, and a dialog helper
 * created by the click shows checking, update, latest or failed.
 */
package com.melnovio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.kit.dialog.AlertDialogHelper;
import com.kit.dialog.ClearRecordDialog;
import com.kit.event.CheckUpdateEvent;
import com.kit.event.NavigationEvent;
import com.kit.stats.ActivityRegistry;
import com.kit.util.Logger;

import com.melnovio.browser.R;
import com.melnovio.browser.config.BrowserSettings;
import com.melnovio.feedback.SpeedFeedbackActivity;
import de.greenrobot.event.EventBus;

public class SettingActivity extends AppCompatActivity {

    private static final String TAG = "SettingActivity";

    /**
     * These keys must match the keys of the preference rows, since onPreferenceTreeClick compares
     * each clicked row's key against them to choose which action runs.
     */
    private static final String CLEAR_RECORD_KEY = "clear_record";
    private static final String FEEDBACK_KEY = "feedback";
    private static final String CHECK_UPDATE_KEY = "check_update";
    private static final String RESTORE_DEFAULT_KEY = "restore_default";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });

        // Using replace rather than add leaves the frame holding a single settings fragment after
        // this transaction.
        getFragmentManager().beginTransaction().replace(R.id.content_frame,
                new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home (up) button closes the screen just like the back arrow, and the item is still
        // passed to the superclass, which decides the returned value.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();

        ActivityRegistry.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityRegistry.getInstance().onResume(this);
    }

    /**
     * The class is public and static so the framework can recreate it without an outer activity
     * instance.
     */
    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * This stays null until the first update check from this fragment, and EventRunnable
         * ignores replies while it is null, so a NavigationEvent that arrives without a click
         * shows nothing.
         */
        private AlertDialogHelper downloadHelper;
        /**
         * The handler is created when the fragment is constructed, so it posts to that thread's
         * looper; the activity builds the fragment in onCreate on the main thread.
         */
        private Handler handler = new Handler();

        // Shows the result of an update check on the main thread
        private class EventRunnable implements Runnable {
            private NavigationEvent event;

            public EventRunnable(NavigationEvent event) {
                this.event = event;
            }

            @Override
            public void run() {
                if (downloadHelper == null) {
                    return;
                }

                // A false success means the check itself failed, and needUpdate is read only after
                // a successful check, so the outcome is one of three dialogs: an update offer,
                // already latest, or failure.
                if (event.success) {
                    if (event.needUpdate) {
                        downloadHelper.showUpdate(event.version, event.description, event.url);
                    } else {
                        downloadHelper.showLatest();
                    }
                } else {
                    downloadHelper.showFailed();
                }
            }
        }

        /**
         * Every value is re-read from BrowserSettings instead of only the changed key, so after a
         * change the text size list and the four switches all show the stored values. Each cast
         * requires the row with that key to be of the custom preference type named, or a
         * ClassCastException is thrown.
         */
        private void refreshPreferenceValues() {
            DownloadPathPreference downloadPathPreference = (DownloadPathPreference) getPreferenceScreen()
                    .findPreference("spd_download_path");

            ((CustomListPreference) getPreferenceScreen().findPreference("spd_text_size"))
                    .setCurrentValue(BrowserSettings.getInstance().getValue("spd_text_size"));
            ((CustomSwitchPreference) getPreferenceScreen().findPreference("spd_notification"))
                    .setChecked(BrowserSettings.getInstance().getBoolean("spd_notification"));
            ((CustomSwitchPreference) getPreferenceScreen().findPreference("spd_save_passwd"))
                    .setChecked(BrowserSettings.getInstance().getBoolean("spd_save_passwd"));
            ((CustomSwitchPreference) getPreferenceScreen().findPreference("spd_save_formdata"))
                    .setChecked(BrowserSettings.getInstance().getBoolean("spd_save_formdata"));
            ((CustomSwitchPreference) getPreferenceScreen().findPreference("spd_geo_location"))
                    .setChecked(BrowserSettings.getInstance().getBoolean("spd_geo_location"));
        }

        private void openFolderPicker(String basePath) {
            Intent intent = new Intent(getActivity(), SelectFolderActivity.class);
            intent.putExtra("basePath", basePath);
            startActivity(intent);
        }

        private void checkUpdate() {
            // The request goes out before the helper exists, but replies reach the screen only
            // through handler.post. So the runnable runs after this method returns and finds
            // downloadHelper set. Each click replaces the helper, so a reply updates the newest
            // dialog.
            EventBus.getDefault().post(new CheckUpdateEvent());
            downloadHelper = new AlertDialogHelper(getActivity());
            downloadHelper.showChecking();
        }

        private void bindDownloadPathPreference() {
            final DownloadPathPreference downloadPathPreference = (DownloadPathPreference) getPreferenceScreen()
                    .findPreference("spd_download_path");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must come before addPreferencesFromResource so the inflated preferences load
            // and save their values in "spd_setting_data" rather than the default
            // shared-preferences file.
            getPreferenceManager().setSharedPreferencesName("spd_setting_data");
            addPreferencesFromResource(R.xml.settings);
            bindDownloadPathPreference();
            Logger.log(TAG, "EventBus.getDefault():" + EventBus.getDefault());
            // Registered for the whole fragment lifetime and paired with the unregister in
            // onDestroy, so update replies still arrive while the screen is paused.
            EventBus.getDefault().register(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * EventBus finds this method by its onEvent name and NavigationEvent parameter, and it may
         * run on the posting thread, so the dialog work is passed to the main-thread handler.
         */
        public void onEvent(NavigationEvent event) {
            Logger.log(TAG, "on Receive event :" + event.success + ", event.needUpdate:"
                    + event.needUpdate);
            handler.post(new EventRunnable(event));
        }

        @Override
        public void onPause() {
            super.onPause();
            // This mirrors onResume: both listeners are detached while the screen is hidden, so
            // they get change callbacks from this file only while the fragment is resumed.
            final SharedPreferences p = getPreferenceScreen()
                    .getSharedPreferences();
            if (p != null) {
                p.unregisterOnSharedPreferenceChangeListener(BrowserSettings.getInstance());
                p.unregisterOnSharedPreferenceChangeListener(this);
            }
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                             Preference preference) {
            String key = preference.getKey();
            // Returning true marks the click as handled. Any other key returns false, so the
            // framework applies its default handling, such as toggling a switch or opening a list.
            if (key.equals(SettingActivity.CLEAR_RECORD_KEY)) {
                new ClearRecordDialog(getActivity()).show();
                return true;
            } else if (key.equals(SettingActivity.FEEDBACK_KEY)) {
                SpeedFeedbackActivity.launch(getActivity());
                return true;
            } else if (key.equals(SettingActivity.CHECK_UPDATE_KEY)) {
                checkUpdate();
                return true;
            } else if (key.equals(SettingActivity.RESTORE_DEFAULT_KEY)) {
                // Restoring defaults asks for confirmation first; only the positive button calls
                // restoreDefaults, and cancelling leaves the settings untouched.
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认")
                        .setMessage("把所有设置恢复默认")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("恢复", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                BrowserSettings.getInstance().restoreDefaults();
                                Toast.makeText(getActivity(), "恢复成功", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).create().show();
                return true;
            }
            return false;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Set up a listener whenever a key changes
            final SharedPreferences p = getPreferenceScreen()
                    .getSharedPreferences();
            if (p != null) {
                // BrowserSettings is registered alongside the fragment so it learns of edits made
                // on this screen; this runs on every resume and is undone on every pause.
                p.registerOnSharedPreferenceChangeListener(BrowserSettings.getInstance());
                p.registerOnSharedPreferenceChangeListener(this);
            }
        }

        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            // The key is ignored, so any single change refreshes all five controls.
            refreshPreferenceValues();
        }

        @Override
        public void onStart() {
            super.onStart();
            bindDownloadPathPreference();
        }
    }
}
