// Stand-in for the RongCloud IM kit 2.x: the kit's context (the application's), with a background executor.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongContext extends ContextWrapper {
    private static RongContext instance;
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    private RongContext(Context base) {
        super(base);
    }

    /** A new application (each test's host starts one) gets a new kit context. */
    static void init(Context context) {
        if (instance == null || instance.getBaseContext() != context.getApplicationContext()) {
            instance = new RongContext(context.getApplicationContext());
        }
    }

    public static RongContext getInstance() { return instance; }

    public void executorBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
