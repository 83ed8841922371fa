package com.qualevik.chat.core.activity;

import android.app.Activity;

// SKELETON (compile only): to be written in issue 9.
public class ChatActivity extends Activity {
}
