/*
 * Holds a consumer key and secret pair that can be serialized.
 */
package com.ralrorix.hankook.oauth;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * OAuth，保存appKey、appSecret
 * Oauth credentials， save consumerKey、consumerSecret
 *
 */
public class OAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 第三方App的Key值                        */
    private String consumerKey;

    /** 第三方App的Skey值                       */
    private String consumerSecret;

    public OAuth(String consumerKey, String consumerSecret) {
        setConsumerKey(consumerKey);
        setConsumerSecret(consumerSecret);
    }

    public void setConsumerKey(String consumerKey) {
        // Null or empty input is ignored and the previous key stays. A new object keeps null for
        // any value passed empty to the constructor.
        if (!TextUtils.isEmpty(consumerKey)) {
            this.consumerKey = consumerKey;
        }
    }

    /**
     * Same rule as the key: an empty secret leaves the current one in place.
     */
    public void setConsumerSecret(String consumerSecret) {
        if (!TextUtils.isEmpty(consumerSecret)) {
            this.consumerSecret = consumerSecret;
        }
    }

    @Override
    public String toString() {
        // Produces the form OAuth{consumerKey='k', consumerSecret='s'} and prints null for a value
        // never set.
        StringBuilder value = new StringBuilder();
        value.append("OAuth{");

        value.append("consumerKey=");
        value.append('\'');
        value.append(consumerKey);
        value.append('\'');

        value.append(", consumerSecret=");
        value.append('\'');
        value.append(consumerSecret);
        value.append('\'');

        value.append('}');
        return value.toString();
    }
}
