/*
 * Stand-in for the SGT payment SDK's order, which can't be had here: what is bought, its
 * description and its price, handed to PayYouActivity in an Intent extra.
 */
package com.gt.payyou.sdk;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String goods;
	public final String introduce;
	public final double price;

	public OrderInfo(String goods, String introduce, double price) {
		this.goods = goods;
		this.introduce = introduce;
		this.price = price;
	}
}
