/*
 * Contract for turning an HTTP response body stream into a typed value.
 */
package cn.bridabex.vehicle.http.response;

import java.io.InputStream;

/**
 * http 请求获取到的内容转换器
 */
public interface IHttpContentConverter<T> {
    public T Converter(InputStream is) throws Exception;
}
