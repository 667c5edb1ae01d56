package com.belnovia.tech;

public final class R {

    private R() {}

    public static final class layout {
        private layout() {}
        public static int activity_main      = 0x7f0b001c;
        public static int fragment_license   = 0x7f0b002f;
        public static int fragment_channels  = 0x7f0b002d;
        public static int fragment_qr_pair   = 0x7f0b0030;
        public static int fragment_diagnostics = 0x7f0b002e;
        public static int item_channel       = 0x7f0b0033;
        public static int item_license       = 0x7f0b0034;
    }

    public static final class id {
        private id() {}
        public static int bottom_navigation       = 0x7f080060;
        public static int fragment_container      = 0x7f0800db;
        public static int topAppBar               = 0x7f0801fb;
        public static int nav_licenses            = 0x7f08014d;
        public static int nav_channels            = 0x7f08014b;
        public static int nav_diagnostics         = 0x7f08014c;
        public static int nav_pair                = 0x7f08014e;
        public static int tv_license_badge        = 0x7f08020f;
        public static int tv_license_key          = 0x7f080211;
        public static int tv_license_hotel        = 0x7f080210;
        public static int tv_days_remaining       = 0x7f08020a;
        public static int rv_licenses             = 0x7f080194;
        public static int spinner_hotels_scan_mode        = 0x7f0801bf;
        public static int spinner_hotels_facility_mode    = 0x7f0801be;
        public static int layout_scan_first_hotel         = 0x7f080104;
        public static int layout_facility_first_header    = 0x7f080103;
        public static int et_room_number                  = 0x7f0800c6;
        public static int ll_local_devices_container     = 0x7f08010e;
        public static int toggle_mode_group               = 0x7f0801f9;
        public static int btn_mode_scan_first             = 0x7f080069;
        public static int btn_mode_facility_first         = 0x7f080068;
        public static int btn_scan_local_server           = 0x7f08006d;
        public static int tv_local_server_status          = 0x7f080212;
        public static int et_local_server_ip              = 0x7f0800c4;
        public static int spinner_channel_hotels  = 0x7f0801bd;
        public static int rv_hotel_channels       = 0x7f080193;
        public static int tv_quota                = 0x7f080214;
        public static int btn_delete_channel      = 0x7f080066;
        public static int btn_refresh_channels    = 0x7f08006b;
        public static int btn_add_channel_catalog = 0x7f080065;
        public static int preview_view            = 0x7f080185;
        public static int card_camera             = 0x7f080072;
        public static int btn_pair_device         = 0x7f08006a;
        public static int input_layout_code       = 0x7f0800f9;
        public static int input_layout_room       = 0x7f0800fa;
        public static int et_pairing_code         = 0x7f0800c5;
        public static int tv_pairing_result       = 0x7f080213;
        public static int tv_ch_name              = 0x7f080209;
        public static int tv_ch_lcn               = 0x7f080208;
        public static int tv_ch_info              = 0x7f080207;
        public static int tv_batch_counter        = 0x7f080206;
        public static int swipe_refresh           = 0x7f0801d5;
        public static int btn_renew_license       = 0x7f08006c;
        public static int et_diag_mac           = 0x7f0800c3;
        public static int btn_diag_check        = 0x7f080067;
        public static int card_diag_result      = 0x7f080073;
        public static int tv_diag_license_key   = 0x7f08020c;
        public static int tv_diag_license_status = 0x7f08020d;
        public static int tv_diag_hotel         = 0x7f08020b;
        public static int tv_diag_room          = 0x7f08020e;
    }

    public static final class drawable {
        private drawable() {}
        public static int badge_success    = 0x7f07007a;
        public static int badge_lcn        = 0x7f070079;
        public static int spinner_bg       = 0x7f0700f8;
        public static int scanner_reticle  = 0x7f0700f7;
    }

    public static final class style {
        private style() {}
        public static int Theme_BelnoviaTech = 0x7f100227;
    }

    public static final class color {
        private color() {}
        public static int primary          = 0x7f0502fc;
        public static int primary_dark     = 0x7f0502fd;
        public static int accent           = 0x7f050019;
        public static int success          = 0x7f05030b;
        public static int warning          = 0x7f050316;
        public static int danger           = 0x7f05003e;
        public static int background_dark  = 0x7f05001e;
        public static int surface_dark     = 0x7f05030c;
        public static int card_bg          = 0x7f05002e;
        public static int text_primary     = 0x7f050313;
        public static int text_secondary   = 0x7f050314;
        public static int border_color     = 0x7f050023;
    }

    public static final class menu {
        private menu() {}
        public static int bottom_nav_menu = 0x7f0d0000;
    }
}
