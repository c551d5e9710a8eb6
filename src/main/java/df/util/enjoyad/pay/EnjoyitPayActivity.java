/*
 * Shows a full-screen payment page for one purchase and reports the outcome to a caller-supplied
 * callback. The static checkNeedPaid must run first: it stores the order and callback in static
 * fields and opens the page only if no paid record exists for that order's index. onCreate builds
 * one button per enabled payment SDK, plus a cancel button. Each SDK result goes through
 * payResult, which updates the status text and the shared eResult field. closePayAct turns eResult
 * into a handler message that finishes the page and calls the callback, so every exit reports
 * exactly one result.
 */
package df.util.enjoyad.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bx.pay.BXPay;
import com.bx.pay.BXPay.PayCallback;
import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;
import com.google.pay.view.PayProgressDialog;
import com.gt.payyou.sdk.OrderInfo;
import com.gt.payyou.sdk.PayYouActivity;

import df.util.android.ManifestUtil;
import df.util.android.PreferenceUtil;
import df.util.enjoyad.pay.IEnjoyitPayResultCallBack.EPayResult;
import df.util.enjoyad.pay.PayOrderInform.ESpParamKey;
import df.util.enjoyad.universal.EnjoyitUniversalMenu;
import df.util.type.StringUtil;

import java.util.Map;

// 计费页
public class EnjoyitPayActivity extends Activity {

	public static final String TAG = EnjoyitPayActivity.class.getName();

	/**
	 * Name of the preference file holding one paid flag per mPayIndex. A success writes it, and
	 * checkNeedPaid reads it to skip orders already paid.
	 */
	private static final String KEY_PAY_FILE = "dy.game.inform710";
	
	private static final boolean IS_TEST = false;
	
	/**
	 * Indent put in front of every result message written to the status text.
	 */
	private static final String STR_TAB = "        ";

	/**
	 * Handler message codes that closePayAct sends and mHand handles, one for each final outcome
	 * reported to the caller.
	 */
	private static final int MSG_PAY_SUCCESS = 153;
	private static final int MSG_PAY_FAIL = 154;
	private static final int MSG_PAY_CANCEL = 155;

	/**
	 * Request code for the SGT payment activity; onActivityResult matches on it to tell the SGT
	 * result apart from any other returning activity.
	 */
	private static final int MSG_SGT_BUY = 292;

	/**
	 * Shared between the static checkNeedPaid and the activity instance it launches, since the
	 * order is not passed through the Intent. Both stay set after the page closes until the next
	 * checkNeedPaid call replaces them.
	 */
	private static IEnjoyitPayResultCallBack mIPayResultCallBack = null;
	private static PayOrderInform mPayOrderInform = null;

