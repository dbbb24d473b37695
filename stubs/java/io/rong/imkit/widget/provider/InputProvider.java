// Stand-in for the RongCloud IM kit 2.x: input providers of the conversation screen. An ExtendProvider is a
// plugin button (drawable + title) registered with RongIM.resetInputExtensionProvider.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {
    private final RongContext context;
    private Conversation conversation;
    private Activity host;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() { return context; }

    public Conversation getCurrentConversation() { return conversation; }

    /** Set by the conversation screen showing this provider. */
    public void attach(Conversation conversation, Activity host) {
        this.conversation = conversation;
        this.host = host;
    }

    /** Started from the conversation screen, which hands the result back to onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((ResultHost) host).startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface ResultHost {
        void startActivityForResult(InputProvider provider, Intent intent, int requestCode);
    }

    public static abstract class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
