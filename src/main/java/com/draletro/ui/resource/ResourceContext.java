package com.draletro.ui.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * A context that answers with the resources set in ResourceManager2 instead of its base's.
 */
public class ResourceContext extends ContextWrapper {
    private final Resources resources;

    public ResourceContext(Context base, Resources resources) {
        super(base);
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
