/*
 * Client calls for cash-out: listing cash applications for one user or without a user filter,
 * submitting an application and reading its configuration. Each method builds a request against
 * UserApi.baseUrl with HttpRequestBuilder and hands it to the inherited request method, with a
 * TypeReference naming the expected ApiResult payload type. ApiCallback outcomes are relayed to
 * the caller's CashCallback: only onSuccess and onError are forwarded, the error code is dropped
 * and onResult does nothing.
 */
package com.privevia.user.cash.api;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiCallback;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.network.api.smart.SmartApi;
import com.privevia.network.http.HttpRequestBuilder;
import com.privevia.user.cash.api.domain.CashConfigDO;
import com.privevia.user.cash.api.domain.CashRecordDO;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;

import java.util.List;

/**
 * 兑现接口
 */

public class CashApi extends SmartApi {

    /**
     * Posts userid as text; a null userId is sent as the string null, since String.valueOf
     * receives an object. The payload is parsed as a list of CashRecordDO.
     */
    public void queryCashRecords(Integer userId, final CashCallback callback){
        String url = UserApi.baseUrl+"/queryCashApplyByUserid";

        HttpRequestBuilder builder = HttpRequestBuilder.post(url);

        builder.addParam("userid", String.valueOf(userId)).build();

        request(builder, new TypeReference<ApiResult<List<CashRecordDO>>>() {}, new ApiCallback<List<CashRecordDO>>() {
            @Override
            public void onSuccess(List<CashRecordDO> result) {
                 // The caller's callback may be null, in which case the outcome is dropped.
                 if(callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String error) {
                if(callback != null) callback.onFailure(error);
            }

            @Override
            public void onResult(ApiResult result) {

            }
        });
    }

    /**
     * Like queryCashRecords but sends no parameters, so no user filter is applied; the payload is
     * parsed the same way.
     */
    public void queryAllCashRecords(final CashCallback callback) {
        String url = UserApi.baseUrl+"/queryCashApplyAll";

        HttpRequestBuilder builder = HttpRequestBuilder.post(url);

        builder.build();

        request(builder, new TypeReference<ApiResult<List<CashRecordDO>>>() {}, new ApiCallback<List<CashRecordDO>>() {
            @Override
            public void onSuccess(List<CashRecordDO> result) {
                if(callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String error) {
                if(callback != null) callback.onFailure(error);
            }

            @Override
            public void onResult(ApiResult result) {

            }
        });
    }

    /**
     * Sends six form fields with type fixed to PHONE and the numbers as decimal text. The reply
     * payload is parsed as a UserDO, which is what reaches the caller's onSuccess.
     */
    public void addCashApply(Integer userId, Integer cash, Integer goldcoin,
                             String phone, String cashAccount, final CashCallback callback){
        String url = UserApi.baseUrl+"/addCashApply";

        HttpRequestBuilder builder = HttpRequestBuilder.post(url);

        builder.addParam("userid", String.valueOf(userId))
                .addParam("type", "PHONE")
                .addParam("cashaccount", cashAccount)
                .addParam("cash", String.valueOf(cash))
                .addParam("goldcoin", String.valueOf(goldcoin))
                .addParam("phone",  String.valueOf(phone))
                .build();

        request(builder, new TypeReference<ApiResult<UserDO>>() {}, new ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO udo) {
                if(callback != null) callback.onSuccess(udo);
            }

            @Override
            public void onError(int code, String error) {
                if(callback != null) callback.onFailure(error);
            }

            @Override
            public void onResult(ApiResult result) {

            }
        });
    }

    public void queryCashConfig(final CashCallback callback){
        String url = UserApi.baseUrl+"/queryCashApplyConfig";

        // A GET with no parameters; the reply payload is parsed as a CashConfigDO.
        HttpRequestBuilder builder = HttpRequestBuilder.get(url);

        request(builder, new TypeReference<ApiResult<CashConfigDO>>() {}, new ApiCallback<CashConfigDO>() {
            @Override
            public void onSuccess(CashConfigDO config) {
                if(callback != null) callback.onSuccess(config);
            }

            @Override
            public void onError(int code, String error) {
                if(callback != null) callback.onFailure(error);
            }

            @Override
            public void onResult(ApiResult result) {

            }
        });

    }

    /**
     * The methods above take this type without a type argument, so onSuccess receives a List, a
     * UserDO or a CashConfigDO unchecked, depending on which method made the call.
     */
    public interface CashCallback<T> {
        public void onSuccess(T result);
        public void onFailure(String error);
    }

}
