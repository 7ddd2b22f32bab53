package com.privevia.network.api.smart;

/**
 * The backend's reply: code 0 for success, any other code with a message for a refusal.
 */
public class ApiResult<T> {
    public int code;
    public String msg;
    public T data;
}
