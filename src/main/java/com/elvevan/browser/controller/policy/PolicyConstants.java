/*
 * Shared constants for the trigger scheduler: intervals in milliseconds, the two trigger states,
 * the command ids that tie a trigger to its policy, and the broadcast actions used for alarms and
 * service starts.
 */
package com.elvevan.browser.controller.policy;

public class PolicyConstants {

    public static final int ONE_SECONDE = 1000;
    public static final int ONE_MINUTE = 60 * ONE_SECONDE;
    public static final int HALF_HOURS = 30 * ONE_MINUTE;
    public static final int THREE_HOURS = 3 * 60 * ONE_MINUTE;

    /**
     * Set when a due trigger finds no network. The next connectivity event runs every trigger in
     * this state.
     */
    public static final int WAIT_NETWORK = 0;
    public static final int WAIT_TRRIGLE = 1;

    public static final int COMMAND_GET_CPINFO = 4;
    public static final int COMMAND_GET_SEARCH_HOT_WODRDS = 5;

    public static final String ACTION_UPDATE_THREE_HOURS = "lybrowser.action.update_three_hours";
    public static final String ACTION_UPDATE_EVERY_HALF_HOUR = "lybrowser.action.update_half_hour";
    public static final String ACTION_GET_DATA_ON_FIXED_TIME = "lybrowser.action.get_data_on_fixed_time";
}
