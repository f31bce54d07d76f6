package com.draletro.core.cloudconfigcenter.entity;

import java.util.List;

import t4.c_2;

public class ServerConfigInfo {


    @c_2("body")
    private BodyBean body;
    @c_2("ret")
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

    public static class BodyBean {
        @c_2("accessKey")
        private String accessKey;
        @c_2("bizID")
        private String bizID;
        @c_2("bizType")
        private Integer bizType;
        @c_2("appID")
        private String appID;
        @c_2("unionURL")
        private String unionURL;
        @c_2("logReportURL")
        private String logReportURL;
        @c_2("waterURL")
        private String waterURL;
        @c_2("signatureURL")
        private String signatureURL;
        private Integer authVer = 3;
        @c_2("unionSpareURL")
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

    public static class RetBean {
        @c_2("code")
        private Integer code;
        @c_2("msg")
        private String msg;
        @c_2("info")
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
