/*
 * Stores goods colours in a local xUtils SQLite table of GoodsColor rows, keyed in practice by the
 * colour name. The constructor opens the database, creates the table if needed and seeds five
 * default colours only when the table is empty. Writes go through save, which first calls
 * findByColor, so a name already present is never inserted twice. Database errors are caught and
 * logged, or dropped, rather than thrown.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ixnotix.android.qcgjl.shop.vo.GoodsColor;

import java.util.List;

public class GoodsColorDbUtil {
	private DbUtils dbUtils;
	/**
	 * Field initialisers run before the constructor body, so these five defaults already exist
	 * when initDbUtil saves them.
	 */
	private GoodsColor red = new GoodsColor("红色");
	private GoodsColor black = new GoodsColor("黑色");
	private GoodsColor white = new GoodsColor("白色");
	private GoodsColor blue = new GoodsColor("蓝色");
	private GoodsColor green = new GoodsColor("绿色");
	private final Context context;

	public GoodsColorDbUtil(Context context) {
		this.context = context;
		initDbUtil(context);
	}

	public void delete(String color) {
		try {
			dbUtils.delete(GoodsColor.class,
					WhereBuilder.b("color", "==", color));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A DbException is silently dropped here, so a failed query returns null.
	 */
	public List<GoodsColor> findAll() {
		List<GoodsColor> all = null;
		try {
			all = dbUtils
					.findAll(Selector.from(GoodsColor.class));
		} catch (DbException e) {
		}

		return all;
	}

	public void initDbUtil(Context context) {
		dbUtils = DbUtils.create(context);

		try {
			dbUtils.createTableIfNotExist(GoodsColor.class);
			// count() returns 0 on a DbException as well as on an empty table, so seeding can also
			// run after an error; the duplicate check in save keeps rows unique.
			if (count() == 0) {
				save(red);
				save(black);
				save(white);
				save(blue);
				save(green);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int count() {
		int i = 0;
		try {
			i = (int) dbUtils.count(GoodsColor.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Returns the first row whose colour equals the argument, or null on no match or on a
	 * DbException.
	 */
	public GoodsColor findByColor(String color) {
		GoodsColor color1 = null;
		try {
			List<GoodsColor> colors = dbUtils.findAll(Selector.from(
					GoodsColor.class).where("color", "==", color));
			if (colors != null && colors.size() > 0) {
				color1 = colors.get(0);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return color1;
	}

	public void save(GoodsColor color) {
		try {
			// The lookup makes save idempotent per colour name; a repeated name is skipped without
			// notice.
			if (findByColor(color.color) == null) {
				dbUtils.save(color);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
