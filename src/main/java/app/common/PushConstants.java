/*
 * Holds the permission and action strings used for push messaging, grouped in the nested
 * Permissions class. Each string is built from the application id prefix.
 */
package app.common;

public final class PushConstants {

    public static final class Permissions {
        public static final String PERMISSION_PROCESS_PUSH_MSG = "com.example.funapp.permission.PROCESS_PUSH_MSG";

        public static final String PERMISSION_MIPUSH_RECEIVE = "com.example.funapp.permission.MIPUSH_RECEIVE";

        public static final String PERMISSION_C2D_MESSAGE = "com.example.funapp.permission.C2D_MESSAGE";

        public static final String ACTION_PUSH_MESSAGE = "com.example.funapp.push.permission.MESSAGE";
    }
}
