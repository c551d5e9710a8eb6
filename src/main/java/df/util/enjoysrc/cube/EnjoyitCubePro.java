/*
 * Bridges the cube game to the menu and payment libraries. It wires the main menu buttons, and it
 * starts and stops background music according to the stored sound setting. It also gates three
 * paid features. Each gate builds a PayOrderInform through newOrder and passes it to needPay,
 * which asks EnjoyitPayActivity.checkNeedPaid whether the order is already paid. If it is not, the
 * pay page opens, and a Runnable replays the blocked action once the callback reports E_SUCCESS.
 * The second level set and level buttons from index 3 on share the full-game order, pay index 1.
 */
package df.util.enjoysrc.cube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import df.util.enjoyad.cmcc.EnjoyitCmccMenu;
import df.util.enjoyad.pay.EnjoyitPayActivity;
import df.util.enjoyad.pay.IEnjoyitPayResultCallBack;
import df.util.enjoyad.pay.PayOrderInform;
import df.util.enjoyad.pay.PayOrderInform.ESpParamKey;
import dy.android.at.cube.GameView;
import dy.android.at.cube.HomeActivity;
import dy.android.at.cube.LevelActivity;
import dy.android.at.cube.MenuActivity;
import dy.android.at.cube.MusicManager;
import dy.android.at.cube.SplashThread;
import dy.android.at.cube.cmcc.R;

/**
 * 游戏与计费、菜单库之间的接口：主菜单、背景音乐和三个计费点（完整版、撤销道具、过关提示）
 */
public class EnjoyitCubePro {
	public static final String TAG = EnjoyitCubePro.class.getName();

	/** 每组关卡中免费的关卡数，从0开始的序号3起需要购买完整版 */
	private static final int FREE_LEVEL_COUNT = 3;

	/**
	 * Pay indexes identify each product to the pay page and its callback. newOrder also appends
	 * them to the pay code, so the full game gets cube1.
	 */
	private static final String PAY_INDEX_FULL_GAME = "1";
	private static final String PAY_INDEX_BACK_TOOLS = "2";
	private static final String PAY_INDEX_PROMPT = "3";

