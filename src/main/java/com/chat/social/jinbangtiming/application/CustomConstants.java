/*
 * Holds the preference file name and key that MyApplication clears, plus an image-count constant.
 */
package com.chat.social.jinbangtiming.application;

public class CustomConstants {
	
	public final static String APPLICATION_NAME = "myApp";
	
	public final static int MAX_IMAGE_SIZE = 3;

	
	public final static String PREF_TEMP_IMAGES = "pref_temp_images";


}
