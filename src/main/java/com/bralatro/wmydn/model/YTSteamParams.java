/*
 * Wraps credentials and a steam link in Data, nests that in CrossParams with a fixed vendor tag
 * and env value, and stores the unwrapped Base64 of the Gson JSON in config_content. The encoding
 * is done once, in the constructor.
 */
package com.bralatro.wmydn.model;

import android.util.Base64;

import com.google.gson.Gson;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;

public class YTSteamParams {


    public String config_content;

    public YTSteamParams(boolean hasAccount, AccountBean accountBean, String steamLink) {
        // Credentials are set only when hasAccount is true and accountBean is non-null; with a
        // null accountBean the flag is still 1 while account and password stay null.
        String account = hasAccount && null != accountBean ? accountBean.account : null;
        String password = hasAccount && null != accountBean ? accountBean.password : null;
        YTSteamParams.Data data = new YTSteamParams.Data(hasAccount ? 1 : 0, account, password, steamLink);
        CrossParams crossParams = new YTSteamParams.CrossParams(data);
        config_content = Base64.encodeToString(new Gson().toJson(crossParams).getBytes(), Base64.NO_WRAP);
    }


    public static class CrossParams {
        public String vendor = "yutian";
        public int env = 1;
        public YTSteamParams.Data data;

        public CrossParams(YTSteamParams.Data data) {
            this.data = data;
        }
    }


    public static class Data {
        public int hasAccount;
        public String account;
        public String password;
        public String steamPath;

        public Data(int hasAccount, String account, String password, String steamPath) {
            this.hasAccount = hasAccount;
            this.account = account;
            this.password = password;
            this.steamPath = steamPath;
        }
    }

}
