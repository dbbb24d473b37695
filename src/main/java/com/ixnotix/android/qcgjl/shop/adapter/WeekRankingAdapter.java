/*
 * Renders a weekly ranking list: each WeekRankingVo row shows the shop name, person name, a
 * ￥-prefixed amount, an avatar loaded through Universal Image Loader, and a rank marker. The first
 * three positions get the rank1 to rank3 images and hide the numeric rank, while later positions
 * show position plus one as text. A rank-change line below uses setColorText to colour the arrow
 * and count.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnotix.android.qcgjl.shop.constant.RankType;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.WeekRankingVo;

import java.util.List;

public class WeekRankingAdapter extends CommonAdapter<WeekRankingVo> {

    private RankType type;

    public WeekRankingAdapter(Context context, List<WeekRankingVo> mDatas, RankType type) {
        super(context, mDatas, R.layout.item_week_ranking);
        this.type = type;
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by all rows: an empty or failed avatar URL falls back to defult_avatar, and loaded
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.defult_avatar)
            .showImageOnFail(R.drawable.defult_avatar)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();  // 创建配置过得DisplayImageOption对象

    @Override
    public void convert(ViewHolder helper, WeekRankingVo item, int position) {
        helper.setText(R.id.rank_mall, item.getShop_name());
        helper.setText(R.id.rank_name, item.getName());
        helper.setText(R.id.rank_num, "￥" + item.getStatistics());

        // The rank text is one-based, so position 0 shows "1" and position 3 shows "4".
        helper.setText(R.id.ranking_num, (position + 1) + "");
        imageLoader.displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.ranking_img), options);

        // Both visibilities are set on every bind because a recycled row may have been in the
        // other state.
        helper.setVisible(R.id.rank_img, position < 3);
        helper.setVisible(R.id.ranking_num, position >= 3);

        // There is no default branch; rows from position 3 on keep a stale image, but it is hidden
        // by the setVisible call above.
        switch (position) {
            case 0:
                helper.setImageResource(R.id.rank_img, R.drawable.rank1);
                break;
            case 1:
                helper.setImageResource(R.id.rank_img, R.drawable.rank2);
                break;
            case 2:
                helper.setImageResource(R.id.rank_img, R.drawable.rank3);
                break;
        }

        TextView rankNo = helper.getView(R.id.rank_no);
        // Any exception here is printed and swallowed, so the rest of the row stays bound.
        try {
            rankNo.setVisibility(View.VISIBLE);
            // A null change clears the text that a recycled row had.
            Integer up = item.getUpdown();
            // Zero shows dashes; a positive change shows an up arrow in red, a negative one a down
            // arrow in green with the absolute value, so -2 gives "排名 ↓2".
            if (up != null) {
                if (up == 0) {
                    rankNo.setText("排名--");
                } else if (up > 0) {
                    setColorText(rankNo, "排名 ↑" + up, 0xffff595e);
                } else if (up < 0) {
                    setColorText(rankNo, "排名 ↓" + Math.abs(up), 0xff67da9f);
                }
            } else {
                rankNo.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    //部分字体变色
    private void setColorText(TextView v, String str, int color) {
        // The span runs from index 2 to the end, so for "排名 ↑3" the two-character label keeps its
        // default colour and " ↑3" takes the given colour.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        ForegroundColorSpan span1 = new ForegroundColorSpan(color);
        stringBuilder.setSpan(span1, 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(stringBuilder);
    }
}
