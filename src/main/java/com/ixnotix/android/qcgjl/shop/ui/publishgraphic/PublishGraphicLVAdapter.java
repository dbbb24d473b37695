/*
 * Binds each article in the publish list to a row showing its title, date, cover image and a draft
 * marker, and reports taps on the row's edit, delete and publish controls. convert tags the three
 * controls with the row position and makes the adapter their shared click listener. onClick maps
 * the tapped control to "edit", "delete" or "publish" and passes that string and the position to
 * the listener set through setOnMenuOperateListener.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.CommonAdapter;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.ArticleDbVo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 发布图文列表
 */
public class PublishGraphicLVAdapter extends CommonAdapter<ArticleDbVo.ArticleVo> implements View.OnClickListener {
    /**
     * Must be set before any row control is tapped, because onClick calls it directly.
     */
    private OnMenuOperateListener listener;

    public void setOnMenuOperateListener(OnMenuOperateListener listener){
        this.listener=listener;
    }

    public PublishGraphicLVAdapter(Context context, List<ArticleDbVo.ArticleVo> mDatas) {
        super(context, mDatas, R.layout.lay_publish_graphic_list_item);
    }

    @Override
    public void convert(ViewHolder helper, ArticleDbVo.ArticleVo item, int position) {
        ImageView imageView = helper.getView(R.id.iv_graphic_image);
        LinearLayout llBianji=helper.getView(R.id.ll_bianji_view);
        LinearLayout llShanachu=helper.getView(R.id.ll_shanchu_view);
        LinearLayout llFabu=helper.getView(R.id.ll_fabu_view);
        // Positions are re-tagged on every bind because row views are reused, so the tag always
        // names the row currently shown.
        llBianji.setTag(position);
        llShanachu.setTag(position);
        llFabu.setTag(position);
        llBianji.setOnClickListener(this);
        llShanachu.setOnClickListener(this);
        llFabu.setOnClickListener(this);
        helper.setVisible(R.id.tv_show_draft_icon,item.cover.isDraft);
        // An empty title shows a prompt asking the user to set one.
        if(TextUtils.isEmpty(item.cover.title)){
            helper.setText(R.id.tv_graphic_title,"点击设置标题");
        }else {
            helper.setText(R.id.tv_graphic_title,item.cover.title);
        }
        long time;
        // Draft times are used as stored, while published times are multiplied by 1000; for
        // example, updateTime 100 becomes 100,000 ms. Non-draft items must carry extra.
        if(item.cover.isDraft){
            time=item.cover.time;
        }else {
            time=item.extra.updateTime*1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr=sdf.format(new Date(time));
        helper.setText(R.id.tv_graphic_time,timeStr);

        if(item.cover.isDraft){
            // Drafts show the local cover file if it still exists, otherwise the default picture.
            if(!TextUtils.isEmpty(item.cover.picPath)){
                File file=new File(item.cover.picPath);
                if(file.exists()){
                    Picasso.with(mContext.getApplicationContext()).load(file).centerCrop().fit().into(imageView);
                }else {
                    Picasso.with(mContext.getApplicationContext()).load(R.drawable.acticle_default).fit().into(imageView);
                }
            }else{
                Picasso.with(mContext.getApplicationContext()).load(R.drawable.acticle_default).fit().into(imageView);
            }
        }else{
            // Published covers load from imgPath; with no path the image is cleared so a reused
            // row does not keep the previous article's picture.
            if(!TextUtils.isEmpty(item.cover.imgPath)){
                    Picasso.with(mContext).load(item.cover.imgPath).centerCrop().fit()
                            .into(imageView);
            }else {
                imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in convert.
        int pos= (int) v.getTag();
        // An id outside the three cases leaves the type as "".
        String type="";
        switch (v.getId()){
            case R.id.ll_bianji_view:
                type="edit";
                break;
            case R.id.ll_shanchu_view:
                type="delete";
                break;
            case R.id.ll_fabu_view:
                type="publish";
                break;
        }
        listener.onMenuOperate(type,pos);
    }

    public interface OnMenuOperateListener{
        void onMenuOperate(String type,int position);
    }
}
