package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Stands in for the chat SDK's entry point. init keeps the application and counts its started
 * screens, so that a message arriving while none is shown gets the background notification. Each
 * init (once per process in the app, once per application in tests) starts the client afresh.
 */
public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;
	volatile int shown;
	boolean debugMode, autoLogin;

	public static EMChat getInstance() {
		return instance;
	}

	/** Starts afresh, as in a new process: no screens shown yet, nothing left of the chat manager's state. */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		shown = 0;
		EMChatManager.getInstance().reset();
		((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity a) {
				shown++;
				EMChatManager.getInstance().clearNotified();
			}

			public void onActivityStopped(Activity a) {
				shown--;
			}

			public void onActivityCreated(Activity a, Bundle b) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	/** Only held: this client logs nothing. */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** Only held: sign-in is always made by the app's own login call. */
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
}
