/*
 * Flattens form parts into one JSON object string, keyed by each part's own name.
 */
package com.privevia.network.util;

import com.alibaba.fastjson.JSONObject;
import com.privevia.network.http.RequestParams;

import java.util.Map;

public class MapUtils {

    /**
     * One JSON object of each part's name and value.
     */
    public static String toJson(Map<String, RequestParams.FormPart> params) {
        JSONObject json = new JSONObject();
        for (RequestParams.FormPart part : params.values()) {
            // Keys come from getName, not from the map key, so when two parts share a name only
            // the last one seen is kept.
            json.put(part.getName(), part.getValue());
        }
        return json.toJSONString();
    }
}
