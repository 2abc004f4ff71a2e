package com.priratia.naviapp;

public final class R {

    public static final class anim {
        public static final int down_in = 0x7f040000;

        public static final int down_out = 0x7f040001;

        public static final int empty = 0x7f040002;

        public static final int left_in = 0x7f040003;

        public static final int left_out = 0x7f040004;

        public static final int right_in = 0x7f040005;

        public static final int right_out = 0x7f040006;

        public static final int slide_in_bottom = 0x7f040007;

        public static final int slide_in_right = 0x7f040008;

        public static final int slide_out_left = 0x7f040009;

        public static final int slide_out_top = 0x7f04000a;

        public static final int up_in = 0x7f04000b;

        public static final int up_out = 0x7f04000c;

    }

    public static final class array {
        public static final int arroundTabSpecTitle = 0x7f09001e;

        public static final int bindmail_result = 0x7f09000a;

        public static final int broadCast = 0x7f090020;

        public static final int broadImage = 0x7f090022;

        public static final int broadName = 0x7f090021;

        public static final int category = 0x7f09000e;

        public static final int data0 = 0x7f090017;

        public static final int data1 = 0x7f090018;

        public static final int data2 = 0x7f090019;

        public static final int data3 = 0x7f09001a;

        public static final int data4 = 0x7f09001b;

        public static final int db_background = 0x7f09003a;

        public static final int db_message = 0x7f090039;

        public static final int db_status = 0x7f090000;

        public static final int eeyepoint_kind = 0x7f090002;

        public static final int eeyepoint_speed_limit = 0x7f090004;

        public static final int eeyepoint_tip_dis = 0x7f09000c;

        public static final int findpwd_result = 0x7f090005;

        public static final int info_bind = 0x7f090003;

        public static final int isDetail = 0x7f090011;

        public static final int isGroupState = 0x7f09001c;

        public static final int isStart = 0x7f09000f;

        public static final int isStatement = 0x7f090016;

        public static final int isTime = 0x7f090010;

        public static final int ismTabSpecTitle = 0x7f090012;

        public static final int language = 0x7f090015;

        public static final int launch_list_entries = 0x7f090042;

        public static final int login_result = 0x7f090007;

        public static final int logout_result = 0x7f090009;

        public static final int mapColor = 0x7f090014;

        public static final int mapTabSpecTitle = 0x7f09001f;

        public static final int mempoint_kind = 0x7f090001;

        public static final int open_broadCast = 0x7f090023;

        public static final int open_broadImage = 0x7f090025;

        public static final int open_broadName = 0x7f090024;

        public static final int over_speed = 0x7f09003b;

        public static final int planImage = 0x7f09002a;

        public static final int planName = 0x7f090029;

        public static final int pzjc = 0x7f090013;

        public static final int register_result = 0x7f090006;

        public static final int routeImage = 0x7f090028;

        public static final int routeName = 0x7f090027;

        public static final int route_plan_condition = 0x7f09000d;

        public static final int routebroadCast = 0x7f090026;

        public static final int searchTabSpecTitle = 0x7f09001d;

        public static final int setting_image = 0x7f090037;

        public static final int setting_list = 0x7f090036;

        public static final int setting_message = 0x7f090038;

        public static final int time_mor = 0x7f09003c;

        public static final int time_nig = 0x7f09003d;

        public static final int unbindmail_result = 0x7f09000b;

        public static final int updatepassword_result = 0x7f090008;

        public static final int userInfo_child0 = 0x7f09002d;

        public static final int userInfo_child1 = 0x7f09002e;

        public static final int userInfo_group = 0x7f09002c;

        public static final int userInfo_message = 0x7f09002f;

        public static final int userInfo_setting = 0x7f09002b;

        public static final int userMyNav_child0 = 0x7f090032;

        public static final int userMyNav_child1 = 0x7f090033;

        public static final int userMyNav_child2 = 0x7f090034;

        public static final int userMyNav_group = 0x7f090031;

        public static final int userMyNav_message = 0x7f090035;

        public static final int userMyNav_setting = 0x7f090030;

        public static final int weather_alarm = 0x7f09003f;

        public static final int weather_weather = 0x7f090040;

        public static final int weather_wind = 0x7f09003e;

        public static final int weather_wind_level = 0x7f090041;

    }

    public static final class attr {
        public static final int drawableSize = 0x7f010000;

    }

    public static final class color {
        public static final int BlackColor = 0x7f0a0025;

        public static final int CompletenessTransparence = 0x7f0a0007;

        public static final int GrayBG = 0x7f0a0023;

        public static final int GrayColor = 0x7f0a0031;

        public static final int GreenColor = 0x7f0a002c;

        public static final int TextGrayColor = 0x7f0a0027;

        public static final int WhiteColor = 0x7f0a0024;

        public static final int background_bottom = 0x7f0a0014;

        public static final int background_line = 0x7f0a0015;

        public static final int background_top = 0x7f0a0013;

        public static final int black = 0x7f0a0009;

        public static final int black_text_color = 0x7f0a0028;

        public static final int blue_color = 0x7f0a0033;

        public static final int blue_push_white_bg_color = 0x7f0a0037;

        public static final int bule = 0x7f0a0011;

        public static final int common_background = 0x7f0a0000;

        public static final int common_clean_text_color = 0x7f0a000e;

        public static final int common_color_font = 0x7f0a0004;

        public static final int common_color_font3 = 0x7f0a002e;

        public static final int common_color_font_edit = 0x7f0a0003;

        public static final int common_color_font_hint = 0x7f0a0001;

        public static final int common_color_font_white = 0x7f0a0002;

        public static final int common_color_info_font = 0x7f0a0039;

        public static final int common_color_orange = 0x7f0a0038;

        public static final int common_color_textbut_font = 0x7f0a003a;

        public static final int common_color_whitebut_font = 0x7f0a0005;

        public static final int common_content_bg = 0x7f0a002d;

        public static final int common_item_gray = 0x7f0a002f;

        public static final int dialogTitltBG = 0x7f0a0030;

        public static final int divide_line_color = 0x7f0a0035;

        public static final int download_color_btn_bg = 0x7f0a003b;

        public static final int download_progressbar_loading_bg = 0x7f0a003d;

        public static final int download_progressbar_pause_bg = 0x7f0a003c;

        public static final int front_background_color = 0x7f0a0029;

        public static final int fu_bg = 0x7f0a001b;

        public static final int fu_content_bg = 0x7f0a001c;

        public static final int fu_content_line = 0x7f0a001d;

        public static final int fu_menu = 0x7f0a001a;

        public static final int green = 0x7f0a0010;

        public static final int grey_text_color = 0x7f0a0036;

        public static final int icon_below_text_color = 0x7f0a0034;

        public static final int icsa_text_color = 0x7f0a003e;

        public static final int lightBlue = 0x7f0a0022;

        public static final int list_background = 0x7f0a000a;

        public static final int list_onclick = 0x7f0a000b;

        public static final int list_push_bg_color = 0x7f0a002b;

        public static final int normalgrayColor = 0x7f0a0032;

        public static final int oranage = 0x7f0a000f;

        public static final int poi_address = 0x7f0a001f;

        public static final int poi_cs = 0x7f0a0020;

        public static final int process_bar = 0x7f0a000c;

        public static final int pushblueColor = 0x7f0a0021;

        public static final int red = 0x7f0a0012;

        public static final int search_history = 0x7f0a001e;

        public static final int secondary_child_background_color = 0x7f0a002a;

        public static final int textGrayColor = 0x7f0a0026;

        public static final int text_oranage = 0x7f0a0018;

        public static final int update_process_bar = 0x7f0a000d;

        public static final int white = 0x7f0a0008;

        public static final int white_2 = 0x7f0a0016;

        public static final int white_3 = 0x7f0a0017;

        public static final int windowback = 0x7f0a0006;

        public static final int yellow = 0x7f0a0019;

    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;

        public static final int activity_start_search_height = 0x7f060010;

        public static final int activity_start_search_height_land = 0x7f06005b;

        public static final int activity_vertical_margin = 0x7f060001;

        public static final int btm_menu_height = 0x7f060011;

        public static final int btm_menu_height_land = 0x7f060020;

        public static final int btm_menu_height_two = 0x7f060012;

        public static final int btm_menu_height_two_button = 0x7f060013;

        public static final int btm_openmap_height = 0x7f060017;

        public static final int common_bottom_content_distance = 0x7f060069;

        public static final int common_button1_height = 0x7f060063;

        public static final int common_button1_width = 0x7f060062;

        public static final int common_button2_height = 0x7f060064;

        public static final int common_button5_height = 0x7f060059;

        public static final int common_button5_width = 0x7f060058;

        public static final int common_button6_height = 0x7f06006b;

        public static final int common_button6_width = 0x7f06006a;

        public static final int common_fontsize_content = 0x7f060061;

        public static final int common_fontsize_lar = 0x7f060065;

        public static final int common_left_right_content_distance = 0x7f06005d;

        public static final int common_padding_distance = 0x7f06005f;

        public static final int common_padding_distance1 = 0x7f060068;

        public static final int common_top_content_distance = 0x7f060060;

        public static final int common_top_content_distance1 = 0x7f06005e;

        public static final int content = 0x7f06001a;

        public static final int dest_init_height = 0x7f060015;

        public static final int dest_padding = 0x7f06004d;

        public static final int dialog_bottom_button_height = 0x7f06004c;

        public static final int dialog_checkbox_height = 0x7f06004a;

        public static final int dialog_top_title_height = 0x7f060049;

        public static final int dialog_width = 0x7f060048;

        public static final int dimen_bus = 0x7f06004b;

        public static final int dimen_city_head_height = 0x7f060047;

        public static final int dimen_city_height = 0x7f060042;

        public static final int dimen_counti_height = 0x7f060043;

        public static final int dimen_relative_route_size = 0x7f060044;

        public static final int dimen_search_city_bg = 0x7f060046;

        public static final int dimen_search_city_item_height = 0x7f060045;

        public static final int download_list_padding = 0x7f06006e;

        public static final int emu_azimuth_imageview_height = 0x7f060005;

        public static final int emu_azimuth_imageview_width = 0x7f060004;

        public static final int fu_eye_margintop = 0x7f060029;

        public static final int fu_padding = 0x7f060038;

        public static final int fu_pading = 0x7f060027;

        public static final int fu_user_top_login_image_margin = 0x7f060028;

        public static final int guide_font = 0x7f06001e;

        public static final int guide_font1 = 0x7f06001f;

        public static final int guide_ic_sa1 = 0x7f06003c;

        public static final int guide_ic_sa2 = 0x7f06003d;

        public static final int item_bar = 0x7f060035;

        public static final int item_distance = 0x7f060066;

        public static final int item_hegiht_larage = 0x7f060036;

        public static final int item_height = 0x7f060025;

        public static final int item_height_group = 0x7f060026;

        public static final int item_my_allo_width = 0x7f060056;

        public static final int item_my_allo_width_land = 0x7f06005c;

        public static final int item_my_height = 0x7f060055;

        public static final int item_padding = 0x7f060067;

        public static final int line_padding = 0x7f060034;

        public static final int list_height = 0x7f06004e;

        public static final int list_item_dual_line_height = 0x7f06003f;

        public static final int list_item_single_line_height = 0x7f06003e;

        public static final int magrin_leftlarage = 0x7f060037;

        public static final int margin_left = 0x7f060021;

        public static final int margin_right = 0x7f060022;

        public static final int margin_right_edittext = 0x7f060023;

        public static final int margin_right_search = 0x7f060024;

        public static final int middle_padding = 0x7f06002d;

        public static final int mine_image_width = 0x7f06006d;

        public static final int nearby_init_height = 0x7f060016;

        public static final int page = 0x7f06001d;

        public static final int poidetail_aciton_padding = 0x7f06003b;

        public static final int popwindow_height = 0x7f06002a;

        public static final int route_btm_height = 0x7f06005a;

        public static final int route_detail_image = 0x7f06004f;

        public static final int route_detail_item_height = 0x7f060050;

        public static final int route_emulator_top_left_relativeLayout_height = 0x7f060003;

        public static final int route_emulator_top_left_relativeLayout_width = 0x7f060002;

        public static final int route_guide_height_azumith_dimen = 0x7f060006;

        public static final int route_guide_height_dimen = 0x7f060007;

        public static final int route_guide_height_dimen1 = 0x7f060008;

        public static final int route_guide_text_ic_sa = 0x7f06000f;

        public static final int route_ic_width_dimen = 0x7f06000b;

        public static final int route_image_width_flag = 0x7f06000c;

        public static final int route_image_width_flag_half = 0x7f06000d;

        public static final int route_main_header_height = 0x7f060014;

        public static final int route_sa_width1_dimen = 0x7f060009;

        public static final int route_sa_width2_dimen = 0x7f06000a;

        public static final int route_text2image_left = 0x7f06000e;

        public static final int route_top_reset_dis = 0x7f060051;

        public static final int route_top_reset_dis1 = 0x7f060052;

        public static final int search_change_expendlist = 0x7f060041;

        public static final int search_change_expendlist_child = 0x7f060040;

        public static final int search_header = 0x7f060057;

        public static final int search_padding = 0x7f060039;

        public static final int setting_center_updown = 0x7f060053;

        public static final int setting_margin_updown = 0x7f060054;

        public static final int small_btn_subtitle = 0x7f06001c;

