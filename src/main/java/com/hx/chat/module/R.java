package com.hx.chat.module;

public final class R {
	public static final class anim {
		public static final int custom_cycle = 0x7f040000;
		public static final int dialog_down = 0x7f040001;
		public static final int dialog_up = 0x7f040002;
		public static final int shake = 0x7f040003;
		public static final int slide_in_from_bottom = 0x7f040004;
		public static final int slide_in_from_left = 0x7f040005;
		public static final int slide_in_from_right = 0x7f040006;
		public static final int slide_in_from_top = 0x7f040007;
		public static final int slide_out_to_bottom = 0x7f040008;
		public static final int slide_out_to_left = 0x7f040009;
		public static final int slide_out_to_right = 0x7f04000a;
		public static final int slide_out_to_top = 0x7f04000b;
		public static final int voice_from_icon = 0x7f04000c;
		public static final int voice_to_icon = 0x7f04000d;
	}

	public static final class array {
		public static final int oder_by = 0x7f080000;
	}

	public static final class attr {
		public static final int SwipeBackLayoutStyle = 0x7f010018;
		/** 手势滑动的边缘，可以是EDGE_LEFT、EDGE_RIGHT、EDGE_ALL、EDGE_BOTTOM */
		public static final int edge_flag = 0x7f010014;
		/** 默认的滑动距离 */
		public static final int edge_size = 0x7f010013;
		/** reference to an array resource that will populate a list/ adapater. */
		public static final int entries = 0x7f01001c;
		public static final int animationDuration = 0x7f01001f;
		public static final int galleryStyle = 0x7f01001e;
		public static final int gravity = 0x7f01001d;
		public static final int shadow_bottom = 0x7f010017;
		/** 滑动回退布局左边的阴影设置 */
		public static final int shadow_left = 0x7f010015;
		/** 滑动回退布局右边的阴影设置 */
		public static final int shadow_right = 0x7f010016;
		/** 阴影的高度 */
		public static final int shadow_height = 0x7f010019;
		/** 是否设置在顶部 */
		public static final int shadow_is_top = 0x7f01001a;
		public static final int resources = 0x7f01001b;
		/** 横向的间隔 */
		public static final int spacing = 0x7f010020;
		public static final int unselectedAlpha = 0x7f010021;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableBottom = 0x7f010012;
		/** Drawable to show on the Refreshable View when it is 'end pulled' */
		public static final int ptrDrawableEnd = 0x7f010008;
		/** Drawable to show on the Refreshable View when it is 'start pulled' */
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableTop = 0x7f010011;
		/** Drawable to show in Refreshable Header */
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		/** Text Color of header */
		public static final int ptrHeaderTextColor = 0x7f010002;
		/** User modifiable. The current mode of Pull-to-Refresh. */
		public static final int ptrMode = 0x7f010004;
		/** Whether the Android 2.3 Over Scroll should be handled by PTR */
		public static final int ptrOverScroll = 0x7f010009;
		/** Drawable to show in Refreshable View */
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		/** Whether scrolling is enabled while refreshing */
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		/** Whether the Indicator overlay(s) should be used */
		public static final int ptrShowIndicator = 0x7f010005;
	}

	public static final class color {
		/** 分割线灰色 */
		public static final int cababab = 0x7f090005;
		public static final int cd1d1D1 = 0x7f090006;
		public static final int cdddddd = 0x7f090007;
		public static final int cF1F1F1 = 0x7f090008;
		public static final int c888888 = 0x7f090009;
		public static final int ceditext_bg = 0x7f090001;
		public static final int ceditext_hint_color = 0x7f090002;
		/** 下边背景颜色 */
		public static final int cf0f0f0 = 0x7f09000a;
		/** 底部选择那些分割线 */
		public static final int cf1f1f1 = 0x7f090004;
		public static final int cff6600 = 0x7f090003;
		public static final int ctheme_color = 0x7f090000;
		public static final int theme_text_color = 0x7f09000b;
	}

