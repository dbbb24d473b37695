package com.ixnotix.android.qcgjl.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.ui.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 主界面的消息页：会话列表（最新的在前），点击进入会话
 */
public class MainMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    /**
     * The adapter reads this list directly; refresh clears and refills the same instance, so the
     * adapter never needs a new list.
     */
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private ConversationAdapter adapter;

    /** 消息或用户信息有变化时刷新列表 */
    private final Runnable watcher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, container, false);
        ((TextView) view.findViewById(R.id.titlebar_textview)).setText("消息");
        listView = (ListView) view.findViewById(R.id.conversation_list);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // This is paired with removeWatcher in onDestroyView, so the watcher is active only while
        // the view and adapter exist.
        RongIMClient.getInstance().addWatcher(watcher);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list also reloads on every resume, for example after returning from a chat where the
        // unread count changed.
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeWatcher(watcher);
        super.onDestroyView();
    }

    private void refresh() {
        conversations.clear();
        // Nothing is sorted here; rows keep whatever order getConversationList returns.
        conversations.addAll(RongIMClient.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
    }

    private String getName(Conversation conversation) {
        // The provider in RongIMUtil returns null and fills the cache later, so a user's first
        // appearance falls back to the target id.
        UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes conversations directly because the list has no header rows.
        Conversation conversation = conversations.get(position);
        RongIMUtil.gotoRoom(getActivity(), conversation.getTargetId(), getName(conversation), null);
    }

    class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every field below is set each time so old text does not
            // remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            Conversation conversation = conversations.get(position);
            ((TextView) convertView.findViewById(R.id.conversation_name)).setText(getName(conversation));
            ((TextView) convertView.findViewById(R.id.conversation_content))
                    .setText(RongIM.getInstance().getSummary(conversation.getLatestMessage().getContent()));
            TextView unread = (TextView) convertView.findViewById(R.id.conversation_unread);
            int count = conversation.getUnreadMessageCount();
            // The badge is hidden at zero. Its text is still set, so it is correct when it shows
            // again.
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(count));
            return convertView;
        }
    }
}
