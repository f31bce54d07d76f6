// A small stand-in for the ad SDK's metadata annotation com.vendor.meta.Tag, which is not served:
// the app's app.model mediation config classes carry it. It only records the ids it is given.
package com.vendor.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Tag {
    int[] ids();
}