	public static final class dimen {
		/** Default screen margins, per the Android Design guidelines. */
		public static final int activity_horizontal_margin = 0x7f060005;
		public static final int activity_vertical_margin = 0x7f060006;
		public static final int button_universal_height = 0x7f060009;
		public static final int editext_universal_height = 0x7f060008;
		/** tab圆角 */
		public static final int indicator_corner_radius = 0x7f060001;
		public static final int indicator_internal_padding = 0x7f060002;
		public static final int indicator_right_padding = 0x7f060000;
		public static final int title_mini_height = 0x7f060007;
		public static final int header_footer_left_right_padding = 0x7f060003;
		public static final int header_footer_top_bottom_padding = 0x7f060004;
		public static final int home_tab_img_height = 0x7f06000c;
		public static final int home_tab_img_width = 0x7f06000b;
		public static final int layout_universal_height = 0x7f06000a;
		public static final int margin_chat_activity = 0x7f06000d;
		public static final int size_avatar = 0x7f06000e;
		public static final int tv_msg_failed = 0x7f06000f;
	}

	public static final class drawable {
		public static final int btn_chat_send_selector = 0x7f020002;
		public static final int btn_date_comfirm_selector = 0x7f020004;
		public static final int btn_expression_selector = 0x7f020006;
		public static final int chat_image_normal = 0x7f02000a;
		public static final int chat_image_pressed = 0x7f02000b;
		public static final int chat_image_selector = 0x7f02000c;
		public static final int chat_item_file = 0x7f02000d;
		public static final int chat_left = 0x7f02000e;
		public static final int chat_left_normal = 0x7f02000f;
		public static final int chat_left_selected = 0x7f020010;
		public static final int chat_left_selector = 0x7f020011;
		public static final int chat_left_selector2 = 0x7f020012;
		public static final int chat_location_pressed = 0x7f020013;
		public static final int chat_press_speak_btn = 0x7f020014;
		public static final int chat_right = 0x7f020015;
		public static final int chat_right_normal = 0x7f020016;
		public static final int chat_right_selected = 0x7f020017;
		public static final int chat_right_selector = 0x7f020018;
		public static final int chat_right_selector2 = 0x7f020019;
		public static final int chat_takepic_normal = 0x7f02001a;
		public static final int chat_takepic_pressed = 0x7f02001b;
		public static final int chat_takepic_selector = 0x7f02001c;
		/** 播放 */
		public static final int chatfrom_voice_playing = 0x7f02001d;
		public static final int chatfrom_voice_playing_f1 = 0x7f02001e;
		public static final int chatfrom_voice_playing_f2 = 0x7f02001f;
		public static final int chatfrom_voice_playing_f3 = 0x7f020020;
		public static final int chatting_setmode_keyboard_btn = 0x7f020021;
		public static final int chatting_setmode_keyboard_btn_normal = 0x7f020022;
		public static final int chatting_setmode_keyboard_btn_pressed = 0x7f020023;
		public static final int chatting_setmode_voice_btn = 0x7f020024;
		public static final int chatting_setmode_voice_btn_normal = 0x7f020025;
		public static final int chatting_setmode_voice_btn_pressed = 0x7f020026;
		/** 播放 */
		public static final int chatto_voice_playing = 0x7f020027;
		public static final int chatto_voice_playing_f1 = 0x7f020028;
		public static final int chatto_voice_playing_f2 = 0x7f020029;
		public static final int chatto_voice_playing_f3 = 0x7f02002a;
		/** 缺省图片 */
		public static final int default_img = 0x7f02002b;
		public static final int default_ptr_flip = 0x7f02002c;
		public static final int default_ptr_rotate = 0x7f02002d;
		public static final int delete_expression = 0x7f02002e;
		public static final int dialog_progres_shape = 0x7f020030;
		public static final int emoji_1 = 0x7f020032;
		public static final int emoji_10 = 0x7f020033;
		public static final int emoji_11 = 0x7f020034;
		public static final int emoji_12 = 0x7f020035;
		public static final int emoji_13 = 0x7f020036;
		public static final int emoji_14 = 0x7f020037;
		public static final int emoji_15 = 0x7f020038;
		public static final int emoji_16 = 0x7f020039;
		public static final int emoji_17 = 0x7f02003a;
		public static final int emoji_179 = 0x7f02003b;
		public static final int emoji_18 = 0x7f02003c;
		public static final int emoji_180 = 0x7f02003d;
		public static final int emoji_181 = 0x7f02003e;
		public static final int emoji_182 = 0x7f02003f;
		public static final int emoji_183 = 0x7f020040;
		public static final int emoji_184 = 0x7f020041;
		public static final int emoji_185 = 0x7f020042;
		public static final int emoji_186 = 0x7f020043;
		public static final int emoji_187 = 0x7f020044;
		public static final int emoji_188 = 0x7f020045;
		public static final int emoji_189 = 0x7f020046;
		public static final int emoji_19 = 0x7f020047;
		public static final int emoji_190 = 0x7f020048;
		public static final int emoji_191 = 0x7f020049;
		public static final int emoji_192 = 0x7f02004a;
		public static final int emoji_193 = 0x7f02004b;
		public static final int emoji_194 = 0x7f02004c;
		public static final int emoji_195 = 0x7f02004d;
		public static final int emoji_196 = 0x7f02004e;
		public static final int emoji_197 = 0x7f02004f;
		public static final int emoji_198 = 0x7f020050;
		public static final int emoji_199 = 0x7f020051;
		public static final int emoji_2 = 0x7f020052;
		public static final int emoji_20 = 0x7f020053;
		public static final int emoji_200 = 0x7f020054;
		public static final int emoji_201 = 0x7f020055;
		public static final int emoji_202 = 0x7f020056;
		public static final int emoji_203 = 0x7f020057;
		public static final int emoji_204 = 0x7f020058;
		public static final int emoji_205 = 0x7f020059;
		public static final int emoji_206 = 0x7f02005a;
		public static final int emoji_207 = 0x7f02005b;
		public static final int emoji_208 = 0x7f02005c;
		public static final int emoji_209 = 0x7f02005d;
		public static final int emoji_21 = 0x7f02005e;
		public static final int emoji_210 = 0x7f02005f;
		public static final int emoji_211 = 0x7f020060;
		public static final int emoji_212 = 0x7f020061;
		public static final int emoji_213 = 0x7f020062;
		public static final int emoji_214 = 0x7f020063;
		public static final int emoji_215 = 0x7f020064;
		public static final int emoji_216 = 0x7f020065;
		public static final int emoji_217 = 0x7f020066;
		public static final int emoji_218 = 0x7f020067;
		public static final int emoji_219 = 0x7f020068;
		public static final int emoji_22 = 0x7f020069;
		public static final int emoji_220 = 0x7f02006a;
		public static final int emoji_221 = 0x7f02006b;
		public static final int emoji_222 = 0x7f02006c;
		public static final int emoji_223 = 0x7f02006d;
		public static final int emoji_224 = 0x7f02006e;
		public static final int emoji_23 = 0x7f02006f;
		public static final int emoji_24 = 0x7f020070;
		public static final int emoji_25 = 0x7f020071;
		public static final int emoji_26 = 0x7f020072;
		public static final int emoji_27 = 0x7f020073;
		public static final int emoji_28 = 0x7f020074;
		public static final int emoji_29 = 0x7f020075;
		public static final int emoji_3 = 0x7f020076;
		public static final int emoji_30 = 0x7f020077;
		public static final int emoji_31 = 0x7f020078;
		public static final int emoji_32 = 0x7f020079;
		public static final int emoji_33 = 0x7f02007a;
		public static final int emoji_34 = 0x7f02007b;
		public static final int emoji_35 = 0x7f02007c;
		public static final int emoji_36 = 0x7f02007d;
		public static final int emoji_37 = 0x7f02007e;
		public static final int emoji_38 = 0x7f02007f;
		public static final int emoji_39 = 0x7f020080;
		public static final int emoji_4 = 0x7f020081;
		public static final int emoji_40 = 0x7f020082;
		public static final int emoji_41 = 0x7f020083;
		public static final int emoji_42 = 0x7f020084;
		public static final int emoji_43 = 0x7f020085;
		public static final int emoji_44 = 0x7f020086;
		public static final int emoji_45 = 0x7f020087;
		public static final int emoji_46 = 0x7f020088;
		public static final int emoji_47 = 0x7f020089;
		public static final int emoji_48 = 0x7f02008a;
		public static final int emoji_49 = 0x7f02008b;
		public static final int emoji_5 = 0x7f02008c;
		public static final int emoji_50 = 0x7f02008d;
		public static final int emoji_51 = 0x7f02008e;
		public static final int emoji_52 = 0x7f02008f;
		public static final int emoji_53 = 0x7f020090;
		public static final int emoji_54 = 0x7f020091;
		public static final int emoji_55 = 0x7f020092;
		public static final int emoji_56 = 0x7f020093;
		public static final int emoji_57 = 0x7f020094;
		public static final int emoji_58 = 0x7f020095;
		public static final int emoji_59 = 0x7f020096;
		public static final int emoji_6 = 0x7f020097;
		public static final int emoji_60 = 0x7f020098;
		public static final int emoji_61 = 0x7f020099;
		public static final int emoji_62 = 0x7f02009a;
		public static final int emoji_63 = 0x7f02009b;
		public static final int emoji_64 = 0x7f02009c;
		public static final int emoji_65 = 0x7f02009d;
		public static final int emoji_66 = 0x7f02009e;
		public static final int emoji_67 = 0x7f02009f;
		public static final int emoji_68 = 0x7f0200a0;
		public static final int emoji_69 = 0x7f0200a1;
		public static final int emoji_7 = 0x7f0200a2;
		public static final int emoji_70 = 0x7f0200a3;
		public static final int emoji_71 = 0x7f0200a4;
		public static final int emoji_8 = 0x7f0200a5;
		public static final int emoji_9 = 0x7f0200a6;
		public static final int expression_icon_normal = 0x7f0200a7;
		public static final int expression_icon_pressed = 0x7f0200a8;
		public static final int expression_nornal = 0x7f0200a9;
		public static final int expression_selected = 0x7f0200aa;
		public static final int ic_launcher = 0x7f0200ab;
		public static final int indicator_arrow = 0x7f0200b6;
		public static final int indicator_bg_bottom = 0x7f0200b7;
		public static final int indicator_bg_top = 0x7f0200b8;
		public static final int input_bar_bg_active = 0x7f0200b9;
		public static final int input_bar_bg_normal = 0x7f0200ba;
		public static final int layout_chat_bottom_shape = 0x7f0200bb;
		public static final int listview_universal_item_selector = 0x7f0200c2;
		public static final int location_msg = 0x7f0200c3;
		public static final int progress_bg = 0x7f0200d1;
		public static final int record_animate_01 = 0x7f0200d2;
		public static final int record_animate_02 = 0x7f0200d3;
		public static final int record_animate_03 = 0x7f0200d4;
		public static final int record_animate_04 = 0x7f0200d5;
		public static final int record_animate_05 = 0x7f0200d6;
		public static final int record_animate_06 = 0x7f0200d7;
		public static final int record_animate_07 = 0x7f0200d8;
		public static final int record_animate_08 = 0x7f0200d9;
		public static final int record_animate_09 = 0x7f0200da;
		public static final int record_animate_10 = 0x7f0200db;
		public static final int record_animate_11 = 0x7f0200dc;
		public static final int record_animate_12 = 0x7f0200dd;
		public static final int record_animate_13 = 0x7f0200de;
		public static final int record_animate_14 = 0x7f0200df;
		public static final int recording_hint_bg = 0x7f0200e0;
		public static final int recording_text_hint_bg = 0x7f0200e1;
		public static final int shadow_bottom = 0x7f0200e2;
		public static final int shadow_left = 0x7f0200e3;
		public static final int shadow_right = 0x7f0200e4;
		public static final int timestampe_bg = 0x7f0200ea;
		public static final int toast_shape = 0x7f0200eb;
		/** 发送失败提示 */
		public static final int tv_send_msg_failed_shape = 0x7f0200ec;
		public static final int type_select_btn = 0x7f0200ed;
		public static final int type_select_btn_nor = 0x7f0200ee;
		public static final int type_select_btn_pressed = 0x7f0200ef;
		/** 对话框分割线 */
		public static final int view_split_shape = 0x7f0200f0;
		public static final int voice_unread = 0x7f0200f1;
		public static final int wheel_bg = 0x7f0200f2;
		public static final int wheel_val = 0x7f0200f3;
	}

