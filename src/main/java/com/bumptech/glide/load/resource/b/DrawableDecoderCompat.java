/*
 * Loads a drawable resource by id, trying the AppCompat loader first and falling back to the
 * framework-compat loaders when AppCompat classes are missing, the id is not found, or AppCompat
 * rejects another package's context. A process-wide flag records that AppCompat classes are
 * missing, so later calls skip straight to the fallback.
 */
package com.bumptech.glide.load.resource.b;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableDecoderCompat {
    /**
     * Starts true and only ever changes to false. It is volatile so that a switch made on one
     * decoding thread is seen by the others.
     */
    private static volatile boolean shouldCallAppCompatResources = true;

    public static Drawable getDrawable(Context context, Context resContext, int id) {
        // With no theme given, the framework fallback uses resContext's own theme.
        return getDrawable(context, resContext, id, null);
    }

    public static Drawable getDrawable(Context context, int id, Resources.Theme theme) {
        return getDrawable(context, context, id, theme);
    }

    /**
     * originalContext is used only to compare package names, and all loading goes through context.
     */
    private static Drawable getDrawable(Context originalContext, Context context, int id, Resources.Theme theme) {
        try {
            if (shouldCallAppCompatResources) {
                return loadDrawableV7(context, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Missing classes will not appear later in the process, so AppCompat is dropped for
            // good and this call falls through to the framework loader.
            shouldCallAppCompatResources = false;
        } catch (IllegalStateException e2) {
            // If both contexts share a package the error is rethrown; for another package's
            // resources the drawable is loaded without any theme.
            if (originalContext.getPackageName().equals(context.getPackageName())) {
                throw e2;
            }
            return ContextCompat.getDrawable(context, id);
        } catch (Resources.NotFoundException e3) {
            // fall back to the framework loader below
        }
        // This is reached after a not-found error, after missing classes, or on every call once
        // the flag is false.
        return loadDrawableV4(context, id, theme == null ? context.getTheme() : theme);
    }

    private static Drawable loadDrawableV7(Context context, int id, Resources.Theme theme) {
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, id);
    }

    private static Drawable loadDrawableV4(Context context, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }
}
