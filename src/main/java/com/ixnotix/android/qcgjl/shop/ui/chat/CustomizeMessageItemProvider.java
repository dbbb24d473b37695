/*
 * Draws CustomMessageContent goods messages in the chat list and opens the goods page when one is
 * tapped. newView inflates item_customize_message, caches its views in a ViewHolder set as the
 * tag, and saves the context. bindView reads the ContentVo to fill name, ￥-prefixed price and
 * image, and picks the right or left bubble from the message direction. onItemClick builds a goods
 * info URL from the product id and current user id and opens NewWebActivity. Both bindView and
 * onItemClick use the context saved by newView, so newView must have run first.
 */
package com.ixnotix.android.qcgjl.shop.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.net.util.H5Url;
import com.ixnotix.android.qcgjl.shop.rongcloud.ContentVo;
import com.ixnotix.android.qcgjl.shop.ui.NewWebActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.RongToken;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Shows goods messages as custom chat bubbles
 *
 */
@ProviderTag(messageContent = CustomMessageContent.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomMessageContent> {

    /**
     * Cached as the item view's tag so bindView skips findViewById.
     */
    class ViewHolder {
        View lay;
        TextView name;
        TextView price;
        ImageView logo;
    }

    /**
     * Assigned in newView; null until a view has been created.
     */
    private Context context;

    @Override
    public void bindView(View v, int position, CustomMessageContent content, UIMessage message) {

        // Relies on v having been created by newView, which sets this tag.
        ViewHolder holder = (ViewHolder) v.getTag();

        ContentVo vo = content.getContentVo();

        // Sent messages take the right bubble, received ones the left.
        if ((message.getMessageDirection() == Message.MessageDirection.SEND)) {
            holder.lay.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.lay.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        holder.name.setText(vo.getProductName());
        // StringUtil formats the price and the currency sign is prepended.
        holder.price.setText("￥" + StringUtil.formatPrice(vo.getPrice()));
        // Picasso loads the image asynchronously into the logo view.
        Picasso.with(context).load(vo.getImgUrl()).into(holder.logo);


    }

    @Override
    public Spannable getContentSummary(CustomMessageContent data) {
        // Fixed summary text for every goods message, whatever its content.
        return new SpannableString("商品信息");
    }

    @Override
    public void onItemClick(View view, int i, CustomMessageContent content, UIMessage message) {
        Intent intent = new Intent(context, NewWebActivity.class);
        // URL combines the message's product id with the logged-in user's id.
        intent.putExtra("url", H5Url.getGoodsInfo(content.getContentVo().getProducutID(), RongToken.getUserId(context)));
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int i, CustomMessageContent content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent; the container adds it later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_message, null);
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) view.findViewById(R.id.goods_title);
        holder.lay = view.findViewById(R.id.lay);
        holder.price = (TextView) view.findViewById(R.id.goods_price);
        holder.logo = (ImageView) view.findViewById(R.id.goods_pic);
        view.setTag(holder);
        this.context = context;
        return view;
    }
}
