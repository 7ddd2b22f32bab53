package com.privevia.network.api.smart;

public interface ApiCallback<T> {

    void onSuccess(T t);

    /**
     * A refusal from the backend with its code, or a transport failure.
     */
    void onError(int code, String msg);

    /**
     * The whole parsed reply, before onSuccess or onError.
     */
    void onResult(ApiResult<T> result);
}
