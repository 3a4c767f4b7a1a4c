package com.norlanor;


public final class R {
    public static final class anim {
        public static final int about_in=0x7f040000;
        public static final int about_out=0x7f040001;
        public static final int anim_enter=0x7f040002;
        public static final int anim_exit=0x7f040003;
        public static final int anim_shake=0x7f040004;
        public static final int back_enter=0x7f040005;
        public static final int back_exit=0x7f040006;
        public static final int cycle_7=0x7f040007;
        public static final int push_bottom_in=0x7f040008;
        public static final int push_bottom_out=0x7f040009;
    }
    public static final class attr {
        public static final int cornerRadius=0x7f010000;
        public static final int scrollBarPanel=0x7f010001;
        public static final int scrollBarPanelInAnimation=0x7f010002;
        public static final int scrollBarPanelOutAnimation=0x7f010003;
    }
    public static final class color {
        public static final int bg_gray=0x7f050003;
        public static final int bg_light=0x7f050002;
        public static final int bg_orenge=0x7f050004;
        public static final int bg_red=0x7f050005;
        public static final int bg_yellow=0x7f050001;
        public static final int btn_pressed=0x7f050008;
        public static final int default_bk=0x7f050000;
        public static final int text_fg=0x7f050006;
        public static final int text_white=0x7f050007;
        public static final int transparent_background=0x7f050009;
    }
    public static final class dimen {
        public static final int menu_iv_border=0x7f060003;
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int about_bk=0x7f020000;
        public static final int bg_repeat=0x7f020001;
        public static final int bg_repeat_tile=0x7f020002;
        public static final int bk_tile=0x7f020003;
        public static final int btn_selector=0x7f020004;
        public static final int btn_style_alert_dialog_background=0x7f020005;
        public static final int btn_style_alert_dialog_button_normal=0x7f020006;
        public static final int btn_style_alert_dialog_button_pressed=0x7f020007;
        public static final int btn_style_alert_dialog_cancel_normal=0x7f020008;
        public static final int btn_style_alert_dialog_special_normal=0x7f020009;
        public static final int btn_style_alert_dialog_special_pressed=0x7f02000a;
        public static final int closer=0x7f02000b;
        public static final int demo_1=0x7f02000c;
        public static final int demo_2=0x7f02000d;
        public static final int demo_3=0x7f02000e;
        public static final int dot_normal=0x7f02000f;
        public static final int dot_select=0x7f020010;
        public static final int dot_selector=0x7f020011;
        public static final int header_bar_bg=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int image_view_bg=0x7f020014;
        public static final int launcher=0x7f020015;
        public static final int logo=0x7f020016;
        public static final int menu_1=0x7f020017;
        public static final int menu_2=0x7f020018;
        public static final int menu_3=0x7f020019;
        public static final int menu_4=0x7f02001a;
        public static final int menu_back=0x7f02001b;
        public static final int menu_back_normal=0x7f02001c;
        public static final int menu_back_pressed=0x7f02001d;
        public static final int menu_bg=0x7f02001e;
        public static final int menu_done_normal=0x7f02001f;
        public static final int menu_done_pressed=0x7f020020;
        public static final int menu_go=0x7f020021;
        public static final int menu_go_normal=0x7f020022;
        public static final int menu_go_pressed=0x7f020023;
        public static final int menu_iv_bg=0x7f020024;
        public static final int menu_iv_normal=0x7f020025;
        public static final int menu_iv_pressed=0x7f020026;
        public static final int menu_main=0x7f020027;
        public static final int menu_next=0x7f020028;
        public static final int menu_save=0x7f020029;
        public static final int menu_save_normal=0x7f02002a;
        public static final int menu_save_pressed=0x7f02002b;
        public static final int menu_share=0x7f02002c;
        public static final int menu_share_normal=0x7f02002d;
        public static final int menu_share_pressed=0x7f02002e;
        public static final int model_0=0x7f02002f;
        public static final int model_1=0x7f020030;
        public static final int model_2=0x7f020031;
        public static final int model_3=0x7f020032;
        public static final int popmenu_bk=0x7f020033;
    }
    public static final class id {
        public static final int btn_back=0x7f0a0003;
        public static final int btn_next=0x7f0a0004;
        public static final int btn_pick_photo=0x7f0a000a;
        public static final int btn_save=0x7f0a0011;
        public static final int btn_share=0x7f0a0010;
        public static final int btn_take_photo=0x7f0a000b;
        public static final int dot_ll=0x7f0a0006;
        public static final int editor_image=0x7f0a0002;
        public static final int header_bar=0x7f0a0001;
        public static final int header_title=0x7f0a0005;
        public static final int imageView1=0x7f0a000c;
        public static final int imageView2=0x7f0a000d;
        public static final int imageView3=0x7f0a000e;
        public static final int imageView4=0x7f0a000f;
        public static final int main=0x7f0a0000;
        public static final int menu_settings=0x7f0a0012;
        public static final int pop_layout=0x7f0a0008;
        public static final int pop_title=0x7f0a0009;
        public static final int viewpager=0x7f0a0007;
    }
    public static final class layout {
        public static final int draw=0x7f030000;
        public static final int header_bar=0x7f030001;
        public static final int home=0x7f030002;
        public static final int home_about=0x7f030003;
        public static final int home_header_bar=0x7f030004;
        public static final int home_menu=0x7f030005;
        public static final int pick=0x7f030006;
        public static final int save=0x7f030007;
        public static final int save_header_bar=0x7f030008;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class string {
        public static final int about_email=0x7f070014;
        public static final int about_producer=0x7f070013;
        public static final int app_name=0x7f070000;
        public static final int btn_back=0x7f070007;
        public static final int btn_cancel=0x7f070009;
        public static final int btn_create_mosaic=0x7f070003;
        public static final int btn_done=0x7f07000b;
        public static final int btn_next=0x7f070008;
        public static final int btn_save=0x7f07000a;
        public static final int btn_share=0x7f07000c;
        public static final int menu_select_from_gallary=0x7f070004;
        public static final int menu_select_model=0x7f070006;
        public static final int menu_settings=0x7f070001;
        public static final int menu_take_photo=0x7f070005;
        public static final int title_about=0x7f070012;
        public static final int title_activity_main=0x7f070002;
        public static final int title_draw=0x7f07000e;
        public static final int title_pick=0x7f07000d;
        public static final int title_popmenu=0x7f070011;
        public static final int weibo_text=0x7f070010;
        public static final int weibo_title=0x7f07000f;
    }
    public static final class style {
        public static final int AnimAbout=0x7f080001;
        public static final int AnimBottom=0x7f080000;
        public static final int AnimationActivity=0x7f080005;
        public static final int PopupAnimation=0x7f080002;
        public static final int PopupMenuButton=0x7f080003;
        public static final int ThemeActivity=0x7f080004;
    }
    public static final class styleable {
        public static final int[] ExtendedListView = {
            0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int ExtendedListView_scrollBarPanel = 0;
        public static final int ExtendedListView_scrollBarPanelInAnimation = 1;
        public static final int ExtendedListView_scrollBarPanelOutAnimation = 2;
        public static final int[] RoundedCornersImage = {
            0x7f010000
        };
        public static final int RoundedCornersImage_cornerRadius = 0;
    };
}
