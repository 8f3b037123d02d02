/*
 * Applies feature switches from the server to preferences instead of building objects. The base
 * pipeline calls creatBean for each list element, and creatBean always returns null. parseJson
 * therefore yields a list of nulls, one per element. The real result is the preference writes. The
 * main switch is saved for every element, and the other switches are handled only when it is
 * non-zero.
 */
package com.core.netinterface.parser;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch列表解析处理类
 */
public class SwitchJsonParserUtils extends CoreBaseJsonParserUtils{

	private static final String TAG= "SwitchJsonParserUtils";
	
	private static SwitchJsonParserUtils sInstance = new SwitchJsonParserUtils();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	SwitchJsonParserUtils(){}
	
	public static SwitchJsonParserUtils getInstance(){
		return sInstance;
	}
	
	private void handlerGDTSwitch(JSONObject jsonObject) {
		final int gdt_switch = jsonObject.optInt(JsonConstants.GDT_SWITCH);
		// Writes the GDT switch only when it differs from the stored value. A missing key reads as
		// 0.
		if (PreferanceUtil.getGDTSwitch() != gdt_switch) {
    		PreferanceUtil.setGDTSwitch(gdt_switch);
		}
	}

	private void handlerRootSwitch(JSONObject jsonObject) {
		JSONObject rootObject = jsonObject.optJSONObject(JsonConstants.ROOT_SWITCH);
    	if (rootObject != null) {
    		final int switch_i = rootObject.optInt(JsonConstants.SWITCH);
    		final int delay = rootObject.optInt(JsonConstants.DELAY_TIME);
    		Log.v(TAG, rootObject+"rootSwitch = "+switch_i+"delayTime ="+delay);
    		// The delay and the receive time are written only when the root switch value changes.
    		// If only delay_time changes while the switch stays the same, the stored delay is
    		// kept.
    		if (PreferanceUtil.getRootSwitch() != switch_i) {
        		PreferanceUtil.setRootSwitch(switch_i);
        		PreferanceUtil.setRootDelayTime(delay);
        		// Records the local time at which the changed switch arrived.
        		PreferanceUtil.setReceiveRootTime(System.currentTimeMillis());
    		}
    	}
    }

	private void handlerWebeyeSwitch(JSONObject jsonObject) {

	}
	
	@Override
	public String creatBean(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		final int mainSwitch =jsonObject.optInt(JsonConstants.MAIN_SWITCH);
		// Saved before the zero check, so a main switch of 0 is still stored even though the other
		// handlers are skipped.
		PreferanceUtil.saveMainSwitch(mainSwitch);
		Log.v(TAG, "creatBean = "+json);
		if (mainSwitch == 0) {
			return null;
		} else {
			handlerWebeyeSwitch(jsonObject);
			handlerGDTSwitch(jsonObject);
			handlerRootSwitch(jsonObject);
		}
		// Both branches return null. Callers should rely on the stored preferences, not on the
		// returned list.
		return null;
	}

	@Override
	public List parseJson(String content) {
	    return super.parseJson(content);
	}

	@Override
	public void saveVersion(long timestamp) {
	    // Unlike the other parsers, the timestamp goes through a dedicated PreferanceUtil method
	    // rather than saveNoRecoveryLong.
	    PreferanceUtil.saveSwitchTimestamp(timestamp);
	}
	
}
