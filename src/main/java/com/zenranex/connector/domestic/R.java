package com.zenranex.connector.domestic;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int connector_black = 0x7f010001;
        public static final int connector_light_gray = 0x7f010002;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int connector_shape_blue_corner = 0x7f020001;
        public static final int connector_shape_blue_stoke = 0x7f020002;
        public static final int connector_shape_white_corner = 0x7f020003;
    }

    public static final class id {
        private id() {
        }

        public static final int connector_agreement_agree = 0x7f030000;
        public static final int connector_agreement_content = 0x7f030001;
        public static final int connector_agreement_refuse = 0x7f030002;
        public static final int connector_agreement_title = 0x7f030003;
        public static final int connector_pb_web_view = 0x7f030004;
        public static final int connector_web_view = 0x7f030005;
    }

    public static final class layout {
        private layout() {
        }

        public static final int connector_activity_webview = 0x7f040000;
        public static final int connector_dialog_agreement = 0x7f040001;
    }

    public static final class string {
        private string() {
        }

        public static final int connector_agreement_agree = 0x7f060001;
        public static final int connector_agreement_content = 0x7f060002;
        public static final int connector_agreement_refuse = 0x7f060003;
        public static final int connector_agreement_title = 0x7f060004;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_ZenranexActionBar = 0x7f070002;
    }
}
