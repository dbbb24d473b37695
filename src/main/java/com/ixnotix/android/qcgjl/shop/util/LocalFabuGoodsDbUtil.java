/*
 * Stores local drafts of LocalDoFabuGoodsDbVo in an xUtils SQLite table that the constructor
 * creates if missing. The integer id ties the calls together: save inserts only ids that findById
 * cannot find, updateById changes only ids it can find, and delete removes by id. findById hides
 * errors as null, and findAll always returns a list.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsDbVo;

import java.util.ArrayList;
import java.util.List;

public class LocalFabuGoodsDbUtil {
	private DbUtils dbUtils;
	private final Context context;

	public LocalFabuGoodsDbUtil(Context context) {
		this.context = context;
		initDbUtil(context);
	}

	/**
	 * 初始化DbUtils
	 * 
	 * @param context
	 */
	public void initDbUtil(Context context) {
		dbUtils = DbUtils.create(context);

		try {
			dbUtils.createTableIfNotExist(LocalDoFabuGoodsDbVo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新增商品草稿
	 * 
	 * @param vo
	 */
	public void save(LocalDoFabuGoodsDbVo vo) {

		// A draft whose id already exists is ignored silently; use updateById to change it.
		if (findById(vo.id) == null) {
			try {
				dbUtils.save(vo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过id查询草稿商品
	 * 
	 * @param id
	 * @return LocalDoFabuGoodsDbVo
	 */
	public LocalDoFabuGoodsDbVo findById(int id) {
		LocalDoFabuGoodsDbVo vo = null;
		try {
			// A DbException is dropped, so a failed lookup looks like a missing row to save and
			// updateById.
			vo = dbUtils.findById(LocalDoFabuGoodsDbVo.class, id);
		} catch (DbException e) {

		}
		return vo;
	}

	/**
	 * 查询所有草稿商品
	 * 
	 * @return List<LocalDoFabuGoodsDbVo>
	 */
	public List<LocalDoFabuGoodsDbVo> findAll() {

		List<LocalDoFabuGoodsDbVo> all = null;
		try {
			all = dbUtils.findAll(LocalDoFabuGoodsDbVo.class);
			// Both a null result and an error give an empty list, so callers can iterate without a
			// null check.
			if (all == null) {
				all = new ArrayList<LocalDoFabuGoodsDbVo>();
			}
		} catch (DbException e) {
			e.printStackTrace();
			all = new ArrayList<LocalDoFabuGoodsDbVo>();
		}

		return all;
	}

	/**
	 * 删除草稿商品
	 * 
	 * @param id
	 */
	public void delete(int id) {
		try {
			// Deleting an id that has no row changes nothing.
			dbUtils.delete(LocalDoFabuGoodsDbVo.class,
					WhereBuilder.b("id", "==", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过id更新草稿商品数据
	 * 
	 * @param id
	 * @param vo
	 */
	public void updateById(int id, LocalDoFabuGoodsDbVo vo) {

		if (findById(id) != null) {
			try {
				// Rows are matched by the id argument and receive vo's column values.
				dbUtils.update(vo, WhereBuilder.b("id", "==", id));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

}
