package com.huawei.android.hms.push;

public final class R {

    public static final class color {

        public static final int emui_color_gray_1 = 2131099768;

        public static final int emui_color_gray_10 = 2131099769;

        public static final int emui_color_gray_7 = 2131099770;

        public static final int upsdk_blue_text_007dff = 2131099868;

        public static final int upsdk_category_button_select_pressed = 2131099869;

        public static final int upsdk_white = 2131099870;

    }

    public static final class drawable {

        public static final int upsdk_btn_emphasis_normal_layer = 2131231002;

        public static final int upsdk_cancel_bg = 2131231003;

        public static final int upsdk_cancel_normal = 2131231004;

        public static final int upsdk_cancel_pressed_bg = 2131231005;

        public static final int upsdk_third_download_bg = 2131231006;

        public static final int upsdk_update_all_button = 2131231007;

    }

    public static final class string {

        public static final int app_name = 2131755099;

        public static final int hms_abort = 2131755222;

        public static final int hms_abort_message = 2131755223;

        public static final int hms_base_google = 2131755224;

        public static final int hms_base_vmall = 2131755225;

        public static final int hms_bindfaildlg_message = 2131755226;

        public static final int hms_bindfaildlg_title = 2131755227;

        public static final int hms_cancel = 2131755228;

        public static final int hms_check_failure = 2131755229;

        public static final int hms_check_no_update = 2131755230;

        public static final int hms_checking = 2131755231;

        public static final int hms_confirm = 2131755232;

        public static final int hms_download_failure = 2131755233;

        public static final int hms_download_no_space = 2131755234;

        public static final int hms_download_retry = 2131755235;

        public static final int hms_downloading = 2131755236;

        public static final int hms_downloading_loading = 2131755237;

        public static final int hms_downloading_new = 2131755238;

        public static final int hms_gamebox_name = 2131755239;

        public static final int hms_install = 2131755240;

        public static final int hms_install_message = 2131755241;

        public static final int hms_push_channel = 2131755242;

        public static final int hms_push_google = 2131755243;

        public static final int hms_push_vmall = 2131755244;

        public static final int hms_retry = 2131755245;

        public static final int hms_update = 2131755246;

        public static final int hms_update_continue = 2131755247;

        public static final int hms_update_message = 2131755248;

        public static final int hms_update_message_new = 2131755249;

        public static final int hms_update_nettype = 2131755250;

        public static final int hms_update_title = 2131755251;

        public static final int push_cat_body;

        public static final int push_cat_head;

        public static final int upsdk_app_dl_installing = 2131755497;

        public static final int upsdk_app_download_info_new = 2131755498;

        public static final int upsdk_app_size = 2131755499;

        public static final int upsdk_app_version = 2131755500;

        public static final int upsdk_cancel = 2131755501;

        public static final int upsdk_checking_update_prompt = 2131755502;

        public static final int upsdk_choice_update = 2131755503;

        public static final int upsdk_connect_server_fail_prompt_toast = 2131755504;

        public static final int upsdk_detail = 2131755505;

        public static final int upsdk_getting_message_fail_prompt_toast = 2131755506;

        public static final int upsdk_install = 2131755507;

        public static final int upsdk_no_available_network_prompt_toast = 2131755508;

        public static final int upsdk_ota_app_name = 2131755509;

        public static final int upsdk_ota_cancel = 2131755510;

        public static final int upsdk_ota_force_cancel_new = 2131755511;

        public static final int upsdk_ota_notify_updatebtn = 2131755512;

        public static final int upsdk_ota_title = 2131755513;

        public static final int upsdk_storage_utils = 2131755514;

        public static final int upsdk_store_url = 2131755515;

        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131755516;

        public static final int upsdk_third_app_dl_install_failed = 2131755517;

        public static final int upsdk_third_app_dl_sure_cancel_download = 2131755518;

        public static final int upsdk_update_check_no_new_version = 2131755519;

        public static final int upsdk_updating = 2131755520;

        static {
            push_cat_body = 2131755390;
            push_cat_head = 2131755391;
        }
    }

    public static final class style {

        public static final int upsdkDlDialog = 2131821101;

    }

    public static final class dimen {

        public static final int emui_master_body_2 = 2131165319;

        public static final int emui_master_subtitle = 2131165320;

        public static final int margin_l = 2131165335;

        public static final int margin_m = 2131165336;

        public static final int margin_xs = 2131165338;

    }

    public static final class id {

        public static final int action = 2131296271;

        public static final int allsize_textview = 2131296312;

        public static final int appsize_textview = 2131296314;

        public static final int cancel_bg = 2131296351;

        public static final int cancel_imageview = 2131296352;

        public static final int content_layout = 2131296443;

        public static final int content_textview = 2131296444;

        public static final int divider = 2131296461;

        public static final int download_info_progress = 2131296462;

        public static final int hms_message_text = 2131296534;

        public static final int hms_progress_bar = 2131296535;

        public static final int hms_progress_text = 2131296536;

        public static final int name_layout = 2131296696;

        public static final int name_textview = 2131296697;

        public static final int scroll_layout = 2131296818;

        public static final int size_layout = 2131296873;

        public static final int third_app_dl_progressbar = 2131296959;

        public static final int third_app_dl_progress_text = 2131296958;

        public static final int third_app_warn_text = 2131296960;

        public static final int version_layout = 2131297074;

        public static final int version_textview = 2131297075;

    }

    public static final class layout {

        public static final int hms_download_progress = 2131493029;

        public static final int upsdk_app_dl_progress_dialog = 2131493093;

        public static final int upsdk_ota_update_view = 2131493094;

    }

}
