/*
 * Schedules the update tied to COMMAND_GET_CPINFO, stored as "time;state" under its own preference
 * key. When saved, an elapsed time is pushed three hours past now.
 */
package com.elvevan.browser.controller.policy;

import android.content.Context;
import android.text.TextUtils;

public class UpdatePolicy extends Policy {

    public UpdatePolicy(Context context){

    }

    public Trriger getTrrigerPolicy(){
        String trrigleTime = getSaveTrrigerPolicy("key_update_every_day");
        if(TextUtils.isEmpty(trrigleTime)){
            trrigleTime = String.valueOf(0);
        }
        return string2Trriger(trrigleTime, PolicyConstants.COMMAND_GET_CPINFO);
    }
    
    public void updateTrrigerPolicy(Trriger trriglePolicy){
        if(trriglePolicy != null){
            if(trriglePolicy.getTrrigerTime() <= System.currentTimeMillis()){
                trriglePolicy.setTrrigerTime(getNextTrrigerTime(PolicyConstants.THREE_HOURS));
            }
            saveTrrigerPolicy("key_update_every_day", trriger2String(trriglePolicy));
        }
    }

    public void resetTrrigerPolicy(Trriger trriglePolicy){
        // Saves the given trigger as it is, without moving an elapsed time forward as
        // updateTrrigerPolicy does.
        saveTrrigerPolicy("key_update_every_day", trriger2String(trriglePolicy));
    }
}
