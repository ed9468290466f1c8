/*
 * Shape of a server reply: code, error text, success flag and typed result.
 */
package com.ixravan.carloan.push;

public class JsonResult<T> {
    public int Code;
    public String Error;
    public boolean Success;
    public T Result;

    public static class JsonResultBoolean extends JsonResult<Boolean>{}
    public static class JsonResultString extends JsonResult<String>{}
}
