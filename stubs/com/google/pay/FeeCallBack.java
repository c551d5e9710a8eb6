/*
 * Stand-in for the APPJOY payment SDK's result callback, which can't be had here.
 */
package com.google.pay;

public interface FeeCallBack {
	public void onStart();

	public void onSuccess();

	public void onResult(int resultType, String msg);

	public void onError(int errorType, String msg);
}
