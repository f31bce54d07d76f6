/*
 * Builds a launch payload made of a fixed vendor tag, an env value and a nested Data block holding
 * credentials and a steam path. toBase64String encodes the whole object as Base64 of its Gson
 * JSON.
 */
package com.bralatro.wmydn.model;

import android.util.Base64;

import com.google.gson.Gson;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;

/**
 * @desc : SteamParams
 */
public class HmSteamParams {

    public String vendor = "hmy";

    public int env = 1;
    public Data data;

    public HmSteamParams(boolean hasAccount, AccountBean accountBean, String steamAppLink) {
        String userName = hasAccount && accountBean != null ? accountBean.account : null;
        String password = hasAccount && accountBean != null ? accountBean.password : null;
        // If hasAccount is true but accountBean is null, the flag is still 1 while account and
        // password stay null.
        data = new Data(hasAccount ? 1 : 0, userName, password, steamAppLink);
    }

    /**
     * @desc :转码
     */
    public String toBase64String() {
        Gson gson = new Gson();
        // NO_WRAP keeps the encoded output on one line.
        return Base64.encodeToString(gson.toJson(this).getBytes(), Base64.NO_WRAP);
    }

    public class Data {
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
