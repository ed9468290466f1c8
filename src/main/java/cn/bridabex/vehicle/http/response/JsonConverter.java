/*
 * Parses a UTF-8 JSON response stream into an object with the shared Gson instance. The target is
 * given either as a Class or, for generic results such as List<T>, as a reflective Type.
 */
package cn.bridabex.vehicle.http.response;

import com.google.gson.Gson;
import com.ixravan.carloan.http.GsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

public class JsonConverter<T> implements IHttpContentConverter<T> {

	/**
	 * 需要返回的类型
	 */
	private Class<T> classOfT;
	
	/**
	 * 需要返回的类型(当返回是一个集合时使用)
	 */
	private Type type;

	/**
	 * 
	 * @param classOfT
	 *            需要返回的类型
	 */
	public JsonConverter(Class<T> classOfT) {
		this.classOfT = classOfT;
	}

	/**
	 * 
	 * @param type
	 *            需要返回的类型,当返回是一个集合时使用[如: List<T>]
	 */
	public JsonConverter(Type type) {
		this.type = type;
	}

	/**
	 * Each constructor sets only one of classOfT and type, and the other stays null. classOfT wins
	 * when set. Both the reader and the caller's stream are closed, even when parsing throws.
	 */
	@Override
	public T Converter(InputStream is) throws Exception {
		Reader reader = null;

		T obj = null;
		try {
			reader = new InputStreamReader(is, "UTF-8");
			Gson gson = GsonUtils.getGson();
			if (classOfT != null) {
				obj = gson.fromJson(reader, classOfT);
			} else {
				obj = gson.fromJson(reader, type);
			}
		} catch (Exception he) {
			throw he;
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (is != null) {
				is.close();
			}
		}
		return obj;
	}

}
