/*
 * Holds the contexts, Resources and package names used to look up UI resources by name at runtime.
 * An override Resources and override package name take precedence over the app's when set. init
 * must run before any lookup, because getId dereferences the chosen Resources. clear drops the two
 * contexts but keeps the Resources and package fields.
 */
package com.draletro.ui.resource;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;

public final class ResourceManager2 {
    public static Context appContext = null;
    public static Resources appResources = null;
    // Preferred over appResources when set
    public static Resources resources = null;
    public static ResourceContext dialogContext = null;
    public static String packageName = null;
    public static String overridePackageName = null;

    public static int getId(String resourceName, String resourceType, String packageName) {
        Resources resources = ResourceManager2.resources;
        if (resources == null) {
            resources = appResources;
        }
        // getIdentifier returns 0 when no such resource exists, so 0 means not found to callers.
        int id = resources.getIdentifier(resourceName, resourceType, packageName);
        VIULogger.water(9, "ResourceManager", "ResourceManager getId name: " + resourceName + " type: " + resourceType + " packageName: " + packageName + " id: " + id);
        return id;
    }

    public static String getString2(String resourceName) {
        int id = ResourceManager2.getId(resourceName, "string", TextUtils.isEmpty(overridePackageName) ? packageName : overridePackageName);
        if (id != 0) {
            Resources resources = ResourceManager2.resources;
            if (resources == null) {
                resources = appResources;
            }
            return resources.getString(id);
        }
        // A missing string comes back as an empty string rather than an exception.
        return "";
    }

    public static int getStyleId() {
        // Style id used as the theme of the upload dialog.
        return ResourceManager2.getId("LP_CommonDialog", "style", TextUtils.isEmpty(overridePackageName) ? packageName : overridePackageName);
    }

    public static void init(Context context, Activity activity) {
        appResources = context.getResources();
        packageName = context.getPackageName();
        appContext = context;
        // The dialog context is created only when override resources were set before init.
        // Otherwise dialogContext stays null and callers fall back to appContext.
        if (resources != null) {
            dialogContext = new ResourceContext(context, resources);
            new ResourceContext(activity, resources);
        }
    }

    public static void clear() {
        VIULogger.water(9, "ResourceManager", "clear");
        dialogContext = null;
        appContext = null;
    }
}
