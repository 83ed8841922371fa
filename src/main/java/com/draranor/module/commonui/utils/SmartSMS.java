package com.draranor.module.commonui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 关于短信的一些功能灵活使用
 *
 */
public class SmartSMS {

	/**
	 * Message codes for mHandler, taken from the provider's type column: 1 means received and 2
	 * means sent.
	 */
	private static final int ACTION_SMS_FROM = 0 ; // 短信来自
	private static final int ACTION_SMS_SEND = 1 ; // 发送短信

	private Context mContext = null ;
	private SmsObserver smsObserver = null ;
	private OnSMSContentChangedListener mListener = null ;
	/** Date of the newest message already queried, so a later change reports only newer ones. */
	private long mLastDate = 0 ;

	public SmartSMS(Context mContext) {
		this.mContext = mContext ;
	}

	/**
	 * 当短信发生改变的时候的监听器
	 * @param mListener
	 */
	public void registerOnSMSContentChangedListener (OnSMSContentChangedListener  mListener) {
		this.mListener = mListener ;
		smsObserver = new SmsObserver(mContext, mHandler) ;
		// Observes the whole SMS provider including descendant URIs. Each change triggers a new
		// query.
		mContext.getContentResolver().registerContentObserver( Uri.parse("content://sms/") , true , smsObserver) ;
	}

	/**
	 * Only valid after registering, because smsObserver is created there.
	 */
	public void unregisterSMSContentChangedListener() {
		mContext.getContentResolver().unregisterContentObserver(smsObserver) ;
	}

	/**
	 * 获取最近10分钟以内的新的短信
	 * @param context
	 * @param handler
	 */
	public void getSmsFromPhone (Context context , Handler handler){
		ContentResolver cr = context.getContentResolver() ;
		// Returns the messages from the last 10 minutes (600000 ms) that are newer than those
		// already reported, oldest first.
		Cursor cur = cr.query( Uri.parse("content://sms/"), new String[]{ "address" , "person" , "body" , "type" , "date" }, "date > ?" , new String[]{ String.valueOf( Math.max( mLastDate , System.currentTimeMillis() - 10*60*1000 ) ) }, " date asc ") ;
		if (cur != null) {
			while (cur.moveToNext()){
				SMSBean sms = new SMSBean() ;
				sms.phone = cur.getString(cur.getColumnIndex("address"));
				sms.phoneContactName = cur.getString(cur.getColumnIndex("person")) ;
				sms.timeStamp = cur.getLong(cur.getColumnIndex("date")) ;
				mLastDate = Math.max( mLastDate , sms.timeStamp ) ;
				sms.smsContent = cur.getString(cur.getColumnIndex("body")) ;
				// The listener travels with each message because mHandler is static and shared by
				// all instances.
				sms.mListener = mListener ;

				// Any type other than 1 or 2 is dropped.
				int type = cur.getInt(cur.getColumnIndex("type")) ;
				if (type == 1) { //短信来自
					mHandler.obtainMessage(ACTION_SMS_FROM, sms).sendToTarget() ;
				} else if (type == 2){ //发送的短信
					mHandler.obtainMessage(ACTION_SMS_SEND, sms).sendToTarget() ;
				}
			}
			cur.close() ;
		}
	}

	public static interface OnSMSContentChangedListener{
		/** 来自某个手机号的短信 */
		public void onSMSFrom (String phone , String smsContent , long timeStamp , String phoneContactName) ;
		/** 发送的短信 */
		public void onSMSSend (String phone , String smsContent , long timeStamp , String phoneContactName) ;
	}

	/**
	 * 短信实体
	 */
	private static class SMSBean{
		public OnSMSContentChangedListener mListener = null ;
		/** 短信的手机号码 */
		public String phone = null ;
		/** 短信的内容 */
		public String smsContent = null ;
		/** 短信的时间戳 */
		public long timeStamp = 0 ;
		/** 短信的发件人的姓名，假设已在通讯录上该手机号 */
		public String phoneContactName = null ;  
	}

	/**
	 * Created when the class is first loaded, so it is bound to that thread's Looper. Callbacks
	 * run on that thread.
	 */
	private static Handler mHandler = new Handler(){ 
		@Override
		public void handleMessage (Message msg){
			SMSBean sms = (SMSBean)msg.obj ;
			switch (msg.what) {
				case ACTION_SMS_FROM : //来自
					if (sms.mListener != null) sms.mListener.onSMSFrom( sms.phone , sms.smsContent , sms.timeStamp , sms.phoneContactName) ;
					break;
				case ACTION_SMS_SEND : //去向
					if (sms.mListener != null) sms.mListener.onSMSSend( sms.phone , sms.smsContent , sms.timeStamp , sms.phoneContactName) ;
					break;
			}
		}
	} ;


	public class SmsObserver extends ContentObserver {

		private Context mContext = null ;
		private Handler mHandler = null ;

		public SmsObserver(Context context , Handler handler) {
			super(handler) ;
			this.mHandler = handler ;
			this.mContext = context ;
		}

		@Override
		public void onChange (boolean selfChange){
			super.onChange(selfChange) ;
			// Delivery always goes through the static mHandler, which is also the handler this
			// observer was built with.
			getSmsFromPhone(mContext, mHandler) ;
		}
	}
}
