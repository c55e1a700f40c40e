/*
 * Static one-line wrappers that hand their arguments straight to Android framework constructors, a
 * field or a ViewPager2 method and return whatever those produce; the class keeps no state, so
 * calls are independent and may come in any order.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Binder;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Map;

public final class ApiModelHelper {
    public static Binder createBinder(String descriptor) {
        return new Binder(descriptor);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map targetInfos) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetInfos);
    }

    public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
        // Assigns the caller's array reference itself, so later edits to that array show through
        // this EditorInfo.
        info.contentMimeTypes = contentMimeTypes;
    }

    public static void saveAttributeDataForStyleable(ViewPager2 pager, Context context, int[] attrs, AttributeSet set, TypedArray a, int defStyleAttr, int defStyleRes) {
        pager.saveAttributeDataForStyleable(context, attrs, set, a, defStyleAttr, defStyleRes);
    }
}