        public static final int small_padding = 0x7f06002c;

        public static final int small_title = 0x7f060019;

        public static final int subtitle = 0x7f06001b;

        public static final int text_big = 0x7f06002f;

        public static final int text_bigbig = 0x7f06002e;

        public static final int text_larage = 0x7f060030;

        public static final int text_least = 0x7f060033;

        public static final int text_middle = 0x7f060031;

        public static final int text_small = 0x7f060032;

        public static final int title = 0x7f060018;

        public static final int title_width = 0x7f06002b;

        public static final int user_common_drawableleft = 0x7f06006c;

        public static final int userinfo_item_height_double = 0x7f060070;

        public static final int userinfo_item_height_single = 0x7f06006f;

        public static final int widget_padding = 0x7f06003a;

    }

    public static final class drawable {
        public static final int arrow_right = 0x7f020000;

        public static final int border = 0x7f020001;

        public static final int border_orange = 0x7f020002;

        public static final int border_selector = 0x7f020003;

        public static final int btn_05_d = 0x7f020004;

        public static final int btn_10_d = 0x7f020005;

        public static final int btn_10_n = 0x7f020006;

        public static final int btn_10_p = 0x7f020007;

        public static final int btn_10_selector = 0x7f020008;

        public static final int btn_12_n = 0x7f020009;

        public static final int btn_12_p = 0x7f02000a;

        public static final int btn_12_selector = 0x7f02000b;

        public static final int btn_15_n = 0x7f02000c;

        public static final int btn_15_p = 0x7f02000d;

        public static final int btn_15_selector = 0x7f02000e;

        public static final int btn_clean_history = 0x7f02000f;

        public static final int btn_clean_history_n = 0x7f020010;

        public static final int btn_clean_history_p = 0x7f020011;

        public static final int btn_ok_d = 0x7f020012;

        public static final int btn_ok_n = 0x7f020013;

        public static final int btn_ok_p = 0x7f020014;

        public static final int btn_ok_selector = 0x7f020015;

        public static final int btn_open = 0x7f020016;

        public static final int btn_plan_d = 0x7f020017;

        public static final int btn_plan_n = 0x7f020018;

        public static final int btn_plan_p = 0x7f020019;

        public static final int btn_plan_selector = 0x7f02001a;

        public static final int btn_search_n = 0x7f02001b;

        public static final int btn_search_p = 0x7f02001c;

        public static final int btn_text_color = 0x7f02001d;

        public static final int button_guide_bg_selector = 0x7f02001e;

        public static final int button_user_check_selector = 0x7f02001f;

        public static final int camara_icon_100c = 0x7f020020;

        public static final int camara_icon_100d = 0x7f020021;

        public static final int camara_icon_110c = 0x7f020022;

        public static final int camara_icon_110d = 0x7f020023;

        public static final int camara_icon_120c = 0x7f020024;

        public static final int camara_icon_120d = 0x7f020025;

        public static final int camara_icon_40c = 0x7f020026;

        public static final int camara_icon_40d = 0x7f020027;

        public static final int camara_icon_50c = 0x7f020028;

        public static final int camara_icon_50d = 0x7f020029;

        public static final int camara_icon_60c = 0x7f02002a;

        public static final int camara_icon_60d = 0x7f02002b;

        public static final int camara_icon_70c = 0x7f02002c;

        public static final int camara_icon_70d = 0x7f02002d;

        public static final int camara_icon_80c = 0x7f02002e;

        public static final int camara_icon_80d = 0x7f02002f;

        public static final int camara_icon_90c = 0x7f020030;

        public static final int camara_icon_90d = 0x7f020031;

        public static final int camara_icon_control_c = 0x7f020032;

        public static final int camara_icon_control_d = 0x7f020033;

        public static final int camera_icon_100 = 0x7f020034;

        public static final int camera_icon_110 = 0x7f020035;

        public static final int camera_icon_120 = 0x7f020036;

        public static final int camera_icon_40 = 0x7f020037;

        public static final int camera_icon_50 = 0x7f020038;

        public static final int camera_icon_60 = 0x7f020039;

        public static final int camera_icon_70 = 0x7f02003a;

        public static final int camera_icon_80 = 0x7f02003b;

        public static final int camera_icon_90 = 0x7f02003c;

        public static final int camera_icon_control = 0x7f02003d;

        public static final int camera_icon_distance = 0x7f02003e;

        public static final int camera_icon_type = 0x7f02003f;

        public static final int change_city_btn = 0x7f020040;

        public static final int change_city_btn_09 = 0x7f020041;

        public static final int check_box_bg = 0x7f020042;

        public static final int checkbox_select_off = 0x7f020043;

        public static final int checkbox_select_on = 0x7f020044;

        public static final int child_divider_color = 0x7f020045;

        public static final int child_list_bg_selector = 0x7f020046;

        public static final int citylist_bg_selector = 0x7f020047;

        public static final int collection_icon_adress = 0x7f020048;

        public static final int collection_icon_btnedit = 0x7f020049;

        public static final int collection_icon_btnedit_n = 0x7f02004a;

        public static final int collection_icon_checkbox = 0x7f02004b;

        public static final int collection_icon_checkbox_c = 0x7f02004c;

        public static final int collection_icon_checkbox_n = 0x7f02004d;

        public static final int collection_icon_editsrc_n = 0x7f02004e;

        public static final int collection_icon_save = 0x7f02004f;

        public static final int collection_icon_search = 0x7f020050;

        public static final int collection_icon_select = 0x7f020051;

        public static final int collection_icon_unselect = 0x7f020052;

        public static final int common_btn = 0x7f020053;

        public static final int common_dialog_list_select_bg = 0x7f020054;

        public static final int dest_init_bg = 0x7f020055;

        public static final int dest_openmap = 0x7f020056;

        public static final int dialog_bg = 0x7f020057;

        public static final int dialog_buttom_bg = 0x7f020058;

        public static final int divide_line = 0x7f020059;

        public static final int download = 0x7f02005a;

        public static final int download_btn_bg = 0x7f02005b;

        public static final int download_continue = 0x7f02005c;

        public static final int download_pause = 0x7f02005d;

        public static final int eeye_2 = 0x7f02005e;

        public static final int expand_list_child_bg_selector = 0x7f02005f;

        public static final int fu_back_mine_n = 0x7f020060;

        public static final int fu_back_mine_p = 0x7f020061;

        public static final int fu_back_p = 0x7f020062;

        public static final int fu_bottom1 = 0x7f020063;

        public static final int fu_bottom_bg = 0x7f020064;

        public static final int fu_btn_bg = 0x7f020065;

        public static final int fu_btn_bg_n = 0x7f020066;

        public static final int fu_btn_bg_p = 0x7f020067;

        public static final int fu_btn_n_g = 0x7f020068;

        public static final int fu_btn_p = 0x7f020069;

        public static final int fu_btn_p_g = 0x7f02006a;

        public static final int fu_dest = 0x7f02006b;

        public static final int fu_dest_d = 0x7f02006c;

        public static final int fu_dest_enable = 0x7f02006d;

        public static final int fu_dest_n = 0x7f02006e;

        public static final int fu_dest_p = 0x7f02006f;

        public static final int fu_flow_09_n = 0x7f020070;

        public static final int fu_flow_09_p = 0x7f020071;

        public static final int fu_flow_bg = 0x7f020072;

        public static final int fu_flow_n = 0x7f020073;

        public static final int fu_flow_p = 0x7f020074;

        public static final int fu_my = 0x7f020075;

        public static final int fu_my_logined = 0x7f020076;

        public static final int fu_navi = 0x7f020077;

        public static final int fu_near = 0x7f020078;

        public static final int fu_nearby_d = 0x7f020079;

        public static final int fu_nearby_enable = 0x7f02007a;

        public static final int fu_nearby_n = 0x7f02007b;

        public static final int fu_return = 0x7f02007c;

        public static final int fu_route = 0x7f02007d;

        public static final int fu_search_bar = 0x7f02007e;

        public static final int fu_search_bg = 0x7f02007f;

        public static final int fu_search_bg_et = 0x7f020080;

        public static final int fu_search_bg_et_land = 0x7f020081;

        public static final int fu_search_bg_et_land1 = 0x7f020082;

        public static final int fu_search_hot = 0x7f020083;

        public static final int fu_search_top_bg = 0x7f020084;

        public static final int fu_top_btn_bg = 0x7f020085;

        public static final int fu_unlogin = 0x7f020086;

        public static final int g_guide_detail = 0x7f020087;

        public static final int guide_bg_land = 0x7f020088;

        public static final int guide_bg_land1 = 0x7f020089;

        public static final int home_btn_bg = 0x7f02008a;

        public static final int horizontal_line = 0x7f02008b;

        public static final int ic_launcher = 0x7f02008c;

        public static final int icon = 0x7f02008d;

        public static final int icon_ee_other = 0x7f02008e;

        public static final int icon_ee_overspeed = 0x7f02008f;

        public static final int icon_ee_regular = 0x7f020090;

        public static final int icon_ee_travfficlight = 0x7f020091;

        public static final int icon_ee_tunnel = 0x7f020092;

        public static final int icon_eye = 0x7f020093;

        public static final int icon_history = 0x7f020094;

        public static final int icon_map_cursor_onmap = 0x7f020095;

        public static final int icon_map_simpleguide_cityin = 0x7f020096;

        public static final int icon_map_simpleguide_cityout = 0x7f020097;

        public static final int icon_map_simpleguide_cross = 0x7f020098;

        public static final int icon_map_simpleguide_dest = 0x7f020099;

        public static final int icon_map_simpleguide_dest_list = 0x7f02009a;

        public static final int icon_map_simpleguide_end = 0x7f02009b;

        public static final int icon_map_simpleguide_exit = 0x7f02009c;

        public static final int icon_map_simpleguide_ferry = 0x7f02009d;

        public static final int icon_map_simpleguide_highin = 0x7f02009e;

        public static final int icon_map_simpleguide_highout = 0x7f02009f;

        public static final int icon_map_simpleguide_hightway_in = 0x7f0200a0;

        public static final int icon_map_simpleguide_highway_out = 0x7f0200a1;

        public static final int icon_map_simpleguide_left = 0x7f0200a2;

        public static final int icon_map_simpleguide_left_list = 0x7f0200a3;

        public static final int icon_map_simpleguide_leftback = 0x7f0200a4;

        public static final int icon_map_simpleguide_leftback_list = 0x7f0200a5;

        public static final int icon_map_simpleguide_leftfront = 0x7f0200a6;

        public static final int icon_map_simpleguide_leftfront_list = 0x7f0200a7;

        public static final int icon_map_simpleguide_leftuturn = 0x7f0200a8;

        public static final int icon_map_simpleguide_leftuturn_list = 0x7f0200a9;

        public static final int icon_map_simpleguide_ra = 0x7f0200aa;

        public static final int icon_map_simpleguide_ra_list = 0x7f0200ab;

        public static final int icon_map_simpleguide_right = 0x7f0200ac;

        public static final int icon_map_simpleguide_right_list = 0x7f0200ad;

        public static final int icon_map_simpleguide_rightback = 0x7f0200ae;

        public static final int icon_map_simpleguide_rightback_list = 0x7f0200af;

        public static final int icon_map_simpleguide_rightfront = 0x7f0200b0;

        public static final int icon_map_simpleguide_rightfront_list = 0x7f0200b1;

        public static final int icon_map_simpleguide_rightuturn = 0x7f0200b2;

        public static final int icon_map_simpleguide_rightuturn_list = 0x7f0200b3;

        public static final int icon_map_simpleguide_sa = 0x7f0200b4;

        public static final int icon_map_simpleguide_start = 0x7f0200b5;

        public static final int icon_map_simpleguide_straight = 0x7f0200b6;

        public static final int icon_map_simpleguide_straight_list = 0x7f0200b7;

        public static final int icon_map_simpleguide_tollgate = 0x7f0200b8;

        public static final int icon_map_simpleguide_tunnel = 0x7f0200b9;

        public static final int icon_map_simpleguide_via1 = 0x7f0200ba;

        public static final int icon_map_simpleguide_via1_list = 0x7f0200bb;

        public static final int icon_map_simpleguide_via2 = 0x7f0200bc;

        public static final int icon_map_simpleguide_via2_list = 0x7f0200bd;

        public static final int icon_map_simpleguide_via3 = 0x7f0200be;

        public static final int icon_map_simpleguide_via3_list = 0x7f0200bf;

        public static final int icon_map_simpleguide_via4 = 0x7f0200c0;

        public static final int icon_map_simpleguide_via4_list = 0x7f0200c1;

        public static final int icon_mem = 0x7f0200c2;

        public static final int iconee_bus_lane = 0x7f0200c3;

        public static final int iconee_estop = 0x7f0200c4;

        public static final int iconee_express_out = 0x7f0200c5;

        public static final int iconee_ground_breakrule_eye = 0x7f0200c6;

        public static final int iconee_lane = 0x7f0200c7;

        public static final int iconee_mobile = 0x7f0200c8;

        public static final int iconee_monitor = 0x7f0200c9;

        public static final int iconee_other = 0x7f0200ca;

        public static final int iconee_overspeed = 0x7f0200cb;

        public static final int iconee_policecar_appear = 0x7f0200cc;

        public static final int iconee_press_lane = 0x7f0200cd;

        public static final int iconee_radar_detect = 0x7f0200ce;

