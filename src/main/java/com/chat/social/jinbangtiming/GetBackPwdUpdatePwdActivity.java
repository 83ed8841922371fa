package com.chat.social.jinbangtiming;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;

// SKELETON (compile only): to be written in issue 9.
public class GetBackPwdUpdatePwdActivity extends UniversalTitleActivity {
}
