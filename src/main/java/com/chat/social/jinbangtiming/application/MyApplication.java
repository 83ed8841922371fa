/*
 * Sets up process-wide services when the app process starts: cookie acceptance for web views, the
 * image loader, the local database and the chat SDK with its notification text and tap handling.
 * The instance is kept in a static field, so getApplication() and the lazily reopened database
 * accessor can be called from anywhere, but only after onCreate has run. Chat setup also clears
 * the saved temporary-image list on each launch.
 */
package com.chat.social.jinbangtiming.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.draranor.module.db.SmartSQLite;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.qualevik.chat.core.HuanXinChatManager;
import com.qualevik.chat.core.activity.ChatActivity;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

public class MyApplication extends Application {
	
	private final boolean DEBUG = true;
	private final String TAG = "MyApplication";
	/**
	 * Set in onCreate and null until then, so getApplication returns null and getDBManager passes
	 * null to SmartSQLite if either is called earlier.
	 */
	private static MyApplication app = null ;
	/**
	 * Shared database handle, replaced by getDBManager whenever it is null or reports that it is
	 * not open.
	 */
	private static SmartSQLite db = null ;
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// The sync manager instance has to exist before CookieSyncManager.getInstance can be used
		// elsewhere in the app.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);
		configImageLoader();
		// Runs after app is assigned, because getDBManager builds the database from
		// getApplication().
		getDBManager();
		configHuanXin();
		if(DEBUG){
			Log.e(TAG, TAG+" , onCreate ... ") ;
		}
	}
	
	private void configHuanXin() {
		EMChat.getInstance().setAutoLogin(true);
		HuanXinChatManager.initHuanXinSDK(MyApplication.this, "com.chat.social.jinbangtiming");
		// Drops the temporary-image list stored under PREF_TEMP_IMAGES, so each launch starts
		// without entries left from an earlier run.
		removeTempFromPref();
		
		 EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		 options.setNoticeBySound(true);
		 options.setShowNotificationInBackgroud(true);
		 // Notification text is a summary with the number of senders and the number of messages, a
		 // per-message line naming the sender, a fixed title and the app icon.
		 options.setNotifyText(new OnMessageNotifyListener() {
			@Override
			public String onLatestMessageNotify(
			EMMessage message, int fromUsersNum, int messageNum) {
				
				return fromUsersNum+"个联系人，发来了"+messageNum+"条消息";
			}
			
			@Override
			public String onNewMessageNotify(EMMessage message) {
				return message.getFrom()+"发来了一条消息哦";
			}
			
			@Override
			public String onSetNotificationTitle(
			EMMessage message) {
			return "提示";
			}
			@Override
			public int onSetSmallIcon(EMMessage message) {
				return R.drawable.app_icon;
			}
		});
		
		 options.setOnNotificationClickListener(new OnNotificationClickListener() {
			@Override
			public Intent onNotificationClick(EMMessage message) {
				// A tap opens ChatActivity. One-to-one chats pass the sender as userId, and any
				// other chat type passes the message's target as groupId. chatType is an empty
				// string in both branches.
				Intent intent = new Intent(getApplication(), ChatActivity.class);
				EMMessage.ChatType chatType = message.getChatType();
				if (chatType == EMMessage.ChatType.Chat) {
					intent.putExtra("userId", message.getFrom());
					intent.putExtra("chatType", "");
				} else {
					intent.putExtra("groupId", message.getTo());
					intent.putExtra("chatType", "");
				}
				return intent;
			}
			});
	}
	
	private void removeTempFromPref() {
		SharedPreferences sp = getSharedPreferences(CustomConstants.APPLICATION_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the key is gone before chat setup goes on.
		sp.edit().remove(CustomConstants.PREF_TEMP_IMAGES).commit();
	}

	/**
	 * Synchronized so that concurrent callers can't create two handles at once. The handle is
	 * reopened whenever the previous one is null or isOpen reports false.
	 */
	public synchronized static SmartSQLite getDBManager(){
		if(db == null || !db.isOpen()){
			db = new SmartSQLite(getApplication(), "BigRabbit1.0", 1);
		}
		return db;
	}
	
	
	
	private void configImageLoader() {
		// The directory is created before the disk cache is given it.
		File cacheDir = new File(AppCacheConfig.IMG_CACHE_PATH);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Kept to 50 MB under MD5 names; as in the library's own default, an unlimited cache in the
		// same folder stands in when the size-limited one can't open its journal.
		DiskCache diskCache;
		try {
			diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			diskCache = new UnlimitedDiskCache(cacheDir);
		}
				// Decoded images are limited to 480x800 with one size per image in a 2 MB
				// frequency-limited memory cache. Three download threads run below normal
				// priority, the newest request is served first (LIFO), and downloads use a 5 s
				// connect timeout and a 30 s read timeout.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
						.memoryCacheExtraOptions(480, 800).threadPoolSize(3)
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.diskCacheFileNameGenerator(new Md5FileNameGenerator())
						.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
						.memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.diskCache(diskCache)
						.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
						.build();
		ImageLoader.getInstance().init(config);
	}
	
	

	/**
	 * Returns the instance stored in onCreate.
	 */
	public static MyApplication getApplication(){
		return app ;
	}
	
}
