/*
 * Declares the payment outcome states and the callback that reports one of them together with its
 * order's pay index.
 */
package df.util.enjoyad.pay;

/**
 * 计费页关闭时的结果回调
 */
public interface IEnjoyitPayResultCallBack {

	public enum EPayResult {
		E_INIT,
		E_PAYING,
		E_SUCCESS,
		E_FAIL,
		E_CANCEL,
	}

	/**
	 * @param payIndex 订单的支付序号
	 */
	public void resultCallBack(EPayResult result, String payIndex);
}
