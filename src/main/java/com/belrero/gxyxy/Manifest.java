/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.belrero.gxyxy;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrero.gxyxy.permission.JPUSH_MESSAGE";
    }
}
