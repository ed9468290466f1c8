/*
 * Holds app-wide settings: the OAuth grant type, the preferences file name, the API base URL and
 * the tourist-login flag.
 */
package com.ixravan.carloan.grobal;

public class Globe {

	public static final  String  Grant_type = "password";
	
	
	public static String sharedPreferencesName="AntiRob_Net";
	
	public static String URL="http://api.example:666/api/";
	
	public static String Au="";

	
	public static boolean TouristLogin=false;
}