        public static final int iconee_regular = 0x7f0200cf;

        public static final int iconee_speed_detect_in = 0x7f0200d0;

        public static final int iconee_traffic_light = 0x7f0200d1;

        public static final int iconee_traffic_light_big = 0x7f0200d2;

        public static final int iconee_tunnel = 0x7f0200d3;

        public static final int iconee_viaduct_in = 0x7f0200d4;

        public static final int iconee_viaduct_out = 0x7f0200d5;

        public static final int iconee_warning_accident_way = 0x7f0200d6;

        public static final int iconee_warning_hill_way = 0x7f0200d7;

        public static final int iconee_warning_other = 0x7f0200d8;

        public static final int iconee_warning_railway = 0x7f0200d9;

        public static final int iconee_warning_rapid_down_way = 0x7f0200da;

        public static final int iconee_warning_rapid_turn = 0x7f0200db;

        public static final int iconee_warning_school = 0x7f0200dc;

        public static final int icsa_back_f = 0x7f0200dd;

        public static final int icsa_back_n = 0x7f0200de;

        public static final int item_bg = 0x7f0200df;

        public static final int item_unpress_bg = 0x7f0200e0;

        public static final int lauch_icon_btn = 0x7f0200e1;

        public static final int lauch_icon_btn_n = 0x7f0200e2;

        public static final int lauch_icon_btn_p = 0x7f0200e3;

        public static final int left_flow_hint = 0x7f0200e4;

        public static final int left_flow_hint_d = 0x7f0200e5;

        public static final int line_color_gray = 0x7f0200e6;

        public static final int line_color_gray1 = 0x7f0200e7;

        public static final int line_horizontal_guide = 0x7f0200e8;

        public static final int list_bg_selector = 0x7f0200e9;

        public static final int list_my_bg_selector = 0x7f0200ea;

        public static final int load = 0x7f0200eb;

        public static final int load_3 = 0x7f0200ec;

        public static final int loading = 0x7f0200ed;

        public static final int login_edittext = 0x7f0200ee;

        public static final int login_edittext_all = 0x7f0200ef;

        public static final int logplay_icon_delete = 0x7f0200f0;

        public static final int logplay_icon_delete_n = 0x7f0200f1;

        public static final int logplay_icon_delete_p = 0x7f0200f2;

        public static final int logplay_icon_goon = 0x7f0200f3;

        public static final int logplay_icon_goon_n = 0x7f0200f4;

        public static final int logplay_icon_goon_p = 0x7f0200f5;

        public static final int logplay_icon_start = 0x7f0200f6;

        public static final int logplay_icon_start_n = 0x7f0200f7;

        public static final int logplay_icon_start_p = 0x7f0200f8;

        public static final int logplay_icon_stop = 0x7f0200f9;

        public static final int logplay_icon_stop_n = 0x7f0200fa;

        public static final int logplay_icon_stop_p = 0x7f0200fb;

        public static final int mine_back_user_selector = 0x7f0200fc;

        public static final int mine_background_image = 0x7f0200fd;

        public static final int mine_bg_line = 0x7f0200fe;

        public static final int mine_btn1_selector = 0x7f0200ff;

        public static final int mine_btn_back = 0x7f020100;

        public static final int mine_btn_back_n = 0x7f020101;

        public static final int mine_btn_back_p = 0x7f020102;

        public static final int mine_btn_n_1 = 0x7f020103;

        public static final int mine_btn_p = 0x7f020104;

        public static final int mine_buy_n = 0x7f020105;

        public static final int mine_buy_p = 0x7f020106;

        public static final int mine_buy_selector = 0x7f020107;

        public static final int mine_collection1 = 0x7f020108;

        public static final int mine_download = 0x7f020109;

        public static final int mine_edit_back = 0x7f02010a;

        public static final int mine_edit_back_f = 0x7f02010b;

        public static final int mine_edit_back_n = 0x7f02010c;

        public static final int mine_favourite = 0x7f02010d;

        public static final int mine_icon_bottombg = 0x7f02010e;

        public static final int mine_icon_cameramanager = 0x7f02010f;

        public static final int mine_icon_goto = 0x7f020110;

        public static final int mine_icon_version = 0x7f020111;

        public static final int mine_order = 0x7f020112;

        public static final int mine_set = 0x7f020113;

        public static final int mine_setting1 = 0x7f020114;

        public static final int mine_user_login_n = 0x7f020115;

        public static final int mine_user_login_p = 0x7f020116;

        public static final int mine_user_login_selector = 0x7f020117;

        public static final int mine_user_unlogin_n = 0x7f020118;

        public static final int mine_user_unlogin_p = 0x7f020119;

        public static final int mine_user_unlogin_selector = 0x7f02011a;

        public static final int msp_demo_title = 0x7f02011b;

        public static final int msp_demo_title_bg = 0x7f02011c;

        public static final int my_eye = 0x7f02011d;

        public static final int my_sousuo = 0x7f02011e;

        public static final int nearby_bg = 0x7f02011f;

        public static final int nearby_entertainment = 0x7f020120;

        public static final int nearby_entertainment_icon = 0x7f020121;

        public static final int nearby_food = 0x7f020122;

        public static final int nearby_food_icon = 0x7f020123;

        public static final int nearby_hotel = 0x7f020124;

        public static final int nearby_hotel_icon = 0x7f020125;

        public static final int nearby_life = 0x7f020126;

        public static final int nearby_life_icon = 0x7f020127;

        public static final int nearby_more_bg = 0x7f020128;

        public static final int nearby_traffic = 0x7f020129;

        public static final int nearby_traffic_icon = 0x7f02012a;

        public static final int normal_child_list_bg = 0x7f02012b;

        public static final int normal_list_bg = 0x7f02012c;

        public static final int offline_bg = 0x7f02012d;

        public static final int offline_bg_center = 0x7f02012e;

        public static final int offline_bg_left = 0x7f02012f;

        public static final int offline_bg_right = 0x7f020130;

        public static final int offline_download = 0x7f020131;

        public static final int offline_download_del = 0x7f020132;

        public static final int offline_download_pause = 0x7f020133;

        public static final int offline_download_start = 0x7f020134;

        public static final int offline_download_update = 0x7f020135;

        public static final int offline_noselect_center = 0x7f020136;

        public static final int offline_noselect_left = 0x7f020137;

        public static final int offline_noselect_right = 0x7f020138;

        public static final int offline_radio_center = 0x7f020139;

        public static final int offline_radio_left = 0x7f02013a;

        public static final int offline_radio_right = 0x7f02013b;

        public static final int poi_cs_enable = 0x7f02013c;

        public static final int poi_detail_btn_textcolor_selector = 0x7f02013d;

        public static final int poi_detail_call = 0x7f02013e;

        public static final int poi_detail_call_d = 0x7f02013f;

        public static final int poi_detail_company = 0x7f020140;

        public static final int poi_detail_company_d = 0x7f020141;

        public static final int poi_detail_company_selector = 0x7f020142;

        public static final int poi_detail_down = 0x7f020143;

        public static final int poi_detail_fav = 0x7f020144;

        public static final int poi_detail_fav_d = 0x7f020145;

        public static final int poi_detail_fav_selector = 0x7f020146;

        public static final int poi_detail_home = 0x7f020147;

        public static final int poi_detail_home_d = 0x7f020148;

        public static final int poi_detail_home_selector = 0x7f020149;

        public static final int poi_detail_route = 0x7f02014a;

        public static final int poi_detail_start = 0x7f02014b;

        public static final int poi_detail_start_dis = 0x7f02014c;

        public static final int poi_title_bg = 0x7f02014d;

        public static final int pop_btn_bg = 0x7f02014e;

        public static final int pop_color_bg = 0x7f02014f;

        public static final int preference = 0x7f020150;

        public static final int preference_n = 0x7f020151;

        public static final int preference_p = 0x7f020152;

        public static final int progress_loading = 0x7f020153;

        public static final int progress_loading_layer = 0x7f020154;

        public static final int progress_pause_layer = 0x7f020155;

        public static final int progressbar_bg = 0x7f020156;

        public static final int red_circle = 0x7f020157;

        public static final int restore_icon_history = 0x7f020158;

        public static final int restore_icon_historydestination = 0x7f020159;

        public static final int restore_icon_restore = 0x7f02015a;

        public static final int right_flow_hint = 0x7f02015b;

        public static final int right_flow_hint_d = 0x7f02015c;

        public static final int route_add = 0x7f02015d;

        public static final int route_corse = 0x7f02015e;

        public static final int route_debarb_bg = 0x7f02015f;

        public static final int route_detail = 0x7f020160;

        public static final int route_detail_dot = 0x7f020161;

        public static final int route_detail_end = 0x7f020162;

        public static final int route_detail_start = 0x7f020163;

        public static final int route_emu = 0x7f020164;

        public static final int route_emu_1x = 0x7f020165;

        public static final int route_emu_2x = 0x7f020166;

        public static final int route_emu_4x = 0x7f020167;

        public static final int route_emu_bg = 0x7f020168;

        public static final int route_emu_btm_bg = 0x7f020169;

        public static final int route_emu_dest = 0x7f02016a;

        public static final int route_emu_dest1 = 0x7f02016b;

        public static final int route_emu_exit = 0x7f02016c;

        public static final int route_emu_start = 0x7f02016d;

        public static final int route_emu_time = 0x7f02016e;

        public static final int route_emu_time1 = 0x7f02016f;

        public static final int route_emu_zanting = 0x7f020170;

        public static final int route_end = 0x7f020171;

        public static final int route_gaosu = 0x7f020172;

        public static final int route_gaosu_bg = 0x7f020173;

        public static final int route_gaosu_n = 0x7f020174;

        public static final int route_gaosu_sec = 0x7f020175;

        public static final int route_guide_dest = 0x7f020176;

        public static final int route_guide_time = 0x7f020177;

        public static final int route_jingji = 0x7f020178;

        public static final int route_jingji_bg = 0x7f020179;

        public static final int route_jingji_n = 0x7f02017a;

        public static final int route_jingji_sec = 0x7f02017b;

        public static final int route_kanpai_orange = 0x7f02017c;

        public static final int route_navi = 0x7f02017d;

        public static final int route_nearby_disable = 0x7f02017e;

        public static final int route_num_01 = 0x7f02017f;

        public static final int route_num_02 = 0x7f020180;

        public static final int route_num_03 = 0x7f020181;

        public static final int route_passby_disable = 0x7f020182;

        public static final int route_passby_icon_n = 0x7f020183;

        public static final int route_plan_bg_linearlayout = 0x7f020184;

        public static final int route_start = 0x7f020185;

        public static final int route_stroke_orange = 0x7f020186;

        public static final int route_tuijian = 0x7f020187;

        public static final int route_tuijian_bg = 0x7f020188;

        public static final int route_tuijian_n = 0x7f020189;

        public static final int route_tuijian_sec = 0x7f02018a;

        public static final int route_zuiduan = 0x7f02018b;

        public static final int route_zuiduan_bg = 0x7f02018c;

        public static final int route_zuiduan_n = 0x7f02018d;

        public static final int route_zuiduan_sec = 0x7f02018e;

        public static final int sdl_3d = 0x7f02018f;

        public static final int sdl_add = 0x7f020190;

        public static final int sdl_calcontion = 0x7f020191;

        public static final int sdl_company = 0x7f020192;

        public static final int sdl_dest = 0x7f020193;

        public static final int sdl_fav = 0x7f020194;

        public static final int sdl_go = 0x7f020195;

        public static final int sdl_head = 0x7f020196;

        public static final int sdl_history = 0x7f020197;

        public static final int sdl_home = 0x7f020198;

        public static final int sdl_more = 0x7f020199;

        public static final int sdl_north = 0x7f02019a;

        public static final int sdl_returnufo = 0x7f02019b;

        public static final int sdl_search = 0x7f02019c;

        public static final int sdl_searchcity = 0x7f02019d;

        public static final int sdl_searchresult = 0x7f02019e;

        public static final int sdl_stopguide = 0x7f02019f;

        public static final int sdl_suoping = 0x7f0201a0;

        public static final int sdl_time = 0x7f0201a1;

        public static final int sdl_version = 0x7f0201a2;

        public static final int sdl_zoomin = 0x7f0201a3;

        public static final int sdl_zoomout = 0x7f0201a4;

        public static final int search_around = 0x7f0201a5;

        public static final int search_associate_bg = 0x7f0201a6;

        public static final int search_associate_icon = 0x7f0201a7;

        public static final int search_associate_line = 0x7f0201a8;

        public static final int search_associate_newbg = 0x7f0201a9;

        public static final int search_bank = 0x7f0201aa;

        public static final int search_blue_line_icon = 0x7f0201ab;

        public static final int search_btn = 0x7f0201ac;

        public static final int search_button_icon = 0x7f0201ad;

        public static final int search_dest = 0x7f0201ae;

        public static final int search_detail = 0x7f0201af;

        public static final int search_detail2 = 0x7f0201b0;

        public static final int search_detail_d = 0x7f0201b1;

        public static final int search_detail_enable = 0x7f0201b2;

        public static final int search_et_bg = 0x7f0201b3;

        public static final int search_gas = 0x7f0201b4;

        public static final int search_history = 0x7f0201b5;

        public static final int search_line_blue = 0x7f0201b6;

        public static final int search_more = 0x7f0201b7;

        public static final int search_nearby_bg = 0x7f0201b8;

