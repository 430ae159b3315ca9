package com.fenterex;

public final class R {

    public static final class anim {
        public static final int ls_left_in = 2130771968;
        public static final int ls_left_out = 2130771969;
        public static final int ls_top_in = 2130771970;
        public static final int ls_top_out = 2130771971;

        private anim() {
        }
    }

    public static final class color {
        public static final int ls_bg_gray = 2130903054;
        public static final int ls_blue = 2130903055;
        public static final int ls_color_131313 = 2130903056;
        public static final int ls_color_5F5F5F = 2130903057;
        public static final int ls_orange = 2130903058;
        public static final int ls_text_gray = 2130903059;
        public static final int ls_text_gray_dark = 2130903060;
        public static final int ls_text_gray_light = 2130903061;
        public static final int ls_theme_color_1 = 2130903062;
        public static final int ls_theme_color_1_light = 2130903063;
        public static final int ls_update_progress_color = 2130903064;
        public static final int ls_update_progress_color_light = 2130903065;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ls_text_size_10 = 2130968602;
        public static final int ls_text_size_12 = 2130968603;
        public static final int ls_text_size_14 = 2130968604;
        public static final int ls_text_size_15 = 2130968605;
        public static final int ls_text_size_16 = 2130968606;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ls_bg_common_gray = 2131034113;
        public static final int ls_bg_common_white = 2131034114;
        public static final int ls_bg_common_white_radius_lr = 2131034115;
        public static final int ls_bg_list_scrollbar = 2131034116;
        public static final int ls_bg_login_et = 2131034117;
        public static final int ls_bg_login_white = 2131034118;
        public static final int ls_bg_progress_load = 2131034119;
        public static final int ls_bg_register = 2131034120;
        public static final int ls_bg_register_btn = 2131034121;
        public static final int ls_bg_register_suc_text = 2131034122;
        public static final int ls_btn_bg = 2131034123;
        public static final int ls_btn_bg_gray = 2131034124;
        public static final int ls_checkbox_acc = 2131034125;
        public static final int ls_checkbox_login_protocol = 2131034126;
        public static final int ls_checkbox_pwd = 2131034127;
        public static final int ls_icon_arrow_down = 2131034128;
        public static final int ls_icon_arrow_up = 2131034129;
        public static final int ls_icon_back = 2131034130;
        public static final int ls_icon_back_gray = 2131034131;
        public static final int ls_icon_back_org = 2131034132;
        public static final int ls_icon_close = 2131034133;
        public static final int ls_icon_current_acc = 2131034134;
        public static final int ls_icon_del_acc = 2131034135;
        public static final int ls_icon_dialog_del_acc_tips = 2131034136;
        public static final int ls_icon_exit_gift = 2131034137;
        public static final int ls_icon_fast_login_loading = 2131034138;
        public static final int ls_icon_float_gift = 2131034139;
        public static final int ls_icon_float_gift_selected = 2131034140;
        public static final int ls_icon_float_logo = 2131034141;
        public static final int ls_icon_float_more = 2131034142;
        public static final int ls_icon_float_more_selected = 2131034143;
        public static final int ls_icon_float_red_point = 2131034144;
        public static final int ls_icon_float_user = 2131034145;
        public static final int ls_icon_float_user_selected = 2131034146;
        public static final int ls_icon_have_acc = 2131034147;
        public static final int ls_icon_hide_pwd = 2131034148;
        public static final int ls_icon_info = 2131034149;
        public static final int ls_icon_loading = 2131034150;
        public static final int ls_icon_login_acc_phone = 2131034151;
        public static final int ls_icon_login_account = 2131034152;
        public static final int ls_icon_login_clear = 2131034153;
        public static final int ls_icon_login_code = 2131034154;
        public static final int ls_icon_login_phone = 2131034155;
        public static final int ls_icon_login_pwd = 2131034156;
        public static final int ls_icon_permission_phone_state = 2131034157;
        public static final int ls_icon_permission_storage = 2131034158;
        public static final int ls_icon_protocol = 2131034159;
        public static final int ls_icon_protocol_select = 2131034160;
        public static final int ls_icon_qa_gray = 2131034161;
        public static final int ls_icon_quick_game = 2131034162;
        public static final int ls_icon_show_pwd = 2131034163;
        public static final int ls_icon_shut_gray = 2131034164;
        public static final int ls_icon_update_close = 2131034165;
        public static final int ls_icon_user = 2131034166;
        public static final int ls_icon_welfare = 2131034167;
        public static final int ls_list_divider = 2131034168;
        public static final int ls_loading = 2131034169;
        public static final int ls_splash_land = 2131034170;
        public static final int ls_splash_port = 2131034171;
        public static final int ls_update_progressbar = 2131034172;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ls_CodeEditView = 2131099678;
        public static final int ls_account_layout = 2131099679;
        public static final int ls_btn_bind_code = 2131099680;
        public static final int ls_btn_bind_id = 2131099681;
        public static final int ls_btn_close = 2131099682;
        public static final int ls_btn_dialog_msg = 2131099683;
        public static final int ls_btn_dialog_ok = 2131099684;
        public static final int ls_btn_dialog_update = 2131099685;
        public static final int ls_btn_enter_game = 2131099686;
        public static final int ls_btn_exit_game = 2131099687;
        public static final int ls_btn_fastlogin_change_account = 2131099688;
        public static final int ls_btn_login = 2131099689;
        public static final int ls_btn_next = 2131099690;
        public static final int ls_cb_account_more = 2131099691;
        public static final int ls_cb_protocol = 2131099692;
        public static final int ls_cb_show_pwd = 2131099693;
        public static final int ls_et_acc = 2131099694;
        public static final int ls_et_id_card = 2131099695;
        public static final int ls_et_id_name = 2131099696;
        public static final int ls_et_input_phone = 2131099697;
        public static final int ls_et_input_verification_code = 2131099698;
        public static final int ls_et_pwd = 2131099699;
        public static final int ls_fl_change_area = 2131099700;
        public static final int ls_float_img_small_logo = 2131099701;
        public static final int ls_float_img_small_red_point = 2131099702;
        public static final int ls_float_layout_small = 2131099703;
        public static final int ls_float_welfare_logo = 2131099704;
        public static final int ls_float_welfare_red_point = 2131099705;
        public static final int ls_img_close = 2131099706;
        public static final int ls_img_dialog_close = 2131099707;
        public static final int ls_img_float_menu_gift = 2131099708;
        public static final int ls_img_float_menu_more = 2131099709;
        public static final int ls_img_float_menu_user = 2131099710;
        public static final int ls_img_webview_back = 2131099711;
        public static final int ls_img_webview_close = 2131099712;
        public static final int ls_iv_back = 2131099713;
        public static final int ls_iv_clear = 2131099714;
        public static final int ls_iv_clear_acc = 2131099715;
        public static final int ls_iv_clear_pwd = 2131099716;
        public static final int ls_iv_current_acc = 2131099717;
        public static final int ls_iv_del = 2131099718;
        public static final int ls_iv_icon = 2131099719;
        public static final int ls_iv_qa = 2131099720;
        public static final int ls_layout = 2131099721;
        public static final int ls_layout_float_menu_gift = 2131099722;
        public static final int ls_layout_float_menu_more = 2131099723;
        public static final int ls_layout_float_menu_user = 2131099724;
        public static final int ls_layout_gift = 2131099725;
        public static final int ls_layout_login_register_content = 2131099726;
        public static final int ls_ll_code = 2131099727;
        public static final int ls_ll_input_code = 2131099728;
        public static final int ls_ll_input_id = 2131099729;
        public static final int ls_ll_input_phone = 2131099730;
        public static final int ls_ll_phone = 2131099731;
        public static final int ls_m_img_notice_close = 2131099732;
        public static final int ls_m_layout_notice_title = 2131099733;
        public static final int ls_m_webview_notice = 2131099734;
        public static final int ls_message = 2131099735;
        public static final int ls_notice_webview = 2131099736;
        public static final int ls_progress = 2131099737;
        public static final int ls_rl_content = 2131099738;
        public static final int ls_rl_pwd = 2131099739;
        public static final int ls_sv = 2131099740;
        public static final int ls_textView = 2131099741;
        public static final int ls_text_account_info = 2131099742;
        public static final int ls_text_dialog_title = 2131099743;
        public static final int ls_text_fastlogin_tips = 2131099744;
        public static final int ls_text_float_menu_gift = 2131099745;
        public static final int ls_text_float_menu_more = 2131099746;
        public static final int ls_text_float_menu_user = 2131099747;
        public static final int ls_text_pwd_info = 2131099748;
        public static final int ls_text_webview_title = 2131099749;
        public static final int ls_tips_back = 2131099750;
        public static final int ls_tips_continue = 2131099751;
        public static final int ls_tips_line = 2131099752;
        public static final int ls_tips_title = 2131099753;
        public static final int ls_tv_acc = 2131099754;
        public static final int ls_tv_app_name = 2131099755;
        public static final int ls_tv_cancel = 2131099756;
        public static final int ls_tv_confirm = 2131099757;
        public static final int ls_tv_error_tips = 2131099758;
        public static final int ls_tv_fast_game = 2131099759;
        public static final int ls_tv_forgot_pwd = 2131099760;
        public static final int ls_tv_get_code = 2131099761;
        public static final int ls_tv_have_acc = 2131099762;
        public static final int ls_tv_input_id_tips = 2131099763;
        public static final int ls_tv_input_phone_code_change = 2131099764;
        public static final int ls_tv_input_phone_code_retry = 2131099765;
        public static final int ls_tv_last_login_time = 2131099766;
        public static final int ls_tv_login_phone = 2131099767;
        public static final int ls_tv_login_with_other_acc = 2131099768;
        public static final int ls_tv_msg = 2131099769;
        public static final int ls_tv_protocol_tips = 2131099770;
        public static final int ls_tv_send_phone = 2131099771;
        public static final int ls_tv_title = 2131099772;
        public static final int ls_tv_user_acc = 2131099773;
        public static final int ls_tv_user_acc_tips = 2131099774;
        public static final int ls_view = 2131099775;
        public static final int ls_view2 = 2131099776;
        public static final int ls_view_shut = 2131099777;
        public static final int ls_webview = 2131099778;
        public static final int ls_webview_common = 2131099779;
        public static final int ls_webview_common_my = 2131099780;

