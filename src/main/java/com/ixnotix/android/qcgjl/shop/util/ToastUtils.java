/*
 * Shows toasts through one shared Toast that is created on the first call and afterwards reused
 * with new text and duration. The three public methods honour the global isShow switch and all
 * funnel into showCustomaToast. That method compares the message with oldMsg, and the time since
 * the last show with the duration, to decide whether to show again.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class ToastUtils {
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Built from the Context of the first call and reused afterwards, so that Context stays
     * referenced by this static field.
     */
    protected static Toast toast = null;
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;
    /**
     * Global switch; setting it to false silences every show method.
     */
    public static boolean isShow = true;

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShort(Context context, CharSequence message) {


        if (isShow) {
            showCustomaToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLong(Context context, CharSequence message) {
        if (isShow) {
            showCustomaToast(context, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context
     * @param message
     * @param duration
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (isShow) {
            showCustomaToast(context, message, duration);
        }
    }

    private static void showCustomaToast(Context context, CharSequence message,
            int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // A repeat of the last text is shown again only when more than duration has passed.
            // New text replaces the toast's text and is remembered in oldMsg. The first toast's
            // text is not stored in oldMsg, because the creation branch skips it.
            if (message.toString().equals(oldMsg)) {
                if (twoTime - oneTime > duration) {
                    toast.setDuration(duration);
                    toast.show();
                }
            } else {
                oldMsg = message.toString();
                toast.setText(message.toString());
                toast.setDuration(duration);
                toast.show();
            }
        }
        oneTime = twoTime;
    }
}