	public static final class id {
		public static final int action_settings = 0x7f0500c9;
		public static final int all = 0x7f050010;
		public static final int bar_bottom = 0x7f05001d;
		public static final int both = 0x7f050003;
		public static final int bottom = 0x7f05000f;
		public static final int btn_date_sure = 0x7f050079;
		public static final int btn_more = 0x7f05008e;
		/** 发送图片 */
		public static final int btn_picture = 0x7f050095;
		public static final int btn_press_to_speak = 0x7f050089;
		public static final int btn_send = 0x7f05008f;
		/** 显示软键盘 */
		public static final int btn_set_mode_keyboard = 0x7f050088;
		/** 显示说话按钮 */
		public static final int btn_set_mode_voice = 0x7f050087;
		public static final int btn_take_picture = 0x7f050094;
		public static final int center = 0x7f050016;
		public static final int center_horizontal = 0x7f050014;
		public static final int center_vertical = 0x7f050012;
		public static final int chatRoomSlideTab = 0x7f050020;
		public static final int clip_horizontal = 0x7f050019;
		public static final int clip_vertical = 0x7f050018;
		public static final int dialog_title_tv = 0x7f050077;
		public static final int disabled = 0x7f050000;
		public static final int edittext_layout = 0x7f05008a;
		/** 输入框 */
		public static final int et_sendmessage = 0x7f05008b;
		public static final int fill = 0x7f050017;
		public static final int fill_horizontal = 0x7f050015;
		public static final int fill_vertical = 0x7f050013;
		public static final int fl_inner = 0x7f0500aa;
		public static final int flip = 0x7f050008;
		public static final int grid_view = 0x7f050085;
		public static final int gridview = 0x7f050009;
		public static final int id_tv_loadingmsg = 0x7f0500a9;
		public static final int image = 0x7f050048;
		public static final int img_right = 0x7f05009c;
		/** 左边菜单 */
		public static final int img_title_left = 0x7f050074;
		/** 右边菜单 */
		public static final int layout_title_right = 0x7f050075;
		public static final int iv_emoticons_checked = 0x7f05008d;
		public static final int iv_emoticons_normal = 0x7f05008c;
		/** 表情发送结果图 */
		public static final int iv_expression = 0x7f0500af;
		public static final int iv_sendPicture = 0x7f0500bc;
		/** 语音未读 */
		public static final int iv_unread_voice = 0x7f0500c2;
		/** 头像 */
		public static final int iv_userhead = 0x7f0500b2;
		/** 语音音波 */
		public static final int iv_voice = 0x7f0500c0;
		public static final int layoutBelow = 0x7f05001c;
		public static final int layout_remove_from_room = 0x7f05001f;
		/** Title的后退按钮 */
		public static final int layout_title_back = 0x7f05009b;
		public static final int left = 0x7f05000d;
		/** 对话列表 */
		public static final int list = 0x7f050096;
		/** 附件操作列表 */
		public static final int ll_btn_container = 0x7f050093;
		/** 表情列表 */
		public static final int ll_face_container = 0x7f050091;
		public static final int ll_file_container = 0x7f0500b3;
		public static final int ll_loading = 0x7f0500bd;
		public static final int ll_location = 0x7f0500c3;
		/** 图片载入中菊花 */
		public static final int loadingImageView = 0x7f0500a8;
		public static final int manualOnly = 0x7f050004;
		public static final int mic_image = 0x7f050098;
		/** 更多功能 */
		public static final int more = 0x7f050090;
		public static final int msg_status = 0x7f0500c4;
		/** 载入本地图片 */
		public static final int pb_load_local = 0x7f050049;
		public static final int pb_sending = 0x7f0500b4;
		/** 载入百分比 */
		public static final int percentage = 0x7f0500bf;
		/** 图片载入 */
		public static final int progressBar = 0x7f0500be;
		public static final int progressbar = 0x7f05009e;
		public static final int pullDownFromTop = 0x7f050005;
		public static final int pullFromEnd = 0x7f050002;
		public static final int pullFromStart = 0x7f050001;
		public static final int pullUpFromBottom = 0x7f050006;
		public static final int pull_to_refresh_image = 0x7f0500ab;
		public static final int pull_to_refresh_progress = 0x7f0500ac;
		public static final int pull_to_refresh_sub_text = 0x7f0500ae;
		public static final int pull_to_refresh_text = 0x7f0500ad;
		public static final int recording_container = 0x7f050097;
		public static final int recording_hint = 0x7f050099;
		public static final int right = 0x7f05000e;
		public static final int rl_bottom = 0x7f050086;
		public static final int rl_picture = 0x7f0500c7;
		/** 整个对话框 */
		public static final int root_layout = 0x7f05001e;
		public static final int rotate = 0x7f050007;
		public static final int row_rec_location = 0x7f0500b8;
		public static final int row_recv_pic = 0x7f0500bb;
		public static final int scrollview = 0x7f05000b;
		public static final int swipe = 0x7f0500c8;
		public static final int textview_date = 0x7f050078;
		public static final int textview_right = 0x7f05009d;
		public static final int textview_title = 0x7f050076;
		public static final int textview_unit_day = 0x7f05007d;
		public static final int timestamp = 0x7f0500b0;
		public static final int top = 0x7f050011;
		public static final int tv = 0x7f05009a;
		public static final int tv_ack = 0x7f0500c5;
		/** 发送内容 */
		public static final int tv_chatcontent = 0x7f0500ba;
		/** 发送状态 */
		public static final int tv_delivered = 0x7f0500c6;
		/** 文件名称 */
		public static final int tv_file_name = 0x7f0500b5;
		/** 文件大小 */
		public static final int tv_file_size = 0x7f0500b6;
		/** 文件状态 */
		public static final int tv_file_state = 0x7f0500b7;
		public static final int tv_length = 0x7f0500c1;
		/** 位置信息 */
		public static final int tv_location = 0x7f0500b9;
		public static final int tv_userid = 0x7f0500b1;
		public static final int universalBottomLayout = 0x7f05001b;
		public static final int universalTitleLayout = 0x7f05001a;
		public static final int updateProgress = 0x7f0500a7;
		/** 表情列表 */
		public static final int vPager = 0x7f050092;
		public static final int viewpager = 0x7f05000c;
		public static final int webview = 0x7f05000a;
		public static final int wheel_day = 0x7f05007c;
		public static final int wheel_month = 0x7f05007b;
		public static final int wheel_year = 0x7f05007a;
	}

