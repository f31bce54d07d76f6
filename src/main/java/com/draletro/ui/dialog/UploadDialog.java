/*
 * Builds the upload dialog's view from layout and view ids that are looked up by name at runtime.
 * Both lookups use the non-empty override package if there is one, otherwise the default package,
 * and take ResourceManager2's preferred Resources and context before the app ones. The constructor
 * inflates the layout at once, so contentText has been looked up before any caller can read it.
 */
package com.draletro.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draletro.ui.R;
import com.draletro.ui.resource.ResourceManager2;

public final class UploadDialog extends Dialog {
    public TextView contentText;

    public final void inflateLayout() {
        // The dialog-specific context is preferred. The app context is the fallback when
        // ResourceManager2.init did not create one.
        Context context = ResourceManager2.dialogContext;
        LayoutInflater inflater = LayoutInflater.from(context == null ? ResourceManager2.appContext : context);
        int id = ResourceManager2.getId("lp_dialog_upload", "layout", TextUtils.isEmpty(ResourceManager2.overridePackageName) ? ResourceManager2.packageName : ResourceManager2.overridePackageName);
        Resources resources = ResourceManager2.resources;
        if (resources == null) {
            resources = ResourceManager2.appResources;
        }
        View layout = inflater.inflate(resources.getLayout(id), null);
        setContentView(layout);
        // The text view id comes from the same package as the layout. Callers check the field for
        // null before using it.
        this.contentText = layout.findViewById(ResourceManager2.getId("tv_content", "id", TextUtils.isEmpty(ResourceManager2.overridePackageName) ? ResourceManager2.packageName : ResourceManager2.overridePackageName));
    }

    public UploadDialog(Context context, int themeId) {
        super(context, themeId);
        inflateLayout();
    }
}
