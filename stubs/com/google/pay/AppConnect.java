/*
 * Stand-in for the APPJOY payment SDK, which can't be had here: no payment can be made, so every
 * payment starts and then ends in an error, "billing service not started" (88086).
 */
package com.google.pay;

import android.content.Context;

public class AppConnect {
	private static final int ERROR_SERVICE_NOT_STARTED = 88086;

	private static AppConnect sInstance = null;

	public static AppConnect getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppConnect();
		}
		return sInstance;
	}

	public void initSdk(String appKey, String channel) {
	}

	public void pay(String productName, int price, int feeType, String secretKey, String extra,
			FeeCallBack callBack) {
		callBack.onStart();
		callBack.onError(ERROR_SERVICE_NOT_STARTED, "service not started");
	}

	@Override
	public void finalize() {
		sInstance = null;
	}
}