	public static final class layout {
		public static final int activity_chat = 0x7f030001;
		public static final int activity_main = 0x7f030008;
		public static final int activity_show_big_image = 0x7f03000c;
		public static final int commom_back_btn = 0x7f030018;
		public static final int context_menu_for_image = 0x7f030019;
		public static final int context_menu_for_location = 0x7f03001a;
		public static final int context_menu_for_text = 0x7f03001b;
		public static final int context_menu_for_voice = 0x7f03001c;
		public static final int dialog_date = 0x7f03001d;
		public static final int expression_gridview = 0x7f030020;
		public static final int layout_grid_unit = 0x7f030022;
		public static final int layout_huanxin_bottom = 0x7f030023;
		/** 主体框架 */
		public static final int layout_huanxin_chat_main = 0x7f030024;
		public static final int layout_index_gallery_item = 0x7f030025;
		public static final int layout_toast = 0x7f030026;
		public static final int layout_universal_title = 0x7f030027;
		public static final int progress = 0x7f03002d;
		public static final int progress_dialog_layout = 0x7f03002e;
		public static final int pull_to_refresh_header_horizontal = 0x7f03002f;
		public static final int pull_to_refresh_header_vertical = 0x7f030030;
		public static final int row_expression = 0x7f030031;
		public static final int row_received_file = 0x7f030032;
		public static final int row_received_location = 0x7f030033;
		public static final int row_received_message = 0x7f030034;
		public static final int row_received_picture = 0x7f030035;
		public static final int row_received_voice = 0x7f030036;
		public static final int row_sent_location = 0x7f030037;
		public static final int row_sent_message = 0x7f030038;
		public static final int row_sent_picture = 0x7f030039;
		public static final int row_sent_voice = 0x7f03003a;
		public static final int swipeback_layout = 0x7f03003b;
	}

