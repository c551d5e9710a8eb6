package df.util.enjoyad.pay;

import android.content.Context;
import android.content.Intent;

import df.util.android.ManifestUtil;
import df.util.type.StringUtil;

/**
 * 支付命令：一次原始订单通知（内附带本次订单追加参数）
 */
public class PayOrderInform {
	private static final String TAG = PayOrderInform.class.getName();
	
	/**
	 * @param paySequenceIndex 支付序号（一般为某应用的内部支付序号）
	 * @param payIntroduce 本次购买商品的描述
	 * @param payValue 支出金额
	 * @param spParam 本次支付的附加参数
	 * */
	public PayOrderInform (String paySequenceIndex, String payIntroduce, double payValue, Intent spParam) {
		// Keys, description and amount are stored as given, with no null or range check; the
		// isXxxEnable methods decide later whether they are usable.
		mPayIndex = paySequenceIndex;
		mPayIntroduce = payIntroduce;
		mPayValue = payValue;
		spParamContainer = spParam;
		// Every new order starts in E_INIT whatever the constructor, so the result field never
		// begins unset.
		eResult = IEnjoyitPayResultCallBack.EPayResult.E_INIT;
		// Without an explicit screen type the payment page defaults to dialog mode.
		e_screen_type = EScreenType.e_dlg_not_full;
	}
	
	/**
	 * @param paySequenceIndex 支付序号（一般为某应用的内部支付序号）
	 * @param payIntroduce 本次购买商品的描述
	 * @param payValue 支出金额
	 * @param spParam 本次支付的附加参数
	 * @param screenType 平台支付页面的（可以选择）全屏
	 * */
	public PayOrderInform (String paySequenceIndex, String payIntroduce, double payValue, Intent spParam, EScreenType screenType) {
		mPayIndex = paySequenceIndex;
		mPayIntroduce = payIntroduce;
		mPayValue = payValue;
		spParamContainer = spParam;
		eResult = IEnjoyitPayResultCallBack.EPayResult.E_INIT;
		e_screen_type = screenType;
	}
	
	/**
	 * 获得字符型数据扩展字段数据值
	 */
	protected final String getStringValue(ESpParamKey eKey){
		// A null extras Intent or a missing key both yield null, so callers cannot tell the two
		// apart.
		String strValue = null;
		if(spParamContainer != null){
			strValue = spParamContainer.getStringExtra(eKey.name());
		}
		
		return strValue;
	}
	
	/**
	 * 获得浮点数据扩展字段数据值
	 */
	protected final double getDoubleValue(ESpParamKey eKey){
		// A missing key or null container gives 0, the same as a real zero value.
		double douValue = 0;
		if(spParamContainer != null){
			douValue = spParamContainer.getDoubleExtra(eKey.name(), 0);
		}
		
		return douValue;
	}
	
	/**
	 * 获得int型数据扩展字段数据值
	 */
	protected final int getIntValue(ESpParamKey eKey) {
		// Returns 0 when absent, which isAppjoyEnable accepts as a valid fee type.
		int intValue = 0;
		if (spParamContainer != null) {
			intValue = spParamContainer.getIntExtra(eKey.name(), 0);
		}
		
		return intValue;
	}
	
	/**
	 * Dy接入条件判断
	 */
	protected boolean isDyEnable() {
		// Needs a non-empty index and description and a strictly positive amount; 0 or a negative
		// value disables it.
		return !StringUtil.empty(this.mPayIndex)
				&& !StringUtil.empty(this.mPayIntroduce)
				&& (this.mPayValue>0);
	}
	
	/**
	 * SGT接入条件判断
	 */
	protected boolean isSgtEnable() {
		// Both SGT fields come from the Intent extras, keyed by the enum constant's name.
		String 		goods 		= this.getStringValue(ESpParamKey.SGT_GOODS_NAME_STR);
		String 		channel 	= this.getStringValue(ESpParamKey.SGT_INTRODUCE_STR);
		
		return !StringUtil.empty(goods)
				&& !StringUtil.empty(channel)
				&& (this.mPayValue>0);
	}
	
	/**
	 * WPAY接入条件判断
	 */
	protected boolean isWpayEnable() {
		String 		appCode 	= this.getStringValue(ESpParamKey.WPAY_APP_CODE_STR);
		String 		channel 	= this.getStringValue(ESpParamKey.WPAY_CHANNEL_CODE_STR);
		String 		payCode 	= this.getStringValue(ESpParamKey.WPAY_PAY_CODE_STR);

		// Only the three string codes are checked; the amount plays no part here.
		return !StringUtil.empty(appCode)
				&& !StringUtil.empty(channel)
				&& !StringUtil.empty(payCode);
	}
	
