/*
 * Models a push payload read by field name. type says what the push is, Param carries the ids or
 * version that type needs, and Aps carries the notification text. The types list lets a receiver
 * drop payloads whose type is not among those the app acts on.
 */
package com.mironor.beans;

import java.util.Arrays;
import java.util.List;

/**
 * A pass-through push payload: its type, the parameters of that type and the alert to show.
 */
public class PushBean {
    /** The push types that the app acts on. */
    public static final List<String> types = Arrays.asList("message_new", "app_update", "nearby", "forward_new", "comment_new");

    private String type;
    /**
     * Null when the payload has no param object.
     */
    private Param param;
    private Aps aps;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public Aps getAps() {
        return aps;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    public static class Param {
        /**
         * Each Param field is filled only when the payload carries it; the others stay null or 0.
         */
        private String with_user_uuid;
        private String message_uuid;
        /**
         * Stays 0 when the payload omits it.
         */
        private int version_code;

        public String getWith_user_uuid() {
            return with_user_uuid;
        }

        public void setWith_user_uuid(String with_user_uuid) {
            this.with_user_uuid = with_user_uuid;
        }

        public String getMessage_uuid() {
            return message_uuid;
        }

        public void setMessage_uuid(String message_uuid) {
            this.message_uuid = message_uuid;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }
    }

    /** The notification's title (atitle) and text (alert). */
    public static class Aps {
        private String alert;
        private String atitle;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getAtitle() {
            return atitle;
        }

        public void setAtitle(String atitle) {
            this.atitle = atitle;
        }
    }
}
