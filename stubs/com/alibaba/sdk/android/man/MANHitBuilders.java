// Stand-in for the Alibaba Mobile Analytics (MAN) SDK event builders.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {

    public static class MANCustomHitBuilder {

        private final Map<String, String> properties = new HashMap<>();

        public MANCustomHitBuilder(String eventLabel) {
            properties.put("eventLabel", eventLabel);
        }

        public MANCustomHitBuilder setProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(properties);
        }
    }
}
