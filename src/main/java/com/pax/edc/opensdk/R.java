package com.pax.edc.opensdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 0x7f0600ac;
        public static final int colorPrimary = 0x7f0600b7;
        public static final int colorPrimaryDark = 0x7f0600b8;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f0803ca;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f0f0000;
        public static final int ic_launcher_round=0x7f0f0002;
        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f120150;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f130011;

        private style() {
        }
    }
}
