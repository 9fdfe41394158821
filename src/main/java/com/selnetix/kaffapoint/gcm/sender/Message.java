package com.selnetix.kaffapoint.gcm.sender;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A downstream push message for GcmServerSideSender: its options and data pairs.
 */
public class Message {
    final boolean delayWhileIdle;
    final boolean dryRun;
    final Map<String, String> data;

    private Message(Builder builder) {
        delayWhileIdle = builder.delayWhileIdle;
        dryRun = builder.dryRun;
        data = new LinkedHashMap<String, String>(builder.data);
    }

    public static class Builder {
        private boolean delayWhileIdle;
        private boolean dryRun;
        private final Map<String, String> data = new LinkedHashMap<String, String>();

        /** Whether the service holds the message until the device is active. */
        public Builder delayWhileIdle(boolean value) {
            delayWhileIdle = value;
            return this;
        }

        /** Whether the service only checks the message without delivering it. */
        public Builder dryRun(boolean value) {
            dryRun = value;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Message build() {
            return new Message(this);
        }
    }
}
