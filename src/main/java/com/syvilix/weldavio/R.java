package com.syvilix.weldavio;

public final class R {
    public static final class anim {
        public static final int fadein = 0x7f040000;
        public static final int fadeout = 0x7f040001;
    }
    public static final class array {
        public static final int array_message_actions = 0x7f080000;
    }
    public static final class color {
        public static final int blue = 0x7f050000;
        public static final int white = 0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_top_margin = 0x7f060002;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int padding_large = 0x7f060005;
        public static final int padding_medium = 0x7f060004;
        public static final int padding_small = 0x7f060003;
    }
    public static final class drawable {
        public static final int about_icon36 = 0x7f020000;
        public static final int arrow_stop_down = 0x7f020001;
        public static final int bg_home = 0x7f020002;
        public static final int close_icon24 = 0x7f020003;
        public static final int close_icon48 = 0x7f020004;
        public static final int default_logo = 0x7f020005;
        public static final int download_icon32 = 0x7f020006;
        public static final int fail = 0x7f020007;
        public static final int grid_color_selector = 0x7f020008;
        public static final int grid_row = 0x7f020009;
        public static final int ic_launcher_weldavio = 0x7f02000b;
        public static final int ic_logo = 0x7f02000c;
        public static final int ic_stat_gcm = 0x7f02000d;
        public static final int list_bg = 0x7f02000e;
        public static final int list_bg_hover = 0x7f02000f;
        public static final int list_selector = 0x7f020010;
        public static final int log_out = 0x7f020011;
        public static final int logo = 0x7f020012;
        public static final int new_icon32 = 0x7f020013;
        public static final int poweredby_logo = 0x7f020014;
        public static final int weldavio = 0x7f020015;
        public static final int weldavio_qrcode = 0x7f020016;
        public static final int select32 = 0x7f020017;
        public static final int splash = 0x7f020018;
        public static final int success = 0x7f020019;
        public static final int update32 = 0x7f02001a;
    }
    public static final class id {
        public static final int LinearLayout1 = 0x7f0c0000;
        public static final int LinearLayout2 = 0x7f0c000e;
        public static final int LinearLayout3 = 0x7f0c0008;
        public static final int Version = 0x7f0c0009;
        public static final int about_menu = 0x7f0c0024;
        public static final int appCode = 0x7f0c000f;
        public static final int appCode1 = 0x7f0c0010;
        public static final int appEmail = 0x7f0c000b;
        public static final int appName = 0x7f0c0007;
        public static final int appVersion = 0x7f0c000a;
        public static final int app_exit = 0x7f0c0027;
        public static final int btnNewActivity = 0x7f0c001d;
        public static final int btnUpdateActivity = 0x7f0c001e;
        public static final int btnViewActivitySpinner = 0x7f0c001c;
        public static final int downloadDescription = 0x7f0c0011;
        public static final int download_weldavio = 0x7f0c0028;
        public static final int download_weldavio_app = 0x7f0c0026;
        public static final int edtDescription = 0x7f0c000c;
        public static final int gridviewimg = 0x7f0c001f;
        public static final int id = 0x7f0c0020;
        public static final int imageView1 = 0x7f0c0003;
        public static final int imageView2 = 0x7f0c0012;
        public static final int imageViewClose = 0x7f0c0004;
        public static final int imageViewCloseNotiList = 0x7f0c0014;
        public static final int imageViewLogo = 0x7f0c0006;
        public static final int imgLogo = 0x7f0c0022;
        public static final int lblMessage = 0x7f0c0017;
        public static final int list = 0x7f0c0015;
        public static final int message = 0x7f0c0021;
        public static final int spinner1 = 0x7f0c001a;
        public static final int tableLayout1 = 0x7f0c0001;
        public static final int tableRow1 = 0x7f0c0002;
        public static final int tableRow2 = 0x7f0c0005;
        public static final int tableRow3 = 0x7f0c000d;
        public static final int text = 0x7f0c0019;
        public static final int textView1 = 0x7f0c0013;
        public static final int title = 0x7f0c0018;
        public static final int txtHint = 0x7f0c001b;
        public static final int update_menu = 0x7f0c0023;
        public static final int view_notification = 0x7f0c0025;
        public static final int webView1 = 0x7f0c0016;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f090000;
    }
    public static final class layout {
        public static final int activity_about_app = 0x7f030000;
        public static final int activity_download_app = 0x7f030001;
        public static final int activity_list_notification = 0x7f030002;
        public static final int activity_local_page = 0x7f030003;
        public static final int activity_main_activity_gcm = 0x7f030004;
        public static final int activity_main_activity_screen = 0x7f030005;
        public static final int activity_notification_view = 0x7f030006;
        public static final int activity_qrcode_main = 0x7f030007;
        public static final int activity_spinner = 0x7f030008;
        public static final int activity_view_list_row_notification = 0x7f030009;
        public static final int layout_splash = 0x7f03000a;
        public static final int showimage = 0x7f03000b;
    }
    public static final class menu {
        public static final int about_app = 0x7f0b0000;
        public static final int about_weldavio = 0x7f0b0001;
        public static final int download_app = 0x7f0b0002;
        public static final int list_notification = 0x7f0b0003;
        public static final int local_page = 0x7f0b0004;
        public static final int main_activity_gcm = 0x7f0b0005;
        public static final int main_activity_screen = 0x7f0b0006;
        public static final int notification_view = 0x7f0b0007;
        public static final int qrcode_main = 0x7f0b0008;
        public static final int spinner = 0x7f0b0009;
        public static final int update = 0x7f0b000a;
        public static final int view_list_row_notification = 0x7f0b000b;
        public static final int web_page = 0x7f0b000c;
    }
    public static final class string {
        public static final int GetDeviceID = 0x7f07001c;
        public static final int GoAppPage = 0x7f070004;
        public static final int NewPage = 0x7f070005;
        public static final int SelectHint = 0x7f07000a;
        public static final int SelectPage = 0x7f070006;
        public static final int Starttask = 0x7f07001b;
        public static final int UpdatePage = 0x7f070007;
        public static final int ViewPage = 0x7f070003;
        public static final int about_menu = 0x7f070022;
        public static final int about_weldavio_menu = 0x7f070023;
        public static final int access_key = 0x7f070001;
        public static final int account_text = 0x7f07003c;
        public static final int action_settings = 0x7f070002;
        public static final int already_registered = 0x7f07004c;
        public static final int appClose = 0x7f07000f;
        public static final int appCode = 0x7f07000e;
        public static final int appExit = 0x7f070010;
        public static final int app_Rolonodescription = 0x7f070033;
        public static final int app_email = 0x7f070032;
        public static final int app_name = 0x7f070000;
        public static final int app_version = 0x7f070031;
        public static final int black = 0x7f070011;
        public static final int desc = 0x7f07000b;
        public static final int description = 0x7f070034;
        public static final int dowloadDescription = 0x7f07000d;
        public static final int download_weldavio = 0x7f070029;
        public static final int download_weldavio_app = 0x7f07002a;
        public static final int enter_message_text = 0x7f070042;
        public static final int errorButton = 0x7f070014;
        public static final int errorSaveMessage = 0x7f070015;
        public static final int errorTitle = 0x7f070013;
        public static final int error_config = 0x7f07004b;
        public static final int gcm_deleted = 0x7f070037;
        public static final int gcm_error = 0x7f070038;
        public static final int gcm_message = 0x7f07004d;
        public static final int gcm_recoverable_error = 0x7f070039;
        public static final int gcm_registered = 0x7f070035;
        public static final int gcm_unregistered = 0x7f070036;
        public static final int gcm_userid_text = 0x7f070040;
        public static final int hello_world = 0x7f070012;
        public static final int loadData = 0x7f07000c;
        public static final int menu_settings = 0x7f070049;
        public static final int message_text = 0x7f070041;
        public static final int new_menu = 0x7f07001f;
        public static final int no_account_selected_text = 0x7f07003d;
        public static final int no_account_text = 0x7f07003b;
        public static final int notification = 0x7f070028;
        public static final int options_clear = 0x7f070055;
        public static final int options_exit = 0x7f070056;
        public static final int options_register = 0x7f070053;
        public static final int options_unregister = 0x7f070054;
        public static final int register_text = 0x7f07003e;
        public static final int select_menu = 0x7f070020;
        public static final int send_message_text = 0x7f070043;
        public static final int server_register_error = 0x7f070051;
        public static final int server_registered = 0x7f07004f;
        public static final int server_registering = 0x7f07004e;
        public static final int server_unregister_error = 0x7f070052;
        public static final int server_unregistered = 0x7f070050;
        public static final int spinner_title = 0x7f070017;
        public static final int text_enter_your_name = 0x7f070045;
        public static final int text_name = 0x7f070044;
        public static final int title_activity_about_app = 0x7f070025;
        public static final int title_activity_about_weldavio = 0x7f070024;
        public static final int title_activity_download = 0x7f070018;
        public static final int title_activity_download_app = 0x7f07002f;
        public static final int title_activity_downloads = 0x7f07001a;
        public static final int title_activity_gcm = 0x7f07003a;
        public static final int title_activity_get_data_web = 0x7f070016;
        public static final int title_activity_imei = 0x7f07001d;
        public static final int title_activity_list_notification = 0x7f07002c;
        public static final int title_activity_local_page = 0x7f07001e;
        public static final int title_activity_main = 0x7f07004a;
        public static final int title_activity_main_activity_gcm = 0x7f070048;
        public static final int title_activity_notification_view = 0x7f07002b;
        public static final int title_activity_push_android = 0x7f070046;
        public static final int title_activity_qrcode_main = 0x7f07002e;
        public static final int title_activity_register = 0x7f070047;
        public static final int title_activity_spinner = 0x7f070019;
        public static final int title_activity_update = 0x7f070026;
        public static final int title_activity_view_list_row_notification = 0x7f07002d;
        public static final int txtHint = 0x7f070009;
        public static final int unregister_text = 0x7f07003f;
        public static final int update_menu = 0x7f070021;
        public static final int version = 0x7f070030;
        public static final int view_notification = 0x7f070027;
        public static final int weblink = 0x7f070008;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
    }
}