	/**
	 * Shows the order's introduction at first, then the latest payment outcome written by
	 * payResult.
	 */
	private TextView mStatusText = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进程被回收后重建时，静态的订单和回调已不在，无法计费，直接关闭
		if (null == mPayOrderInform) {
			finish();
			return;
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Must come before setContentView, which runs at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// View ids are handed out by pre-incrementing this counter, so after each addView it holds
		// the id of the last view added. With SGT and Wpay both enabled: scroll view 125, layout
		// 126, status 127, SGT 128, Wpay 129, cancel 130.
		int viewId = 124;

		FrameLayout.LayoutParams scrollViewlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		scrollViewlp.setMargins(35, 10, 35, 10);
		ScrollView sv = new ScrollView(this);
		sv.setId(++viewId);
		sv.setBackgroundColor(Color.TRANSPARENT);
		sv.setVerticalScrollBarEnabled(true);
		sv.setScrollbarFadingEnabled(false);
		sv.setLayoutParams(scrollViewlp);

		FrameLayout.LayoutParams relativelayoutlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout rl = new RelativeLayout(this);
		rl.setId(++viewId);
		rl.setBackgroundColor(Color.rgb(32, 32, 32));
		rl.setPadding(5, 20, 5, 5);

		// Everything else goes into this RelativeLayout, so a long introduction or many buttons
		// can scroll inside the margins of the ScrollView.
		sv.addView(rl, relativelayoutlp);

		// 0 ////////////////////////////////////////////////////////////////
		RelativeLayout.LayoutParams statusViewlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		statusViewlp.addRule(RelativeLayout.ALIGN_TOP);
		statusViewlp.setMargins(0, 0, 0, 30);

		mStatusText = new TextView(this);
		mStatusText.setId(++viewId);
		mStatusText.setGravity(Gravity.LEFT);
		mStatusText.setText("测试一下");
		mStatusText.setTextColor(Color.BLACK);
		mStatusText.setTextSize(20f);
		mStatusText.setPadding(0, 0, 0, 0);

		// The order's introduction, trimmed, is the first status shown.
		mStatusText.setText(mPayOrderInform.mPayIntroduce.trim());
		mStatusText.setBackgroundColor(Color.TRANSPARENT);
		mStatusText.setTextColor(Color.WHITE);
		mStatusText.setGravity(Gravity.CENTER);
		rl.addView(mStatusText, statusViewlp);

		// 1 ////////////////////////////////////////////////////////////////
		int btnBgColor = Color.WHITE;
		int btnTextColor = Color.BLACK;
		float btnTextSize = 20f;
		String btnOkStr = "确定";
		Typeface btnTextType = Typeface.DEFAULT;

		// Each SDK block uses the same layout choice. With exactly one SDK enabled, its
		// wrap-content button sits bottom-left under the status text, across from a bottom-right
		// cancel button. With more SDKs, full-width buttons stack downward, each placed BELOW the
		// previous view id.
		if (mPayOrderInform.isSgtEnable()) {
			int btnNum = mPayOrderInform.getPaySdkCount(this);
			RelativeLayout.LayoutParams buylp = (btnNum == 1) ? (new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
					: (new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			if (btnNum == 1) {
				buylp.setMargins(0, 0, 0, 0);
				buylp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				buylp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				buylp.addRule(RelativeLayout.BELOW, mStatusText.getId());
			} else {
				buylp.setMargins(0, 0, 0, 5);
				// viewId still holds the id of the view added just before this one, because the
				// increment for this button happens only at setId below.
				buylp.addRule(RelativeLayout.BELOW, viewId);
				btnOkStr = "SGT计费";
			}
			mSgtPayBtn = new Button(this);
			mSgtPayBtn.setId(++viewId);
			mSgtPayBtn.setText(btnOkStr);
			mSgtPayBtn.setTextSize(btnTextSize);
			mSgtPayBtn.setTypeface(btnTextType);
			mSgtPayBtn.setTextColor(btnTextColor);
			mSgtPayBtn.setBackgroundColor(btnBgColor);
			mSgtPayBtn.setPadding(20, 1, 20, 1);
			mSgtPayBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Builds the SGT order from the stored goods name, introduction and mPayValue,
					// then hands it to PayYouActivity under that SDK's extra key. The result comes
					// back through onActivityResult with request code MSG_SGT_BUY.
					OrderInfo oInfo = new OrderInfo(mPayOrderInform.getStringValue(ESpParamKey.SGT_GOODS_NAME_STR),
							mPayOrderInform.getStringValue(ESpParamKey.SGT_INTRODUCE_STR), mPayOrderInform.mPayValue);
					Intent mIntent = new Intent(EnjoyitPayActivity.this, PayYouActivity.class);
					mIntent.putExtra("com.gt.payyou.sdk.orderinfo", oInfo);
					EnjoyitPayActivity.this.startActivityForResult(mIntent, MSG_SGT_BUY);
				}
			});
			rl.addView(mSgtPayBtn, buylp);
		}

