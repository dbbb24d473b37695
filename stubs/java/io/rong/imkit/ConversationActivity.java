// Stand-in for the RongCloud IM kit 2.x conversation and conversation list screens. With a target it lists
// the conversation's messages through the message templates the app registered (plain text otherwise), with
// a text field to send and the app's plugin buttons; without one it lists the conversations.
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ConversationActivity extends Activity implements InputProvider.ResultHost {
    private final RongIMClient client = RongIMClient.getInstance();
    private final RongIM im = RongIM.getInstance();
    private Conversation conversation;
    private ArrayAdapter<Object> adapter;
    private InputProvider resultProvider;
    private final Runnable watcher = this::reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetId = getIntent().getStringExtra("targetId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        root.addView(title);
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        adapter = new ArrayAdapter<Object>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) { return row(position); }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> click(view, position, false));
        list.setOnItemLongClickListener((parent, view, position, id) -> click(view, position, true));
        setContentView(root);
        client.addWatcher(watcher);
        if (targetId == null) {
            title.setText("会话列表");
            return;
        }
        conversation = new Conversation(Conversation.ConversationType.valueOf(getIntent().getStringExtra("type")), targetId);
        UserInfo user = conversation.getConversationType() == Conversation.ConversationType.PRIVATE ? im.getUserInfo(targetId) : null;
        String name = getIntent().getStringExtra("title");
        title.setText(user != null ? user.getName() : name != null ? name : targetId);
        LinearLayout input = new LinearLayout(this);
        EditText text = new EditText(this);
        input.addView(text, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (text.length() == 0) return;
            client.sendMessage(Message.obtain(targetId, conversation.getConversationType(),
                    TextMessage.obtain(text.getText().toString())), null, null, null);
            text.setText("");
        });
        input.addView(send);
        root.addView(input);
        LinearLayout plugins = new LinearLayout(this);
        // A conversation type never passed to resetInputExtensionProvider gets no plugin buttons
        // here, while the real kit shows its default plugins for it.
        for (InputProvider.ExtendProvider p : im.plugins.getOrDefault(conversation.getConversationType(), new InputProvider.ExtendProvider[0])) {
            p.attach(conversation, this);
            Button b = new Button(this);
            b.setText(p.obtainPluginTitle(this));
            b.setCompoundDrawablesWithIntrinsicBounds(null, p.obtainPluginDrawable(this), null, null);
            b.setOnClickListener(p::onPluginClick);
            plugins.addView(b);
        }
        root.addView(plugins);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    protected void onDestroy() {
        client.removeWatcher(watcher);
        super.onDestroy();
    }

    private void reload() {
        adapter.clear();
        if (conversation == null) {
            adapter.addAll(client.getConversationList().toArray());
            return;
        }
        client.clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
        for (Message m : client.getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), Integer.MAX_VALUE)) {
            adapter.add(UIMessage.obtain(m));
        }
    }

    private View row(int position) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(this);
        TextView body = new TextView(this);
        row.addView(head);
        if (conversation == null) {
            Conversation c = (Conversation) adapter.getItem(position);
            UserInfo user = im.getUserInfo(c.getTargetId());
            int unread = c.getUnreadMessageCount();
            head.setText((user != null ? user.getName() : c.getTargetId()) + (unread > 0 ? " (" + unread + ")" : ""));
            body.setText(im.getSummary(c.getLatestMessage().getContent()));
            row.addView(body);
            return row;
        }
        UIMessage m = (UIMessage) adapter.getItem(position);
        UserInfo sender = m.getUserInfo();
        head.setText(sender != null ? sender.getName() : m.getSenderUserId());
        MessageProvider p = im.templates.get(m.getContent().getClass());
        if (p == null) {
            body.setText(im.getSummary(m.getContent()));
            row.addView(body);
        } else {
            View v = p.newView(this, row);
            p.bindView(v, position, m.getContent(), m);
            row.addView(v);
        }
        return row;
    }

    private boolean click(View view, int position, boolean longClick) {
        Object item = adapter.getItem(position);
        if (item instanceof Conversation) {
            Conversation c = (Conversation) item;
            im.startConversation(this, c.getConversationType(), c.getTargetId(), null);
            return true;
        }
        UIMessage m = (UIMessage) item;
        MessageProvider p = im.templates.get(m.getContent().getClass());
        if (p == null) return false;
        if (longClick) p.onItemLongClick(view, position, m.getContent(), m);
        else p.onItemClick(view, position, m.getContent(), m);
        return true;
    }

    @Override
    public void startActivityForResult(InputProvider provider, Intent intent, int requestCode) {
        resultProvider = provider;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultProvider != null) resultProvider.onActivityResult(requestCode, resultCode, data);
    }
}
