package kr.co.jalsarex.yes24.yecmallmobile;

public final class R {
    private R() {}

    public static final class color {
        public static int color528CDD = 0x7f05002e;
        public static int colorAccent = 0x7f05002f;
        public static int colorE7E7E7 = 0x7f050030;
        public static int colorFFFFFF = 0x7f050031;
        public static int colorPrimary = 0x7f050032;
        public static int colorPrimaryDark = 0x7f050033;
        public static int ic_launcher_background = 0x7f050064;

        private color() {}
    }
    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060052;
        public static int activity_vertical_margin = 0x7f060053;
        public static int fab_margin = 0x7f060094;

        private dimen() {}
    }
    public static final class drawable {
        public static int area_bg = 0x7f070055;
        public static int areabg_highlight = 0x7f070056;
        public static int areabg_normal = 0x7f070057;
        public static int arrow = 0x7f070058;
        public static int back_highlight = 0x7f07005b;
        public static int back_normal = 0x7f07005c;
        public static int bg_seekbar = 0x7f07005d;
        public static int bg_set_default = 0x7f07005e;
        public static int bg_slide_empty = 0x7f07005f;
        public static int bg_slide_fill = 0x7f070060;
        public static int cart_disable = 0x7f070069;
        public static int cart_highlight = 0x7f07006a;
        public static int cart_normal = 0x7f07006b;
        public static int dot = 0x7f070071;
        public static int highlight_11 = 0x7f070072;
        public static int home_disable = 0x7f070073;
        public static int home_highlight = 0x7f070074;
        public static int home_normal = 0x7f070075;
        public static int ic_notification = 0x7f07007f;
        public static int intro = 0x7f070080;
        public static int line = 0x7f070081;
        public static int my_disable = 0x7f07009e;
        public static int my_highlight = 0x7f07009f;
        public static int my_normal = 0x7f0700a0;
        public static int next_disable = 0x7f0700a2;
        public static int next_highlight = 0x7f0700a3;
        public static int next_normal = 0x7f0700a4;
        public static int off = 0x7f0700b1;
        public static int on = 0x7f0700b2;
        public static int prev_disable = 0x7f0700b3;
        public static int prev_highlight = 0x7f0700b4;
        public static int prev_normal = 0x7f0700b5;
        public static int selector_btn_back = 0x7f0700b6;
        public static int selector_btn_onoff = 0x7f0700b7;
        public static int selector_icon_cart = 0x7f0700b8;
        public static int selector_icon_home = 0x7f0700b9;
        public static int selector_icon_my = 0x7f0700ba;
        public static int selector_icon_next = 0x7f0700bb;
        public static int selector_icon_prev = 0x7f0700bc;
        public static int selector_icon_set = 0x7f0700bd;
        public static int set_disable = 0x7f0700be;
        public static int set_highlight = 0x7f0700bf;
        public static int set_normal = 0x7f0700c0;
        public static int titlebar = 0x7f0700c3;
        public static int toolbar_bg = 0x7f0700c4;

        private drawable() {}
    }
    public static final class id {
        public static int action_settings = 0x7f080040;
        public static int btn = 0x7f080059;
        public static int btnPushOnoff = 0x7f08005a;
        public static int dialogLayout = 0x7f080089;
        public static int footerLayout = 0x7f0800b5;
        public static int header = 0x7f0800c1;
        public static int header_home = 0x7f0800c2;
        public static int header_option = 0x7f0800c3;
        public static int header_title = 0x7f0800c4;
        public static int imgCart = 0x7f0800cf;
        public static int imgHome = 0x7f0800d0;
        public static int imgMy = 0x7f0800d1;
        public static int imgNext = 0x7f0800d2;
        public static int imgPrev = 0x7f0800d3;
        public static int imgSetting = 0x7f0800d4;
        public static int imgVersionUpdate = 0x7f0800d5;
        public static int info = 0x7f0800d6;
        public static int progress = 0x7f080141;
        public static int relativeLayout_webview = 0x7f080147;
        public static int slide_frame = 0x7f08016d;
        public static int titleImageView = 0x7f0801ac;
        public static int toolbar = 0x7f0801af;
        public static int txtVersion = 0x7f0801bb;
        public static int txtVersionUpdate = 0x7f0801bc;
        public static int viewVersionUpdate = 0x7f0801c2;
        public static int webView_main = 0x7f0801c9;

        private id() {}
    }
    public static final class layout {
        public static int activity_intro = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int activity_setting = 0x7f0b001e;
        public static int dialog_test = 0x7f0b002f;
        public static int layout_header = 0x7f0b0030;
        public static int layout_toolbar = 0x7f0b0031;

        private layout() {}
    }
    public static final class menu {
        public static int menu_intro = 0x7f0c0002;

        private menu() {}
    }
    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;

        private mipmap() {}
    }
    public static final class string {
        public static int action_settings = 0x7f0f001b;
        public static int app_name = 0x7f0f001d;
        public static int label_no = 0x7f0f002e;
        public static int label_ok = 0x7f0f002f;
        public static int message_check_gcm = 0x7f0f0053;
        public static int message_check_network = 0x7f0f0054;
        public static int message_check_rooting = 0x7f0f0055;
        public static int message_gcm_send = 0x7f0f0056;
        public static int message_googleservice_error = 0x7f0f0057;
        public static int message_network_died = 0x7f0f0058;
        public static int message_push_big_message_guide = 0x7f0f0059;
        public static int message_registering = 0x7f0f005a;
        public static int message_rooting_forbid = 0x7f0f005b;
        public static int message_token_error = 0x7f0f005c;
        public static int text_text_current_version = 0x7f0f0088;
        public static int text_text_last_version = 0x7f0f0089;
        public static int text_text_loading_version = 0x7f0f008a;
        public static int text_text_update_version = 0x7f0f008b;
        public static int text_title_version = 0x7f0f008c;
        public static int title_notify = 0x7f0f008d;
        public static int title_push_notify = 0x7f0f008e;
        public static int title_setting = 0x7f0f008f;

        private string() {}
    }
    public static final class style {
        public static int AppTheme = 0x7f100008;
        public static int AppTheme_AppBarOverlay = 0x7f100009;
        public static int AppTheme_NoActionBar = 0x7f10000a;
        public static int AppTheme_PopupOverlay = 0x7f10000b;
        public static int AppTheme_Toolbar = 0x7f10000c;

        private style() {}
    }
}
