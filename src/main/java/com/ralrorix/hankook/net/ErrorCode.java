/*
 * Wraps an error response body and exposes the inherited error code through getId.
 */
package com.ralrorix.hankook.net;

import com.ralrorix.hankook.oauth.ErrorResponse;

import org.json.JSONObject;

/**
 * 非200响应体中的错误信息，错误编号即ErrorResponse的error_code
 */
public class ErrorCode extends ErrorResponse {

	public ErrorCode(JSONObject json) {
		super(json);
	}

	public int getId() {
		return getErrorCode();
	}
}
