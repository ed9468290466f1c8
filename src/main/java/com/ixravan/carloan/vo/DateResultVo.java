/*
 * Pairs a list named times with a map named result; neither declares its element types.
 */
package com.ixravan.carloan.vo;

import java.util.ArrayList;
import java.util.HashMap;

public class DateResultVo {
   /**
    * The wildcard types mean callers read elements only as Object and can add nothing but null
    * through these references.
    */
   private ArrayList<?> times;
   private HashMap<?,?> result;

    public ArrayList<?> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<?> times) {
        this.times = times;
    }

    public HashMap<?, ?> getResult() {
        return result;
    }

    public void setResult(HashMap<?, ?> result) {
        this.result = result;
    }
}
