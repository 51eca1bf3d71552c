package com.evtetec.extensions.device;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static int appirator_test_mode=0x7f060000;
    }
    public static final class color {
        public static int appirator_button_end_color=0x7f070001;
        public static int appirator_button_start_color=0x7f070000;
        public static int appirator_button_text_color=0x7f070002;
    }
    public static final class drawable {
        public static int alert_icon=0x7f020000;
        public static int button_appirator=0x7f020001;
        public static int document_icon=0x7f020002;
        public static int error_icon=0x7f020003;
        public static int flag_icon=0x7f020004;
        public static int ic_launcher=0x7f020005;
        public static int info_icon=0x7f020006;
        public static int logo_icon=0x7f020007;
        public static int message_icon=0x7f020008;
    }
    public static final class id {
        public static int cancel=0x7f090003;
        public static int message=0x7f090000;
        public static int rate=0x7f090001;
        public static int rateLater=0x7f090002;
        public static int update=0x7f090004;
    }
    public static final class integer {
        public static int appirator_days_before_reminding=0x7f050002;
        public static int appirator_days_until_prompt=0x7f050000;
        public static int appirator_launches_until_prompt=0x7f050001;
    }
    public static final class layout {
        public static int appirater=0x7f030000;
        public static int update=0x7f030001;
    }
    public static final class string {
        public static int app_name=0x7f040002;
        public static int appirator_app_title=0x7f040000;
        public static int appirator_market_url=0x7f040001;
        public static int rate=0x7f040005;
        public static int rate_cancel=0x7f040007;
        public static int rate_later=0x7f040006;
        public static int rate_message=0x7f040004;
        public static int rate_title=0x7f040003;
    }
    public static final class style {
        public static int AppTheme=0x7f080000;
        public static int appiratorButton=0x7f080001;
    }
}
