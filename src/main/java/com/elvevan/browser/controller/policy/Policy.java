/*
 * Base for each scheduled update: a subclass picks a preference key and a command, and uses these
 * helpers to turn the stored "time;state" string into a Trriger and back. Its getTrrigerPolicy
 * goes through string2Trriger, and its updateTrrigerPolicy goes through getNextTrrigerTime and
 * trriger2String before saving.
 */
package com.elvevan.browser.controller.policy;

import android.text.TextUtils;
import android.text.format.Time;

import com.core.utils.PreferanceUtil;

public abstract class Policy {

    private static final String TAG = "Policy";

    public abstract Trriger getTrrigerPolicy();

    public abstract void updateTrrigerPolicy(Trriger trriglePolicy);

    /**
     * PolicyMgr asks this before starting an update service; the base version always allows it. On
     * refusal PolicyMgr still saves the trigger as WAIT_TRRIGLE.
     */
    public boolean checkTrrigleCondition(){
        return true;
    }

    protected String getSaveTrrigerPolicy(String preferenkey){
        return PreferanceUtil.getString(preferenkey);
    }

    protected void saveTrrigerPolicy(String preferenkey, String preferenceValue){
        PreferanceUtil.saveString(preferenkey, preferenceValue);
    }

    /**
     * trrigerPolicyString格式：触发时间;触发状态
     *  状态 0:等待网络
     *  状态 1:等待触发
     *  只有触发时间时，状态为0
     * */
    protected Trriger string2Trriger(String trrigerPolicyString, int trrigerCommad){
        Trriger trriger = null;
        if(!TextUtils.isEmpty(trrigerPolicyString)){
            String[] policyArray = trrigerPolicyString.split(";");
            // More than two fields throws. "123;1" gives time 123 and state 1, and "123" alone
            // gives state 0.
            if(policyArray.length > 2){
                throw new IllegalArgumentException("trriglePolicy is wrong, the value is : "+trrigerPolicyString);
            }
            long trringerTime = string2Long(policyArray[0]);
            // An unparsable time comes back as -1. Null is then returned, and PolicyMgr leaves
            // that policy out of its list.
            if(-1 != trringerTime){
                int trrigerState = 0;
                if(policyArray.length == 1){
                    trrigerState = 0;
                }else{
                    // An unparsable or empty state becomes 0, which is WAIT_NETWORK.
                    trrigerState = string2Int(policyArray[1]);
                }
                trriger = new Trriger();
                trriger.setTrrigerTime(trringerTime);
                trriger.setTrrigerState(trrigerState);
                trriger.setTrrigerCommand(trrigerCommad);
            }
        }
        return trriger;
    }

    protected String trriger2String(Trriger trriglePolicy){
        int trrigleNetWorkState = trriglePolicy.getTrrigerState();
        String nextTrrigleTime = String.valueOf(trriglePolicy.getTrrigerTime());
        String stringValue = nextTrrigleTime+";"+trrigleNetWorkState;
        return stringValue;
    }

    protected long getNextTrrigerTime(int interval){
        Time time = new Time();
        time.setToNow();
        // toMillis(false) gives the current wall-clock millis. Adding HALF_HOURS (1,800,000) moves
        // the result 30 minutes ahead.
        return time.toMillis(false)+interval;
    }

    private int string2Int(String timeString){
        int result = 0;
        if(!TextUtils.isEmpty(timeString)){
            try{
                result = Integer.parseInt(timeString);
            }catch(NumberFormatException e){
            }
        }
        return result;
    }

    private long string2Long(String timeString){
        // -1 is the failure marker that string2Trriger checks for.
        long result = -1;
        if(!TextUtils.isEmpty(timeString)){
            try{
                result = Long.parseLong(timeString);
            }catch(NumberFormatException e){
            }
        }
        return result;
    }
}
