/*
 * Shows short or long toasts from a string or a resource through one shared Toast. A new message
 * replaces the text of the current one instead of queueing another. The toast is built with the
 * first caller's context and reused after that.
 */
package com.ixtalix.photo.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context appContext = null;
    /**
     * Shared by all four methods. Once created, it keeps the context it was built with.
     */
    private static Toast toast = null;



    public static void showShortResource(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            // The reuse path resets the duration, since an earlier long toast would otherwise
            // leave LENGTH_LONG set.
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    public static void showShortText(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    public static void showLongResource(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    public static void showLongText(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }
}
