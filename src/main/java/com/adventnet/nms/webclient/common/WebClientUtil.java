package com.adventnet.nms.webclient.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Utilities shared by the web client's pages.
 */
public class WebClientUtil {

	/** The date and time pattern in which every user reads and enters dates */
	private static final String DATE_PATTERN="yyyy-MM-dd HH:mm";

	/**
	 * Returns the date format of the given user, a SimpleDateFormat with date and time.
	 * @param userName String
	 * @return DateFormat
	 */
	public static DateFormat getDateFormat(String userName){
		// A new SimpleDateFormat on each call, since instances are not thread-safe and callers may
		// change one.
		return new SimpleDateFormat(DATE_PATTERN);
	}
}