        private id() {
        }
    }

    public static final class layout {
        public static final int ls_account_item = 2131230720;
        public static final int ls_account_time_item = 2131230721;
        public static final int ls_activity_bind_info = 2131230722;
        public static final int ls_activity_float_menu = 2131230723;
        public static final int ls_listview_acc_more = 2131230724;
        public static final int ls_notice_tp_dialog = 2131230725;
        public static final int ls_progress_dialog = 2131230726;
        public static final int ls_protocol_dialog = 2131230727;
        public static final int ls_view_dialog_del_acc = 2131230728;
        public static final int ls_view_dialog_exit = 2131230729;
        public static final int ls_view_dialog_notice = 2131230730;
        public static final int ls_view_dialog_update = 2131230731;
        public static final int ls_view_dialog_update_tips = 2131230732;
        public static final int ls_view_fast_login = 2131230733;
        public static final int ls_view_float_btn = 2131230734;
        public static final int ls_view_float_welfare = 2131230735;
        public static final int ls_view_login = 2131230736;
        public static final int ls_view_login_by_acc = 2131230737;
        public static final int ls_view_login_by_phone = 2131230738;
        public static final int ls_view_register_success = 2131230739;
        public static final int ls_view_toast = 2131230740;
        public static final int ls_webview_common = 2131230741;

