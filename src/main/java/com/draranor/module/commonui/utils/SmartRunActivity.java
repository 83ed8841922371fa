package com.draranor.module.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 跳转 Activity 
 */
public class SmartRunActivity {

	/**
	 * Builds an explicit Intent for the class with no extras or flags.
	 */
	public static void startActivity (Activity act , Class<?> className) {
		startActivity(act, new Intent( act, className)) ;
	}

	public static void startActivity (Context act , Intent intent) {
		act.startActivity(intent) ;
	}

	/**
	 * requestCode comes back to act's onActivityResult.
	 */
	public static void startActivityForResult (Activity act , Intent intent , int requestCode){ act.startActivityForResult(intent,requestCode) ; }
}
