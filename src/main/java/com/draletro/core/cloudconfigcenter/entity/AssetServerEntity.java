/*
 * Gson-mapped configuration holding a list of address entries, each with application and business
 * ids, an auth version, a client-auth flag, several service URLs and an access key. Gson fills the
 * fields by reflection under their @SerializedName keys, so the getters and setters serve only
 * other code.
 */
package com.draletro.core.cloudconfigcenter.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AssetServerEntity {


    @SerializedName("address")
    private List<AddressBean> address;


    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }


    /**
     * One address entry; every field is a boxed or reference type, so a missing key leaves null
     * rather than 0 or false.
     */
    public static class AddressBean {
        @SerializedName("appID")
        private String appID;
        @SerializedName("authVer")
        private Integer authVer;
        @SerializedName("bizID")
        private String bizID;
        @SerializedName("bizType")
        private Integer bizType;
        @SerializedName("signatureURL")
        private String signatureURL;
        @SerializedName("unionURL")
        private String unionURL;
        @SerializedName("logReportURL")
        private String logReportURL;
        @SerializedName("waterURL")
        private String waterURL;
        /**
         * Holds one of three values: true, false, or null when absent, so unboxing the getter's
         * result without a null check can throw.
         */
        @SerializedName("clientAuth")
        private Boolean clientAuth;
        @SerializedName("accessKey")
        private String accessKey;

        public String getAccessKey() {
            return accessKey;
        }

        public String getAppID() {
            return appID;
        }

        public Integer getAuthVer() {
            return authVer;
        }

        public String getBizID() {
            return bizID;
        }

        public Integer getBizType() {
            return bizType;
        }

        public Boolean getClientAuth() {
            return clientAuth;
        }

        public String getLogReportURL() {
            return logReportURL;
        }

        public String getSignatureURL() {
            return signatureURL;
        }

        public String getUnionURL() {
            return unionURL;
        }

        public String getWaterURL() {
            return waterURL;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAuthVer(Integer authVer) {
            this.authVer = authVer;
        }

        /**
         * Named setBizId while the getter is getBizID; it writes the bizID field.
         */
        public void setBizId(String bizID) {
            this.bizID = bizID;
        }

        public void setBizType(Integer bizType) {
            this.bizType = bizType;
        }

        public void setClientAuth(Boolean clientAuth) {
            this.clientAuth = clientAuth;
        }

        public void setLogReportURL(String logReportURL) {
            this.logReportURL = logReportURL;
        }

        public void setSignatureURL(String signatureURL) {
            this.signatureURL = signatureURL;
        }

        public void setUnionURL(String unionURL) {
            this.unionURL = unionURL;
        }

        public void setWaterURL(String waterURL) {
            this.waterURL = waterURL;
        }
    }
}
