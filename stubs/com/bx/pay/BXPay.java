/*
 * Stand-in for the WPAY payment SDK, which can't be had here: no payment can be made, so every
 * payment answers "fail" to its callback.
 */
package com.bx.pay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BXPay {

	public interface PayCallback {
		public void pay(Map<String, String> result);
	}

	public BXPay(Context context, String appCode, String channelCode) {
	}

	public void pay(String payCode, PayCallback callback) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("result", "fail");
		callback.pay(result);
	}
}
