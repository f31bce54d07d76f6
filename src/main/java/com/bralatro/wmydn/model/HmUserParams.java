/*
 * Wraps one mid value and encodes it as unwrapped Base64 of the Gson JSON object holding that
 * single field.
 */
package com.bralatro.wmydn.model;

import android.util.Base64;

import com.google.gson.Gson;

/**
 * @desc : HmUserParams
 */
public class HmUserParams {

    public String mid;

    public HmUserParams(String mid) {
        this.mid = mid;
    }

    /**
     * @desc :转码
     */
    public String toBase64String() {
        return Base64.encodeToString(new Gson().toJson(this).getBytes(), Base64.NO_WRAP);
    }
}
