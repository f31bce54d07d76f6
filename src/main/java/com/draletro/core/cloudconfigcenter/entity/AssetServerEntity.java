package com.draletro.core.cloudconfigcenter.entity;

import java.util.List;

import t4.c_2;

public class AssetServerEntity {


    @c_2("address")
    private List<AddressBean> address;


    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }


    public static class AddressBean {
        @c_2("appID")
        private String appID;
        @c_2("authVer")
        private Integer authVer;
        @c_2("bizID")
        private String bizID;
        @c_2("bizType")
        private Integer bizType;
        @c_2("signatureURL")
        private String signatureURL;
        @c_2("unionURL")
        private String unionURL;
        @c_2("logReportURL")
        private String logReportURL;
        @c_2("waterURL")
        private String waterURL;
        @c_2("clientAuth")
        private Boolean clientAuth;
        @c_2("accessKey")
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
