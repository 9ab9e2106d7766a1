/*
 * Base for an OAuth2 token holder. Its user id, access token, expiry time and refresh token are
 * each written through to PreferenceUtil under a key name given by the subclass. Getters return
 * the in-memory value and fall back to the stored one when it is empty, so a new instance picks up
 * values saved earlier. Subclasses supply refreshAccessToken.
 */
package com.ralrorix.hankook.oauth;

import android.text.TextUtils;

import com.ralrorix.hankook.utils.PreferenceUtil;

import java.io.Serializable;

public abstract class OAuth2AccessToken implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String userId;

    protected String userIdTag;

    protected String accessToken;

    protected String accessTokenTag;

    protected long remindIn;

    protected String remindInTag;

    protected String refreshToken;

    protected String refreshTokenTag;

    /**
     * The four tags are the preference keys, so two subclasses given the same tags would read and
     * overwrite the same stored values.
     */
    protected OAuth2AccessToken(String userIdTag, String accessTokenTag, String remindInTag,
            String refreshTokenTag) {
        this.userIdTag = userIdTag;
        this.accessTokenTag = accessTokenTag;
        this.remindInTag = remindInTag;
        this.refreshTokenTag = refreshTokenTag;
    }

    /**
     * 获取用户 ID
     * 
     * @return userId
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PreferenceUtil.getInstance().getString(userIdTag);
        }
        return userId;
    }

    /**
     * 设置用户ID
     * 
     * @param userId in String
     */
    public void setUserId(String userId) {
        this.userId = userId;
        PreferenceUtil.getInstance().putString(userIdTag, this.userId);
    }

    /**
     * 获取accessToken
     * 
     * @return AccessToken
     */
    public String getAccessToken() {
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = PreferenceUtil.getInstance().getString(accessTokenTag);
        }
        return accessToken;
    }

    /**
     * 设置accessToken
     * 
     * @param accessToken in String
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        PreferenceUtil.getInstance().putString(accessTokenTag, this.accessToken);
    }

    /**
     * 判断AccessToken是否有效
     * 
     * @return boolean
     */
    public boolean isAccessTokenValid() {
        // A zero field means the expiry has been neither loaded nor set, so the stored value is
        // read. The token counts as valid only while the current time is before that absolute time
        // in milliseconds.
        if (remindIn == 0) {
            remindIn = PreferenceUtil.getInstance().getLong(remindInTag);
        }
        return (System.currentTimeMillis() < remindIn) ? true : false;
    }

    /**
     * @return the remindIn
     */
    public long getRemindIn() {
        // Returns the field as it is, without the preference fallback, so it stays 0 until
        // setRemindIn or isAccessTokenValid has filled it.
        return remindIn;
    }

    /**
     * @param remindIn seconds until the token expires
     */
    public void setRemindIn(long remindIn) {
        // Turns a duration in seconds into an absolute expiry in epoch milliseconds. For example,
        // 3600 passed at time T stores T + 3,600,000.
        this.remindIn = System.currentTimeMillis() + (remindIn * 1000);
        PreferenceUtil.getInstance().putLong(remindInTag, this.remindIn);
    }

    /**
     * @return the refreshToken
     */
    public String getRefreshToken() {
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = PreferenceUtil.getInstance().getString(refreshTokenTag);
        }
        return refreshToken;
    }

    /**
     * @param refreshToken the refreshToken to set
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        PreferenceUtil.getInstance().putString(refreshTokenTag, this.refreshToken);
    }

    public abstract boolean refreshAccessToken();

}
