/*
 * Holds request parameters keyed by name, each as a FormPart carrying text or a file, and turns
 * them into an OkHttp request body. Parts come in through add or are merged from another instance
 * with addAll; toRequestBody then picks the body shape from bodyType, and getTextParams returns
 * only the text pairs.
 */
package com.privevia.network.http;

import android.text.TextUtils;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.privevia.network.util.MapUtils;

public class RequestParams {
	
    public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    
    /**
     * Chooses the body shape in toRequestBody: it starts at 0, which gives a url-encoded form,
     * while 1 gives multipart.
     */
    private int bodyType = 0;

    public static class FormPart{
        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isFile() {
            return fileFlag;
        }

        String name;
        String value;
        boolean fileFlag;
        File file;

        FormPart(String name, String value){
            this.name = name;
            this.value = value;
        }

        /**
         * Looks up the MIME type by file name with any '#' removed, so photo#1.png is looked up as
         * photo1.png. A name the platform map does not know falls back to
         * application/octet-stream. The file field must be set first.
         */
        MediaType getContentType() {
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            String filename = file.getName().replace("#", "");
            String contentType = fileNameMap.getContentTypeFor(filename);
            if(contentType!=null) return MediaType.parse(contentType);
            else return OCTET_STREAM_TYPE;
        }
    }

    Map<String, RequestParams.FormPart> params = new HashMap<>();

    public Map<String, RequestParams.FormPart> getParams() {
        return params;
    }

    RequestParams(){
    }

    /**
     * An empty or null key is dropped without error, a null value is stored as an empty string,
     * and a repeated key replaces the earlier part.
     */
    RequestParams add(String key, String value){
        if(TextUtils.isEmpty(key)) return this;
        if(value == null) value = "";
        params.put(key, new RequestParams.FormPart(key, value));
        return this;
    }

    /**
     * Copies only keys not already present, so existing values win; the copied FormPart objects
     * are shared with the source, not duplicated.
     */
    RequestParams addAll(RequestParams newParams){
        if(newParams == null || newParams.params == null || newParams.params.size() <= 0) return this;
        for (String key : newParams.params.keySet()) {
            if(!params.containsKey(key)){
                params.put(key, newParams.params.get(key));
            }
        }
        return this;
    }

    RequestBody toRequestBody(){
        // With no parameters the body is a zero-length byte array with no media type.
        if(params.isEmpty()) {
            return RequestBody.create(null, new byte[0]);
        }else if(bodyType == 1){
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String str : params.keySet()) {
                FormPart part = params.get(str);
                if(part.fileFlag){
                    builder.addFormDataPart(part.name, part.value, RequestBody.create(part.getContentType(), part.file));
                }else{
                    builder.addFormDataPart(part.name, part.value);
                }
            }
            return builder.build();
        }else if(bodyType == 1){
            String jsonStr = MapUtils.toJson(params);
            return RequestBody.create(JSON_TYPE, jsonStr);
        }else{
            // A url-encoded form cannot carry files, so file parts are skipped; field order
            // follows HashMap iteration, not the order of add calls.
            FormBody.Builder builder = new FormBody.Builder();
            for (String str : params.keySet()) {
                RequestParams.FormPart part = params.get(str);
                if(!part.fileFlag) {
                    builder.add(part.name, part.value);
                }
            }
            return builder.build();
        }
    }

    Map<String,String > getTextParams(){
        Map<String, String> textParams = new HashMap<>();
        for (String str : params.keySet()) {
            RequestParams.FormPart part = params.get(str);
            if(part!=null && !part.fileFlag) textParams.put(str, part.value);
        }
        return textParams;
    }

}
