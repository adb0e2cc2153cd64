/*
 * Fetches text by HTTP GET with Apache HttpClient and parses it into JSON wrapper entities that
 * carry a Success flag. GetHttpString returns the body or null. GetHttpJsonArray and
 * GetHttpJsonObject build on it, each setting Success by its own rules, and Read drains a stream
 * into a byte array.
 */
package com.dalvilia.friend.util;

import android.util.Log;

import com.dalvilia.friend.entity.JsonArrayEntity;
import com.dalvilia.friend.entity.JsonObjectEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 获取链接字符串
	 * 
	 * @param urlString
	 *            Http 请求链接
	 * @return Json字符串
	 */
	public static String GetHttpString(String urlString) {
		String jsonString = null;

		try {
			HttpGet httpRequest = new HttpGet(urlString);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// 请求码  
			// 200 ==》请求成功  
			// 404 ==》找不到页面  
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// Only status 200 yields a body; any other status leaves the result null, as does
				// an exception.
				jsonString = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			
			// 这里可以简单处理,也可以将{isSuccess:false,error:错误消息}
			// 格式的Json字符串返回
			e.printStackTrace();
			Log.d("EE", e.getMessage());
		}
		return jsonString;
	}
	
	
	public static JsonArrayEntity GetHttpJsonArray(String urlString) {
		JsonArrayEntity result = new JsonArrayEntity(false, null, null);

		Log.d("TT", urlString + " begin");
		try {
			String strResult = GetHttpString(urlString);
			Log.d("TT", strResult);
			// Success is set before the body is checked: an empty body gives Success true with
			// List null, while a null body fails at length() and the catch sets Success false.
			result.Success = true;
			if (strResult.length() > 0) {
				result.List = new JSONArray(strResult);
			} 
		}
		catch (Exception e) {
			// 这里可以简单处理,也可以将{isSuccess:false,error:错误消息}
			// 格式的Json字符串返回
			Log.d("TT", urlString + " faild\n" + e.getMessage());
			e.printStackTrace();
			result.List = null;
			result.Success = false;
		}
		return result;
	}
	
	public static JsonObjectEntity GetHttpJsonObject(String urlString) {
		JsonObjectEntity result = new JsonObjectEntity(false, null, null);

		try {
			String jsonString = GetHttpString(urlString);
			Log.d("TAG", jsonString);
			// Unlike the array variant, Success stays false for a null or empty body; it turns
			// true before parsing, and a parse error resets it to false in the catch.
			if (jsonString != null && jsonString.length() > 0) {
				result.Success = true;
				result.Data = new JSONObject(jsonString);
			}
		}
		catch (Exception e) {
			result.Data = null;
			result.Success = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将InputStream中的数据读取为byte[]
	 * 
	 * @param instream
	 *            数据流
	 * @return byte 数据
	 */
	public static byte[] Read(InputStream instream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Each read takes up to 2,048,000 bytes, and the stream is read to its end without being
		// closed here.
		byte[] buffer = new byte[2048000];
		int len = 0;
		while ((len = instream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}
}
