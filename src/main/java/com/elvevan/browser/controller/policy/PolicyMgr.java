/*
 * Process-wide scheduler that runs background updates when a saved trigger time arrives or the
 * network returns. It loads one Trriger per policy from preferences and listens for connectivity,
 * clock tick, clock change and its own alarm broadcasts. A network event runs the triggers waiting
 * for network, and a time event runs the overdue ones. Running a trigger starts UpdateService with
 * the policy's action and saves the next time. An overdue trigger found offline is saved as
 * waiting for network instead. After each pass all triggers are reloaded from preferences, and an
 * alarm is set for the earliest one.
 */
package com.elvevan.browser.controller.policy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.elvevan.browser.activity.UpdateService;
import com.core.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolicyMgr {
    private static final int EVENT_NETWORK = 1;
    private static final int EVENT_TIME_TRRIGER = 2;
    private static PolicyMgr sPolicyManager;
    /**
     * Snapshots rebuilt from preferences after every event. A policy change must therefore be
     * saved through the policy to survive the reload.
     */
    private List<Trriger> mTrrigles = new ArrayList<Trriger>();
    private UpdatePolicy mGetCpInfoPolicy;
    private HotWordsPolicy mHotWordsPolicy;
    private AlarmManager mAlarmManager;
    private PoliciesEventListener mPoliciesEventListener;

    private PolicyMgr(Context context){
        init(context);
        getPolicieTrrigers(context);
    }

    /**
     * Lazy singleton. The context from the first call is the one used to build the policies and
     * load the triggers.
     */
    public static PolicyMgr getInstance(Context context){
        if(sPolicyManager == null){
            sPolicyManager = new PolicyMgr(context);
        }
        return sPolicyManager;
    }

    private void init(Context context) {
        mGetCpInfoPolicy = new UpdatePolicy(context);
        mHotWordsPolicy = new HotWordsPolicy();
        mAlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    private void getPolicieTrrigers(Context context){
        // Cleared first so a reload never duplicates entries. A policy whose stored time fails to
        // parse adds nothing.
        mTrrigles.clear();
        addPolicy(mGetCpInfoPolicy);
        addPolicy(mHotWordsPolicy);
    }

    private void addPolicy(Policy policy){
        Trriger trriger = policy.getTrrigerPolicy();
        if(trriger != null){
            mTrrigles.add(trriger);
        }
    }

    public void startWork(Context context){
        // Registers the receiver at most once. stopWork unregisters it and nulls the field, so a
        // later startWork can register again.
        if(null == mPoliciesEventListener){
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // TIME_TICK is broadcast every minute, so overdue triggers are rechecked about once a
            // minute while the receiver is registered.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(PolicyConstants.ACTION_GET_DATA_ON_FIXED_TIME);
            mPoliciesEventListener = new PoliciesEventListener();
            context.registerReceiver(mPoliciesEventListener, filter);
        }
    }

    public void stopWork(Context context){
        if(null != mPoliciesEventListener){
            context.unregisterReceiver(mPoliciesEventListener);
            mPoliciesEventListener = null;
        }
    }

    private void setAlarm(Context context, long triggerTimeInMill){
        // -1 means no earliest trigger was found, so no alarm is set.
        if(-1 != triggerTimeInMill){
            Intent intent = new Intent(PolicyConstants.ACTION_GET_DATA_ON_FIXED_TIME);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 1);
            // RTC counts in wall-clock time and does not wake the device, so the alarm broadcast
            // can arrive late while the device sleeps.
            mAlarmManager.set(AlarmManager.RTC, triggerTimeInMill, pIntent);
        }
    }

    /**
     * One pass over all loaded triggers. Example: hot-words stored as "0" with the network up: the
     * first tick finds 0 overdue, starts UpdateService with the half-hour action, and saves
     * "now+1800000;1".
     */
    private void trriger(Context context, int event){
        int size = mTrrigles.size();
        Trriger trriger;
        for(int i = 0; i < size; i++){
            trriger = mTrrigles.get(i);
            if(EVENT_NETWORK == event){
                excuteTrrigersWaittingNet(context, trriger);
            }else{
                handlerTrrigerOverdue(context, trriger);
            }
        }
        // Reloads from preferences, where each handled trigger's new time and state were saved,
        // before choosing the earliest time for the alarm.
        getPolicieTrrigers(context);
        setAlarm(context, getTrrigleTime());
    }

    private void excuteTrrigersWaittingNet(Context context, Trriger trriger){
        // A network event runs waiting triggers even when their time is still in the future.
        // Triggers in WAIT_TRRIGLE are skipped.
        if(trriger.getTrrigerState() == PolicyConstants.WAIT_NETWORK){
            excuteTrriger(context, trriger);
        }
    }

    private void handlerTrrigerOverdue(Context context, Trriger trriger){
        long trrigerTime = trriger.getTrrigerTime();
        long timeNow = getTimeNow();
        // Equal times count as due.
        if(trrigerTime <= timeNow){
            excuteTrrigerOverdue(context, trriger);
        }
    }

    private void excuteTrrigerOverdue(Context context, Trriger trriger){
        boolean isNetWorkAvailable = NetWorkUtils.getInstance().isAvailable(context);
        if(isNetWorkAvailable){
            excuteTrriger(context, trriger);
        }else{
            // When offline, the trigger is marked WAIT_NETWORK and saved. The policy also moves an
            // elapsed time forward, so the trigger comes up again then or when the network
            // returns.
            updateTrrigerPolicy(trriger);
        }
    }

    private void updateTrrigerPolicy(Trriger trriger){
        trriger.setTrrigerState(PolicyConstants.WAIT_NETWORK);
        Policy policy = getPolicy(trriger.getTrrigerCommand());
        if(policy != null){
            policy.updateTrrigerPolicy(trriger);
        }
    }

    private long getTrrigleTime(){
        long nextTrrigleTime = -1;
        // Sorts in place by ascending time through Trriger.compareTo, so index 0 holds the
        // earliest trigger.
        Collections.sort(mTrrigles);
        Trriger trriger = mTrrigles.get(0);
        if(trriger != null){
            nextTrrigleTime = trriger.getTrrigerTime();
        }
        return nextTrrigleTime;
    }

    private void excuteTrriger(Context context, Trriger trriger){
        if(trriger != null){
            int command = trriger.getTrrigerCommand();
            String action = getAction(command);
            Policy policy = getPolicy(trriger.getTrrigerCommand());
            excuteTrrigle(context, policy, trriger, action);
        }
    }

    private void excuteTrrigle(Context context, Policy policy, Trriger overdueTrriger, String action){
        if(policy != null){
            if(policy.checkTrrigleCondition()){
                // getAction and getPolicy cover the same two commands, so a non-null policy always
                // has a non-empty action here.
                if(TextUtils.isEmpty(action)){
                    return;
                }
                startUpdateService(context, action);
            }
            // Saved as WAIT_TRRIGLE even when checkTrrigleCondition refuses. The trigger then
            // waits for its new time rather than the next network event.
            overdueTrriger.setTrrigerState(PolicyConstants.WAIT_TRRIGLE);
            policy.updateTrrigerPolicy(overdueTrriger);
        }
    }

    private void startUpdateService(Context context, String action){
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setClass(context, UpdateService.class);
        context.startService(intent);
    }

    /**
     * Maps a trigger's command back to its policy. Any other command gives null, and every caller
     * then does nothing.
     */
    private Policy getPolicy(int command){
        Policy policy = null;
        if(PolicyConstants.COMMAND_GET_CPINFO == command){
            policy = mGetCpInfoPolicy;
        }else if(PolicyConstants.COMMAND_GET_SEARCH_HOT_WODRDS == command){
            policy = mHotWordsPolicy;
        }
        return policy;
    }

    private String getAction(int command){
        String action = "";
        if(PolicyConstants.COMMAND_GET_CPINFO == command){
            action = PolicyConstants.ACTION_UPDATE_THREE_HOURS;
        }else if(PolicyConstants.COMMAND_GET_SEARCH_HOT_WODRDS == command){
            action = PolicyConstants.ACTION_UPDATE_EVERY_HALF_HOUR;
        }
        return action;
    }

    private long getTimeNow() {
        Time time = new Time();
        time.setToNow();
        return time.toMillis(false);
    }

    class PoliciesEventListener extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a connectivity broadcast with the network available starts a pass; losing the
            // network triggers nothing.
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                boolean isNetWorkAvailable = NetWorkUtils.getInstance().isAvailable(context);
                if(isNetWorkAvailable){
                    trriger(context, EVENT_NETWORK);
                }
            }else if(PolicyConstants.ACTION_GET_DATA_ON_FIXED_TIME.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIME_TICK.equals(action)){
                trriger(context, EVENT_TIME_TRRIGER);
            }
        }
    }
}
