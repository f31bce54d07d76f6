/*
 * Gson-mapped response envelope. body carries the access key, ids, service URLs, backup union URLs
 * and auth version. ret carries a result code, a message and an info string.
 */
package com.draletro.core.cloudconfigcenter.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ServerConfigInfo {


    @SerializedName("body")
    private BodyBean body;
    @SerializedName("ret")
    private RetBean ret;

    public BodyBean getBody() {
        return body;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "ServerConfigInfo{" +
                "body=" + body +
                '}';
    }

    /**
     * Its keys match AddressBean's, minus clientAuth and plus unionSpareURL; all fields except
     * authVer stay null when their key is missing.
     */
    public static class BodyBean {
        @SerializedName("accessKey")
        private String accessKey;
        @SerializedName("bizID")
        private String bizID;
        @SerializedName("bizType")
        private Integer bizType;
        @SerializedName("appID")
        private String appID;
        @SerializedName("unionURL")
        private String unionURL;
        @SerializedName("logReportURL")
        private String logReportURL;
        @SerializedName("waterURL")
        private String waterURL;
        @SerializedName("signatureURL")
        private String signatureURL;
        private Integer authVer = 3;
        /**
         * Backup union URLs in JSON order; null when absent.
         */
        @SerializedName("unionSpareURL")
        private List<String> unionSpareURL;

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

        public String getLogReportURL() {
            return logReportURL;
        }

        public String getSignatureURL() {
            return signatureURL;
        }

        public List<String> getUnionSpareURL() {
            return unionSpareURL;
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

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public void setBizType(Integer bizType) {
            this.bizType = bizType;
        }

        public void setLogReportURL(String logReportURL) {
            this.logReportURL = logReportURL;
        }

        public void setSignatureURL(String signatureURL) {
            this.signatureURL = signatureURL;
        }

        public void setUnionSpareURL(List<String> unionSpareURL) {
            this.unionSpareURL = unionSpareURL;
        }

        public void setUnionURL(String unionURL) {
            this.unionURL = unionURL;
        }

        public void setWaterURL(String waterURL) {
            this.waterURL = waterURL;
        }

        @Override
        public String toString() {
            return "BodyBean{" +
                    "accessKey='" + accessKey + '\'' +
                    ", bizType=" + bizType +
                    ", bizID='" + bizID + '\'' +
                    ", appID='" + appID + '\'' +
                    ", unionURL='" + unionURL + '\'' +
                    ", logReportURL='" + logReportURL + '\'' +
                    ", waterURL='" + waterURL + '\'' +
                    ", signatureURL='" + signatureURL + '\'' +
                    ", authVer=" + authVer +
                    ", unionSpareURL=" + unionSpareURL +
                    '}';
        }
    }

    /**
     * Result status; code is boxed, so an absent code reads as null, and comparing it with an int
     * unboxes it and can throw.
     */
    public static class RetBean {
        @SerializedName("code")
        private Integer code;
        @SerializedName("msg")
        private String msg;
        @SerializedName("info")
        private String info;

        public Integer getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
