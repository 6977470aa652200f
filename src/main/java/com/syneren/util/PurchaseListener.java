/*
 * Notified by BuyNumberPopup, with flag "2", after a type "2" add completes.
 */
package com.syneren.util;

public interface PurchaseListener {
	public void onPurchaseDone(String flag);
}
