/*
 * Builds a vendor, environment and account payload and encodes it as Base64 of its Gson JSON. The
 * constructor derives hasAccount from whether an AccountBean was supplied, and toBase64String
 * serialises the whole object, including the nested Data.
 */
package com.bralatro.wmydn.activity.gameDetail.model;

import android.util.Base64;

import com.google.gson.Gson;

public class SteamParams {

    public String vendor;

    /**
     * Defaults to 1 unless a caller changes the field before encoding.
     */
    public int env = 1;

    public Data data;

    public class Data {


        //hasAccount 1有账户 0无账户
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

    /**
     * A null bean gives hasAccount 0 with null account and password; any bean gives 1 and copies
     * its credentials.
     */
    public SteamParams(String vendor, AccountBean bean, String path) {
        this.vendor = vendor;
        String account = bean != null ? bean.account : null;
        String password = bean != null ? bean.password : null;
        this.data = new Data(bean == null ? 0 : 1, account, password, path);
    }


    public String toBase64String() {
        // Gson leaves out null fields by default, so with no bean the JSON data block holds only
        // hasAccount and steamPath.
        String json = new Gson().toJson(this);
        // NO_WRAP keeps the Base64 output on one line without a trailing newline.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }


}