	public static final class menu {
		public static final int main = 0x7f0b0000;
	}

	public static final class string {
		public static final int Download_the_pictures = 0x7f070010;
		public static final int Download_the_pictures_new = 0x7f070011;
		public static final int Into_the_blacklist = 0x7f07000e;
		public static final int Is_download_voice_click_later = 0x7f07000f;
		public static final int Is_moved_into_blacklist = 0x7f070020;
		public static final int Move_into_blacklist_failure = 0x7f07001f;
		public static final int Move_into_blacklist_success = 0x7f07001e;
		public static final int Recording_without_permission = 0x7f070022;
		public static final int Send_the_following_pictures = 0x7f070021;
		public static final int Send_voice_need_sdcard_support = 0x7f070028;
		public static final int The_recording_time_is_too_short = 0x7f070023;
		public static final int Whether_to_empty_all_chats = 0x7f070029;
		public static final int action_settings = 0x7f070008;
		public static final int app_name = 0x7f070007;
		public static final int attach_location = 0x7f07002e;
		public static final int attach_picture = 0x7f07002d;
		public static final int attach_take_pic = 0x7f07002c;
		public static final int attach_voice_call = 0x7f070018;
		public static final int button_pushtotalk = 0x7f07002b;
		public static final int cant_find_pictures = 0x7f07002a;
		public static final int confirm_resend = 0x7f07000c;
		public static final int connect_failuer_toast = 0x7f07000b;
		public static final int file = 0x7f070016;
		public static final int hello_world = 0x7f070009;
		public static final int location_prefix = 0x7f070013;
		public static final int location_recv = 0x7f070012;
		public static final int move_up_to_cancel = 0x7f070026;
		public static final int picture = 0x7f070014;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f070004;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070006;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f070005;
		public static final int pull_to_refresh_pull_label = 0x7f070000;
		public static final int pull_to_refresh_pull_up_label = 0x7f070003;
		public static final int pull_to_refresh_refreshing_label = 0x7f070002;
		public static final int pull_to_refresh_release_label = 0x7f070001;
		public static final int recoding_fail = 0x7f070027;
		public static final int release_to_cancel = 0x7f070025;
		public static final int resend = 0x7f07000d;
		public static final int sd_card_does_not_exist = 0x7f07001b;
		public static final int send_fail = 0x7f07000a;
		public static final int send_failure_please = 0x7f070024;
		public static final int the_current_group = 0x7f07001c;
		public static final int unable_to_get_loaction = 0x7f07001a;
		public static final int video = 0x7f070015;
		public static final int voice = 0x7f070017;
		public static final int voice_call = 0x7f070019;
		public static final int you_are_group = 0x7f07001d;
	}

