/*
 * Represents an article record with its content blocks kept as a JSON string, and converts it into
 * the ArticleDbVo.ArticleVo model that the publish list adapter and the preview screen read.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.ixnotix.android.qcgjl.shop.vo.ArticleDbVo;

import java.util.ArrayList;
import java.util.List;

public class GraphicVo {
    public String id;
    public String salesclerk_id;
    public String  title;
    public String cover;
    public int status;
    public long post_time;
    public long update_time;
    public String contents;// JSON array of GraphicContent

    /**
     * Builds a non-draft ArticleVo: the cover holds the server cover and title, items holds one
     * EditGraphicVo per parsed content block, and extra keeps the id, clerk, status and times.
     */
    public ArticleDbVo.ArticleVo toArticleVo(){
        ArticleDbVo.ArticleVo vo=new ArticleDbVo.ArticleVo();
        ArticleDbVo.Cover cover1=new ArticleDbVo.Cover();
        cover1.isDraft=false;
        cover1.imgPath=cover;
        cover1.title=title;
        // update_time is copied unscaled; PublishGraphicLVAdapter dates non-draft rows from
        // extra.updateTime * 1000, so it does not read this value for them.
        cover1.time=update_time;
        vo.cover=cover1;
        List<EditGraphicVo> editGraphicVoList=new ArrayList<>();
        // Null or empty contents give an empty items list rather than null.
        if(!TextUtils.isEmpty(contents)) {
           List<GraphicContent> contentsList= JSONArray.parseArray(contents,GraphicContent.class);
            if (contentsList!=null&&contentsList.size()>0){
                for (int j=0;j<contentsList.size();j++){
                    EditGraphicVo editGraphicVo=new EditGraphicVo();
                    editGraphicVo.image=contentsList.get(j).pic;
                    editGraphicVo.goodsid=contentsList.get(j).goodsid;
                    editGraphicVo.status=contentsList.get(j).status;
                    // The block's title becomes the editable text and pic becomes image; pic_key
                    // is not carried over.
                    editGraphicVo.content = contentsList.get(j).title;
                    editGraphicVo.third_no = contentsList.get(j).third_no;
                    editGraphicVoList.add(editGraphicVo);
                }
            }
        }
        vo.items=editGraphicVoList;
        ArticleDbVo.ExtraVo extra=new ArticleDbVo.ExtraVo();
        extra.id=id;
        extra.salesclerk_id=salesclerk_id;
        extra.status=status;
        extra.postTime=post_time;
        extra.updateTime=update_time;
        vo.extra=extra;
        return vo;
    }

    @Override
    public String toString() {
        return "GraphicVo{" +
                "id='" + id + '\'' +
                ", salesclerk_id='" + salesclerk_id + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", status=" + status +
                ", post_time=" + post_time +
                ", update_time=" + update_time +
                ", contents='" + contents + '\'' +
                '}';
    }
}