	/**
	 * APPJOY接入条件判断
	 */
	protected boolean isAppjoyEnable(Context ctx) {
		// These three values come from Manifest meta-data, not from the Intent, so they apply to
		// every order in the app.
		String 	appjoyAppKey 		= ManifestUtil.getMetadata(ctx,ESpParamKey.APPJOY_APPKEY_NULL.name()	, "");
		String 	appjoyChannelID 	= ManifestUtil.getMetadata(ctx,ESpParamKey.APPJOY_CHANNEL_NULL.name()	, "");
		String 	appjoySecretKey 	= ManifestUtil.getMetadata(ctx,ESpParamKey.APPJOY_SECRET_KEY_NULL.name(), "");
		String 	strProductName 		= this.getStringValue(ESpParamKey.APPJOY_PRODUCT_NAME_STR);
		int 	intFeeType 			= this.getIntValue(ESpParamKey.APPJOY_FEE_TYPE_INT);
		
		// Fee type must be 0 through 4; since an absent extra reads as 0, leaving it out still
		// passes.
		return !StringUtil.empty(appjoyAppKey)
			&& !StringUtil.empty(appjoyChannelID)
			&& (intFeeType == 0 || 1 == intFeeType || 2 == intFeeType || 3 == intFeeType || 4 == intFeeType )
			&& !StringUtil.empty(appjoySecretKey)
			&& !StringUtil.empty(strProductName);
	}
	
	/**
	 * 获得支付接入数
	 */
	protected final int getPaySdkCount(Context ctx) {
		// Counts only SGT, WPAY and APPJOY; the Dy check is not part of this total, so the result
		// ranges from 0 to 3.
		int count = 0;
		{
			if ( this.isSgtEnable() ) 	count++;
		}
		{
			if ( this.isWpayEnable() ) 	count++;
		}
		{
			if ( this.isAppjoyEnable(ctx) ) 	count++;
		}
		
		return count;
	}
	
	/**
	 * 扩展数据域提取字段索引键
	 * @1. SPPC 		= Sms Pay Parament Container 
	 * @2. str 			= 	字符串（String）
	 * @3. int 			= 	整型数（int）
	 * @4. double		= 	双精度浮点数	
	 * @5. NULL			=	无类型、仅用于描述性字段数据（从Manifest的meta-data读取）
	 */
	public enum ESpParamKey {
		/**
		 * 商品名称(SGT)
		 * @1. key: SGT_GOODS_NAME_STR
		 * @2. value: the value must be String
		 */
		SGT_GOODS_NAME_STR,
		
		/**
		 * 商品金额简述(SGT)
		 * @1. key: SGT_INTRODUCE_STR
		 * @2. value: the value must be String
		 */
		SGT_INTRODUCE_STR,
		
		/**
		 * 应用编号
		 * @1. key: WPAY_APP_CODE_STR
		 * @2. value: the value must be String
		 */
		WPAY_APP_CODE_STR,
		
		/**
		 * 支付编号
		 * @1. key: WPAY_PAY_CODE_STR
		 * @2. value: the value must be String
		 */
		WPAY_PAY_CODE_STR,
		
		/**
		 * 渠道编号
		 * @1. key: WPAY_CHANNEL_CODE_STR
		 * @2. value: the value must be String
		 */
		WPAY_CHANNEL_CODE_STR,
		
		/**
		 * APPJOY的参数,应用的key
		 * @1. key: APPJOY_APPKEY_NULL
		 * @2. NULL	=	无类型、从Manifest的meta-data读取
		 */
		APPJOY_APPKEY_NULL,	
		
		/**
		 * APPJOY的参数,渠道id
		 * @1. key: APPJOY_CHANNEL_NULL
		 * @2. NULL	=	无类型、从Manifest的meta-data读取
		 */
		APPJOY_CHANNEL_NULL,
		
		/**
		 * APPJOY的密钥
		 * @1. key: APPJOY_SECRET_KEY_NULL
		 * @2. NULL	=	无类型、从Manifest的meta-data读取
		 */
		APPJOY_SECRET_KEY_NULL,
		
		/**
		 * APPJOY的商品名
		 * @1. key: APPJOY_PRODUCT_NAME_STR
		 * @2. value: the value must be String
		 */
		APPJOY_PRODUCT_NAME_STR,
		
		/**
		 * APPJOY的购物模式（0～4）
		 * @1. key: APPJOY_FEE_TYPE_INT
		 * @2. value: the value must be int
		 */
		APPJOY_FEE_TYPE_INT,

		};
	
	/**
	 * 支付屏幕模式
	 */
	public enum EScreenType {
		/**
		 * 使用全屏模式
		 */
		e_full,
		
		/**
		 * 使用对话框模式(宽度小于等于全屏)
		 */
		e_dlg_not_full,
	};
	
	protected Intent	spParamContainer	= null;
	
	protected EScreenType e_screen_type = EScreenType.e_dlg_not_full;
	
	protected String 	mPayIndex 		= null;
	
	protected String 	mPayIntroduce 	= null;
	
	protected double 	mPayValue 		= 0;
	
	protected IEnjoyitPayResultCallBack.EPayResult eResult;
}
