/*
 * Carries the request id, ad position, ad type and retry limit that a loader receives with each
 * load call. The shorter constructors chain into the four-argument one and fill in defaults.
 */
package com.privevia.advertisement.reward;

import android.text.TextUtils;

import com.privevia.assemble.context.ContextHolder;
import com.privevia.assemble.utils.IdUtil;
import com.privevia.assemble.security.Md5Util;

public class AdRequest {

    /** 请求id */
    private String requestId;
    /** 广告位 */
    private String adPosition;
    /** 广告类型 */
    private int adType;

    /** 失败最大重试次数 */
    private int maxRetries;



    /** 是否启用此请求 */
    private boolean enabled = true;

    /**
     * 请求
     * @param rid 请求id，为空时自动生成
     * @param pos 广告位
     * @param adtype 广告类型
     * @param mr 失败最大重试次数
     */
    public AdRequest(String rid, String pos, int adtype, int mr) {
        // TextUtils.isEmpty is true for null and for "", so either value triggers id generation.
        if(TextUtils.isEmpty(rid)){
            String uuid = null;
            try {
                // Any Exception thrown by createId is caught here, so a failed id creation does
                // not escape the constructor from this call.
                uuid = IdUtil.createId(ContextHolder.getContext());
            } catch (Exception e){
                 // 生成失败时以当前时间戳生成请求id
                 uuid = Md5Util.md5(String.valueOf(System.currentTimeMillis()));
            }
            requestId = uuid;
        } else {
            requestId = rid;
        }
        adPosition = pos;
        adType = adtype;
        maxRetries = mr;
    }

    public AdRequest(String pos) {
        // Chains through the three-argument constructor. For example, new AdRequest("p") gets a
        // generated id, adType 1 and maxRetries 1.
        this("", pos, 1);
    }

    public AdRequest(String rid, String pos, int adtype){
        // maxRetries defaults to 1 when not given.
        this(rid, pos, adtype, 1);
    }


    /**
     * enabled starts true, and nothing in this class changes it.
     */
    public boolean isEnabled(){
        return enabled;
    }

    public String getRequestId() {
          return requestId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public int getAdType() {
        return adType;
    }
}