		// 3 ////////////////////////////////////////////////////////////////
		if (mPayOrderInform.isWpayEnable()) {
			// btnOkStr carries over from earlier blocks, so each branch here sets the label it
			// needs.
			int btnNum = mPayOrderInform.getPaySdkCount(this);
			RelativeLayout.LayoutParams buylp = (btnNum == 1) ? (new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
					: (new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			if (btnNum == 1) {
				buylp.setMargins(0, 0, 0, 0);
				buylp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				buylp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				buylp.addRule(RelativeLayout.ALIGN_BOTTOM);
				buylp.addRule(RelativeLayout.BELOW, mStatusText.getId());
				// When Wpay is the only SDK, its button gets this label instead of the shared
				// default.
				btnOkStr = "查看详情";
			} else {
				buylp.setMargins(0, 0, 0, 5);
				buylp.addRule(RelativeLayout.BELOW, viewId);
				btnOkStr = "微派计费";
			}
			mWpayBtn = new Button(this);
			mWpayBtn.setId(++viewId);
			mWpayBtn.setText(btnOkStr);
			mWpayBtn.setTextSize(btnTextSize);
			mWpayBtn.setTypeface(btnTextType);
			mWpayBtn.setTextColor(btnTextColor);
			mWpayBtn.setBackgroundColor(btnBgColor);
			mWpayBtn.setPadding(20, 1, 20, 1);
			mWpayBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					wpayFunction(EnjoyitPayActivity.this);
				}
			});
			rl.addView(mWpayBtn, buylp);
		}

		// 4 ////////////////////////////////////////////////////////////////
		if (mPayOrderInform.isAppjoyEnable(this)) {
			// The progress dialog is created only when appjoy is enabled, which is also the only
			// case where its button exists and appjoyPayFunction can be reached.
			mAppjoyProcessDialog = new PayProgressDialog(this);
			int btnNum = mPayOrderInform.getPaySdkCount(this);
			RelativeLayout.LayoutParams openlp = (btnNum == 1) ? (new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
					: (new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			if (btnNum == 1) {
				openlp.setMargins(0, 0, 0, 0);
				openlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				openlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				openlp.addRule(RelativeLayout.BELOW, mStatusText.getId());
			} else {
				openlp.setMargins(0, 0, 0, 5);
				openlp.addRule(RelativeLayout.BELOW, viewId);
				btnOkStr = "appjoy计费";
			}
			mAppjoyBtn = new Button(this);
			mAppjoyBtn.setId(++viewId);
			mAppjoyBtn.setText(btnOkStr);
			mAppjoyBtn.setTextSize(btnTextSize);
			mAppjoyBtn.setTypeface(btnTextType);
			mAppjoyBtn.setTextColor(btnTextColor);
			mAppjoyBtn.setBackgroundColor(btnBgColor);
			mAppjoyBtn.setPadding(20, 1, 20, 1);
			mAppjoyBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					appjoyPayFunction(EnjoyitPayActivity.this);
				}
			});
			rl.addView(mAppjoyBtn, openlp);
		}
		
		// cancel & close Btn
		RelativeLayout.LayoutParams cancelOrClosePayBtnLp;
		// Same single-versus-stacked choice as the pay buttons. A single SDK puts cancel
		// bottom-right on the same row as the lone pay button.
		if (mPayOrderInform.getPaySdkCount(this) == 1) {
			cancelOrClosePayBtnLp = (new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			cancelOrClosePayBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			cancelOrClosePayBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			cancelOrClosePayBtnLp.addRule(RelativeLayout.BELOW, mStatusText.getId());
        } else {
        	cancelOrClosePayBtnLp = (new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        	cancelOrClosePayBtnLp.setMargins(0, 0, 0, 5);
        	// Stacks cancel below the last pay button added.
        	cancelOrClosePayBtnLp.addRule(RelativeLayout.BELOW, viewId);
        }

		mCancelBtn = new Button(this);
		mCancelBtn.setId(++viewId);
		mCancelBtn.setText("取消");
		mCancelBtn.setTextSize(btnTextSize);
		mCancelBtn.setTypeface(btnTextType);
		mCancelBtn.setTextColor(btnTextColor);
		mCancelBtn.setBackgroundColor(btnBgColor);
		mCancelBtn.setPadding(20, 1, 20, 1);
		mCancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closePayAct();
			}
		});
		rl.addView(mCancelBtn, cancelOrClosePayBtnLp);

		// The ScrollView is the root, so the page's content is built entirely in code.
		setContentView(sv);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// The appjoy SDK is initialised again on every resume, with the app key and channel read
		// from manifest metadata. Either value falls back to an empty string when missing.
		if (mPayOrderInform.isAppjoyEnable(this)) {
			String appKey = ManifestUtil.getMetadata(this, ESpParamKey.APPJOY_APPKEY_NULL.name(), "");
			String appChannel = ManifestUtil.getMetadata(this, ESpParamKey.APPJOY_CHANNEL_NULL.name(), "");
			
			AppConnect.getInstance(this).initSdk(appKey, appChannel);
			Log.i(TAG, "onResume appKey = " + appKey + ", appChannel = " + appChannel);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, returning true, and routed through closePayAct, so leaving this way
		// still reports a result to the caller.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closePayAct();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy() ");

		// The null check covers the case where onCreate finished early without an order. finalize
		// is paired with the initSdk calls made in onResume.
		if (null != mPayOrderInform && mPayOrderInform.isAppjoyEnable(this)) {
			AppConnect.getInstance(this).finalize();
		}
	}

	// SGT计费必须的onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
		switch (requestCode) {
		case MSG_SGT_BUY:
			// RESULT_OK counts as paid. Result code 0, the Activity RESULT_CANCELED value, counts
			// as a cancel. Any other code counts as a failure.
			if (RESULT_OK == resultCode) {
				payResult( EPayResult.E_SUCCESS);
			} else if (resultCode == 0) {
				payResult( EPayResult.E_CANCEL);
			} else {
				payResult( EPayResult.E_FAIL);
			}
			break;

		default:
			// Only MSG_SGT_BUY is expected back here, so any other request code just shows a toast
			// and does not change the payment state.
			Toast.makeText(this, "计费错误，不是从计费控件返回", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void closePayAct() {
		// Maps the current state to one final outcome. An order never finished (E_INIT or
		// E_PAYING) is reported as a cancel, the same as an explicit cancel.
		switch (mPayOrderInform.eResult) {
		case E_SUCCESS:
			mHand.sendEmptyMessage(MSG_PAY_SUCCESS);
			break;
		case E_FAIL:
			mHand.sendEmptyMessage(MSG_PAY_FAIL);
			break;
		case E_INIT:
		case E_PAYING:
		case E_CANCEL:
			mHand.sendEmptyMessage(MSG_PAY_CANCEL);
			break;
		default:
			EnjoyitUniversalMenu.runOnUiThread(this, "did not exist");
			break;
		}
	}

	/**
	 * Delivers the final outcome on the main thread. On success the callback runs before finish();
	 * for fail and cancel finish() is called first. Every case passes the order's mPayIndex back
	 * to the caller.
	 */
	private Handler mHand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_SUCCESS:
				mIPayResultCallBack.resultCallBack(
						EPayResult.E_SUCCESS, mPayOrderInform.mPayIndex);
				EnjoyitPayActivity.this.finish();
				break;
			case MSG_PAY_FAIL:
				EnjoyitPayActivity.this.finish();
				mIPayResultCallBack.resultCallBack(
						EPayResult.E_FAIL, mPayOrderInform.mPayIndex);
				break;
			case MSG_PAY_CANCEL:
				EnjoyitPayActivity.this.finish();
				mIPayResultCallBack.resultCallBack(
						EPayResult.E_CANCEL, mPayOrderInform.mPayIndex);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Common sink for all SDK outcomes. It only changes the UI and eResult; the caller hears
	 * nothing until the page is closed through closePayAct.
	 */
	private void payResult(final EPayResult resultCode) {
		Log.i(TAG, "payResult = " + resultCode);
		// Posted to the UI thread so SDK callbacks can call this whatever thread they run on,
		// while the views are still changed on the UI thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				if ( EPayResult.E_SUCCESS == resultCode) {
					// Persisting the paid flag first makes a later checkNeedPaid for the same
					// index return false without opening the page.
					PreferenceUtil.saveRecord(EnjoyitPayActivity.this, KEY_PAY_FILE,
							mPayOrderInform.mPayIndex, true);
					mStatusText.setText(STR_TAB + "计费成功，祝您玩的愉快。点击关闭按钮返回游戏。");

					if (null != mSgtPayBtn) {
						mSgtPayBtn.setVisibility(View.GONE);
					}
					if (null != mWpayBtn) {
						mWpayBtn.setVisibility(View.GONE);
					}
					if (null != mAppjoyBtn) {
						mAppjoyBtn.setVisibility(View.GONE);
					}
					// With every pay button hidden, the cancel button turns into a close button;
					// closing then reports success because of the eResult set next.
					mCancelBtn.setText("关闭");
					mPayOrderInform.eResult = EPayResult.E_SUCCESS;
				} else if ( EPayResult.E_CANCEL == resultCode) {
					mStatusText.setText(STR_TAB + "您取消了计费。重新计费，或者点击取消按钮取消计费。");
					mPayOrderInform.eResult = EPayResult.E_CANCEL;
				} else {
					// The failure text asks the user to choose a payment method only when more
					// than one SDK button is on the page.
					if (mPayOrderInform.getPaySdkCount(EnjoyitPayActivity.this) > 1) {
						mStatusText.setText(STR_TAB + "计费失败。请检查是否能正常访问互联网，选择计费方式重新计费，或者点击取消按钮取消计费。");
					} else {
						mStatusText.setText(STR_TAB + "计费失败。请检查是否能正常访问互联网，重新计费，或者点击取消按钮取消计费。");
					}
					mPayOrderInform.eResult = EPayResult.E_FAIL;
				}
			}
		});
	}

	/**
	 * Null unless the matching SDK is enabled, which is why payResult checks each one before
	 * hiding it. mCancelBtn is always created.
	 */
	private Button mSgtPayBtn = null;
	private Button mWpayBtn = null;
	private Button mAppjoyBtn = null;
	private Button mCancelBtn = null;

	//////////////////////////////////////////// wangpai start /////////////////////////////////////////////////
	private void wpayFunction(Context ctx) {
		// All three Wpay codes come from the order's stored string values; BXPay is built with the
		// app and channel codes, and the pay code picks the charge.
		String appCode = mPayOrderInform.getStringValue(ESpParamKey.WPAY_APP_CODE_STR);
		String channelCode = mPayOrderInform.getStringValue(ESpParamKey.WPAY_CHANNEL_CODE_STR);
		String payCode = mPayOrderInform.getStringValue(ESpParamKey.WPAY_PAY_CODE_STR);
		Log.i(TAG, "wpayFunction appCode = " + appCode + ", channelCode = " + channelCode + ", payCode = " + payCode);
		BXPay mPay = new BXPay(ctx, appCode, channelCode);

		mPay.pay(payCode, new PayCallback() {
					public void pay(Map<String, String> call) {
						String result = call.get("result");
						Log.i("wap return", result);

						// The result string is mapped case by case. "success" and "pass" both
						// count as paid, because the existing comment says pass means the charge
						// point is already full. "cancel" counts as a user cancel. "error:" only
						// shows a network toast and leaves eResult unchanged. Anything else counts
						// as a failure.
						if (StringUtil.equals(result, "success")) {
							// 计费成功
							payResult( EPayResult.E_SUCCESS);
						} else if (result.equals("pass")) {
							// 计费点额度已满，不需要重复计费，视为成功
							payResult( EPayResult.E_SUCCESS);
						} else if (StringUtil.equals(result, "cancel")) {
							// 用户主动放弃，可再次进行计费。
							payResult(EPayResult.E_CANCEL);
						} else if (StringUtil.equals(result, "error:")) {
							// 网络错误，只提示，不改变计费状态
							EnjoyitUniversalMenu.runOnUiThread(EnjoyitPayActivity.this, "连接网络错误，请检查是否正常联网。");
						} else {
							// 其他情况视为失败
							payResult( EPayResult.E_FAIL);
						}
					}
				});
	}
	//////////////////////////////////////////// wangpai end /////////////////////////////////////////////////

	//////////////////////////////////////////// appjoy start /////////////////////////////////////////////////
	private PayProgressDialog mAppjoyProcessDialog = null;

	private void appjoyPayFunction(final Context ctx) {
		// Every terminal callback dismisses the progress dialog that onStart showed. onSuccess
		// reports a success. onResult and onError both report a failure and then show a toast.
		FeeCallBack mAppjoyCallBack = new FeeCallBack() {

			@Override
			public void onSuccess() {
				Log.i(TAG, "pay onSuccess");
				mAppjoyProcessDialog.dismiss();
				payResult(EPayResult.E_SUCCESS);
				EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, "支付成功");
			}

			@Override
			public void onResult(int resultType, String msg) {
				Log.i(TAG, "pay onResult resultType = " + resultType + ", msg = " + msg);
				mAppjoyProcessDialog.dismiss();
				// Any onResult is treated as a failure; the SDK's type and message are shown as
				// "type:msg".
				payResult(EPayResult.E_FAIL);
				EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, resultType + ":" + msg);
			}

			@Override
			public void onStart() {
				Log.i(TAG, "pay onStart");
				mAppjoyProcessDialog.showProgressDialog();
			}

			@Override
			public void onError(int errorType, String msg) {
				Log.i(TAG, "pay onError errorType = " + errorType + ", msg = " + msg);
				mAppjoyProcessDialog.dismiss();
				payResult(EPayResult.E_FAIL);
				String networkReason = "网络连接错误";
				String concoreReason = "核心未知错误";
				String simReason = "Sim卡不可用";
				String tipReason = "计费插件服务未启劢";
				String protectUrlError = "应用标识不存在";
				String protectZeroError = "交易金额不能为0";
				String protectTypeError = "计费类型不能为空";
				String protectTextError = "密文为空";
				String keyUrlError = "密钥不存在";
				String smsError = "短信代码不存在";
				String noApp = "应用不计费";
				String blackListReason = "客户白名单";

				// Several known error codes are shown with a fixed local reason in place of the
				// SDK text. The others listed, and the default case, show the SDK's own msg,
				// always prefixed with the numeric code.
				switch (errorType) {
				case 88081:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + networkReason);
					break;

				case 88082:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + msg);
					break;

				case 88083:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + simReason);
					break;

				case 88086:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + tipReason);
					break;

				case 100001:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + msg);
					break;

				case 100002:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + msg);
					break;

				case 100003:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + blackListReason);
					break;

				case 200001:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + protectUrlError);
					break;

				case 200002:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + noApp);
					break;

				case 200003:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + protectZeroError);
					break;

				case 200004:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + protectTypeError);
					break;

				case 200005:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + protectTextError);
					break;

				case 200006:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + keyUrlError);
					break;

				case 200007:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + msg);
					break;

				case 300001:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + msg);
					break;
				case 300002:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + smsError);
					break;
				case 900009:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + concoreReason);
					break;
				default:
					EnjoyitUniversalMenu.runOnUiThread((Activity) ctx, errorType + ":" + msg);
					break;
				}

			}
		};

		// priceValue is in fen, the hundredth of a yuan, so a value of 1.5 becomes 150. The int
		// cast drops any fraction of a fen.
		String APPJOY_PRODUCT_NAME_NULL = mPayOrderInform.getStringValue(ESpParamKey.APPJOY_PRODUCT_NAME_STR);
		// 单位为分所以获取的值*100如：1元，则填写priceValue=1*100
		int priceValue = (int)((mPayOrderInform.mPayValue*100));
		
		// Amounts above 2000 fen (20 yuan) are refused with a message and never sent to the SDK.
		// For example, a value of 25 gives 2500 and is blocked. eResult is left as it was.
		if(priceValue > 2000){
			EnjoyitUniversalMenu.runOnUiThread(this, "计费金额大于20元，是否错了？ " + priceValue);
		}else{
			// The fee type comes from the order's int values, but the secret key is read from
			// manifest metadata; a missing key becomes an empty string.
			int FEE_TYPE_NULL = mPayOrderInform.getIntValue(ESpParamKey.APPJOY_FEE_TYPE_INT);
			String APPJOY_SECRET_KEY_NULL = ManifestUtil.getMetadata(this, ESpParamKey.APPJOY_SECRET_KEY_NULL.name(), "");
			AppConnect.getInstance(this).pay(APPJOY_PRODUCT_NAME_NULL, priceValue, FEE_TYPE_NULL, APPJOY_SECRET_KEY_NULL, null,
					mAppjoyCallBack);
		} 
	}

	//////////////////////////////////////////// appjoy end /////////////////////////////////////////////////

	public static boolean checkNeedPaid(final Activity act, PayOrderInform orderInfrom,
			IEnjoyitPayResultCallBack callBack) throws Exception {

		// Entry point for callers. It throws if any argument is null or if the order's isDyEnable
		// check fails, before any state is touched.
		if ( null == act || null == orderInfrom || null == callBack) {
			throw new Exception("checkNeedPaid param cannot be null");
		}

		if (!orderInfrom.isDyEnable()) {
			throw new Exception("checkNeedPaid params cannot be null orderInfrom.isDyEnable");
		}

		boolean isPayNow = false;
		
		// A stored paid flag for this mPayIndex means the purchase already went through. The
		// method only shows a toast and returns false, and the callback is never called.
		if (PreferenceUtil.readRecord(act, KEY_PAY_FILE,
				orderInfrom.mPayIndex, false)) {
			act.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(act, "已经计过费", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			isPayNow = true;
			// These static fields must be set before the activity starts, since onCreate reads
			// them and finishes at once if the order is null.
			mPayOrderInform = orderInfrom;
			mIPayResultCallBack = callBack;
			act.startActivity(new Intent(act, EnjoyitPayActivity.class));
		}

		// True means the payment page was opened and the result will arrive later through the
		// callback; false means the order was already paid.
		return isPayNow;
	}
}
