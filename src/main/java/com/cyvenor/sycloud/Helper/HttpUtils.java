/*
 * Sends form posts asynchronously through one client that every caller shares.
 */
package com.cyvenor.sycloud.Helper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 文件上传用的异步HTTP客户端
 */
public class HttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Returns at once; the reply arrives later through responseHandler.
		client.post(url, params, responseHandler);
	}
}