        private layout() {
        }
    }

    public static final class raw {
        public static final int ls_keep = 2131361792;

        private raw() {
        }
    }

    public static final class string {
        public static final int ls_acc_ = 2131427451;
        public static final int ls_acc_login = 2131427452;
        public static final int ls_agree = 2131427453;
        public static final int ls_back = 2131427454;
        public static final int ls_bind_id_tips = 2131427455;
        public static final int ls_bind_phone_tips = 2131427456;
        public static final int ls_cancel = 2131427457;
        public static final int ls_change = 2131427458;
        public static final int ls_click_retry = 2131427459;
        public static final int ls_close = 2131427460;
        public static final int ls_code_send_to_ = 2131427461;
        public static final int ls_confirm = 2131427462;
        public static final int ls_confirm_bind = 2131427463;
        public static final int ls_confirm_del_acc_tips = 2131427464;
        public static final int ls_continue = 2131427465;
        public static final int ls_continue_download = 2131427466;
        public static final int ls_count_down_time_close_tips = 2131427467;
        public static final int ls_delete = 2131427468;
        public static final int ls_deny = 2131427469;
        public static final int ls_disagree = 2131427470;
        public static final int ls_download_failed = 2131427471;
        public static final int ls_download_finished = 2131427472;
        public static final int ls_download_new_version_ = 2131427473;
        public static final int ls_enter_game = 2131427474;
        public static final int ls_fast_game = 2131427475;
        public static final int ls_fast_game_ = 2131427476;
        public static final int ls_fast_login_tips = 2131427477;
        public static final int ls_fast_switch_acc = 2131427478;
        public static final int ls_force_bind_tips = 2131427479;
        public static final int ls_force_update_tips = 2131427480;
        public static final int ls_forgot_pwd = 2131427481;
        public static final int ls_get_verification_code = 2131427482;
        public static final int ls_have_acc = 2131427483;
        public static final int ls_input_phone = 2131427484;
        public static final int ls_input_phone_number = 2131427485;
        public static final int ls_install_now = 2131427486;
        public static final int ls_last_login_time_ = 2131427487;
        public static final int ls_login = 2131427488;
        public static final int ls_login_encounter_problem = 2131427489;
        public static final int ls_login_with_other_acc = 2131427490;
        public static final int ls_network_connection_reminder = 2131427491;
        public static final int ls_network_connection_update_tips = 2131427492;
        public static final int ls_next_step = 2131427493;
        public static final int ls_no_login_log = 2131427494;
        public static final int ls_phone_login = 2131427495;
        public static final int ls_please_click_to_install = 2131427496;
        public static final int ls_please_enter_correct_phone_number = 2131427497;
        public static final int ls_please_input_acc = 2131427498;
        public static final int ls_please_input_code = 2131427499;
        public static final int ls_please_input_id_card_number = 2131427500;
        public static final int ls_please_input_id_name = 2131427501;
        public static final int ls_please_input_pwd = 2131427502;
        public static final int ls_privacy_policy = 2131427503;
        public static final int ls_privacy_policy_permission_list = 2131427504;
        public static final int ls_privacy_policy_permission_tips = 2131427505;
        public static final int ls_privacy_policy_tips_sec_format = 2131427506;
        public static final int ls_privacy_policy_title = 2131427507;
        public static final int ls_protocol_tips = 2131427508;
        public static final int ls_protocol_view_tips = 2131427509;
        public static final int ls_protocol_view_tips2 = 2131427510;
        public static final int ls_pwd_ = 2131427511;
        public static final int ls_respectable = 2131427512;
        public static final int ls_restart_download = 2131427513;
        public static final int ls_retry_send = 2131427514;
        public static final int ls_return_to_game = 2131427515;
        public static final int ls_service_agreement = 2131427516;
        public static final int ls_start_download = 2131427517;
        public static final int ls_stop_download = 2131427518;
        public static final int ls_str_edittext_content = 2131427519;
        public static final int ls_str_register_suc_save_error_tis = 2131427520;
        public static final int ls_str_register_suc_tis = 2131427521;
        public static final int ls_str_register_tis = 2131427522;
        public static final int ls_submit_bind = 2131427523;
        public static final int ls_verifying_installation_file = 2131427524;
        public static final int ls_verity_id_card = 2131427525;
        public static final int ls_verity_phone = 2131427526;
        public static final int ls_version_update = 2131427527;
        public static final int ls_web_error_tips = 2131427528;

        private string() {
        }
    }

    public static final class style {
        public static final int LSAnimSlideTop = 2131492870;
        public static final int LSDialog = 2131492871;
        public static final int LSDialogStyle_Common = 2131492873;
        public static final int LSDialogStyle_Progress = 2131492874;
        public static final int LSDialog_Animation_TopIn = 2131492872;
        public static final int LSMyAnimSlide = 2131492875;
        public static final int LSNoAnimation = 2131492876;
        public static final int LSNoTitleActivityDialog = 2131492877;
        public static final int LSNoTitleActivityDialog_Animation = 2131492878;
        public static final int LSTranslucent_NoTitleBar = 2131492879;

        private style() {
        }
    }

    private R() {
    }
}
