/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 */
package com.lidroid.xutils.exception;

/** A failed request: an I/O error or an HTTP status of 300 or more. */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The HTTP status ends up only in the message text, whereas xUtils's HttpException also
	 * carries it as getExceptionCode().
	 */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