        public static final int search_parking = 0x7f0201b9;

        public static final int search_poiname_bg = 0x7f0201ba;

        public static final int search_send_to_car = 0x7f0201bb;

        public static final int search_send_to_car_disable = 0x7f0201bc;

        public static final int search_send_to_car_normal = 0x7f0201bd;

        public static final int setting_btn_add = 0x7f0201be;

        public static final int setting_btn_add_n = 0x7f0201bf;

        public static final int setting_btn_add_p = 0x7f0201c0;

        public static final int setting_btn_add_undo = 0x7f0201c1;

        public static final int setting_btn_change = 0x7f0201c2;

        public static final int setting_btn_dec = 0x7f0201c3;

        public static final int setting_btn_dec_n = 0x7f0201c4;

        public static final int setting_btn_dec_p = 0x7f0201c5;

        public static final int setting_btn_dec_undo = 0x7f0201c6;

        public static final int setting_check = 0x7f0201c7;

        public static final int setting_check_n = 0x7f0201c8;

        public static final int setting_check_p = 0x7f0201c9;

        public static final int setting_icon_allday = 0x7f0201ca;

        public static final int setting_icon_autopark = 0x7f0201cb;

        public static final int setting_icon_btn = 0x7f0201cc;

        public static final int setting_icon_btn_c = 0x7f0201cd;

        public static final int setting_icon_btn_n = 0x7f0201ce;

        public static final int setting_icon_clear = 0x7f0201cf;

        public static final int setting_icon_clear_d = 0x7f0201d0;

        public static final int setting_icon_clearleft = 0x7f0201d1;

        public static final int setting_icon_clearleft_n = 0x7f0201d2;

        public static final int setting_icon_cloud = 0x7f0201d3;

        public static final int setting_icon_connect = 0x7f0201d4;

        public static final int setting_icon_connection = 0x7f0201d5;

        public static final int setting_icon_corner = 0x7f0201d6;

        public static final int setting_icon_inertance = 0x7f0201d7;

        public static final int setting_icon_morespeed = 0x7f0201d8;

        public static final int setting_icon_morespeed_title = 0x7f0201d9;

        public static final int setting_icon_nocloudleft = 0x7f0201da;

        public static final int setting_icon_nocloudleft_n = 0x7f0201db;

        public static final int setting_icon_nocloudleft_p = 0x7f0201dc;

        public static final int setting_icon_nosound = 0x7f0201dd;

        public static final int setting_icon_parkguide = 0x7f0201de;

        public static final int setting_icon_play = 0x7f0201df;

        public static final int setting_icon_replan = 0x7f0201e0;

        public static final int setting_icon_restore = 0x7f0201e1;

        public static final int setting_icon_seek_back01 = 0x7f0201e2;

        public static final int setting_icon_seek_back02 = 0x7f0201e3;

        public static final int setting_icon_seek_back03 = 0x7f0201e4;

        public static final int setting_icon_seekbar_thumb = 0x7f0201e5;

        public static final int setting_icon_seekthumb = 0x7f0201e6;

        public static final int setting_icon_startmsg = 0x7f0201e7;

        public static final int setting_icon_switch_n = 0x7f0201e8;

        public static final int setting_icon_swith_p = 0x7f0201e9;

        public static final int setting_seekbar_back = 0x7f0201ea;

        public static final int setting_switch = 0x7f0201eb;

        public static final int shadow = 0x7f0201ec;

        public static final int simple_guide_bg = 0x7f0201ed;

        public static final int start_navi = 0x7f0201ee;

        public static final int switch_onshow = 0x7f0201ef;

        public static final int switch_onshow_c = 0x7f0201f0;

        public static final int switch_onshow_n = 0x7f0201f1;

        public static final int switch_start = 0x7f0201f2;

        public static final int switch_start_n = 0x7f0201f3;

        public static final int switch_start_p = 0x7f0201f4;

        public static final int text_color = 0x7f0201f5;

        public static final int text_color_enable = 0x7f0201f6;

        public static final int text_color_r = 0x7f0201f7;

        public static final int text_color_radio = 0x7f0201f8;

        public static final int text_color_w = 0x7f0201f9;

        public static final int text_disable = 0x7f020205;

        public static final int text_drawable_disable = 0x7f020209;

        public static final int text_drawable_normal = 0x7f020207;

        public static final int text_drawable_select = 0x7f020208;

        public static final int text_normal = 0x7f020206;

        public static final int user_check_checked = 0x7f0201fa;

        public static final int user_edit_bg_selector = 0x7f0201fb;

        public static final int user_hud = 0x7f0201fc;

        public static final int user_name = 0x7f0201fd;

        public static final int user_num = 0x7f0201fe;

        public static final int user_pas = 0x7f0201ff;

        public static final int user_phone = 0x7f020200;

        public static final int user_repas = 0x7f020201;

        public static final int user_sdl = 0x7f020202;

        public static final int user_uncheck = 0x7f020203;

        public static final int user_yanzheng = 0x7f020204;

    }

    public static final class id {
        public static final int TextView_Address = 0x7f0c0006;

        public static final int TextView_BluetoothState = 0x7f0c0004;

        public static final int TextView_Name = 0x7f0c0005;

        public static final int TextView_SupportBluetooth = 0x7f0c0003;

        public static final int TextView_WorkState = 0x7f0c0007;

        public static final int action_jia_ds = 0x7f0c01c2;

        public static final int action_pause_ds = 0x7f0c01c1;

        public static final int action_start_ds = 0x7f0c01bf;

        public static final int action_stop_ds = 0x7f0c01c0;

        public static final int btn_clean_history = 0x7f0c00bb;

        public static final int btn_guide_exit = 0x7f0c00e1;

        public static final int btn_guide_more = 0x7f0c00e9;

        public static final int btn_guide_more_1 = 0x7f0c00eb;

        public static final int btn_pioNavi = 0x7f0c0098;

        public static final int btn_route_plan = 0x7f0c00b5;

        public static final int btn_search = 0x7f0c01d8;

        public static final int btn_set_dest = 0x7f0c01bd;

        public static final int button1 = 0x7f0c01e1;

        public static final int buttonGuideView = 0x7f0c01a6;

        public static final int buttonSubmit = 0x7f0c01e9;

        public static final int button_pay = 0x7f0c01e6;

        public static final int buttonbind = 0x7f0c010d;

        public static final int buttonforget = 0x7f0c01ed;

        public static final int buttonlogin = 0x7f0c01ef;

        public static final int buttonregister = 0x7f0c01f0;

        public static final int buttonxiu = 0x7f0c01ff;

        public static final int buttonyan = 0x7f0c010b;

        public static final int camera_btn_adddistance = 0x7f0c001b;

        public static final int camera_btn_complete = 0x7f0c000c;

        public static final int camera_btn_decdistance = 0x7f0c0019;

        public static final int camera_btn_delete = 0x7f0c0011;

        public static final int camera_btn_delete_img = 0x7f0c0012;

        public static final int camera_btn_delete_text = 0x7f0c0013;

        public static final int camera_btn_edit = 0x7f0c000a;

        public static final int camera_btn_edit_drawable = 0x7f0c000b;

        public static final int camera_btn_edit_item = 0x7f0c0185;

        public static final int camera_btn_manager_item = 0x7f0c0186;

        public static final int camera_btn_save = 0x7f0c001c;

        public static final int camera_btn_selectall = 0x7f0c000f;

        public static final int camera_btn_unselect = 0x7f0c0010;

        public static final int camera_check_control = 0x7f0c00cd;

        public static final int camera_check_speed_100 = 0x7f0c00d4;

        public static final int camera_check_speed_110 = 0x7f0c00d5;

        public static final int camera_check_speed_120 = 0x7f0c00d6;

        public static final int camera_check_speed_40 = 0x7f0c00ce;

        public static final int camera_check_speed_50 = 0x7f0c00cf;

        public static final int camera_check_speed_60 = 0x7f0c00d0;

        public static final int camera_check_speed_70 = 0x7f0c00d1;

        public static final int camera_check_speed_80 = 0x7f0c00d2;

        public static final int camera_check_speed_90 = 0x7f0c00d3;

        public static final int camera_edit_list = 0x7f0c000e;

        public static final int camera_item = 0x7f0c0181;

        public static final int camera_relative_editback_limitspeed = 0x7f0c0016;

        public static final int camera_relative_editback_name = 0x7f0c0014;

        public static final int camera_relative_editback_phone = 0x7f0c0018;

        public static final int camera_text_distance = 0x7f0c001a;

        public static final int camera_text_edit_item = 0x7f0c0184;

        public static final int camera_text_name = 0x7f0c0015;

        public static final int camera_text_type = 0x7f0c0017;

        public static final int cancelBtn = 0x7f0c0114;

        public static final int cancelButton = 0x7f0c0105;

        public static final int cb_route_hint_navi = 0x7f0c017e;

        public static final int cell_fu = 0x7f0c0045;

        public static final int cell_fu_bottom = 0x7f0c019b;

        public static final int center_ver = 0x7f0c01be;

        public static final int check = 0x7f0c0172;

        public static final int checkBox = 0x7f0c0112;

        public static final int checkBox1 = 0x7f0c01ee;

        public static final int checkBoxLayout = 0x7f0c0111;

        public static final int check_restore_camera = 0x7f0c00ab;

        public static final int check_restore_collection = 0x7f0c00aa;

        public static final int check_restore_historydestination = 0x7f0c00ad;

        public static final int check_restore_historyroute = 0x7f0c00ae;

        public static final int check_restore_historysearch = 0x7f0c00ac;

        public static final int checkbox_divide_button = 0x7f0c0113;

        public static final int child_num = 0x7f0c01d4;

        public static final int cityLocationTextView = 0x7f0c01cc;

        public static final int citySettingProvinceText = 0x7f0c01d7;

        public static final int city_all_textview = 0x7f0c01ce;

        public static final int city_name = 0x7f0c01d2;

        public static final int city_set_search_btn = 0x7f0c01c7;

        public static final int citysettingSearchList = 0x7f0c01d1;

        public static final int citysettingSearchName = 0x7f0c01c8;

        public static final int clear_linearlayout = 0x7f0c00ba;

        public static final int close = 0x7f0c011b;

        public static final int collection_btn_complete = 0x7f0c002b;

        public static final int collection_btn_delete = 0x7f0c0027;

        public static final int collection_btn_delete_img = 0x7f0c0038;

        public static final int collection_btn_delete_text = 0x7f0c0039;

        public static final int collection_btn_edit = 0x7f0c0029;

        public static final int collection_btn_editName = 0x7f0c00a9;

        public static final int collection_btn_edit_drawable = 0x7f0c002a;

        public static final int collection_btn_edit_item = 0x7f0c018a;

        public static final int collection_btn_editcompeny = 0x7f0c0033;

        public static final int collection_btn_edithome = 0x7f0c002f;

        public static final int collection_btn_manager_item = 0x7f0c018b;

        public static final int collection_btn_save = 0x7f0c0026;

        public static final int collection_btn_selectall = 0x7f0c0036;

        public static final int collection_btn_unselect = 0x7f0c0037;

        public static final int collection_edit_list = 0x7f0c0028;

        public static final int collection_item_company = 0x7f0c0031;

        public static final int collection_item_compeny = 0x7f0c0187;

        public static final int collection_item_home = 0x7f0c002d;

        public static final int collection_linear_company_openmap = 0x7f0c0032;

        public static final int collection_linear_home_openmap = 0x7f0c002e;

        public static final int collection_relative_editback_address = 0x7f0c0022;

        public static final int collection_relative_editback_name = 0x7f0c0020;

        public static final int collection_relative_editback_phone = 0x7f0c0024;

        public static final int collection_text_address = 0x7f0c0023;

        public static final int collection_text_edit_item = 0x7f0c0189;

        public static final int collection_text_editcompany = 0x7f0c0034;

        public static final int collection_text_edithome = 0x7f0c0030;

        public static final int collection_text_name = 0x7f0c0021;

        public static final int collection_text_phone = 0x7f0c0025;

        public static final int collecttion_edit_divide_line = 0x7f0c0035;

        public static final int commodity_textview = 0x7f0c01e2;

        public static final int common_ok = 0x7f0c012d;

        public static final int connect = 0x7f0c01ea;

        public static final int connection_btn_connect = 0x7f0c0101;

        public static final int connection_check_autoconn = 0x7f0c0100;

        public static final int connection_text_connstate = 0x7f0c00ff;

        public static final int content1 = 0x7f0c0103;

        public static final int county_name = 0x7f0c01c5;

        public static final int currentUseCityListView = 0x7f0c01cd;

        public static final int dataSize_textview = 0x7f0c01e4;

        public static final int dataVer_textview = 0x7f0c01e3;

        public static final int diagnose_btn_historylog = 0x7f0c003e;

        public static final int diagnose_btn_openmap = 0x7f0c0042;

        public static final int diagnose_check_autosearch = 0x7f0c003d;

        public static final int diagnose_check_gsmlog = 0x7f0c0040;

        public static final int diagnose_check_mmlog = 0x7f0c003f;

        public static final int diagnose_check_mmstate = 0x7f0c003c;

        public static final int diagnose_et_mcode = 0x7f0c0041;

        public static final int diagnose_linear_playlog = 0x7f0c0044;

        public static final int dialogTitle = 0x7f0c010e;

        public static final int editText_new_pass = 0x7f0c01e8;

