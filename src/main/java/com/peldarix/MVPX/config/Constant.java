/*
 * Shared intent extra keys, each equal to its constant's own name.
 */
package com.peldarix.MVPX.config;

public class Constant {
    public final static String INTENT_TYPE_URL = "INTENT_TYPE_URL";
    public final static String INTENT_TYPE_HTML = "INTENT_TYPE_HTML";
    public final static String INTENT_TYPE_TITLE = "INTENT_TYPE_TITLE";
}
