/*
 * Wraps a view's Context in a Material theme overlay taken from its XML attributes or default
 * style, then reapplies any theme set on the view itself on top. wrapWithOverlay drives the flow:
 * resolveOverlayId picks the overlay, and resolveThemeId is consulted only after a new wrapper has
 * been made. Both lookups recycle their TypedArray before returning.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayUtils {
    /**
     * Order matters here: the platform theme attribute is read at index 0 and takes priority over
     * the library attribute at index 1.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static int resolveThemeId(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId = attributes.getResourceId(0, 0);
        int fallbackResourceId = attributes.getResourceId(1, 0);
        attributes.recycle();
        return resourceId == 0 ? fallbackResourceId : resourceId;
    }

    public static int resolveOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Unlike resolveThemeId, this lookup also consults defStyleAttr and defStyleRes, so the
        // overlay can come from a default style and not only from layout attributes.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = attributes.getResourceId(0, 0);
        attributes.recycle();
        return resourceId;
    }

    public static Context wrapWithOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int overlayId = resolveOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
        // A context that is already a wrapper on this same overlay is returned as is, so repeated
        // calls do not stack identical wrappers.
        boolean alreadyApplied = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        if (overlayId == 0 || alreadyApplied) {
            return context;
        }
        Context themeContextWrapper = new ContextThemeWrapper(context, overlayId);
        int themeId = resolveThemeId(context, attributeSet);
        if (themeId != 0) {
            // force=true lets the view's own theme replace values the overlay set, so the explicit
            // theme wins.
            themeContextWrapper.getTheme().applyStyle(themeId, true);
        }
        return themeContextWrapper;
    }
}