        public static final int editText_newpass = 0x7f0c01fe;

        public static final int editText_oldpass = 0x7f0c01fd;

        public static final int editText_password = 0x7f0c01ec;

        public static final int editText_phone = 0x7f0c01e7;

        public static final int editText_repassword = 0x7f0c01fa;

        public static final int editText_username = 0x7f0c01eb;

        public static final int editText_validate = 0x7f0c01fb;

        public static final int editText_yanzheng = 0x7f0c010c;

        public static final int emu_azimuth = 0x7f0c01a3;

        public static final int emu_distance = 0x7f0c00e5;

        public static final int emu_exit = 0x7f0c019d;

        public static final int emu_jiasu = 0x7f0c01a1;

        public static final int emu_time = 0x7f0c00e7;

        public static final int emu_zanting = 0x7f0c019e;

        public static final int emu_zanting_t = 0x7f0c01a0;

        public static final int et_search = 0x7f0c011f;

        public static final int expandableListView1 = 0x7f0c01d0;

        public static final int fragment = 0x7f0c0173;

        public static final int fragment1 = 0x7f0c0091;

        public static final int fu_bottom_normal = 0x7f0c019c;

        public static final int guide_current_roadname = 0x7f0c00e8;

        public static final int guide_next_distance = 0x7f0c01a5;

        public static final int guide_next_distance_num = 0x7f0c01a4;

        public static final int historydestination_btn_complete = 0x7f0c0051;

        public static final int historydestination_btn_delete = 0x7f0c0056;

        public static final int historydestination_btn_delete_img = 0x7f0c0057;

        public static final int historydestination_btn_delete_text = 0x7f0c0058;

        public static final int historydestination_btn_edit = 0x7f0c004f;

        public static final int historydestination_btn_edit_drawable = 0x7f0c0050;

        public static final int historydestination_btn_manager_item = 0x7f0c018f;

        public static final int historydestination_btn_selectall = 0x7f0c0054;

        public static final int historydestination_btn_unselect = 0x7f0c0055;

        public static final int historydestination_edit_list = 0x7f0c0053;

        public static final int historydestination_item = 0x7f0c018c;

        public static final int historydestination_relative_right = 0x7f0c004e;

        public static final int historydestination_text_edit_item = 0x7f0c018e;

        public static final int ib_navi = 0x7f0c0145;

        public static final int ib_page_left = 0x7f0c0201;

        public static final int ib_page_right = 0x7f0c0203;

        public static final int imageTimer = 0x7f0c0193;

        public static final int imageView2 = 0x7f0c00e4;

        public static final int imageView3 = 0x7f0c00e6;

        public static final int itemtext = 0x7f0c0115;

        public static final int iv_back = 0x7f0c0106;

        public static final int iv_download = 0x7f0c0109;

        public static final int iv_dynamic_icon = 0x7f0c0155;

        public static final int iv_flow_dest = 0x7f0c0135;

        public static final int iv_flow_detail = 0x7f0c013b;

        public static final int iv_flow_nearby = 0x7f0c0138;

        public static final int iv_login = 0x7f0c00de;

        public static final int iv_poi_back = 0x7f0c0008;

        public static final int iv_poi_back01 = 0x7f0c001f;

        public static final int iv_poi_back_right = 0x7f0c0117;

        public static final int iv_poi_camera_back = 0x7f0c00cc;

        public static final int iv_route_history = 0x7f0c0148;

        public static final int iv_route_plan = 0x7f0c014a;

        public static final int iv_search_associate = 0x7f0c014d;

        public static final int iv_search_back = 0x7f0c011e;

        public static final int iv_search_bar = 0x7f0c00dd;

        public static final int iv_search_history = 0x7f0c013e;

        public static final int iv_search_relative = 0x7f0c0147;

        public static final int iv_send_car = 0x7f0c005a;

        public static final int iv_split = 0x7f0c013c;

        public static final int lauch_btn_accept = 0x7f0c0063;

        public static final int lauch_btn_acceptforever = 0x7f0c0064;

        public static final int lauch_linear = 0x7f0c005f;

        public static final int lauch_relative_title = 0x7f0c005e;

        public static final int lauch_text1 = 0x7f0c0060;

        public static final int lauch_text2 = 0x7f0c0061;

        public static final int lauch_text3 = 0x7f0c0062;

        public static final int launcher_ll = 0x7f0c005c;

        public static final int layoutSeperator = 0x7f0c01c9;

        public static final int linear = 0x7f0c00b3;

        public static final int linear_camera = 0x7f0c000d;

        public static final int linear_collection = 0x7f0c002c;

        public static final int linear_historydestination = 0x7f0c0052;

        public static final int linear_resource_camera = 0x7f0c0183;

        public static final int linear_resource_camera_openmap = 0x7f0c0182;

        public static final int linear_resource_collection_item = 0x7f0c0188;

        public static final int linear_resource_historydestination = 0x7f0c018d;

        public static final int linearpass = 0x7f0c01f3;

        public static final int linearphone = 0x7f0c01f1;

        public static final int linearunbind = 0x7f0c01f4;

        public static final int linearzhuxiao = 0x7f0c01f5;

        public static final int listView = 0x7f0c007e;

        public static final int listView1 = 0x7f0c019a;

        public static final int listViewLayout = 0x7f0c010f;

        public static final int listview_divide_checkbox = 0x7f0c0110;

        public static final int ll_addEeye = 0x7f0c0176;

        public static final int ll_add_passby_point = 0x7f0c0174;

        public static final int ll_bottom_menu = 0x7f0c0049;

        public static final int ll_bottom_othermenu = 0x7f0c01bb;

        public static final int ll_btm_my = 0x7f0c00da;

        public static final int ll_btm_navi = 0x7f0c00d7;

        public static final int ll_btm_nearby = 0x7f0c00d9;

        public static final int ll_btm_route = 0x7f0c00d8;

        public static final int ll_btm_route_g = 0x7f0c00e3;

        public static final int ll_button = 0x7f0c0197;

        public static final int ll_center_menu = 0x7f0c01b3;

        public static final int ll_classify = 0x7f0c0151;

        public static final int ll_collect = 0x7f0c004d;

        public static final int ll_dest = 0x7f0c004b;

        public static final int ll_display_page = 0x7f0c0202;

        public static final int ll_download = 0x7f0c0108;

        public static final int ll_flow_dest = 0x7f0c0134;

        public static final int ll_flow_detail = 0x7f0c013a;

        public static final int ll_flow_fu = 0x7f0c0047;

        public static final int ll_flow_fu_down = 0x7f0c0133;

        public static final int ll_flow_fu_up = 0x7f0c0130;

        public static final int ll_flow_gaosu = 0x7f0c01b7;

        public static final int ll_flow_jingji = 0x7f0c01b9;

        public static final int ll_flow_nearby = 0x7f0c0137;

        public static final int ll_flow_tuijian = 0x7f0c01b6;

        public static final int ll_flow_wrap = 0x7f0c013d;

        public static final int ll_flow_zuiduan = 0x7f0c01b8;

        public static final int ll_fu_search = 0x7f0c00dc;

        public static final int ll_init_search = 0x7f0c0120;

        public static final int ll_main_search = 0x7f0c003b;

        public static final int ll_navi = 0x7f0c0144;

        public static final int ll_nearby = 0x7f0c004c;

        public static final int ll_nearby_food = 0x7f0c00ef;

        public static final int ll_nearby_more = 0x7f0c00ee;

        public static final int ll_nearby_more_wrap = 0x7f0c008b;

        public static final int ll_nearby_wrap = 0x7f0c008a;

        public static final int ll_oor = 0x7f0c0165;

        public static final int ll_poi_detail = 0x7f0c0092;

        public static final int ll_poi_restore = 0x7f0c00bc;

        public static final int ll_right = 0x7f0c0140;

        public static final int ll_route_detail = 0x7f0c0177;

        public static final int ll_sa_ic = 0x7f0c01b0;

        public static final int ll_search = 0x7f0c00ec;

        public static final int ll_search_arround_route = 0x7f0c0175;

        public static final int ll_search_associate_addrname = 0x7f0c014f;

        public static final int ll_search_bank = 0x7f0c01db;

        public static final int ll_search_gas = 0x7f0c01d9;

        public static final int ll_search_more = 0x7f0c01dc;

        public static final int ll_search_parking = 0x7f0c01da;

        public static final int ll_send_car = 0x7f0c0059;

        public static final int location_layout = 0x7f0c01cb;

        public static final int logplay_btn_addhigh = 0x7f0c0068;

        public static final int logplay_btn_dechigh = 0x7f0c0066;

        public static final int logplay_btn_delete = 0x7f0c006b;

        public static final int logplay_btn_delete_btn = 0x7f0c006c;

        public static final int logplay_btn_goon = 0x7f0c006f;

        public static final int logplay_btn_goon_btn = 0x7f0c0070;

        public static final int logplay_btn_start = 0x7f0c0069;

        public static final int logplay_btn_start_btn = 0x7f0c006a;

        public static final int logplay_btn_stop = 0x7f0c006d;

        public static final int logplay_btn_stop_btn = 0x7f0c006e;

        public static final int logplay_listview = 0x7f0c0065;

        public static final int logplay_text_speedhigh = 0x7f0c0067;

        public static final int lv_classify = 0x7f0c001e;

        public static final int lv_histoty = 0x7f0c012b;

        public static final int lv_nearby_more = 0x7f0c0163;

        public static final int lv_orders = 0x7f0c01f6;

        public static final int lv_result = 0x7f0c012c;

        public static final int lv_result_textView = 0x7f0c01de;

        public static final int lv_route_histoty = 0x7f0c00b9;

        public static final int lv_route_set = 0x7f0c00b4;

        public static final int lv_search_associate = 0x7f0c011d;

        public static final int mainLayout = 0x7f0c0118;

        public static final int mapview = 0x7f0c0046;

        public static final int menu_icon_navi = 0x7f0c0198;

        public static final int menu_icon_navigation = 0x7f0c0192;

        public static final int menu_icon_sendtocar = 0x7f0c0194;

        public static final int menu_icon_sendtocar_text = 0x7f0c0195;

        public static final int menu_icon_simulated = 0x7f0c0199;

        public static final int message = 0x7f0c0104;

        public static final int mine_btn_cameramanager = 0x7f0c0077;

        public static final int mine_btn_collectionmanager = 0x7f0c0075;

        public static final int mine_btn_connection = 0x7f0c0043;

        public static final int mine_btn_connection_hud = 0x7f0c007d;

        public static final int mine_btn_download = 0x7f0c007a;

        public static final int mine_btn_historydestination = 0x7f0c0078;

        public static final int mine_btn_login = 0x7f0c0072;

        public static final int mine_btn_mianze = 0x7f0c007c;

        public static final int mine_btn_order = 0x7f0c0074;

        public static final int mine_btn_setting = 0x7f0c0076;

        public static final int mine_btn_version = 0x7f0c0079;

        public static final int mine_iv_download = 0x7f0c007b;

        public static final int mine_login = 0x7f0c0073;

        public static final int mine_relative_title = 0x7f0c0071;

        public static final int myScrollView = 0x7f0c012e;

        public static final int newMsgCnt = 0x7f0c0116;

        public static final int next = 0x7f0c01fc;

        public static final int offline_btn_downloaded = 0x7f0c0090;

        public static final int offline_btn_downloading = 0x7f0c008f;

        public static final int offline_btn_nodownload = 0x7f0c008e;

        public static final int offlinemap_header = 0x7f0c008c;

        public static final int offlinemap_list = 0x7f0c0164;

        public static final int offlinemap_radio = 0x7f0c008d;

        public static final int offlinemap_row_bar = 0x7f0c016e;

        public static final int offlinemap_row_btns = 0x7f0c0168;

        public static final int offlinemap_row_continue = 0x7f0c0169;

        public static final int offlinemap_row_del = 0x7f0c016c;

        public static final int offlinemap_row_name = 0x7f0c0166;

        public static final int offlinemap_row_size = 0x7f0c0167;

        public static final int offlinemap_row_start = 0x7f0c016a;

        public static final int offlinemap_row_stop = 0x7f0c016b;

        public static final int offlinemap_row_update = 0x7f0c016d;

        public static final int order_date = 0x7f0c01f7;

        public static final int orderinfo_alipayno = 0x7f0c01f9;

        public static final int orderinfo_price = 0x7f0c01f8;

        public static final int pay = 0x7f0c0171;

        public static final int pb_download = 0x7f0c010a;

        public static final int pb_loading = 0x7f0c01c4;

        public static final int pb_pickup_bar = 0x7f0c0132;

        public static final int phone = 0x7f0c01f2;

        public static final int poi_company_imageview = 0x7f0c0125;

        public static final int poi_company_textView = 0x7f0c0126;

        public static final int poi_detail_fav_imageview = 0x7f0c0128;

        public static final int poi_detail_textView = 0x7f0c0123;

        public static final int poi_fav_textView = 0x7f0c0129;

        public static final int poi_home_imageview = 0x7f0c0122;

        public static final int price_textview = 0x7f0c01e5;

        public static final int product_price = 0x7f0c0170;

        public static final int product_subject = 0x7f0c016f;

        public static final int provinceLayout = 0x7f0c01d5;

        public static final int radioGroup = 0x7f0c01b5;

        public static final int radioGroup_allday = 0x7f0c00bf;

