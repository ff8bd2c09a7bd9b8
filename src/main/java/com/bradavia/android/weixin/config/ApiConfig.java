/*
 * Holds the API base address in a public static field that any code can reassign.
 */
package com.bradavia.android.weixin.config;

public class ApiConfig {
	public static String baseUrl = "http://api.example";
}