	public static void setMenuListener(final MenuActivity menu) {
		// Start runs the game's splash thread, exit reuses exitDlg, and the remaining buttons hand
		// off to EnjoyitCmccMenu.
		menu.findViewById(R.id.menu_btn_start).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SplashThread(menu).start();
			}
		});
		menu.findViewById(R.id.menu_btn_help).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EnjoyitCmccMenu.clickMenuHelpHaveBgImg(menu, menu.getString(R.string.g_class_name));
			}
		});
		menu.findViewById(R.id.menu_btn_setting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EnjoyitCmccMenu.clickSetting(menu);
			}
		});
		menu.findViewById(R.id.menu_btn_more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EnjoyitCmccMenu.clickMenuMore(menu);
			}
		});
		menu.findViewById(R.id.menu_btn_exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDlg(menu);
			}
		});
	}

	public static void initCtx(Activity act) {
		EnjoyitCmccMenu.initializeApp_2013(act);
	}

	public static void exitDlg(Context ctx) {
		EnjoyitCmccMenu.exitDlg(ctx);
	}

	/** 按保存的声音设置播放背景音乐 */
	public static void playMusic(Activity act) {
		MusicManager ambient = MusicManager.getInstance(act.getApplication());
		// The sound setting defaults to on when nothing is stored, so a first run plays music.
		if (act.getSharedPreferences(HomeActivity.PREF_NAME, Context.MODE_PRIVATE).getBoolean(HomeActivity.PREF_SOUND, true)) {
			ambient.turnOn();
		}
	}

	public static void stopMusic() {
		MusicManager ambient = MusicManager.getInstance();
		// The null check lets stopping run even when getInstance returns no manager.
		if (ambient != null && ambient.soundOn()) {
			ambient.turnOff();
		}
	}

	/** 比给定音量大一些，最大1.0 */
	public static float volumLouder(float volume) {
		// Example: 0.5 gives 0.75, while 0.8 would give 1.2 and is capped at 1.0.
		return Math.min(volume * 1.5f, 1.0f);
	}

	public static void gameResume(Activity act) {
		Log.i(TAG, "gameResume " + act.getClass().getName());
	}

	public static void gamePause(Activity act) {
		Log.i(TAG, "gamePause " + act.getClass().getName());
	}

	/** 第二组关卡：已购买完整版时返回true，否则打开计费页，购买成功后再次切换到下一组 */
	public static boolean isHadPay(final Activity act) {
		// Inverts needPay, so true means the switch may proceed. After a later successful payment,
		// right_button is clicked again so the switch is retried.
		return !needPay(act, fullGameOrder(), new Runnable() {
			public void run() {
				act.findViewById(dy.android.at.cube.R.id.right_button).performClick();
			}
		});
	}

	/** 关卡按钮（文字为从1开始的关卡号）：需要购买时返回true，购买成功后再次点击该关卡 */
	public static boolean isNeedPay(final View levelButton) {
		// The button text is the 1-based level number and must parse as an integer. Text "4" gives
		// index 3, the first paid level; texts "1" to "3" return false with no pay check.
		int index = Integer.parseInt(((Button) levelButton).getText().toString()) - 1;
		if (index < FREE_LEVEL_COUNT) {
			return false;
		}
		// After payment the same button is clicked again, so the normal level-start path reruns.
		return needPay((Activity) levelButton.getContext(), fullGameOrder(), new Runnable() {
			public void run() {
				levelButton.performClick();
			}
		});
	}

	/** 下一关（index为从0开始的序号）：需要购买时返回true，购买成功后载入该关 */
	public static boolean isNeedPay(final Activity act, String index, final String levelId) {
		// Here the index is already 0-based: "2" is free and "3" needs payment.
		if (Integer.parseInt(index) < FREE_LEVEL_COUNT) {
			return false;
		}
		return needPay(act, fullGameOrder(), new Runnable() {
			public void run() {
				// Casts act to LevelActivity, so this overload expects to be called from that
				// screen.
				LevelActivity level = (LevelActivity) act;
				level.setLevelId(levelId);
				level.loadLevel();
			}
		});
	}

	/** 撤销道具：已购买时立即撤销一步，否则购买成功后撤销 */
	public static void needBuyBackTools(final GameView gameView, Button button) {
		PayOrderInform order = newOrder(PAY_INDEX_BACK_TOOLS, "撤销道具",
				"购买撤销道具，可以随时撤销上一步，仅需1元。", 1.0);
		Runnable undo = new Runnable() {
			public void run() {
				gameView.undoTurn();
			}
		};
		// When the item is already paid, undo runs at once; otherwise it runs only from the
		// success callback.
		if (!needPay((Activity) gameView.getContext(), order, undo)) {
			undo.run();
		}
	}

	/** 过关提示：已购买时立即通过本关，否则购买成功后通过 */
	public static void onPromptFunc(Context ctx, final GameView gameView, Button button) {
		PayOrderInform order = newOrder(PAY_INDEX_PROMPT, "过关提示",
				"购买过关提示，直接通过当前关卡，仅需1元。", 1.0);
		Runnable pass = new Runnable() {
			public void run() {
				gameView.buyPromptSuccess();
			}
		};
		if (!needPay((Activity) ctx, order, pass)) {
			pass.run();
		}
	}

	/**
	 * A fresh order is built on every call, each with pay index 1 and price 2.0.
	 */
	private static PayOrderInform fullGameOrder() {
		return newOrder(PAY_INDEX_FULL_GAME, "完整版",
				"开启完整版，解锁第二组关卡和全部关卡，仅需2元。", 2.0);
	}

	private static PayOrderInform newOrder(String payIndex, String goods, String introduce, double price) {
		// The Intent carries the SDK parameters keyed by ESpParamKey names. The goods name fills
		// both the SGT and the appjoy product fields.
		Intent sp = new Intent();
		sp.putExtra(ESpParamKey.SGT_GOODS_NAME_STR.name(), goods);
		sp.putExtra(ESpParamKey.SGT_INTRODUCE_STR.name(), introduce);
		sp.putExtra(ESpParamKey.WPAY_APP_CODE_STR.name(), "cube");
		sp.putExtra(ESpParamKey.WPAY_CHANNEL_CODE_STR.name(), "cmcc");
		sp.putExtra(ESpParamKey.WPAY_PAY_CODE_STR.name(), "cube" + payIndex);
		sp.putExtra(ESpParamKey.APPJOY_PRODUCT_NAME_STR.name(), goods);
		return new PayOrderInform(payIndex, introduce, price, sp);
	}

	/**
	 * 已付费时返回false；未付费时打开计费页并返回true，计费成功后执行onPaid
	 */
	private static boolean needPay(Activity act, PayOrderInform order, final Runnable onPaid) {
		try {
			// checkNeedPaid's boolean is returned unchanged. The callback fires later, when the
			// pay page closes, so onPaid runs after this method has returned.
			return EnjoyitPayActivity.checkNeedPaid(act, order, new IEnjoyitPayResultCallBack() {
				public void resultCallBack(EPayResult result, String payIndex) {
					Log.i(TAG, "pay " + payIndex + " result = " + result);
					// Only E_SUCCESS replays the action; cancel, fail and the other states are
					// only logged.
					if (result == EPayResult.E_SUCCESS) {
						onPaid.run();
					}
				}
			});
		} catch (Exception e) {
			// Any failure while checking, such as an order with price 0 that checkNeedPaid
			// rejects, counts as unpaid, so the gated action stays blocked.
			Log.e(TAG, "checkNeedPaid failure", e);
			return true;
		}
	}
}
