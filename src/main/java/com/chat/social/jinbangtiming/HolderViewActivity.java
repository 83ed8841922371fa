package com.chat.social.jinbangtiming;

import android.app.Activity;

// SKELETON (compile only): to be written in issue 9.
public class HolderViewActivity extends Activity {
}
