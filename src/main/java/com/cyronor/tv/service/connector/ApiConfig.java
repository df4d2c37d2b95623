/*
 * Holds the server root that relative request paths are appended to.
 */
package com.cyronor.tv.service.connector;

public class ApiConfig {
	 
	public static String baseUrl = "http://api.service.example"; 
}
