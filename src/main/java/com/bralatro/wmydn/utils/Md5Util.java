/*
 * Computes MD5 hex digests and builds the request sign value from them.
 */
package com.bralatro.wmydn.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要与请求签名。
 */
public class Md5Util {

    private Md5Util() {
    }

    /**
     * 32 位小写十六进制 MD5；null 按空串处理。
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The & 0xff removes the sign of a negative byte, so each byte prints as exactly
                // two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this failure is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 请求头 sign：md5(version + channel + timestamp)，与请求头 version、channel、timestamp 的值一致。
     */
    public static String sign(String version, String channel, String timestamp) {
        // The three values are joined with no separator, so "v", "c", "t" hash the string "vct". A
        // null argument becomes the text "null".
        return md5(version + channel + timestamp);
    }
}
