/*
 * Draws SystemMessageContent notices as a card with a title and up to six optional detail lines.
 * newView inflates rc_system, caches its text views in a ViewHolder tag, and saves the context.
 * bindView reads the SystemMsgVo and sets the title. It shows each detail view that has text and
 * hides each one whose text is null or empty, then sets all texts. The conversation summary is
 * fixed text, and click and long click do nothing.
 */
package com.ixnotix.android.qcgjl.shop.ui.chat;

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
public class SystemMessageItemProvider extends IContainerItemProvider.MessageProvider<SystemMessageContent> {

    /**
     * Cached as the item view's tag; date is looked up in newView but not filled by bindView.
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
    public void bindView(View v, int i, SystemMessageContent content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        SystemMsgVo  sysMsgObject = content.getContentVo();
        holder.title.setText(sysMsgObject.getTitle());

        // Visibility is set both ways on every bind because item views are reused; a view hidden
        // for one message would otherwise stay hidden for the next.
        setVisible(holder.sys_msg_info1, sysMsgObject.getInfo1());
        setVisible(holder.sys_msg_info2, sysMsgObject.getInfo2());
        setVisible(holder.sys_msg_info3, sysMsgObject.getInfo3());
        setVisible(holder.sys_msg_time1, sysMsgObject.getTime1());
        setVisible(holder.sys_msg_time2, sysMsgObject.getTime2());
        setVisible(holder.sys_msg_beizhu, sysMsgObject.getBeiZhu());

        // Text is set even on hidden views, so a hidden view holds the empty or null value.
        holder.sys_msg_info1.setText(sysMsgObject.getInfo1());
        holder.sys_msg_info2.setText(sysMsgObject.getInfo2());
        holder.sys_msg_info3.setText(sysMsgObject.getInfo3());
        holder.sys_msg_time1.setText(sysMsgObject.getTime1());
        holder.sys_msg_time2.setText(sysMsgObject.getTime2());
        holder.sys_msg_beizhu.setText(sysMsgObject.getBeiZhu());
    }

    /**
     * Null or "" gives GONE, freeing the view's space; any other text gives VISIBLE.
     */
    private void setVisible(View v, String s){
        if(TextUtils.isEmpty(s)){
            v.setVisibility(View.GONE);
        }else {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Spannable getContentSummary(SystemMessageContent data) {
        return new SpannableString("系统消息");
    }

    @Override
    public void onItemClick(View view, int i, SystemMessageContent content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int i, SystemMessageContent content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent; the list adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_system, null);

        ViewHolder holder = new ViewHolder();
        this.context = context;
        holder.title = (TextView)view.findViewById(R.id.title);
        holder.date = (TextView)view.findViewById(R.id.msg_date);
        holder.sys_msg_info1 = (TextView)view.findViewById(R.id.sys_msg_info1);
        holder.sys_msg_info2 = (TextView)view.findViewById(R.id.sys_msg_info2);
        holder.sys_msg_info3 = (TextView)view.findViewById(R.id.sys_msg_info3);
        holder.sys_msg_time1 = (TextView)view.findViewById(R.id.sys_msg_time1);
        holder.sys_msg_time2 = (TextView)view.findViewById(R.id.sys_msg_time2);
        holder.sys_msg_beizhu = (TextView)view.findViewById(R.id.sys_msg_beizhu);
        // bindView reads this tag back, so views must come from this method.
        view.setTag(holder);
        return view;
    }
}
