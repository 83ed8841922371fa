package com.draranor.module;

public final class R {
    public static final class anim {
        public static final int custom_cycle=0x7f040000;
        public static final int dialog_down=0x7f040001;
        public static final int dialog_up=0x7f040002;
        public static final int shake=0x7f040003;
        public static final int slide_in_from_bottom=0x7f040004;
        public static final int slide_in_from_left=0x7f040005;
        public static final int slide_in_from_right=0x7f040006;
        public static final int slide_in_from_top=0x7f040007;
        public static final int slide_out_to_bottom=0x7f040008;
        public static final int slide_out_to_left=0x7f040009;
        public static final int slide_out_to_right=0x7f04000a;
        public static final int slide_out_to_top=0x7f04000b;
    }
    public static final class array {
        public static final int oder_by=0x7f080000;
    }
    public static final class attr {
        public static final int SwipeBackLayoutStyle=0x7f010018;
        public static final int animationDuration=0x7f01001f;
        public static final int edge_flag=0x7f010014;
        public static final int edge_size=0x7f010013;
        public static final int entries=0x7f01001c;
        public static final int gravity=0x7f01001d;
        public static final int galleryStyle=0x7f01001e;
        /**  Pull-To-Refresh attributes 
         */
        public static final int ptrAdapterViewBackground=0x7f010010;
        /**  Optional attribute(s) that affect the View itself 
         */
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        /**  Options affecting how the Android Adapter Views are handled 
         */
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        /**  Header Options 
         */
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int resources=0x7f01001b;
        public static final int shadow_bottom=0x7f010017;
        public static final int shadow_height=0x7f010019;
        public static final int shadow_is_top=0x7f01001a;
        public static final int shadow_left=0x7f010015;
        public static final int shadow_right=0x7f010016;
        /**  适配器间的空隙 
         */
        public static final int spacing=0x7f010020;
        public static final int unselectedAlpha=0x7f010021;
    }
    public static final class color {
        public static final int c888888=0x7f090009;
        public static final int cF1F1F1=0x7f090008;
        public static final int cababab=0x7f090005;
        public static final int cd1d1D1=0x7f090006;
        public static final int cdddddd=0x7f090007;
        public static final int ceditext_bg=0x7f090001;
        public static final int ceditext_hint_color=0x7f090002;
        public static final int cf0f0f0=0x7f09000a;
        public static final int cf1f1f1=0x7f090004;
        public static final int cff6600=0x7f090003;
        public static final int ctheme_color=0x7f090000;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines. 
         */
        public static final int activity_horizontal_margin=0x7f060005;
        public static final int activity_vertical_margin=0x7f060006;
        public static final int button_universal_height=0x7f060009;
        public static final int editext_universal_height=0x7f060008;
        public static final int header_footer_left_right_padding=0x7f060003;
        public static final int header_footer_top_bottom_padding=0x7f060004;
        public static final int indicator_corner_radius=0x7f060001;
        public static final int indicator_internal_padding=0x7f060002;
        public static final int indicator_right_padding=0x7f060000;
        public static final int layout_universal_height=0x7f06000a;
        public static final int title_mini_height=0x7f060007;
        public static final int home_tab_img_width=0x7f06000b;
        public static final int home_tab_img_height=0x7f06000c;
    }
    public static final class drawable {
        public static final int btn_date_comfirm_selector=0x7f020004;
        public static final int dialog_progres_shape=0x7f020030;
        public static final int toast_shape=0x7f0200eb;
        public static final int default_img=0x7f02002b;
        public static final int default_ptr_flip=0x7f02002c;
        public static final int default_ptr_rotate=0x7f02002d;
        public static final int indicator_arrow=0x7f0200b6;
        public static final int indicator_bg_bottom=0x7f0200b7;
        public static final int indicator_bg_top=0x7f0200b8;
        public static final int shadow_bottom=0x7f0200e2;
        public static final int shadow_left=0x7f0200e3;
        public static final int shadow_right=0x7f0200e4;
        public static final int view_split_shape=0x7f0200f0;
        public static final int wheel_bg=0x7f0200f2;
        public static final int wheel_val=0x7f0200f3;
        public static final int progress_bg=0x7f0200d1;
    }
    public static final class id {
        public static final int action_settings=0x7f0500c9;
        public static final int all=0x7f050010;
        public static final int both=0x7f050003;
        public static final int bottom=0x7f05000f;
        public static final int btn_date_sure=0x7f050079;
        public static final int center=0x7f050016;
        public static final int center_horizontal=0x7f050014;
        public static final int center_vertical=0x7f050012;
        public static final int clip_horizontal=0x7f050019;
        public static final int clip_vertical=0x7f050018;
        public static final int disabled=0x7f050000;
        public static final int fill=0x7f050017;
        public static final int fill_horizontal=0x7f050015;
        public static final int fill_vertical=0x7f050013;
        public static final int fl_inner=0x7f0500aa;
        public static final int flip=0x7f050008;
        public static final int grid_view=0x7f050085;
        public static final int gridview=0x7f050009;
        public static final int id_tv_loadingmsg=0x7f0500a9;
        public static final int layoutBelow=0x7f05001c;
        public static final int left=0x7f05000d;
        public static final int loadingImageView=0x7f0500a8;
        public static final int manualOnly=0x7f050004;
        public static final int pullDownFromTop=0x7f050005;
        public static final int pullFromEnd=0x7f050002;
        public static final int pullFromStart=0x7f050001;
        public static final int pullUpFromBottom=0x7f050006;
        public static final int pull_to_refresh_image=0x7f0500ab;
        public static final int pull_to_refresh_progress=0x7f0500ac;
        public static final int pull_to_refresh_sub_text=0x7f0500ae;
        public static final int pull_to_refresh_text=0x7f0500ad;
        public static final int right=0x7f05000e;
        public static final int rotate=0x7f050007;
        public static final int scrollview=0x7f05000b;
        public static final int swipe=0x7f0500c8;
        public static final int textview_date=0x7f050078;
        public static final int textview_title=0x7f050076;
        public static final int textview_unit_day=0x7f05007d;
        public static final int top=0x7f050011;
        public static final int tv=0x7f05009a;
        public static final int universalBottomLayout=0x7f05001b;
        public static final int universalTitleLayout=0x7f05001a;
        public static final int updateProgress=0x7f0500a7;
        public static final int viewpager=0x7f05000c;
        public static final int webview=0x7f05000a;
        public static final int wheel_day=0x7f05007c;
        public static final int wheel_month=0x7f05007b;
        public static final int wheel_year=0x7f05007a;
    }
    public static final class layout {
        public static final int dialog_date=0x7f03001d;
        public static final int layout_grid_unit=0x7f030022;
        public static final int layout_index_gallery_item=0x7f030025;
        public static final int layout_toast=0x7f030026;
        public static final int progress=0x7f03002d;
        public static final int progress_dialog_layout=0x7f03002e;
        public static final int pull_to_refresh_header_horizontal=0x7f03002f;
        public static final int pull_to_refresh_header_vertical=0x7f030030;
        public static final int swipeback_layout=0x7f03003b;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070008;
        public static final int app_name=0x7f070007;
        public static final int hello_world=0x7f070009;
        /**  Pull To Refresh 
         */
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int pull_to_refresh_pull_up_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070004;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070005;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070006;
    }
    public static final class style {
        public static final int AnimFade2=0x7f0a0003;
        /**  Base application theme, dependent on API level. This theme is replaced
             by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
         */
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppBaseThemeMain=0x7f0a0002;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f0a0001;
        public static final int InsuranceAppTheme=0x7f0a0004;
        public static final int SwipeBackLayout=0x7f0a0005;
        public static final int dialogWindowAnim=0x7f0a0007;
        public static final int progress_dialog=0x7f0a0006;
        public static final int split_style=0x7f0a0008;
        public static final int universal_title_style=0x7f0a0009;
    }
    public static final class styleable {
        /**  PullToRefresh Styles 
         */
        public static final int[] PullToRefresh={
            0x7f010000,0x7f010001,0x7f010002,0x7f010003,
            0x7f010004,0x7f010005,0x7f010006,0x7f010007,
            0x7f010008,0x7f010009,0x7f01000a,0x7f01000b,
            0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,
            0x7f010010,0x7f010011,0x7f010012
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int[] SwipeBackLayout={
            0x7f010013,0x7f010014,0x7f010015,0x7f010016,
            0x7f010017
        };
        public static final int SwipeBackLayout_edge_flag=1;
        public static final int SwipeBackLayout_edge_size=0;
        public static final int SwipeBackLayout_shadow_bottom=4;
        public static final int SwipeBackLayout_shadow_left=2;
        public static final int SwipeBackLayout_shadow_right=3;
        public static final int[] shadow_view={
            0x7f010019,0x7f01001a
        };
        public static final int shadow_view_shadow_height=0;
        public static final int shadow_view_shadow_is_top=1;
        public static final int[] progress_image={
            0x7f01001b
        };
        public static final int progress_image_resources=0;
        public static final int[] AbsSpinner={
            0x7f01001c
        };
        public static final int AbsSpinner_entries=0;
        public static final int[] Gallery={
            0x7f01001d,0x7f01001f,0x7f010020,0x7f010021
        };
        /**  Gravity for spinner selection. 
         */
        public static final int Gallery_gravity=0;
        /**  Duration in milliseconds from the start of a scroll during which we're
             unsure whether the user is scrolling or flinging.
         */
        public static final int Gallery_animationDuration=1;
        public static final int Gallery_spacing=2;
        public static final int Gallery_unselectedAlpha=3;
    }
}
