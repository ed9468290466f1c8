/*
 * Carries a single public int, type, read directly and 0 by default.
 */
package com.ixravan.carloan.vo;

public class Result {
    public int type;
}
