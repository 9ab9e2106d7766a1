/*
 * Reads an error code and message from a JSON object. error_code is read first, then error. If a
 * key is missing or has the wrong type, the constructor logs the exception and stops, so errorCode
 * stays 0 and error stays null from that key on.
 */
package com.ralrorix.hankook.oauth;

import com.ralrorix.hankook.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应错误信息
 */
public class ErrorResponse {
    private static final String TAG = ErrorResponse.class.getSimpleName();
    
    private int errorCode;
    private String error;
        
    public ErrorResponse(JSONObject json) {
        try {
            
            errorCode = json.getInt("error_code");
            error = json.getString("error");
            
        } catch (JSONException e) {
           LogUtil.log(TAG, e.toString());
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
    
    @Override
    public String toString() {
        return "ErrorResponse [errorCode=" + errorCode + ", error=" + error + "]";
    }
}
