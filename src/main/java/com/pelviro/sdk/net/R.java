package com.pelviro.sdk.net;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 2131755009;

        private xml() {
        }
    }
}
