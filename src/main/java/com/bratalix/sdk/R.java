package com.bratalix.sdk;

public final class R {
    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131624087;
    }

    public static final class style {
        public static final int AppTheme = 2131689473;
    }
}
