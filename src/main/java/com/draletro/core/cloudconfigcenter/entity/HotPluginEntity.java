/*
 * Gson-mapped hot-update switch config: an int mainSwitch plus a list of access-key entries, each
 * paired with a device-id rule string.
 */
package com.draletro.core.cloudconfigcenter.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HotPluginEntity {
    @SerializedName("accessKeySwitch")
    private List<AccessKeySwitch> accessKeySwitch;
    @SerializedName("mainSwitch")
    private int mainSwitch;

    public List<AccessKeySwitch> getAccessKeySwitch() {
        return accessKeySwitch;
    }

    public int getMainSwitch() {
        return mainSwitch;
    }

    public void setAccessKeySwitch(List<AccessKeySwitch> accessKeySwitch) {
        this.accessKeySwitch = accessKeySwitch;
    }

    public void setMainSwitch(int mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    @Override
    public String toString() {
        return "HotPluginEntity{" +
                "mainSwitch=" + mainSwitch +
                ", accessKeySwitch=" + accessKeySwitch +
                '}';
    }

    /**
     * One entry; both values are kept as the raw strings received, and the rule is not parsed
     * here.
     */
    public static class AccessKeySwitch {
        @SerializedName("accessKey")
        private String accessKey;//String 热更新ak
        @SerializedName("uuidRules")
        private String uuidRules;//String 设备号规则

        public String getAccessKey() {
            return accessKey;
        }

        public String getUuidRules() {
            return uuidRules;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setUuidRules(String uuidRules) {
            this.uuidRules = uuidRules;
        }

        @Override
        public String toString() {
            return "AccessKeySwitch{" +
                    "accessKey='" + accessKey + '\'' +
                    ", uuidRules='" + uuidRules + '\'' +
                    '}';
        }
    }
}
