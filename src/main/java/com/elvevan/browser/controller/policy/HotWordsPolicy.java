/*
 * Persists the hot-words trigger as "time;state" under its own preference key, using the parsing
 * and saving helpers in Policy.
 */
package com.elvevan.browser.controller.policy;

import android.text.TextUtils;

public class HotWordsPolicy extends Policy {

    public Trriger getTrrigerPolicy(){
        String trrigleTime = getSaveTrrigerPolicy("key_update_every_one_hour");
        if(TextUtils.isEmpty(trrigleTime)){
            // A missing value becomes time 0 with state 0, which is already past, so the first
            // time event runs it.
            trrigleTime = String.valueOf(0);
        }
        return string2Trriger(trrigleTime, PolicyConstants.COMMAND_GET_SEARCH_HOT_WODRDS);
    }

    public void updateTrrigerPolicy(Trriger trriglePolicy){
        if(trriglePolicy != null){
            // Only an elapsed time is pushed to now plus 30 minutes; a future time is saved
            // unchanged with the new state.
            if(trriglePolicy.getTrrigerTime() <= System.currentTimeMillis()){
                trriglePolicy.setTrrigerTime(getNextTrrigerTime(PolicyConstants.HALF_HOURS));
            }
            saveTrrigerPolicy("key_update_every_one_hour", trriger2String(trriglePolicy));
        }
    }
}
