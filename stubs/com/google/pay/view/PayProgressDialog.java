/*
 * Stand-in for the APPJOY payment SDK's progress dialog, which can't be had here.
 */
package com.google.pay.view;

import android.app.ProgressDialog;
import android.content.Context;

public class PayProgressDialog extends ProgressDialog {

	public PayProgressDialog(Context context) {
		super(context);
		setMessage("正在计费…");
	}

	public void showProgressDialog() {
		show();
	}
}
