package com.zenranex.core;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int zenranex_blue_light = 0x7f010003;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int zenranex_shape_progress = 0x7f020006;
    }

    public static final class layout {
        private layout() {
        }

        public static final int zenranex_dialog_progress = 0x7f040002;
    }

    public static final class style {
        private style() {
        }

        public static final int Style_ZenranexDialog = 0x7f070001;
        public static final int Theme_ZenranexFullscreen = 0x7f070003;
    }
}
