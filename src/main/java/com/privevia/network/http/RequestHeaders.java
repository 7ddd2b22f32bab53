/*
 * Collects header name/value pairs in a map and turns them into an OkHttp Headers object. put
 * overwrites an existing name and rejects an empty or null one, while both putAll variants only
 * add names not already present, so headers set first win.
 */
package com.privevia.network.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 请求的头部
 */

public class RequestHeaders {

	Map<String,String > headers = new HashMap<String, String>();

	RequestHeaders put(String name, String value){
		if(TextUtils.isEmpty(name)) throw new IllegalArgumentException("key cannot be null");
		headers.put(name, value);
		return this;
	}

	RequestHeaders putAll(RequestHeaders newHeader){
		if(newHeader == null) return this;
		return putAll(newHeader.headers);
	}
	
	RequestHeaders putAll(Map<String, String> newHeaders){
		if(newHeaders == null || newHeaders.size() <=0) return this;
		for (String key : newHeaders.keySet()) {
			if(!headers.containsKey(key)){
				headers.put(key, newHeaders.get(key));
			}
		}
		return this;
	}
	
	Headers build(){
		return Headers.of(headers);
	}
	
	
}
