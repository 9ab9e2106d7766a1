package com.ralrorix.hankook.net;

import com.ralrorix.hankook.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * response.
 * 
 */
public class Response {
    /** OK. */
    public static final int         OK                          = 200;

    /** 系统错误. */
    public static final int         ERR_CODE_SYSTEM_ERROR       = 10101;
    /** 服务不可用. */
    public static final int         ERR_CODE_SERVICE_UNAVAILABLE = 10102;
    /** 服务调用失败. */
    public static final int         ERR_CODE_SERVICE_ERROR      = 10103;       

    /* OPEN API Error Codes. */
    /** Invalid Request，请求参数错误. */
    public static final int         ERR_CODE_INVALID_REQUEST    = 10201;
    /** Invalid Client，非法的Client信息. */
    public static final int         ERR_CODE_INVALID_CLIENT     = 10202;
    /** Unauthorized Client，未通过验证的Client信息. */
    public static final int         ERR_CODE_UNAUTH_CLIENT      = 10203;
    /** Access Denied，访问被拒绝. */        
    public static final int         ERR_CODE_ACCESS_DENIED      = 10205;
    /** Invalid Access Token，非法的Access Token. */
    public static final int         ERR_CODE_INVALID_TOKEN      = 10210;
    /** Expired Token，Access Token 过期。 */
    public static final int         ERR_CODE_EXPIRED_TOKEN      = 10211;  
    
    /** debug tag. */
    private static final String     TAG                         = Response.class.getSimpleName();

    /** 返回结果状态. */
    private int                     statusCode;              
    /** 返回数据. */
    private String                  responseStr;   
    /** 错误信息. */
    private String                  error;

    /**
     * get result status code.
     * 
     * @return return status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * set result status code.
     * 
     * @param statusCode status code
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * get response string.
     * 
     * @return response string
     */
    public String getResponseStr() {
        return responseStr;
    }

    /**
     * set response string.
     * 
     * @param responseStr response string
     */
    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    /**
     * convert string to JsonObject.
     * 
     * @return JsonObject
     */
    public JSONObject asJsonObject() {
        // A null or empty body gives null. Text that is not valid JSON is logged and also gives
        // null, so callers cannot tell these cases apart.
        JSONObject jsonObject = null;
        if (responseStr == null) {
            return null;
        }
        try {
            // The null check repeats the early return above. Only the empty-string test matters
            // here.
            if (responseStr != null && !responseStr.equals("")) {
                jsonObject = new JSONObject(responseStr);
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "JSONException", e);
        }
        return jsonObject;
    }


    /**
     * get error message.
     * 
     * @return error message
     */
    public String getError() {
        return error;
    }

    /**
     * set error message.
     * 
     * @param error  error message
     */
    public void setError(String error) {
        this.error = error;
    }
    
    /**
     * The output contains the full response body and the error text.
     */
    @Override
    public String toString() {
        return "Response [statusCode=" + statusCode + ", responseStr=" + responseStr
                + ", error=" + error + "]";
    }
}
