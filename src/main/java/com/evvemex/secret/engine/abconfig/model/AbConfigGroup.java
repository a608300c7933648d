/*
 * Holds one named group of A/B fields sent by the server, filled by Gson from businessName and a
 * list of name/value items, and answers lookups from a map it builds lazily.
 */
package com.evvemex.secret.engine.abconfig.model;

import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AbConfigGroup {

    /**
     * Built on the first getValue call and never rebuilt, so changes made to fields after that are
     * not seen.
     */
    private ArrayMap<String, String> index;

    @SerializedName("businessName")
    public String businessName;
    @SerializedName("fields")
    public List<ConfigItem> fields;

    public String getValue(String key) {
        buildIndex();
        return index.get(key);
    }

    private void buildIndex() {
        if (index == null) {
            index = new ArrayMap<>();
            if (fields != null) {
                for (ConfigItem item : fields) {
                    // If two items share a fieldName, the later one wins; a key with no item makes
                    // getValue return null.
                    index.put(item.fieldName, item.value);
                }
            }
        }
    }

    public static class ConfigItem {

        @SerializedName("fieldName")
        public String fieldName;
        @SerializedName("value")
        public String value;

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(businessName).append(", 配置项 ---- ");
        if (fields != null) {
            for (ConfigItem item : fields) {
                builder.append(item.fieldName)
                        .append(": ")
                        .append(item.value)
                        .append("; ");
            }
        }
        return builder.toString();
    }
}
