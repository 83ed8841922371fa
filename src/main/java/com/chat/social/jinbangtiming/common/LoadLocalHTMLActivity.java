/*
 * Shows an HTML fragment taken from an intent extra in a WebView, with the title bar text taken
 * from a second extra. onCreate wraps the fragment in an html/body shell with a white background,
 * then initUI finds the WebView and configUI loads the markup. The right title view is hidden, and
 * the left one closes the screen.
 */
package com.chat.social.jinbangtiming.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;

public class LoadLocalHTMLActivity extends UniversalTitleActivity{

	private WebView webview = null;
	private String webContent = "";
	private StringBuilder data = new StringBuilder();
	private String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before setContentView and super.onCreate, so they are already set
		// if any of the overridden title bar hooks below runs during those calls.
		webContent = getIntentForString("KEY_WEB_BROADCAST_CONTENT");
		title = getIntentForString("KEY_WEB_TITLE");
		setContentView(R.layout.activity_broadcast_webview);
		super.onCreate(savedInstanceState);
		
		data.append("<html><body bgcolor=\"#FFFFFF\">");
		data.append(webContent);
		data.append("</body></html>");
		
		initUI();
		configUI();

	}
	
	private void initUI(){
		webview = (WebView)findViewById(R.id.webview);
	}
	
	private void configUI(){
		// The markup is handed over as UTF-8 text/html data with an empty base URL and an empty
		// history URL, so nothing is fetched for the page itself.
		webview.loadDataWithBaseURL("", data.toString(), "text/html", "UTF-8", "");
	}
	

	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		finish();
	}

	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		view.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText(title);
	}

}
