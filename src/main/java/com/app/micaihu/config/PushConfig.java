/*
 * Preference key names for push registration tokens, plus process-wide mutable static flags.
 */
package com.app.micaihu.config;

public class PushConfig {
	
	public static final String UMENG_TOKEN_KEY = "umeng_token";
	
	public static final String XIAOMI_REG_ID_KEY = "xiaomi_regid";

	public static int textSizeIndex;
	public static boolean pushEnabled;
	public static boolean firstLaunch;
}
