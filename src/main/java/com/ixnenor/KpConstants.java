package com.ixnenor;

public class KpConstants {
        public static final String BUNDLE_VIDEO_URL = "BUNDLE_VIDEO_URL";
        public static final String BUNDLE_KEY_VIDEO_DATA = "BUNDLE_KEY_VIDEO_DATA";
        public static final String VERIFY_CODE_URL = "http://www.server.example/checkCode_get.htm";
}
