/*
 * Splits a payment result string of key={value} items joined by ';' and keeps the resultStatus and
 * result values. Other keys are skipped, and a key that is absent leaves "".
 */
package com.syneren.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	/** 一项 key={value}，value 到后面紧跟 ;key={ 或结尾的那个 } 为止，所以 value 里可以有 ; 和 } */
	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String rawResult;
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
		parse();
	}

	/** 解析原始结果；构造时已解析，再调一次结果不变 */
	public void parse() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// For example, resultStatus={9000};memo={};result={a;b}} gives 9000 and a;b}, because a
		// value ends only at a } followed by the next key or by the end.
		Matcher matcher = ITEM.matcher(rawResult.trim());
		while (matcher.find()) {
			String key = matcher.group(1);
			if (key.equals("resultStatus")) {
				// If a key appears twice, its last value is kept.
				resultStatus = matcher.group(2);
			} else if (key.equals("result")) {
				result = matcher.group(2);
			}
		}
	}

	/** 9000 支付成功，8000 结果确认中，其他为失败 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
