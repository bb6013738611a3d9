package com.mireno.android;

public final class R {
    public static final class attr {
        public static final int border_color=0x7f0100b0;
        public static final int border_width=0x7f0100af;
        public static final int centered=0x7f010000;
        public static final int fillColor=0x7f0100b1;
        public static final int pageColor=0x7f0100b2;
        public static final int radius=0x7f0100b3;
        public static final int snap=0x7f0100b4;
        public static final int strokeColor=0x7f0100b5;
        public static final int strokeWidth=0x7f010005;
        public static final int pstsIndicatorColor=0x7f0100e5;
        public static final int pstsUnderlineColor=0x7f0100e6;
        public static final int pstsDividerColor=0x7f0100e7;
        public static final int pstsIndicatorHeight=0x7f0100e8;
        public static final int pstsUnderlineHeight=0x7f0100e9;
        public static final int pstsDividerPadding=0x7f0100ea;
        public static final int pstsTabPaddingLeftRight=0x7f0100eb;
        public static final int pstsScrollOffset=0x7f0100ec;
        public static final int pstsTabBackground=0x7f0100ed;
        public static final int pstsShouldExpand=0x7f0100ee;
        public static final int pstsTextAllCaps=0x7f0100ef;
        public static final int mode=0x7f010124;
        public static final int viewAbove=0x7f010125;
        public static final int viewBehind=0x7f010126;
        public static final int behindOffset=0x7f010127;
        public static final int behindWidth=0x7f010128;
        public static final int behindScrollScale=0x7f010129;
        public static final int touchModeAbove=0x7f01012a;
        public static final int touchModeBehind=0x7f01012b;
        public static final int shadowDrawable=0x7f01012c;
        public static final int shadowWidth=0x7f01012d;
        public static final int fadeEnabled=0x7f01012e;
        public static final int fadeDegree=0x7f01012f;
        public static final int selectorEnabled=0x7f010130;
        public static final int selectorDrawable=0x7f010131;
        public static final int selectedColor=0x7f010004;
        public static final int unselectedColor=0x7f010007;
        public static final int txriv_corner_radius=0x7f01013d;
        public static final int txriv_border_width=0x7f01013e;
        public static final int txriv_border_color=0x7f01013f;
        public static final int txriv_mutate_background=0x7f010140;
        public static final int txriv_oval=0x7f010141;
        public static final int txriv_tile_mode=0x7f010142;
        public static final int txriv_tile_mode_x=0x7f010143;
        public static final int txriv_tile_mode_y=0x7f010144;
        public static final int vpiCirclePageIndicatorStyle=0x7f010161;
        public static final int vpiIconPageIndicatorStyle=0x7f010162;
        public static final int vpiLinePageIndicatorStyle=0x7f010163;
        public static final int vpiTitlePageIndicatorStyle=0x7f010164;
        public static final int vpiTabPageIndicatorStyle=0x7f010165;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010166;
        public static final int fades=0x7f010159;
        public static final int fadeDelay=0x7f01015a;
        public static final int fadeLength=0x7f01015b;
    }
    public static final class drawable {
        public static final int background_tab=0x7f02005c;
        public static final int hint_frame_bg=0x7f0200e7;
        public static final int ic_launcher=0x7f0200f1;
        public static final int ic_queding=0x7f0200f6;
        public static final int loading_bg=0x7f020154;
        public static final int progressbar_dialog=0x7f02018d;
    }
    public static final class string {
        public static final int action_settings=0x7f07002a;
        public static final int btn_retry=0x7f070036;
        public static final int app_name=0x7f07002f;
        public static final int tip_other_excp=0x7f07009c;
        public static final int tip_parse_excp=0x7f07009d;
        public static final int tip_loading_more_error=0x7f070099;
        public static final int btn_know=0x7f070035;
        public static final int btn_setting=0x7f070037;
        public static final int tip_no_net=0x7f07009b;
        public static final int tip_time_out=0x7f07009f;
        public static final int tip_no_more_data=0x7f07009a;
        public static final int tip_refresh_loading=0x7f07009e;
        public static final int btn_cancel=0x7f070034;
        public static final int btn_sure=0x7f070038;
        public static final int dialog_title=0x7f070046;
        public static final int tip_exit=0x7f070097;
        public static final int tip_loading=0x7f070098;
    }
    public static final class layout {
        public static final int fragment_main=0x7f04008d;
        public static final int activity_main=0x7f040044;
        public static final int alert_dialog=0x7f040075;
        public static final int dialog_loading=0x7f040084;
        public static final int slidingmenumain=0x7f0400e9;
        public static final int toast_dialog=0x7f0400ef;
    }
    public static final class id {
        public static final int container=0x7f0d0175;
        public static final int none=0x7f0d0021;
        public static final int progressBar=0x7f0d02ab;
        public static final int txtMsg=0x7f0d02ac;
        public static final int message=0x7f0d0273;
        public static final int ctrl_bar=0x7f0d0274;
        public static final int right=0x7f0d003f;
        public static final int margin=0x7f0d0041;
        public static final int fullscreen=0x7f0d0040;
        public static final int clamp=0x7f0d0042;
        public static final int repeat=0x7f0d0044;
        public static final int left=0x7f0d003e;
        public static final int mirror=0x7f0d0043;
        public static final int slidingmenumain=0x7f0d03f9;
        public static final int selected_view=0x7f0d0017;
        public static final int no=0x7f0d0276;
        public static final int yes=0x7f0d0275;
        public static final int title=0x7f0d0051;
        public static final int txtHint=0x7f0d03fa;
    }
    public static final class color {
        public static final int color_e0000000=0x7f0b003b;
        public static final int background_tab_pressed=0x7f0b0010;
        public static final int color_22ac4f=0x7f0b0020;
        public static final int alert_dialog_text_gray=0x7f0b000a;
        public static final int default_underline_indicator_selected_color=0x7f0b004d;
        public static final int default_circle_indicator_fill_color=0x7f0b004a;
        public static final int default_circle_indicator_stroke_color=0x7f0b004c;
        public static final int default_circle_indicator_page_color=0x7f0b004b;
    }
    public static final class style {
        public static final int alert_dialog=0x7f09016a;
        public static final int TXCustomDialog=0x7f0900d5;
        public static final int TXCustomProgressDialog=0x7f0900d6;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0a0005;
        public static final int default_underline_indicator_fades=0x7f0a0007;
        public static final int default_circle_indicator_snap=0x7f0a0006;
    }
    public static final class dimen {
        public static final int activity_vertical_margin=0x7f08004f;
        public static final int activity_horizontal_margin=0x7f080015;
        public static final int default_circle_indicator_radius=0x7f080053;
        public static final int default_circle_indicator_stroke_width=0x7f080054;
    }
    public static final class integer {
        public static final int default_underline_indicator_fade_length=0x7f0e0006;
        public static final int default_underline_indicator_fade_delay=0x7f0e0005;
        public static final int default_circle_indicator_orientation=0x7f0e0004;
    }
    public static final class styleable {
        public static final int[] CircleImageView={
            0x7f0100af, 0x7f0100b0
        };
        public static final int CircleImageView_border_width=0;
        public static final int CircleImageView_border_color=1;
        public static final int[] CirclePageIndicator={
            0x010100c4, 0x010100d4, 0x7f010000, 0x7f010005, 0x7f0100b1,
            0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5
        };
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_strokeWidth=3;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int[] PagerSlidingTabStrip={
            0x7f0100e5, 0x7f0100e6, 0x7f0100e7, 0x7f0100e8, 0x7f0100e9,
            0x7f0100ea, 0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
            0x7f0100ef
        };
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
        public static final int[] SlidingMenu={
            0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127, 0x7f010128,
            0x7f010129, 0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d,
            0x7f01012e, 0x7f01012f, 0x7f010130, 0x7f010131
        };
        public static final int SlidingMenu_mode=0;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
        public static final int SlidingMenu_behindOffset=3;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_selectorEnabled=12;
        public static final int SlidingMenu_selectorDrawable=13;
        public static final int[] TXRoundedImageView={
            0x0101011d, 0x7f01013d, 0x7f01013e, 0x7f01013f, 0x7f010140,
            0x7f010141, 0x7f010142, 0x7f010143, 0x7f010144
        };
        public static final int TXRoundedImageView_android_scaleType=0;
        public static final int TXRoundedImageView_txriv_corner_radius=1;
        public static final int TXRoundedImageView_txriv_border_width=2;
        public static final int TXRoundedImageView_txriv_border_color=3;
        public static final int TXRoundedImageView_txriv_mutate_background=4;
        public static final int TXRoundedImageView_txriv_oval=5;
        public static final int TXRoundedImageView_txriv_tile_mode=6;
        public static final int TXRoundedImageView_txriv_tile_mode_x=7;
        public static final int TXRoundedImageView_txriv_tile_mode_y=8;
        public static final int[] UnderlinePageIndicator={
            0x010100d4, 0x7f010004, 0x7f010159, 0x7f01015a, 0x7f01015b
        };
        public static final int UnderlinePageIndicator_android_background=0;
        public static final int UnderlinePageIndicator_selectedColor=1;
        public static final int UnderlinePageIndicator_fades=2;
        public static final int UnderlinePageIndicator_fadeDelay=3;
        public static final int UnderlinePageIndicator_fadeLength=4;
        public static final int[] ViewPagerIndicator={
            0x7f010161, 0x7f010162, 0x7f010163, 0x7f010164, 0x7f010165,
            0x7f010166
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
    }
}
