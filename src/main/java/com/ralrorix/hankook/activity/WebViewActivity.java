/*
 * Shows an OAuth authorization page in a WebView and captures the access token from the redirect
 * URL. init reads the page URL and a type code from the launching Intent, clears session cookies,
 * enables JavaScript and installs the clients. onPageStarted sends any URL containing
 * "access_token" to doComplete. doComplete destroys the WebView, parses the URL's parameters and
 * fills the provider's UID field. The AUTHORIZE types then write the token into UserManager's
 * token object; every other type returns the URL to the caller as the activity result.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.UserManager;
import com.ralrorix.hankook.oauth.OAuth2AccessToken;
import com.ralrorix.hankook.utils.LogUtil;
import com.ralrorix.hankook.utils.URLUtil;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements InitView
{
    private static final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Intent extra keys read in init: the page to load and one of the type codes below.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Login type codes; doComplete's switch sends these to its default branch, which returns the
     * redirect URL to the caller.
     */
    public static final int LOGIN_SINA = 1;
    public static final int LOGIN_QQ = 4;
    public static final int LOGIN_RENREN = 7;

    /**
     * AUTHORIZE_SINA, AUTHORIZE_QQ and AUTHORIZE_RENREN store the token themselves; the
     * AUTHORIZE_INTO codes fall to the default branch like the login codes.
     */
    public static final int AUTHORIZE_SINA = 2;
    public static final int AUTHORIZE_INTO_SINA = 3;
    public static final int AUTHORIZE_QQ = 5;
    public static final int AUTHORIZE_INTO_QQ = 6;
    public static final int AUTHORIZE_RENREN = 8;
    public static final int AUTHORIZE_INTO_RENREN = 9;
    private WebView mWebView;
    private int mType;
    /**
     * Filled in doComplete from the redirect parameters and read by the matching store method, so
     * they must be set before it runs.
     */
    private String mSinaUID;
    private String mQQUID;
    private String mRenRenUID;
    private String mQQName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, as Android requires; it enables
        // the title-bar progress driven in onProgressChanged.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.sdk_web_view_layout);
        // getViews must run before init, because init dereferences mWebView.
        getViews();
        init();

    }
    
    @Override
    public void getViews()
    {
        mWebView = (WebView) findViewById(R.id.web_view_layout_core_webview);
        
    }

    @Override
    public void setListeners()
    {
    }

    @Override
    public void init()
    {
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        // With no type extra the activity behaves as AUTHORIZE_SINA.
        mType = intent.getIntExtra(EXTRA_TYPE, AUTHORIZE_SINA);
       
        // A missing or empty URL loads nothing.
        if(!TextUtils.isEmpty(url))
        {
            mWebView.loadUrl(url);
        }
        
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        // Session cookies held by the shared cookie manager are removed before authorization runs.
        CookieManager.getInstance().removeSessionCookie();
        
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                WebViewActivity.this.setTitle(String.format(getString(R.string.sdk_webview_loading_progress), String.valueOf(newProgress)));
                // Window progress runs from 0 to 10000, so the 0 to 100 WebView value is scaled by
                // 100; for example 45 becomes 4500.
                WebViewActivity.this.setProgress(newProgress*100);
                // At 100 the progress title is replaced by the authorization page title.
                if(newProgress == 100)
                {                  
                    WebViewActivity.this.setTitle(getString(R.string.sdk_webview_authorize_page));
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                LogUtil.log(TAG, "onPageStarted URL: " + url);
                // A plain substring test, so "access_token" anywhere in the URL, query or
                // fragment, triggers completion.
                if (url.contains("access_token"))
                {
                    doComplete(url);
                }
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                LogUtil.log(TAG, "shouldOverrideUrlLoading URL: " + url);
                // Returns the default, so the WebView itself keeps handling every navigation.
                return super.shouldOverrideUrlLoading(view, url);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl)
            {
                LogUtil.log(TAG, "onReceivedError: failingUrl=" + failingUrl + "; errorCode=" + errorCode + "; description=" + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Gives the WebView focus after each page loads.
                view.requestFocus();
                LogUtil.log(TAG, "onPageFinished URL: " + url);
                super.onPageFinished(view, url);
            }
        });
    }
    
    private void doComplete(String url)
    {
        // The WebView is stopped, destroyed and hidden before parsing, so mWebView must not be
        // used again after this.
        mWebView.clearAnimation();
        mWebView.stopLoading();
        mWebView.destroy();
        mWebView.setVisibility(View.GONE);
        
        HashMap<String, String> values = URLUtil.parseUrl(url);
        String access_token = values.get("access_token");
        // Sina reports the lifetime as "remind_in"; the QQ and RenRen branches overwrite it with
        // "expires_in".
        String expires_in = values.get("remind_in");
        if(mType == LOGIN_RENREN || mType == AUTHORIZE_RENREN)
        {
            expires_in = values.get("expires_in");
            // "%7C" is the URL-encoded "|". The token must be present here, because replace is
            // called on it.
            access_token = access_token.replace("%7C", "|");
            // the RenRen user id is the last "-" separated part of the token
            int index = access_token.lastIndexOf("-");
            // For example "abc|def-12345" gives index 7 and UID "12345"; with no "-" the index is
            // -1 and the whole token becomes the UID.
            mRenRenUID = access_token.substring(index + 1);
            LogUtil.log(TAG, "doComplete: mType=" + mType + "; expires_in=" + expires_in + "; rr_uid=" + mRenRenUID);
        }
        else if(mType == LOGIN_QQ || mType == AUTHORIZE_QQ)
        {
            expires_in = values.get("expires_in");
            // QQ supplies the user id as "openid" and the display name as "name".
            mQQUID = values.get("openid");
            mQQName = values.get("name");
            LogUtil.log(TAG, "doComplete: mType=" + mType + "; expires_in=" + expires_in + "; qq_uid=" + mQQUID);
        }
        else
        {
            // Every type not matched above takes this branch, including LOGIN_SINA,
            // AUTHORIZE_INTO_QQ and AUTHORIZE_INTO_RENREN.
            mSinaUID = values.get("uid");
            LogUtil.log(TAG, "doComplete: mType=" + mType + "; expires_in=" + expires_in + "; sina_uid=" + mSinaUID);
        }

        // The AUTHORIZE types store the token and finish; the LOGIN and AUTHORIZE_INTO types finish
        // with the redirect URL, which holds the token, as their result.
        switch (mType)
        {
            case AUTHORIZE_RENREN:
                storeRenRenAccessToken(access_token, expires_in);
                finish();
                break;
            case AUTHORIZE_QQ:
                storeQQAccessToken(access_token, expires_in);
                finish();
                break;
            case AUTHORIZE_SINA:
                storeSinaAccessToken(access_token, expires_in);
                finish();
                break;
            default:
                // The result Intent carries the full redirect URL as its data, so the caller
                // parses the token itself.
                setResult(RESULT_OK, new Intent().setData(Uri.parse(url)));
                finish();
                break;
        }
    }
    
    /**
     * Mutates the shared Sina token from UserManager in place. Long.parseLong throws
     * NumberFormatException if expiresIn is null or not numeric.
     */
    private void storeSinaAccessToken(String accessToken, String expiresIn)
    {
        OAuth2AccessToken oauthToken = UserManager.getInstance().getSinaToken();
        oauthToken.setAccessToken(accessToken);
        oauthToken.setRemindIn(Long.parseLong(expiresIn));
        oauthToken.setUserId(mSinaUID);
    }

    /**
     * Same as the Sina version, but writes UserManager's QQ token and mQQUID.
     */
    private void storeQQAccessToken(String accessToken, String expiresIn)
    {
        OAuth2AccessToken oauthToken = UserManager.getInstance().getQQToken();
        oauthToken.setAccessToken(accessToken);
        oauthToken.setRemindIn(Long.parseLong(expiresIn));
        oauthToken.setUserId(mQQUID);
    }
    
    /**
     * Same as the Sina version, but writes UserManager's RenRen token and mRenRenUID.
     */
    private void storeRenRenAccessToken(String accessToken, String expiresIn)
    {
        OAuth2AccessToken oauthToken = UserManager.getInstance().getRenRenToken();
        oauthToken.setAccessToken(accessToken);
        oauthToken.setRemindIn(Long.parseLong(expiresIn));
        oauthToken.setUserId(mRenRenUID);
    }
    
}
