/*
 * Turns an OkHttp Response into a value of type T.
 */
package com.ixravan.carloan.net;

import com.squareup.okhttp.Response;

public interface  Parser<T> {
    T parse(Response response);
}
