/*
 * Formats server Unix timestamps, given in seconds, as date-time or date strings in the device's
 * default time zone.
 */
package com.syneren.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 把服务器给的 unix 秒时间戳格式化成页面上显示的时间 */
public class TimeFormatter {

	/** 某一时刻，精确到秒：揭晓、参与、晒单的时间，如 2016-05-06 12:30:45 */
	public String format(long seconds) {
		// The seconds are multiplied by 1000 because Date takes milliseconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** 某一时刻的日期，如 2016-05-06 */
	public String formatDate(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** 今天的日期，与签到记录里的日期同一格式 */
	public String getCurrentDate() {
		return formatDate(System.currentTimeMillis() / 1000);
	}
}
