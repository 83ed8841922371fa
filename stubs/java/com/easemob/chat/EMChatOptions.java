package com.easemob.chat;

/** Stands in for the chat SDK's options; the notification ones drive EMChatManager's background notification. */
public class EMChatOptions {
	boolean useRoster, noticeBySound, notifyInBackground;
	OnMessageNotifyListener notifyListener;
	OnNotificationClickListener clickListener;

	/** Contacts are not kept by this client; the flag is only held. */
	public void setUseRoster(boolean useRoster) {
		this.useRoster = useRoster;
	}

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public void setShowNotificationInBackgroud(boolean show) {
		this.notifyInBackground = show;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		this.notifyListener = listener;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		this.clickListener = listener;
	}
}
