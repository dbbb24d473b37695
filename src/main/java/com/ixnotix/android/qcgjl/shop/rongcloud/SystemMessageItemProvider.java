/*
 * Renders the custom SystemMessageContent message type as a chat list item through the RongCloud
 * IMKit provider hooks. newView inflates the rc_system layout, looks up its eight text views once
 * and stores them in a ViewHolder set as the view's tag. bindView later reads that tag back, so it
 * only works on views that newView built. bindView then asks the message content for its
 * SystemMsgVo, writes the title, and shows or hides each of the six detail rows depending on
 * whether SystemMsgVo returns empty text for it.
 */
package com.ixnotix.android.qcgjl.shop.rongcloud;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = SystemMessageContent.class)
public class SystemMessageItemProvider extends IContainerItemProvider.MessageProvider<SystemMessageContent>{

    /**
     * Caches the row's text views so bindView can reach them through the view tag without repeated
     * findViewById lookups.
     */
    class ViewHolder {
        TextView title;
        TextView date;
        TextView sys_msg_info1;
        TextView sys_msg_info2;
        TextView sys_msg_info3;
        TextView sys_msg_time1;
        TextView sys_msg_time2;
        TextView sys_msg_beizhu;
    }

    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        // The layout is inflated with a null parent, so the root layout parameters from the XML
        // are not applied against the list container.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_system, null);

        ViewHolder holder = new ViewHolder();
        this.context = context;
        // The title id comes from IMKit's own resource class, while every other id here comes from
        // the app's R.
        holder.title = (TextView) view.findViewById(io.rong.imkit.R.id.title);
        holder.date = (TextView) view.findViewById(R.id.msg_date);
        holder.sys_msg_info1 = (TextView) view.findViewById(R.id.sys_msg_info1);
        holder.sys_msg_info2 = (TextView) view.findViewById(R.id.sys_msg_info2);
        holder.sys_msg_info3 = (TextView) view.findViewById(R.id.sys_msg_info3);
        holder.sys_msg_time1 = (TextView) view.findViewById(R.id.sys_msg_time1);
        holder.sys_msg_time2 = (TextView) view.findViewById(R.id.sys_msg_time2);
        holder.sys_msg_beizhu = (TextView) view.findViewById(R.id.sys_msg_beizhu);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, SystemMessageContent content, UIMessage message) {
        // The tag set in newView is the only source of the holder, so a view inflated any other
        // way would fail this cast.
        ViewHolder holder = (ViewHolder) v.getTag();
        SystemMsgVo sysMsgObject = content.getContentVo();
        // The title is written with no visibility check, so it stays shown even when its text is
        // empty.
        holder.title.setText(sysMsgObject.getTitle());
        setVisible(holder.sys_msg_info1, sysMsgObject.getInfo1());
        setVisible(holder.sys_msg_info2, sysMsgObject.getInfo2());
        setVisible(holder.sys_msg_info3, sysMsgObject.getInfo3());
        setVisible(holder.sys_msg_time1, sysMsgObject.getTime1());
        setVisible(holder.sys_msg_time2, sysMsgObject.getTime2());
        setVisible(holder.sys_msg_beizhu, sysMsgObject.getBeiZhu());

        holder.sys_msg_info1.setText(sysMsgObject.getInfo1());
        holder.sys_msg_info2.setText(sysMsgObject.getInfo2());
        holder.sys_msg_info3.setText(sysMsgObject.getInfo3());
        holder.sys_msg_time1.setText(sysMsgObject.getTime1());
        holder.sys_msg_time2.setText(sysMsgObject.getTime2());
        holder.sys_msg_beizhu.setText(sysMsgObject.getBeiZhu());

    }

    /**
     * GONE rather than INVISIBLE takes the row out of layout, so hidden rows leave no blank gap.
     * Null and empty strings both count as empty.
     */
    private void setVisible(View v, String s) {
        if (TextUtils.isEmpty(s)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Spannable getContentSummary(SystemMessageContent data) {
        // The summary text is the same fixed string for every system message, whatever its type or
        // content.
        return new SpannableString("系统消息");
    }

    /**
     * Tapping or long-pressing an item does nothing.
     */
    @Override
    public void onItemClick(View view, int position, SystemMessageContent customizeMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, SystemMessageContent customizeMessage, UIMessage uiMessage) {

    }
}
