/*
 * Base type whose parse turns one raw response string into a result object.
 */
package com.cyronor.tv.parser;

import org.json.JSONException;

public abstract class ResponseParser {
	public abstract Object parse(String resp) throws JSONException;

}