        public static final int radioGroup_time = 0x7f0c00c5;

        public static final int radio_always = 0x7f0c00c7;

        public static final int radio_auto = 0x7f0c00c2;

        public static final int radio_day = 0x7f0c00c0;

        public static final int radio_everytime = 0x7f0c00c6;

        public static final int radio_night = 0x7f0c00c1;

        public static final int rb_flow_economy = 0x7f0c017d;

        public static final int rb_flow_highSpeed = 0x7f0c017b;

        public static final int rb_flow_recommend = 0x7f0c017a;

        public static final int rb_flow_short = 0x7f0c017c;

        public static final int relative_startmsg = 0x7f0c005d;

        public static final int report = 0x7f0c011a;

        public static final int resource_logplay_listitem_back = 0x7f0c0190;

        public static final int resource_logplay_listitem_text = 0x7f0c0191;

        public static final int restore_btn_restore = 0x7f0c00b1;

        public static final int restore_btn_select = 0x7f0c00af;

        public static final int restore_btn_unselect = 0x7f0c00b0;

        public static final int rg_route_way = 0x7f0c0179;

        public static final int rl_classify_left = 0x7f0c0153;

        public static final int rl_classify_others = 0x7f0c0152;

        public static final int rl_classify_right = 0x7f0c0156;

        public static final int rl_flow_page = 0x7f0c0200;

        public static final int rl_nearby_title = 0x7f0c001d;

        public static final int rl_poi_action = 0x7f0c0099;

        public static final int rl_poi_addeye = 0x7f0c00a5;

        public static final int rl_poi_call = 0x7f0c009b;

        public static final int rl_poi_collect = 0x7f0c009a;

        public static final int rl_poi_detail = 0x7f0c0094;

        public static final int rl_poi_origin = 0x7f0c009d;

        public static final int rl_poi_send_to_car = 0x7f0c00a7;

        public static final int rl_poi_setCompany = 0x7f0c00a3;

        public static final int rl_poi_setHome = 0x7f0c00a1;

        public static final int rl_poi_thPoint = 0x7f0c009f;

        public static final int rl_poi_title = 0x7f0c0093;

        public static final int rl_route = 0x7f0c00b7;

        public static final int rl_route_title = 0x7f0c00b2;

        public static final int rl_route_title_tx = 0x7f0c01b1;

        public static final int rl_search_associate = 0x7f0c011c;

        public static final int rl_search_history = 0x7f0c00b8;

        public static final int rl_search_loading = 0x7f0c01c3;

        public static final int rl_search_result = 0x7f0c00b6;

        public static final int rl_search_title = 0x7f0c003a;

        public static final int route_detail_title = 0x7f0c0196;

        public static final int route_emulator_speed_bei = 0x7f0c01a2;

        public static final int route_emulator_top = 0x7f0c00e0;

        public static final int route_guide_icsa1 = 0x7f0c01a7;

        public static final int route_guide_icsa2 = 0x7f0c01aa;

        public static final int route_guide_icsa3 = 0x7f0c01ad;

        public static final int route_origin_text = 0x7f0c009e;

        public static final int route_text = 0x7f0c00e2;

        public static final int sa_text1 = 0x7f0c01a9;

        public static final int sa_text1_num = 0x7f0c01a8;

        public static final int sa_text2 = 0x7f0c01ac;

        public static final int sa_text2_num = 0x7f0c01ab;

        public static final int sa_text3 = 0x7f0c01af;

        public static final int sa_text3_num = 0x7f0c01ae;

        public static final int scrollView = 0x7f0c01dd;

        public static final int scrollview = 0x7f0c0089;

        public static final int search_city_layout = 0x7f0c01c6;

        public static final int search_city_setting_scrollView = 0x7f0c01ca;

        public static final int select_return = 0x7f0c01b4;

        public static final int select_sure = 0x7f0c01ba;

        public static final int setting_btn_addcity = 0x7f0c0085;

        public static final int setting_btn_addcorner = 0x7f0c01e0;

        public static final int setting_btn_addhigh = 0x7f0c0082;

        public static final int setting_btn_addnormol = 0x7f0c0088;

        public static final int setting_btn_clear = 0x7f0c00cb;

        public static final int setting_btn_deccity = 0x7f0c0083;

        public static final int setting_btn_deccorner = 0x7f0c01df;

        public static final int setting_btn_dechigh = 0x7f0c0080;

        public static final int setting_btn_decnormol = 0x7f0c0086;

        public static final int setting_check_autoback = 0x7f0c00c8;

        public static final int setting_check_connection = 0x7f0c00ca;

        public static final int setting_check_inertance = 0x7f0c00c9;

        public static final int setting_check_morespeed = 0x7f0c007f;

        public static final int setting_check_replan = 0x7f0c00be;

        public static final int setting_relative_corner = 0x7f0c00c3;

        public static final int setting_relative_morespeed = 0x7f0c00bd;

        public static final int setting_text_corner = 0x7f0c00c4;

        public static final int setting_text_speedcity = 0x7f0c0084;

        public static final int setting_text_speedhigh = 0x7f0c0081;

        public static final int setting_text_speednormol = 0x7f0c0087;

        public static final int showChildIcon = 0x7f0c01d3;

        public static final int surface_view = 0x7f0c0180;

        public static final int tag_first = 0x7f0c0000;

        public static final int tag_second = 0x7f0c0001;

        public static final int tag_three = 0x7f0c0002;

        public static final int textView1 = 0x7f0c00fe;

        public static final int title = 0x7f0c0102;

        public static final int tv_address = 0x7f0c0142;

        public static final int tv_city_filter = 0x7f0c01d6;

        public static final int tv_classify_five = 0x7f0c015b;

        public static final int tv_classify_four = 0x7f0c015a;

        public static final int tv_classify_icon = 0x7f0c0154;

        public static final int tv_classify_more = 0x7f0c015c;

        public static final int tv_classify_one = 0x7f0c0157;

        public static final int tv_classify_three = 0x7f0c0159;

        public static final int tv_classify_two = 0x7f0c0158;

        public static final int tv_code_one = 0x7f0c015d;

        public static final int tv_code_three = 0x7f0c0161;

        public static final int tv_code_two = 0x7f0c015f;

        public static final int tv_curr_page = 0x7f0c0204;

        public static final int tv_d = 0x7f0c0107;

        public static final int tv_dest_name = 0x7f0c01bc;

        public static final int tv_dest_openmap = 0x7f0c012a;

        public static final int tv_distance = 0x7f0c0143;

        public static final int tv_flow_dest = 0x7f0c0136;

        public static final int tv_flow_nearby = 0x7f0c0139;

        public static final int tv_food_icon = 0x7f0c00ed;

        public static final int tv_food_one = 0x7f0c00f0;

        public static final int tv_food_two = 0x7f0c00f1;

        public static final int tv_mcode = 0x7f0c00db;

        public static final int tv_mcode_name = 0x7f0c004a;

        public static final int tv_more_one = 0x7f0c012f;

        public static final int tv_more_three = 0x7f0c0160;

        public static final int tv_more_two = 0x7f0c015e;

        public static final int tv_name = 0x7f0c0141;

        public static final int tv_navi = 0x7f0c0146;

        public static final int tv_nearby_more = 0x7f0c0162;

        public static final int tv_pioDetail = 0x7f0c0097;

        public static final int tv_pioDist = 0x7f0c0096;

        public static final int tv_pioName = 0x7f0c0095;

        public static final int tv_poi_addeye = 0x7f0c00a6;

        public static final int tv_poi_call = 0x7f0c009c;

        public static final int tv_poi_name = 0x7f0c0131;

        public static final int tv_poi_send_to_car = 0x7f0c00a8;

        public static final int tv_poi_setCompany = 0x7f0c00a4;

        public static final int tv_poi_setHome = 0x7f0c00a2;

        public static final int tv_poi_title = 0x7f0c0009;

        public static final int tv_route_cal_way = 0x7f0c0178;

        public static final int tv_route_clean = 0x7f0c014c;

        public static final int tv_route_name = 0x7f0c0149;

        public static final int tv_route_passby = 0x7f0c00a0;

        public static final int tv_route_passby_add = 0x7f0c014b;

        public static final int tv_route_pre = 0x7f0c01b2;

        public static final int tv_search_associate = 0x7f0c014e;

        public static final int tv_search_associate_addrname = 0x7f0c0150;

        public static final int tv_search_company = 0x7f0c0124;

        public static final int tv_search_content = 0x7f0c00df;

        public static final int tv_search_home = 0x7f0c0121;

        public static final int tv_search_memo = 0x7f0c0127;

        public static final int tv_search_name = 0x7f0c013f;

        public static final int tv_send_car = 0x7f0c005b;

        public static final int txtView = 0x7f0c0119;

        public static final int updateVersionButton = 0x7f0c00fd;

        public static final int version_relative_service = 0x7f0c00f7;

        public static final int version_relative_sina = 0x7f0c00fb;

        public static final int version_relative_title = 0x7f0c00f2;

        public static final int version_relative_web = 0x7f0c00f5;

        public static final int version_relative_weixin = 0x7f0c00f9;

        public static final int version_text_service = 0x7f0c00f8;

        public static final int version_text_sina = 0x7f0c00fc;

        public static final int version_text_versionnum = 0x7f0c00f3;

        public static final int version_text_web = 0x7f0c00f6;

        public static final int version_text_weixin = 0x7f0c00fa;

        public static final int version_text_writer = 0x7f0c00f4;

        public static final int viewline = 0x7f0c01cf;

        public static final int vp_flow = 0x7f0c0048;

        public static final int window_outside = 0x7f0c017f;

        public static final int zanting_img = 0x7f0c019f;

        public static final int zhezhao = 0x7f0c00ea;

    }

    public static final class integer {
        public static final int mapview_button_width = 0x7f0b0000;

    }

    public static final class layout {
        public static final int activity_bluetooth = 0x7f030000;

        public static final int activity_camera = 0x7f030001;

        public static final int activity_camera_edit = 0x7f030002;

        public static final int activity_classify = 0x7f030003;

        public static final int activity_collection_info = 0x7f030004;

        public static final int activity_collection_togetinfo = 0x7f030005;

        public static final int activity_collecttion_edit = 0x7f030006;

        public static final int activity_dest = 0x7f030007;

        public static final int activity_diagnose = 0x7f030008;

        public static final int activity_diagnose_openmap = 0x7f030009;

        public static final int activity_historydestination = 0x7f03000a;

        public static final int activity_historydestination_openmap = 0x7f03000b;

        public static final int activity_lauch = 0x7f03000c;

        public static final int activity_logplay = 0x7f03000d;

        public static final int activity_main = 0x7f03000e;

        public static final int activity_mine = 0x7f03000f;

        public static final int activity_mine1 = 0x7f030010;

        public static final int activity_mine_download = 0x7f030011;

        public static final int activity_morespeed_warning = 0x7f030012;

        public static final int activity_nearby = 0x7f030013;

        public static final int activity_nearby_more = 0x7f030014;

        public static final int activity_offlinemap = 0x7f030015;

        public static final int activity_open_map = 0x7f030016;

        public static final int activity_poi_detail = 0x7f030017;

        public static final int activity_restore = 0x7f030018;

        public static final int activity_route = 0x7f030019;

        public static final int activity_search = 0x7f03001a;

        public static final int activity_setting = 0x7f03001b;

        public static final int activity_setting_kindofcamera = 0x7f03001c;

        public static final int activity_start = 0x7f03001d;

        public static final int activity_start_land = 0x7f03001e;

        public static final int activity_status_guide = 0x7f03001f;

        public static final int activity_status_guide_land = 0x7f030020;

        public static final int activity_temp = 0x7f030021;

        public static final int activity_version = 0x7f030022;

        public static final int activity_waring = 0x7f030023;

        public static final int activtiy_setting_connection = 0x7f030024;

        public static final int alertdialog = 0x7f030025;

        public static final int alertdialog1 = 0x7f030026;

        public static final int carmode_download = 0x7f030027;

        public static final int carmodevalidate_layout = 0x7f030028;

        public static final int common_dialog_listview = 0x7f030029;

        public static final int common_dialog_listview_item_textview = 0x7f03002a;

        public static final int common_header = 0x7f03002b;

        public static final int crashhandler = 0x7f03002c;

        public static final int dest_associate = 0x7f03002d;

        public static final int dest_header = 0x7f03002e;

        public static final int dest_init = 0x7f03002f;

        public static final int dest_result = 0x7f030030;

        public static final int dialog_confirm = 0x7f030031;

        public static final int dialog_confirm1 = 0x7f030032;

        public static final int gv_item_nearby_more = 0x7f030033;

        public static final int include_btm_menu = 0x7f030034;

        public static final int include_btm_menu_land = 0x7f030035;

        public static final int lv_item_download = 0x7f030036;

        public static final int lv_item_nearby_classify = 0x7f030037;

        public static final int lv_item_route_detail = 0x7f030038;

        public static final int lv_item_route_history = 0x7f030039;

        public static final int lv_item_route_plan = 0x7f03003a;

        public static final int lv_item_search_associate = 0x7f03003b;

        public static final int lv_item_search_history = 0x7f03003c;

        public static final int lv_item_search_result = 0x7f03003d;

        public static final int mytoast = 0x7f03003e;

        public static final int nearby_item = 0x7f03003f;

        public static final int nearby_more = 0x7f030040;

