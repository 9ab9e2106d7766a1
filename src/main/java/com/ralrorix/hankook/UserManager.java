/*
 * Lazily creates a single holder whose constructor builds the three platform tokens once, through
 * createToken, and the getters return those same objects every time. Each name passed to
 * OAuth2AccessToken is a prefix plus a fixed suffix; for example, qq gives qq_user_id,
 * qq_access_token, qq_remind_in and qq_refresh_token.
 */
package com.ralrorix.hankook;

import com.ralrorix.hankook.oauth.OAuth2AccessToken;

/**
 * 保存新浪、腾讯、人人三个平台的授权信息，每个平台使用各自的配置项名称。
 */
public class UserManager {

	private static UserManager mUserManager;

	private OAuth2AccessToken mSinaToken;
	private OAuth2AccessToken mQQToken;
	private OAuth2AccessToken mRenRenToken;

	private UserManager() {
		mSinaToken = createToken("sina");
		mQQToken = createToken("qq");
		mRenRenToken = createToken("renren");
	}

	public static UserManager getInstance() {
		if (mUserManager == null) {
			mUserManager = new UserManager();
		}
		return mUserManager;
	}

	public OAuth2AccessToken getSinaToken() {
		return mSinaToken;
	}

	public OAuth2AccessToken getQQToken() {
		return mQQToken;
	}

	public OAuth2AccessToken getRenRenToken() {
		return mRenRenToken;
	}

	private OAuth2AccessToken createToken(String name) {
		return new OAuth2AccessToken(name + "_user_id", name + "_access_token", name + "_remind_in",
				name + "_refresh_token") {

			private static final long serialVersionUID = 1L;

			/**
			 * 这些平台的令牌不能刷新，过期后重新授权
			 */
			@Override
			public boolean refreshAccessToken() {
				return false;
			}
		};
	}
}
