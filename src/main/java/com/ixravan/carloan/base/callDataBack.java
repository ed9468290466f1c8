/*
 * Declares one callback, onResponsed, which receives a request's result string.
 */
package com.ixravan.carloan.base;

public interface callDataBack {
    /************
     * listen请求数据返回监听
     *********/

    public void onResponsed(final String result); // 请求数据调用方法handler
}
