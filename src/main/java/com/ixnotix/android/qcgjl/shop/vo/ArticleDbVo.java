/*
 * Converts an article between an in-memory form, ArticleVo, and a storage row, ArticleDbVo.
 * ArticleVo holds a typed cover, an item list and extra data, while the row keeps each of these as
 * a separate fastjson JSON string. toArticleDbVo serializes the three parts and toArticleVo parses
 * them back with the matching classes. ArticleVo also sorts itself by cover time, newest first.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.annotation.Id;
import com.ixnotix.android.qcgjl.shop.ui.publishgraphic.EditGraphicVo;

import java.io.Serializable;
import java.util.List;

public class ArticleDbVo {
    @Id
    public int id;
    public String coverJson;
    public String itemsJson;
    public String extraJson;

    public static class ArticleVo implements Serializable, Comparable<ArticleVo> {
        /**
         * -1 marks an article that has no row key yet.
         */
        public int id = -1;
        public Cover cover;
        public List<EditGraphicVo> items;
        public ExtraVo extra;

        public ArticleDbVo toArticleDbVo() {
            ArticleDbVo articleDbVo = new ArticleDbVo();
            // When id is -1 the row's id is left at the int default 0 instead of being set to -1.
            if (id != -1) {
                articleDbVo.id = id;
            }
            // Cover, items and extra are stored as three independent JSON texts, so each column
            // can be parsed on its own in toArticleVo.
            articleDbVo.coverJson = JSONObject.toJSONString(cover);
            articleDbVo.itemsJson = JSONObject.toJSONString(items);
            articleDbVo.extraJson = JSONObject.toJSONString(extra);
            return articleDbVo;
        }

        @Override
        public String toString() {
            return "ArticleVo{" +
                    "id=" + id +
                    ", cover=" + cover +
                    ", items=" + items +
                    '}';
        }

        // 按时间倒序
        @Override
        public int compareTo(ArticleVo another) {
            // Arguments are reversed to get descending order: if this.cover.time is 100 and
            // another.cover.time is 200, Long.compare(200, 100) returns 1, so the newer article
            // sorts first. Both articles need a non-null cover.
            return Long.compare(another.cover.time, this.cover.time);
        }
    }

    public ArticleVo toArticleVo() {
        ArticleVo articleVo = new ArticleVo();
        articleVo.id = this.id;
        articleVo.cover = JSONObject.parseObject(coverJson, Cover.class);
        // itemsJson holds a JSON array, so it is read with parseArray into a list of EditGraphicVo
        // rather than with parseObject.
        articleVo.items = JSONArray.parseArray(itemsJson, EditGraphicVo.class);
        articleVo.extra = JSONObject.parseObject(extraJson, ExtraVo.class);
        return articleVo;
    }

    public static class Cover implements Serializable {
        public String title;
        public String imgPath;
        public String picPath;
        public boolean isDraft;
        public long time;

        @Override
        public String toString() {
            return "Cover{" +
                    "title='" + title + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    ", picPath='" + picPath + '\'' +
                    ", isDraft=" + isDraft +
                    ", time=" + time +
                    '}';
        }
    }

    public static class ExtraVo implements Serializable {
        public String salesclerk_id;
        public int status;
        public long postTime;
        public long updateTime;
        public String id;

        @Override
        public String toString() {
            return "ExtraVo{" +
                    "id='" + id + '\'' +
                    ", salesclerk_id='" + salesclerk_id + '\'' +
                    ", status=" + status +
                    ", postTime=" + postTime +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }
}
