package com.valnovio.go4me;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131296262;
        public static int welcome_headline = 2131296543;
        public static int welcome_illustration = 2131296544;
        public static int sign_in = 2131296516;
        public static int no_account = 2131296454;
        public static int get_started = 2131296336;

        public static int address_required = 2131296256;
        public static int address_saved = 2131296257;

        public static int continue_google = 2131296296;
        public static int continue_apple = 2131296295;
        public static int or = 2131296464;

        public static int first_run_greeting = 2131296330;
        public static int first_run_user_suffix = 2131296332;
        public static int first_run_subtitle = 2131296331;
        public static int start_here = 2131296523;
        public static int featured_nearby = 2131296328;
        public static int categories = 2131296273;

        public static int menu = 2131296440;
        public static int view_store = 2131296542;
        public static int from_label = 2131296335;
        public static int search_prompt = 2131296513;
        public static int search_hint = 2131296512;
        public static int no_stores_in_category = 2131296458;
        public static int no_products = 2131296456;
        public static int no_search_results = 2131296457;
        public static int stores_in_category = 2131296528;

        public static int nav_search = 2131296451;

        public static int menu_order_history = 2131296443;
        public static int menu_addresses = 2131296441;
        public static int menu_payment = 2131296444;
        public static int menu_help = 2131296442;

        public static int sign_in_title = 2131296518;
        public static int sign_up_subtitle = 2131296520;
        public static int label_full_name = 2131296360;
        public static int label_email = 2131296358;
        public static int label_phone = 2131296365;
        public static int label_password = 2131296364;
        public static int label_confirm_password = 2131296356;
        public static int hint_full_name = 2131296343;
        public static int hint_email = 2131296341;
        public static int hint_phone = 2131296348;
        public static int hint_password = 2131296347;
        public static int hint_confirm_password = 2131296339;
        public static int show_password = 2131296515;
        public static int hide_password = 2131296337;
        public static int create_account = 2131296297;
        public static int already_have_account = 2131296258;
        public static int passwords_do_not_match = 2131296468;
        public static int creating_account = 2131296300;
        public static int fill_required_fields = 2131296329;
        public static int notifications = 2131296463;
        public static int notification_channel_name = 2131296461;
        public static int notification_channel_description = 2131296460;
        public static int notification_order_update_title = 2131296462;
        public static int profile_title = 2131296473;
        public static int profile_email = 2131296471;
        public static int profile_phone = 2131296472;
        public static int edit_profile = 2131296308;
        public static int log_out = 2131296372;
        public static int default_address = 2131296301;

        public static int label_first_name = 2131296359;
        public static int label_last_name = 2131296363;
        public static int hint_first_name = 2131296342;
        public static int hint_last_name = 2131296346;
        public static int hint_trn = 2131296351;
        public static int label_trn = 2131296368;
        public static int submit_application = 2131296529;
        public static int create_request_title = 2131296299;
        public static int create_request_subtitle = 2131296298;
        public static int deliver_to = 2131296304;
        public static int edit_address_title = 2131296307;
        public static int edit_address_subtitle = 2131296306;
        public static int label_pickup = 2131296367;
        public static int label_delivery = 2131296357;
        public static int label_item = 2131296362;
        public static int label_instructions = 2131296361;
        public static int label_address = 2131296355;
        public static int hint_pickup = 2131296350;
        public static int hint_delivery = 2131296340;
        public static int hint_item = 2131296345;
        public static int hint_instructions = 2131296344;
        public static int hint_address = 2131296338;
        public static int use_current_location = 2131296541;
        public static int save_address = 2131296510;
        public static int saving = 2131296511;
        public static int new_delivery_request = 2131296453;
        public static int my_orders = 2131296445;
        public static int no_orders = 2131296455;
        public static int order_number = 2131296466;
        public static int track_order = 2131296540;
        public static int brand_limited = 2131296265;
        public static int free = 2131296334;
        public static int coming_soon = 2131296276;
        public static int nav_home = 2131296447;
        public static int nav_orders = 2131296449;
        public static int nav_profile = 2131296450;
        public static int nav_available = 2131296446;
        public static int nav_my_deliveries = 2131296448;
        public static int locating = 2131296369;
        public static int location_failed = 2131296371;
        public static int profile_address = 2131296470;
        public static int feature_fast_delivery_title = 2131296322;
        public static int feature_fast_delivery_desc = 2131296321;
        public static int feature_live_tracking_title = 2131296324;
        public static int feature_live_tracking_desc = 2131296323;
        public static int feature_safe_title = 2131296327;
        public static int feature_safe_desc = 2131296326;

        public static int rider_apply_title = 2131296478;
        public static int rider_apply_subtitle = 2131296477;
        public static int submitting_application = 2131296532;
        public static int application_submitted = 2131296263;

        public static int rider_my_jobs_title = 2131296492;
        public static int rider_available_title = 2131296480;
        public static int rider_available_subtitle = 2131296479;
        public static int rider_profile_title = 2131296500;

        public static int rider_take_order = 2131296502;
        public static int rider_taking_order = 2131296504;
        public static int rider_take_order_failed = 2131296503;

        public static int rider_mark_picked_up = 2131296491;
        public static int rider_mark_on_the_way = 2131296490;
        public static int rider_mark_delivered = 2131296489;
        public static int rider_updating = 2131296506;
        public static int rider_update_status = 2131296505;
        public static int rider_delivered_done = 2131296485;
        public static int rider_no_jobs = 2131296497;
        public static int rider_no_available = 2131296496;

        public static int rider_order_detail = 2131296498;
        public static int rider_customer = 2131296484;
        public static int rider_pickup = 2131296499;
        public static int rider_dropoff = 2131296486;
        public static int rider_status = 2131296501;
        public static int rider_instructions = 2131296488;
        public static int rider_call_customer = 2131296481;
        public static int rider_vehicle = 2131296507;

        public static int rider_claim = 2131296482;
        public static int rider_claiming = 2131296483;

        public static int rider_illustration = 2131296487;

        public static int rider_new_order_title = 2131296494;
        public static int rider_new_order_body = 2131296493;
        public static int rider_new_orders_body = 2131296495;

        public static int role_rider = 2131296508;
        public static int role_user = 2131296509;

        public static int feature_easy = 2131296319;
        public static int feature_fast = 2131296320;

        public static int order = 2131296465;

        public static int feature_reliable = 2131296325;

        public static int forgot_password = 2131296333;
        public static int privacy_policy = 2131296469;
        public static int terms_of_service = 2131296536;
        public static int back = 2131296264;
        public static int sign_up = 2131296519;
        public static int sign_in_subtitle = 2131296517;
        public static int label_phone_or_email = 2131296366;
        public static int hint_phone_or_email = 2131296349;
        public static int remember_me = 2131296476;
        public static int signing_in = 2131296521;

        public static int location_denied = 2131296370;
        public static int error_name_required = 2131296315;
        public static int error_first_name_required = 2131296311;
        public static int error_last_name_required = 2131296314;
        public static int error_contact_required = 2131296310;
        public static int error_invalid_email = 2131296312;
        public static int error_invalid_phone = 2131296313;
        public static int error_password_too_short = 2131296316;
        public static int error_address_required = 2131296309;
        public static int error_phone_required = 2131296317;
        public static int error_trn_required = 2131296318;
        public static int invalid_credentials = 2131296354;
        public static int order_tracking = 2131296467;
        public static int submit_request = 2131296530;
        public static int submitting = 2131296531;
        public static int to_label = 2131296537;

        private string() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131230720;
        public static int ic_launcher_round = 2131230721;

        private mipmap() {}
    }

    public static final class drawable {
        public static int go4me_logo = 2130968598;
        public static int go4me_rider = 2130968599;
        public static int gofimi_icon_mark = 2130968600;
        public static int ic_arrow_back = 2130968601;
        public static int ic_apple = 2130968603;
        public static int ic_google = 2130968610;
        public static int ic_launcher_background = 2130968611;
        public static int ic_launcher_foreground = 2130968612;
        public static int splash_logo = 2130968627;

        private drawable() {}
    }

    public static final class color {
        public static int purple_200 = 2130837522;
        public static int purple_500 = 2130837523;
        public static int purple_700 = 2130837524;
        public static int black = 2130837506;
        public static int white = 2130837529;
        public static int teal_200 = 2130837525;
        public static int teal_700 = 2130837526;

        private color() {}
    }

    public static final class style {
        public static int Theme_Go4me = 2131361808;
        public static int Theme_Go4me_Starting = 2131361809;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131492864;
        public static int data_extraction_rules = 2131492865;
        public static int network_security_config = 2131492866;

        private xml() {}
    }
}
