package com.ralrorix.hankook.oauth;

import com.ralrorix.hankook.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * response to app invoke REST API auth; the response contain access token
 * 第三方调用API后的响应；response中包含了accesstoken等信息
 *
 */
public class OAuth2AccessTokenResponse {
    private static final String TAG = OAuth2AccessTokenResponse.class.getSimpleName();
    
    private String accessToken;
    private String refreshToken;
    private long expiresIn;
    private String userId;
    private String accountId;
    
    /**
     * Fields are read in order. The first one that is missing or mistyped stops parsing, so later
     * fields keep their defaults (null, or 0 for expiresIn).
     */
    public OAuth2AccessTokenResponse(JSONObject json) {
        try {
            //accessToken is string type
            accessToken = json.getString("access_token");
            //refreshToken is string type
            refreshToken = json.getString("refresh_token");
            //expiresIn is long type
            expiresIn = json.getLong("expires_in");
            //userId is string type
            userId = json.getString("user_id");
            //accountId is string type
            accountId = json.getString("account_id");
        } catch (JSONException e) {
            LogUtil.log(TAG, e.toString());
        }
    }

    /**
     * @return the accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @return the refreshToken
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * @return the expiresIn
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the accountId
     */
    public String getAccountId() {
        return accountId;
    }
    
    @Override
    public String toString() {
        return "Oauth2AccessTokenResponse "
                + "[accessToken=" + accessToken
                + ", refreshToken=" + refreshToken 
                + ", expiresIn=" + expiresIn 
                + ", userId=" + userId
                + ", accountId=" + accountId
                + "]";
    }
}
