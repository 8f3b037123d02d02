/*
 * Mutable record of one scheduled update: when it is due, whether it waits for network or for its
 * time, and which command ties it to a policy. Ordering, equality and hashing all use only the
 * time.
 */
package com.elvevan.browser.controller.policy;

public class Trriger implements Comparable<Trriger>{
    private long mTrrigleTime;
    private int mTrrigleState;
    private int mTrrigleCommand;

    public Trriger(){

    }

    public void setTrrigerTime(long trigleTime){
        mTrrigleTime = trigleTime;
    }

    public long getTrrigerTime(){
        return mTrrigleTime;
    }

    public void setTrrigerState(int trrigleState){
        mTrrigleState = trrigleState;
    }

    public int getTrrigerState(){
        return mTrrigleState;
    }

    public void setTrrigerCommand(int trrigleCommad){
        mTrrigleCommand = trrigleCommad;
    }

    public int getTrrigerCommand(){
        return mTrrigleCommand;
    }

    @Override
    public int compareTo(Trriger another) {
        long time1 = getTrrigerTime();
        long time2 = another.getTrrigerTime();
        // Compares explicitly instead of subtracting, so large time differences cannot overflow
        // the int result.
        return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof Trriger){
            long trrigleTime1 = getTrrigerTime();
            long trrigleTime2 = ((Trriger) o).getTrrigerTime();
            // Triggers for different commands that share a time count as equal.
            if(trrigleTime1 == trrigleTime2){
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        long trrigleTime = getTrrigerTime();
        // Folds the high 32 bits of the time into the low 32, consistent with equals using time
        // alone. For example, 2^32 + 5 hashes to 4.
        return (int) (trrigleTime ^ (trrigleTime >>> 32));
    }
}