	public static final class style {
		public static final int AnimFade2 = 0x7f0a0003;
		/**
		 * Base application theme, dependent on API level. This theme is
		 * replaced by AppBaseTheme from res/values-vXX/styles.xml on newer
		 * devices.
		 */
		public static final int AppBaseTheme = 0x7f0a0000;
		/** Application theme. */
		public static final int AppTheme = 0x7f0a0001;
		/** Base application theme. */
		public static final int AppBaseThemeMain = 0x7f0a0002;
		public static final int InsuranceAppTheme = 0x7f0a0004;
		public static final int SwipeBackLayout = 0x7f0a0005;
		public static final int chat_content_date_style = 0x7f0a000d;
		public static final int chat_msg_failed_style = 0x7f0a000e;
		public static final int chat_op_item_style = 0x7f0a000c;
		public static final int chat_text_date_style = 0x7f0a000a;
		public static final int chat_text_name_style = 0x7f0a000b;
		public static final int dialogWindowAnim = 0x7f0a0007;
		/** progress dialog */
		public static final int progress_dialog = 0x7f0a0006;
		public static final int split_style = 0x7f0a0008;
		/** Title样式 */
		public static final int universal_title_style = 0x7f0a0009;
	}

	public static final class styleable {
		public static final int AbsSpinner_entries = 0;

		public static final int Gallery_animationDuration = 1;
		public static final int Gallery_gravity = 0;
		public static final int Gallery_spacing = 2;
		public static final int Gallery_unselectedAlpha = 3;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;

		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int SwipeBackLayout_shadow_bottom = 4;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int SwipeBackLayout_shadow_right = 3;
		public static final int progress_image_resources = 0;
		public static final int shadow_view_shadow_height = 0;
		public static final int shadow_view_shadow_is_top = 1;

		public static final int[] AbsSpinner = { 0x7f01001c };

		public static final int[] Gallery = { 0x7f01001d, 0x7f01001f,
				0x7f010020, 0x7f010021 };
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012 };
		public static final int[] SwipeBackLayout = { 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017 };
		public static final int[] progress_image = { 0x7f01001b };
		public static final int[] shadow_view = { 0x7f010019, 0x7f01001a };
	}
}
