package com.chat.social.jinbangtiming;

import com.qualevik.chat.core.activity.ChatActivity;

// PLACEHOLDER (compile only): the app's chat screen is written on branch chatui.
public class ChatCoreActivity extends ChatActivity {
}