        public static final int nearby_more_item = 0x7f030041;

        public static final int offlinemap_list = 0x7f030042;

        public static final int offlinemap_one_row = 0x7f030043;

        public static final int pay_external = 0x7f030044;

        public static final int pay_main = 0x7f030045;

        public static final int pop_guide_more = 0x7f030046;

        public static final int pop_guide_more_land = 0x7f030047;

        public static final int pop_route_preference = 0x7f030048;

        public static final int presentation_content = 0x7f030049;

        public static final int resource_camera_item = 0x7f03004a;

        public static final int resource_collection_edit_item = 0x7f03004b;

        public static final int resource_collection_togetitem = 0x7f03004c;

        public static final int resource_historydestination_item = 0x7f03004d;

        public static final int resource_logplay_listitem = 0x7f03004e;

        public static final int route_btm_menu = 0x7f03004f;

        public static final int route_btm_menu_single = 0x7f030050;

        public static final int route_detail = 0x7f030051;

        public static final int route_emulator = 0x7f030052;

        public static final int route_emulator_land = 0x7f030053;

        public static final int route_emulator_top = 0x7f030054;

        public static final int route_emulator_top_land = 0x7f030055;

        public static final int route_header = 0x7f030056;

        public static final int route_result = 0x7f030057;

        public static final int route_selectmap = 0x7f030058;

        public static final int sdl_launcher = 0x7f030059;

        public static final int sdl_menu = 0x7f03005a;

        public static final int search_associate = 0x7f03005b;

        public static final int search_city_county_item = 0x7f03005c;

        public static final int search_city_setting = 0x7f03005d;

        public static final int search_city_setting_city_item = 0x7f03005e;

        public static final int search_city_setting_city_item1 = 0x7f03005f;

        public static final int search_city_setting_city_item_no_county = 0x7f030060;

        public static final int search_city_setting_filter_item = 0x7f030061;

        public static final int search_city_setting_province_item = 0x7f030062;

        public static final int search_header = 0x7f030063;

        public static final int search_init = 0x7f030064;

        public static final int search_result = 0x7f030065;

        public static final int setting_map_angle = 0x7f030066;

        public static final int test = 0x7f030067;

        public static final int update_alertdialog = 0x7f030068;

        public static final int user_carmode_detail = 0x7f030069;

        public static final int user_carmode_validate = 0x7f03006a;

        public static final int user_forgetpass = 0x7f03006b;

        public static final int user_forgetpass_new = 0x7f03006c;

        public static final int user_hud = 0x7f03006d;

        public static final int user_login = 0x7f03006e;

        public static final int user_myuser = 0x7f03006f;

        public static final int user_orderinfo = 0x7f030070;

        public static final int user_orderinfo_item = 0x7f030071;

        public static final int user_register = 0x7f030072;

        public static final int user_sdl = 0x7f030073;

        public static final int user_xiupass = 0x7f030074;

        public static final int user_xiuphone = 0x7f030075;

        public static final int user_xiuphonenew = 0x7f030076;

        public static final int vp_btm_menu = 0x7f030077;

    }

    public static final class menu {
        public static final int main = 0x7f0d0000;

    }

    public static final class string {
        public static final int CaluateRoadFail = 0x7f070049;

        public static final int CaluatingRoad = 0x7f07003b;

        public static final int DestPlace = 0x7f070062;

        public static final int TjPlace = 0x7f070064;

        public static final int UI_Search_TextView01 = 0x7f070027;

        public static final int UI_Search_TextView02 = 0x7f070026;

        public static final int UI_Search_jiansuo = 0x7f070025;

        public static final int action_settings = 0x7f070001;

        public static final int add_points = 0x7f07005d;

        public static final int address = 0x7f070176;

        public static final int address_notnull = 0x7f070066;

        public static final int alert = 0x7f070037;

        public static final int all = 0x7f07004a;

        public static final int all_citys = 0x7f0700e1;

        public static final int all_countys = 0x7f0700e2;

        public static final int already_points = 0x7f07005c;

        public static final int analog_navigation = 0x7f07003f;

        public static final int app_name = 0x7f070000;

        public static final int blue_warning = 0x7f070045;

        public static final int bluetooth_address = 0x7f070183;

        public static final int bluetooth_list = 0x7f070184;

        public static final int bluetooth_state_abnormal = 0x7f070182;

        public static final int bluetooth_state_off = 0x7f07017e;

        public static final int bluetooth_state_on = 0x7f070180;

        public static final int bluetooth_state_turning_off = 0x7f070181;

        public static final int bluetooth_state_turning_on = 0x7f07017f;

        public static final int btn_logon = 0x7f07016f;

        public static final int cancel_label = 0x7f070006;

        public static final int cancled = 0x7f070039;

        public static final int cell_search_title = 0x7f07002c;

        public static final int certinfo = 0x7f070173;

        public static final int check_result_title = 0x7f070164;

        public static final int check_update = 0x7f0700fd;

        public static final int childPosition = 0x7f0700e0;

        public static final int city_all = 0x7f070091;

        public static final int city_current_used = 0x7f070090;

        public static final int city_location = 0x7f07008f;

        public static final int city_name_item = 0x7f0700e5;

        public static final int city_no = 0x7f07008e;

        public static final int city_number = 0x7f0700e3;

        public static final int city_search_hint = 0x7f07008d;

        public static final int citysetting_text = 0x7f0700de;

        public static final int common_ok = 0x7f07014c;

        public static final int config_path1 = 0x7f070010;

        public static final int config_path2 = 0x7f070013;

        public static final int config_path3 = 0x7f070014;

        public static final int config_path4 = 0x7f070015;

        public static final int config_path5 = 0x7f070016;

        public static final int config_path6 = 0x7f070017;

        public static final int config_path7 = 0x7f070018;

        public static final int config_path8 = 0x7f070019;

        public static final int config_path9 = 0x7f07001a;

        public static final int confirm_title = 0x7f070008;

        public static final int connect_wifi_ap_message = 0x7f07000d;

        public static final int countySelect = 0x7f070092;

        public static final int county_number = 0x7f0700e4;

        public static final int d_dest_company = 0x7f0700a0;

        public static final int d_dest_favorite = 0x7f0700a1;

        public static final int d_dest_his = 0x7f0700a3;

        public static final int d_dest_home = 0x7f07009f;

        public static final int d_dest_ok = 0x7f0700a4;

        public static final int d_dest_openmap = 0x7f0700a2;

        public static final int d_input_poi = 0x7f07009e;

        public static final int data_auth = 0x7f070170;

        public static final int distince_priority = 0x7f070043;

        public static final int download = 0x7f070157;

        public static final int ds_car_run = 0x7f0700ff;

        public static final int ds_car_running = 0x7f0700fe;

        public static final int ds_down = 0x7f070050;

        public static final int ds_start = 0x7f070053;

        public static final int ds_stop = 0x7f070054;

        public static final int ds_suspend = 0x7f070052;

        public static final int ds_up = 0x7f070051;

        public static final int dzy_exist = 0x7f07004e;

        public static final int dzyfull_delete = 0x7f07004c;

        public static final int economic_priority = 0x7f070044;

        public static final int edit_btn_txt = 0x7f07002d;

        public static final int email = 0x7f070174;

        public static final int exit_navigation_inqure = 0x7f070004;

        public static final int extern_partner = 0x7f07016d;

        public static final int external_token_title = 0x7f070165;

        public static final int failure = 0x7f07014f;

        public static final int first_cell_name = 0x7f07001b;

        public static final int function_around = 0x7f070032;

        public static final int function_dest = 0x7f070030;

        public static final int function_favorite = 0x7f070035;

        public static final int function_more = 0x7f070033;

        public static final int function_myguide = 0x7f070036;

        public static final int function_pass = 0x7f070031;

        public static final int function_route = 0x7f070034;

        public static final int function_search = 0x7f07002f;

        public static final int g_dic = 0x7f0700a9;

        public static final int g_guide_jixu = 0x7f0700c1;

        public static final int g_guide_more = 0x7f0700bf;

        public static final int g_guide_routedetail = 0x7f0700c0;

        public static final int g_next_exit = 0x7f0700a6;

        public static final int g_next_service = 0x7f0700a8;

        public static final int g_re_service = 0x7f0700a7;

        public static final int gender = 0x7f070172;

        public static final int global_preference = 0x7f07015c;

        public static final int global_preference_summary = 0x7f07015d;

        public static final int gps_device_is_closed = 0x7f07000b;

        public static final int gps_device_is_closed_and_set = 0x7f07000c;

        public static final int groupPosition = 0x7f0700df;

        public static final int hello_world = 0x7f070002;

        public static final int high_priority = 0x7f070042;

        public static final int hint_title = 0x7f070007;

        public static final int initialization_data_resource = 0x7f070012;

        public static final int input_dest = 0x7f070061;

        public static final int input_mcode = 0x7f07006c;

        public static final int install = 0x7f070158;

        public static final int isExiting = 0x7f070055;

        public static final int isExitingEmu = 0x7f070056;

        public static final int isStopNavi = 0x7f070057;

        public static final int launch_preferences = 0x7f07015a;

        public static final int leave_nav = 0x7f070058;

        public static final int load_map_data_failed_message = 0x7f070009;

        public static final int load_priratia_failed_message = 0x7f07000a;

        public static final int log_clear = 0x7f07018c;

        public static final int logonId = 0x7f070177;

        public static final int logon_dzy = 0x7f07004d;

        public static final int mail_notnull = 0x7f070067;

        public static final int mcodedialog = 0x7f070070;

        public static final int mcodeiscopy = 0x7f070071;

        public static final int mcodetext1 = 0x7f07006d;

        public static final int mcodetext2 = 0x7f07006e;

        public static final int mcodetext3 = 0x7f07006f;

        public static final int memo_title = 0x7f070162;

        public static final int mine_download_openwifi_text = 0x7f070154;

        public static final int mine_favourite_text = 0x7f070150;

        public static final int mine_order_text = 0x7f070151;

        public static final int mine_setting_text = 0x7f070152;

        public static final int mine_user_login_text = 0x7f070153;

        public static final int mobile = 0x7f070175;

        public static final int multi_pitch = 0x7f07003e;

        public static final int priratia_reroute_error = 0x7f07002e;

        public static final int my_biaozhun = 0x7f0700ea;

        public static final int my_bobao = 0x7f0700e8;

        public static final int my_close = 0x7f0700f1;

        public static final int my_detail = 0x7f0700e9;

        public static final int my_eye = 0x7f0700ee;

        public static final int my_jianming = 0x7f0700eb;

        public static final int my_routedetail = 0x7f0700ef;

        public static final int my_sousuo = 0x7f0700ed;

        public static final int my_tianjia = 0x7f0700ec;

        public static final int my_tianjia_land = 0x7f0700f0;

        public static final int myloc = 0x7f070060;

        public static final int name = 0x7f070171;

        public static final int name_notnull = 0x7f070065;

        public static final int navigation = 0x7f07003d;

        public static final int net_text1 = 0x7f07014d;

        public static final int net_text2 = 0x7f07014e;

        public static final int noNameroad = 0x7f07003a;

        public static final int no_label = 0x7f07000f;

        public static final int no_name_road_name = 0x7f070028;

        public static final int nodetailinfo = 0x7f070063;

        public static final int not_equal = 0x7f07006b;

        public static final int not_null = 0x7f07016c;

        public static final int not_support_bluetooth = 0x7f07017d;

        public static final int ok_label = 0x7f070005;

        public static final int orange_warning = 0x7f070047;

        public static final int order_mode = 0x7f07015f;

        public static final int other = 0x7f07004b;

        public static final int password_confirm_notnull = 0x7f07006a;

        public static final int password_notnull = 0x7f070069;

        public static final int payPhaseId_title = 0x7f070167;

        public static final int pleawse_wait = 0x7f070011;

        public static final int points_exist = 0x7f07005a;

        public static final int points_more_fail = 0x7f07005f;

        public static final int pointsfull_delete = 0x7f07005e;

        public static final int popup_result = 0x7f070160;

        public static final int preference_attributes = 0x7f07015b;

        public static final int r_calc_failure = 0x7f0700b4;

        public static final int r_calc_failure1 = 0x7f0700b5;

        public static final int r_detail = 0x7f0700b2;

        public static final int r_detail_false = 0x7f0700b3;

        public static final int r_emu = 0x7f0700b0;

        public static final int r_emulator = 0x7f0700b7;

        public static final int r_emulator_exit = 0x7f0700be;

        public static final int r_emulator_jiasu = 0x7f0700bc;

        public static final int r_emulator_km = 0x7f0700ba;

        public static final int r_emulator_text1 = 0x7f0700b8;

        public static final int r_emulator_text2 = 0x7f0700b9;

        public static final int r_emulator_time = 0x7f0700bb;

        public static final int r_emulator_zanting = 0x7f0700bd;

        public static final int r_gaosu = 0x7f0700ab;

        public static final int r_jingji = 0x7f0700ac;

        public static final int r_mainroute_endnull = 0x7f0700db;

        public static final int r_mainroute_null = 0x7f0700dd;

        public static final int r_mainroute_passnull = 0x7f0700dc;

        public static final int r_myposition_enable = 0x7f0700af;

        public static final int r_open_map_ok = 0x7f0700da;

        public static final int r_openmap_tip = 0x7f0700b6;

        public static final int r_sendtocar = 0x7f0700b1;

