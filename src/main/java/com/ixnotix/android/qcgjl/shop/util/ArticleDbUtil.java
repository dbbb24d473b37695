/*
 * Stores ArticleVo records in an xUtils DbUtils database, converting each one to an ArticleDbVo
 * row and back. Every operation catches and prints its own exceptions, so callers get no error
 * signal beyond a null or empty result.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.ixnotix.android.qcgjl.shop.vo.ArticleDbVo;

import java.util.ArrayList;
import java.util.List;

public class ArticleDbUtil {

    private final Context context;
    private DbUtils dbUtils;

    public ArticleDbUtil(Context context) {
        this.context = context;
        initDbUtil(context);
    }

    /**
     * createTableIfNotExist lets each new instance reuse the table that earlier ones created.
     */
    public void initDbUtil(Context context) {
        dbUtils = DbUtils.create(context);
        try {
            dbUtils.createTableIfNotExist(ArticleDbVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(ArticleDbVo.ArticleVo articleVo) {
        try {
            dbUtils.deleteById(ArticleDbVo.class, articleVo.toArticleDbVo().id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as an upsert keyed on id: if findById finds an existing row it is updated in place,
     * otherwise a new row is inserted.
     */
    public void save(ArticleDbVo.ArticleVo articleVo) {
        try {
            if (findById(articleVo.id) != null)
                dbUtils.update(articleVo.toArticleDbVo(), WhereBuilder.b("id", "==", articleVo.toArticleDbVo().id));
            else
                dbUtils.save(articleVo.toArticleDbVo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the first row with the given id back to ArticleVo, and returns null when there is
     * no such row or the query throws.
     */
    public ArticleDbVo.ArticleVo findById(int articleId) {
        ArticleDbVo.ArticleVo articleVo = null;
        try {
            List<ArticleDbVo> list = dbUtils.findAll(Selector.from(ArticleDbVo.class).where("id", "==", articleId));
            if (list != null && list.size() != 0)
                articleVo = list.get(0).toArticleVo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleVo;
    }

    /**
     * Never returns null; an empty table or a failed query gives an empty list.
     */
    public List<ArticleDbVo.ArticleVo> loadAll() {
        List<ArticleDbVo.ArticleVo> list = new ArrayList<ArticleDbVo.ArticleVo>();
        try {
            List<ArticleDbVo> dataList = dbUtils.findAll(Selector.from(ArticleDbVo.class));
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    list.add(dataList.get(i).toArticleVo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }






}
