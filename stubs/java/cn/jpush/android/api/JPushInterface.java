// Stand-in for JPush's JPushInterface: the push service can't be had, so the registration id is
// made once (random) and kept in the app's own SharedPreferences, which keeps it stable across
// starts for StaticHttpRequst.UpdateJPushId. init and setDebugMode are for the app's start-up.
// deliver is the service's side: a push sent to this device's registration id is shown as a
// notification and broadcast to the app's package as JPush does (the actions and extras below,
// under the app's JPUSH_MESSAGE permission); tapping the notification broadcasts it as opened.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";
    private static final String CHANNEL = "jpush";

    private static boolean debug;
    private static Context appContext;
    private static int notificationId;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Only keeps the application context and makes the id; JPush's own init starts its push
     * service and connects. Nothing connects here.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String id = getRegistrationID(context);
        if (debug) {
            Log.d(TAG, "registered, id " + id);
        }
    }

    /**
     * Always gives an id here, made and stored on the first call, unlike JPush, which gives an
     * empty string until the device has registered.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /**
     * Delivers a notification push (title, alert, extras as a JSON object's text) sent to
     * registrationId, on the main thread as the service's broadcasts arrive. A push for another
     * device, or before init, reaches nobody here.
     */
    public static void deliver(final String registrationId, final String title, final String alert, final String extras) {
        final Context context = appContext;
        if (context == null || registrationId == null || !registrationId.equals(getRegistrationID(context))) {
            Log.d(TAG, "push for " + registrationId + " not for this device: " + title);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int id = ++notificationId;
                PendingIntent opened = PendingIntent.getBroadcast(context, id,
                        broadcast(context, ACTION_NOTIFICATION_OPENED, title, alert, extras),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(title)
                        .setContentText(alert)
                        .setContentIntent(opened)
                        .setAutoCancel(true);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
                    builder.setChannelId(CHANNEL);
                }
                manager.notify(id, builder.build());
                context.sendBroadcast(broadcast(context, ACTION_NOTIFICATION_RECEIVED, title, alert, extras),
                        context.getPackageName() + ".permission.JPUSH_MESSAGE");
            }
        });
    }

    private static Intent broadcast(Context context, String action, String title, String alert, String extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extras);
        return intent;
    }
}
