/*
 * Reads a whole response stream into a String, either line by line through a reader or as raw
 * bytes through a buffer.
 */
package cn.bridabex.vehicle.http.response;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringConverter implements IHttpContentConverter<String> {

	@Override
	public String Converter(InputStream is) throws Exception {
		return convertStreamToString(is);
	}

	/**
	 * readLine drops each line terminator and '\n' is appended to every line, so "a\r\nb" comes
	 * back as "a\nb\n". An empty stream gives "". Decoding uses the platform default charset.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		String s = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			is.close();
			s = sb.toString();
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
		return s;
	}

	/**
	 * Copies bytes in 100 KB chunks and keeps line endings exactly as received.
	 */
	public static String convertStreamToString2(InputStream is)
			throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = new byte[100 * 1024];
		int n = -1;
		while ((n = is.read(bytes)) > 0) {
			baos.write(bytes, 0, n);
		}
		baos.close();
		return new String(baos.toByteArray());
	}
}