        public static final int r_start = 0x7f0700ae;

        public static final int r_tuijian = 0x7f0700aa;

        public static final int r_zuiduan = 0x7f0700ad;

        public static final int reCaluateRoad = 0x7f07004f;

        public static final int recommend_route = 0x7f070041;

        public static final int recover_lastestRoute = 0x7f070059;

        public static final int red_warning = 0x7f070048;

        public static final int remote_call_failed = 0x7f07015e;

        public static final int result = 0x7f070159;

        public static final int result_status_title = 0x7f070161;

        public static final int result_title = 0x7f070163;

        public static final int routdistince = 0x7f070038;

        public static final int route_calculating = 0x7f07002a;

        public static final int route_to_browse = 0x7f070040;

        public static final int s_common_navi_netinfo = 0x7f0700f3;

        public static final int s_common_navi_retry = 0x7f0700f2;

        public static final int s_common_net_request_failure = 0x7f0700f5;

        public static final int s_common_no_search_result = 0x7f0700f4;

        public static final int s_dest_add_passby_most = 0x7f0700a5;

        public static final int s_fu_collect = 0x7f070077;

        public static final int s_fu_collection_none = 0x7f07007b;

        public static final int s_fu_dest = 0x7f070078;

        public static final int s_fu_my = 0x7f070075;

        public static final int s_fu_navi = 0x7f070073;

        public static final int s_fu_nearby = 0x7f070074;

        public static final int s_fu_pickup_error = 0x7f07007a;

        public static final int s_fu_pickup_loading = 0x7f070079;

        public static final int s_fu_road_camera = 0x7f070076;

        public static final int s_fu_route = 0x7f070072;

        public static final int s_input_poi = 0x7f070085;

        public static final int s_nearby_classify = 0x7f07009d;

        public static final int s_nearby_entertainment = 0x7f07009a;

        public static final int s_nearby_food = 0x7f070098;

        public static final int s_nearby_hotel = 0x7f070099;

        public static final int s_nearby_life = 0x7f07009b;

        public static final int s_nearby_title = 0x7f070097;

        public static final int s_nearby_traffic = 0x7f07009c;

        public static final int s_poi_addeye = 0x7f0700cf;

        public static final int s_poi_addeye_exist = 0x7f0700d1;

        public static final int s_poi_addeye_failed = 0x7f0700d0;

        public static final int s_poi_addeye_full = 0x7f0700d2;

        public static final int s_poi_call = 0x7f07007d;

        public static final int s_poi_collect = 0x7f0700d3;

        public static final int s_poi_collect_exist = 0x7f0700d5;

        public static final int s_poi_collect_failed = 0x7f0700d4;

        public static final int s_poi_collect_full = 0x7f0700d6;

        public static final int s_poi_collect_tv = 0x7f07007c;

        public static final int s_poi_navi = 0x7f070082;

        public static final int s_poi_origin = 0x7f07007e;

        public static final int s_poi_set_company = 0x7f070081;

        public static final int s_poi_set_home = 0x7f070080;

        public static final int s_poi_sethome = 0x7f0700d7;

        public static final int s_poi_sethome_exist = 0x7f0700d9;

        public static final int s_poi_sethome_failed = 0x7f0700d8;

        public static final int s_poi_through_point = 0x7f07007f;

        public static final int s_poi_title = 0x7f070083;

        public static final int s_route_cal_way = 0x7f0700c8;

        public static final int s_route_channel = 0x7f0700cb;

        public static final int s_route_clean_history = 0x7f0700c5;

        public static final int s_route_debarb_charge = 0x7f0700cc;

        public static final int s_route_debarb_way = 0x7f0700c9;

        public static final int s_route_high_speed = 0x7f0700ca;

        public static final int s_route_hint = 0x7f0700cd;

        public static final int s_route_history = 0x7f0700c4;

        public static final int s_route_input_passby = 0x7f0700c6;

        public static final int s_route_judge_dest = 0x7f0700ce;

        public static final int s_route_passby_clean = 0x7f0700c7;

        public static final int s_route_plan = 0x7f0700c3;

        public static final int s_route_preference = 0x7f0700c2;

        public static final int s_search = 0x7f07008a;

        public static final int s_search_around = 0x7f070084;

        public static final int s_search_bank = 0x7f070088;

        public static final int s_search_changeCity = 0x7f070093;

        public static final int s_search_clean = 0x7f07008b;

        public static final int s_search_detail = 0x7f070096;

        public static final int s_search_gas_station = 0x7f070086;

        public static final int s_search_history = 0x7f07008c;

        public static final int s_search_more = 0x7f070089;

        public static final int s_search_no_search_date = 0x7f070094;

        public static final int s_search_parking_lot = 0x7f070087;

        public static final int s_search_send_to_car = 0x7f070095;

        public static final int save_points = 0x7f07005b;

        public static final int sdl_mianze = 0x7f07017b;

        public static final int search_openmap_text1 = 0x7f070178;

        public static final int search_openmap_text2 = 0x7f070179;

        public static final int search_openmap_text3 = 0x7f07017a;

        public static final int send = 0x7f070185;

        public static final int send_to_car_fail400 = 0x7f0700f7;

        public static final int send_to_car_fail403 = 0x7f0700f8;

        public static final int send_to_car_fail500 = 0x7f0700f9;

        public static final int send_to_car_sending = 0x7f0700fc;

        public static final int send_to_car_start_wifi = 0x7f0700fa;

        public static final int send_to_car_success = 0x7f0700f6;

        public static final int settings = 0x7f070155;

        public static final int start_order = 0x7f07016b;

        public static final int start_wifi_btn_txt = 0x7f0700fb;

        public static final int start_with_navi = 0x7f0700e6;

        public static final int support_bluetooth = 0x7f07017c;

        public static final int sured = 0x7f07003c;

        public static final int taobao_add = 0x7f070169;

        public static final int taobao_pay = 0x7f070168;

        public static final int taobao_reset = 0x7f07016a;

        public static final int test_values = 0x7f070003;

        public static final int tip = 0x7f070029;

        public static final int tip_message_cancel = 0x7f0700e7;

        public static final int title_activity_main = 0x7f07002b;

        public static final int topmenu_text_back = 0x7f070022;

        public static final int topmenu_text_calculate = 0x7f070020;

        public static final int topmenu_text_company = 0x7f070024;

        public static final int topmenu_text_ds = 0x7f07001c;

        public static final int topmenu_text_home = 0x7f070023;

        public static final int topmenu_text_routeinfo = 0x7f07001d;

        public static final int topmenu_text_setting = 0x7f070021;

        public static final int topmenu_text_startguide = 0x7f07001f;

        public static final int topmenu_text_stopguide = 0x7f07001e;

        public static final int trade_number_title = 0x7f070166;

        public static final int update = 0x7f070156;

        public static final int user_auto = 0x7f070103;

        public static final int user_bind1 = 0x7f070112;

        public static final int user_bind2 = 0x7f070113;

        public static final int user_bind3 = 0x7f070114;

        public static final int user_bind4 = 0x7f070115;

        public static final int user_bind5 = 0x7f070116;

        public static final int user_bind6 = 0x7f070117;

        public static final int user_carmode_detail_title = 0x7f07014a;

        public static final int user_carmode_text1 = 0x7f07013d;

        public static final int user_carmode_text2 = 0x7f07013e;

        public static final int user_carmode_text3 = 0x7f07013f;

        public static final int user_carmode_text4 = 0x7f070140;

        public static final int user_carmode_text5 = 0x7f070141;

        public static final int user_forget = 0x7f070104;

        public static final int user_forget1 = 0x7f070105;

        public static final int user_id = 0x7f07016e;

        public static final int user_info_mail = 0x7f07010f;

        public static final int user_info_name = 0x7f07010d;

        public static final int user_info_phone = 0x7f07010e;

        public static final int user_login = 0x7f070106;

        public static final int user_login_un = 0x7f070110;

        public static final int user_login_un1 = 0x7f070111;

        public static final int user_messagebox = 0x7f07013a;

        public static final int user_msgdetail = 0x7f07013b;

        public static final int user_myuser1 = 0x7f070118;

        public static final int user_myuser10 = 0x7f070121;

        public static final int user_myuser2 = 0x7f070119;

        public static final int user_myuser3 = 0x7f07011a;

        public static final int user_myuser4 = 0x7f07011b;

        public static final int user_myuser5 = 0x7f07011c;

        public static final int user_myuser6 = 0x7f07011d;

        public static final int user_myuser7 = 0x7f07011e;

        public static final int user_myuser8 = 0x7f07011f;

        public static final int user_myuser9 = 0x7f070120;

        public static final int user_notnull = 0x7f070068;

        public static final int user_orderinfo_text = 0x7f070142;

        public static final int user_orderinfo_text1 = 0x7f070143;

        public static final int user_orderinfo_text2 = 0x7f070144;

        public static final int user_orderinfo_text3 = 0x7f070145;

        public static final int user_orderinfo_text4 = 0x7f070146;

        public static final int user_orderinfo_text5 = 0x7f070147;

        public static final int user_orderinfo_text6 = 0x7f070148;

        public static final int user_orderinfo_text7 = 0x7f070149;

        public static final int user_orderinfo_title = 0x7f07014b;

        public static final int user_pas = 0x7f070101;

        public static final int user_pas1 = 0x7f070102;

        public static final int user_register = 0x7f070107;

        public static final int user_register_mail = 0x7f070109;

        public static final int user_register_next = 0x7f07010b;

        public static final int user_register_phone = 0x7f07010a;

        public static final int user_register_ps = 0x7f070108;

        public static final int user_register_skip = 0x7f07010c;

        public static final int user_registerinfo1 = 0x7f070135;

        public static final int user_registerinfo2 = 0x7f070136;

        public static final int user_registerinfo3 = 0x7f070137;

        public static final int user_registerinfo4 = 0x7f070138;

        public static final int user_registerinfo5 = 0x7f070139;

        public static final int user_text = 0x7f07013c;

        public static final int user_title1 = 0x7f070122;

        public static final int user_title10 = 0x7f07012b;

        public static final int user_title11 = 0x7f07012c;

        public static final int user_title12 = 0x7f07012d;

        public static final int user_title2 = 0x7f070123;

        public static final int user_title3 = 0x7f070124;

        public static final int user_title4 = 0x7f070125;

        public static final int user_title5 = 0x7f070126;

        public static final int user_title6 = 0x7f070127;

        public static final int user_title7 = 0x7f070128;

        public static final int user_title8 = 0x7f070129;

        public static final int user_title9 = 0x7f07012a;

        public static final int user_username = 0x7f070100;

        public static final int user_xiupass1 = 0x7f070134;

        public static final int user_xiuphone1 = 0x7f070132;

        public static final int user_xiuphone2 = 0x7f070133;

        public static final int user_zhaohui1 = 0x7f07012e;

        public static final int user_zhaohui2 = 0x7f07012f;

        public static final int user_zhaohui3 = 0x7f070130;

        public static final int user_zhaohui4 = 0x7f070131;

        public static final int work_state_abnorma = 0x7f07018b;

        public static final int work_state_checking = 0x7f070189;

        public static final int work_state_connected = 0x7f07018a;

        public static final int work_state_connecting = 0x7f070188;

        public static final int work_state_disconnected = 0x7f070186;

        public static final int work_state_searching_device = 0x7f070187;

        public static final int yellow_warning = 0x7f070046;

        public static final int yes_label = 0x7f07000e;

    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;

        public static final int AppTheme = 0x7f080001;

        public static final int CountyDialog = 0x7f080010;

        public static final int DialogText = 0x7f08000e;

        public static final int DialogText_Title = 0x7f08000f;

        public static final int MyDialog = 0x7f080016;

        public static final int MyDialog1 = 0x7f080017;

        public static final int Text_Normal_Style_Black = 0x7f08000b;

        public static final int Text_Normal_Style_Grey = 0x7f08000d;

        public static final int Text_Small_Style_Black = 0x7f08000c;

        public static final int Theme_PriraTia = 0x7f080003;

        public static final int Theme_PriraTiaFull = 0x7f080002;

        public static final int view_bg_horizontal_line = 0x7f080005;

        public static final int view_guide_horizontal_line = 0x7f080007;

        public static final int view_horizontal_line = 0x7f080006;

        public static final int view_vertical_line = 0x7f080004;

        public static final int collection_btn_edit = 0x7f080015;

        public static final int common_button = 0x7f08001e;

        public static final int dialogWindowAnim = 0x7f08001a;

        public static final int guagua_detail_textview_right = 0x7f08001b;

        public static final int guagua_detail_textview_right_1 = 0x7f08001c;

        public static final int myProgressStyle = 0x7f080018;

        public static final int myProgressStyleLand = 0x7f080019;

        public static final int nearby_icon = 0x7f080008;

        public static final int nearby_itemName = 0x7f08000a;

        public static final int nearby_more = 0x7f080009;

        public static final int setting_check = 0x7f080014;

        public static final int setting_check_cloud = 0x7f080013;

        public static final int setting_front_text = 0x7f080011;

        public static final int setting_radio_btn = 0x7f080012;

        public static final int user_edittext = 0x7f08001d;

    }

    public static final class styleable {
        public static final int[] myedittext = {
            0x7f010000
        };
        public static final int myedittext_drawableSize = 0;

    }

    public static final class xml {
        public static final int hclink_usb_accessory_filter = 0x7f050000;

    }
}
