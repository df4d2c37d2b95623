/*
 * The two HTTP methods Connector can send; others are rejected.
 */
package com.cyronor.tv.service.connector;

/**
 * GET 或 POST
 *
 */
public enum RequestMethod {
	GET,
	POST;
}
