package com.chat.social.jinbangtiming;

// SKELETON (compile only): to be written in issue 9.
public class MainActivity extends UniversalTabActivity {
}
