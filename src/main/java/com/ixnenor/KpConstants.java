/*
 * Holds intent bundle keys, the image cache folder and the server address; SERVER comes from the
 * kp.server system property, and VERIFY_CODE_URL is fixed from it when the class loads.
 */
package com.ixnenor;

public class KpConstants {
        public static final String BUNDLE_VIDEO_URL = "BUNDLE_VIDEO_URL";
        public static final String BUNDLE_KEY_VIDEO_DATA = "BUNDLE_KEY_VIDEO_DATA";
        public static final String SERVER = System.getProperty("kp.server", "http://www.server.example");
        public static final String VERIFY_CODE_URL = SERVER + "/checkCode_get.htm";
        public static final String BASE_IMAGE_CACHE = "kp/images";
}
