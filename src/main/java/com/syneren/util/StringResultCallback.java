package com.syneren.util;

/**
 * 返回字符串结果的回调
 *
 */
public interface StringResultCallback {
	/**
	 * @param result，返回的String
	 */
	public void onResult(final int statusCode, final int bodyCode,final String result);

}
