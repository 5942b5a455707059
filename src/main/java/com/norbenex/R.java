package com.norbenex;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int gnt_template_type = 0x7f03013e;
    }

    public static final class color {
        private color() {
        }

        public static int applovin_sdk_brand_color = 0x7f06001f;
        public static int colorAccent = 0x7f06004e;
        public static int colorDarkGreen = 0x7f06004f;
        public static int colorGrey = 0x7f060050;
        public static int colorInstall = 0x7f060051;
        public static int colorPrimary = 0x7f060052;
        public static int colorPrimaryDark = 0x7f060053;
        public static int colorWhite = 0x7f060054;
        public static int colorYellow = 0x7f060055;
        public static int gnt_ad_green = 0x7f060086;
        public static int gnt_black = 0x7f060087;
        public static int gnt_blue = 0x7f060088;
        public static int gnt_gray = 0x7f060089;
        public static int gnt_green = 0x7f06008a;
        public static int gnt_outline = 0x7f06008b;
        public static int gnt_red = 0x7f06008c;
        public static int gnt_test_background_color = 0x7f06008d;
        public static int gnt_test_background_color_2 = 0x7f06008e;
        public static int gnt_white = 0x7f06008f;
        public static int toolbar_color = 0x7f06013a;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int button_height = 0x7f070061;
        public static int gnt_ad_indicator_bar_height = 0x7f0700e7;
        public static int gnt_ad_indicator_bottom_margin = 0x7f0700e8;
        public static int gnt_ad_indicator_height = 0x7f0700e9;
        public static int gnt_ad_indicator_text_size = 0x7f0700ea;
        public static int gnt_ad_indicator_top_margin = 0x7f0700eb;
        public static int gnt_ad_indicator_width = 0x7f0700ec;
        public static int gnt_app_icon_height = 0x7f0700ed;
        public static int gnt_app_icon_medium_height = 0x7f0700ee;
        public static int gnt_app_icon_medium_width = 0x7f0700ef;
        public static int gnt_app_icon_width = 0x7f0700f0;
        public static int gnt_cta_height = 0x7f0700f1;
        public static int gnt_cta_text_size = 0x7f0700f2;
        public static int gnt_cta_width = 0x7f0700f3;
        public static int gnt_default_margin = 0x7f0700f4;
        public static int gnt_half_margin = 0x7f0700f5;
        public static int gnt_media_view_height = 0x7f0700f6;
        public static int gnt_media_view_weight = 0x7f0700f7;
        public static int gnt_medium_cta_button_height = 0x7f0700f8;
        public static int gnt_medium_template_bottom_weight = 0x7f0700f9;
        public static int gnt_medium_template_top_weight = 0x7f0700fa;
        public static int gnt_no_margin = 0x7f0700fb;
        public static int gnt_no_size = 0x7f0700fc;
        public static int gnt_small_cta_button_height = 0x7f0700fd;
        public static int gnt_text_row_weight = 0x7f0700fe;
        public static int gnt_text_size_body = 0x7f0700ff;
        public static int gnt_text_size_large = 0x7f070100;
        public static int gnt_text_size_primary = 0x7f070101;
        public static int gnt_text_size_secondary = 0x7f070102;
        public static int gnt_text_size_small = 0x7f070103;
        public static int native_main_image_height = 0x7f0701d1;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg = 0x7f08008e;
        public static int gnt_outline_shape = 0x7f0801c3;
        public static int gnt_rounded_corners_shape = 0x7f0801c4;
        public static int native_button_rounded_corners_shape = 0x7f080312;
        public static int native_flag_rounded_corners_shape = 0x7f080314;
    }

    public static final class id {
        private id() {
        }

        public static int ad_app_icon = 0x7f0a004d;
        public static int ad_call_to_action = 0x7f0a004e;
        public static int ad_media = 0x7f0a0051;
        public static int ad_price = 0x7f0a0054;
        public static int ad_stars = 0x7f0a0055;
        public static int body = 0x7f0a00cf;
        public static int gnt_small_native_ad = 0x7f0a019d;
        public static int gtn_medium_native_ad = 0x7f0a01a4;
        public static int main_layout = 0x7f0a0322;
        public static int native_ad_container = 0x7f0a03f2;
        public static int native_ad_view = 0x7f0a03f3;
        public static int primary = 0x7f0a0432;
        public static int secondary = 0x7f0a0462;
        public static int unity_player_layout = 0x7f0a0543;
    }

    public static final class layout {
        private layout() {
        }

        public static int main_view = 0x7f0d010c;
        public static int native_ad_medium = 0x7f0d0163;
        public static int native_ad_small = 0x7f0d0164;
    }

    public static final class string {
        private string() {
        }

        public static int ad_attribution = 0x7f120021;
        public static int default_web_client_id = 0x7f1200a2;
        public static int google_ads_app_id = 0x7f1200fc;
        public static int google_ads_native_unit_id = 0x7f1200fd;
        public static int learn_more = 0x7f120127;
        public static int native_icon_image = 0x7f120180;
        public static int native_main_image = 0x7f120181;
        public static int native_privacy_information_icon_image = 0x7f120183;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7f130006;
        public static int AppTheme_AdAttribution = 0x7f130007;
        public static int BaseUnityTheme = 0x7f1300a6;
        public static int UnityThemeSelector = 0x7f13018f;
        public static int UnityThemeSelector_Translucent = 0x7f130190;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] TemplateView = {0x7f03013e};
        public static int TemplateView_gnt_template_type = 0x0;
    }
}
