package com.privevia.network.http;

import java.util.Map;

/**
 * template B:entity object to convented from json
 */
public interface HttpCallback<B> {

	public void onFailure(HttpException exception);
	
	public void onMisson(HttpRequestBuilder mission);
	
	/**
	 * Receives the converted entity together with the response headers as a name-to-value map.
	 */
	public void onSuccess(B entity, Map<String, String> headers);

}
