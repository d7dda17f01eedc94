/*
 * Turns a method name and a flag into one HttpClient request. For GET, a null or "false" flag
 * sends a plain request, and "true" adds an api path and a string converter. For POST, null or
 * "false" sends the JSON string as form fields, "json" sends it as a JSON body, and "true" sends
 * it raw. Each request is tagged with the path left after stripPathPrefix. An unmatched method or
 * flag sends nothing.
 */
package com.rennelio.customer.application.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.converter.JsonConverter;
import com.rennelio.customer.client.converter.StringConverter;

public class HttpRequestDispatcher {
	/**
	 * 根据标记值区分传递参数方式
	 * @param method "GET" 或 "POST"
	 * @param flag 标记值，可能值为: "true","false","json"
	 * @param path 请求地址
	 * @param paramsValue 参数值
	 * @param callback 回执
	 */
	public void dispatch(String method, String flag, String path, String paramsValue, ApiCallback callback){
			// The method match is exact and case-sensitive, so "get" sends nothing.
			if("GET".equals(method)){
				//GET请求
				if(flag == null){
					//简单GET请求
					getPlain(path, callback);
				}
				if("true".equals(flag)){
					getWithQuery(path, callback);
				}
				if("false".equals(flag)){
					getPlain(path, callback);
				}
			}
			
			if("POST".equals(method)){
				//POST请求
				if(flag == null){
					//表单请求
					try {
						// A parse failure in parseJsonToMap is caught here, so no request goes out
						// and the callback is never reached.
						postFormParams(path, paramsValue, callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if("json".equals(flag)){
					//json请求
					try {
						postJsonBody(path, paramsValue, callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if("true".equals(flag)){
					//请求体直接使用参数字符串
					postRawBody(path, paramsValue, callback);
				}
				if("false".equals(flag)){
					//参数值为Json字符串
					try {
						postFormParams(path, paramsValue, callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}

	/**
	 * Sends paramsValue unchanged as a JSON body and parses the reply with JsonConverter; the
	 * stripped path is both tag and apiPath.
	 */
	private void postJsonBody(String path, String paramsValue, ApiCallback callback){
		try {
			HttpClient.postString().url(path)
					.tag(stripPathPrefix(path))
					.apiPath(stripPathPrefix(path))
					.jsonContent(paramsValue)
					.converter(new JsonConverter())
					.build().execute(callback);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void postFormParams(String path, String paramsValue, ApiCallback callback) throws Exception {
		HttpClient.post()
				.url(path)
				.tag(stripPathPrefix(path))
				.params(parseJsonToMap(paramsValue))
				.build()
				.execute(callback);
	}
	
	private void postRawBody(String path, String paramsValue, ApiCallback callback){
		HttpClient.postString().url(path)
				.tag(stripPathPrefix(path))
				.apiPath(stripPathPrefix(path))
				.content(paramsValue)
				.converter(new StringConverter())
				.build().execute(callback);
	}
	
	private void getPlain(String path, ApiCallback callback){
		HttpClient.get()
				.url(path)
				.tag(stripPathPrefix(path))
				.build()
				.execute(callback);
	}
	
	/**
	 * Unlike getPlain, this also sets apiPath and a StringConverter.
	 */
	private void getWithQuery(String path, ApiCallback callback){
		HttpClient.get()
				.url(path)
				.tag(stripPathPrefix(path))
				.apiPath(stripPathPrefix(path))
				.converter(new StringConverter())
				.build()
				.execute(callback);
	}

	/**
	 * Copies each top-level key into a string map; getString turns numbers and nested values into
	 * text, e.g. {"a":1} gives a → "1". Throws on text that is not a JSON object.
	 */
	public Map parseJsonToMap(String jsonStr) throws Exception {
		JSONObject demoJson = new JSONObject(jsonStr);
		Iterator<String>  sIterator = demoJson.keys();
		Map<String,String> map = new HashMap<String,String>();
		while (sIterator.hasNext()) {
			String key = sIterator.next();
			String value = demoJson.getString(key);
			map.put(key, value);
		}
		return map;
	}

	public String stripPathPrefix(String path){
		for(int i=0; i<3; i++){
			int index = path.indexOf("/");
			path = path.substring(index+1);
		}
		return "/"+path;
	}
}
