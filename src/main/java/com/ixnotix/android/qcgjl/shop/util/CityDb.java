/*
 * Serves province, city and district lookups from a prebuilt SQLite file bundled as the raw
 * resource city, which is copied into the app's data directory the first time it is opened.
 * Callers construct the object, call openDatabase(), run queries and then call closeDatabase().
 * The tables link through pcode: a city's pcode is its province's code and a district's pcode is
 * its city's code. Each query catches its own exceptions and falls back to an empty list, an empty
 * string or 1, which is also what callers get if the database was never opened or failed to open.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.SelectCityVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CityDb {
    /**
     * Static, so all instances share it; it starts empty and the constructor sets it from the
     * Context.
     */
    public static String PACKAGE_NAME = "";// APP包名

    /**
     * Computed at class load from the empty PACKAGE_NAME, so the path is complete only after a
     * constructor rebuilds it. On a standard device getDataDirectory() is /data, which gives
     * /data/data/<package>.
     */
    public static String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;// 在手机里存放数据库的位置

    public static String DB_NAME = "city.db";

    private SQLiteDatabase database;
    private final int BUFFER_SIZE = 1024;

    private Context context;
    private File file = null;

    public CityDb(Context context) {

        this.context = context;
        PACKAGE_NAME = this.context.getPackageName();// 获取包名
        // Each construction overwrites this static path, so the most recently built CityDb decides
        // where every instance opens its file.
        DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath()
                + "/" + PACKAGE_NAME;
    }

    public void openDatabase() {
        // Stores the result of the copy-and-open step, so a failed open sets database to null.
        this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 是否存在该文件 不存在从raw里读取
     *
     * @param dbfile
     * @return
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {


            file = new File(dbfile);
            // The copy happens only when the file is absent, so an existing file is kept even if
            // the bundled resource differs.
            if (!file.exists()) {
                InputStream is = this.context.getResources().openRawResource(
                        R.raw.city); // 欲导入的数据库
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk of up to
                // BUFFER_SIZE bytes is written as soon as it is read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
                fos.close();
                is.close();
            }
            // If any exception occurs before this point, db stays null and that null is what the
            // caller receives.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            db = database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return db;
    }

    /**
     * Does nothing when database is null, for example after a failed open.
     */
    public void closeDatabase() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Creates one SelectCityVo per province row, holding its name and code; the cursor is closed
     * in finally on every path.
     */
    public ArrayList<SelectCityVo> getProvince() {
        ArrayList<SelectCityVo> mProvinceDatas = new ArrayList<SelectCityVo>();
        Cursor cursor = null;
        try {
            String sql = "select * from province";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                SelectCityVo vo = new SelectCityVo();
                vo.setName(name);
                vo.setCode(code);
                mProvinceDatas.add(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mProvinceDatas;
    }

    /**
     * Lists the cities whose pcode equals the given province code and stamps that pcode on each
     * result.
     */
    public ArrayList<SelectCityVo> getCity(String pcode) {
        ArrayList<SelectCityVo> mCityDatas = new ArrayList<SelectCityVo>();
        Cursor cursor = null;
        try {
            String sql = "select * from city where pcode=?";
            cursor = database.rawQuery(sql, new String[]{pcode});
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                SelectCityVo vo = new SelectCityVo();
                vo.setName(name);
                vo.setCode(code);
                vo.setPcode(pcode);
                mCityDatas.add(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mCityDatas;
    }

    /**
     * 查询行政区域
     *
     * @param pcode
     * @return
     */
    public ArrayList<SelectCityVo> getDistrict(String pcode) {
        ArrayList<SelectCityVo> mDistrictDatas = new ArrayList<SelectCityVo>();
        Cursor cursor = null;
        try {
            //上海市特殊处理
            if ("310100".equals(pcode))
                cursor = database.rawQuery("select * from district where pcode='310100' or pcode='310200' ", null);
            else
                cursor = database.rawQuery("select * from district where pcode=?", new String[]{pcode});
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                SelectCityVo vo = new SelectCityVo();
                vo.setName(name);
                vo.setCode(code);
                vo.setPcode(pcode);
                mDistrictDatas.add(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mDistrictDatas;
    }

    /**
     * 查询省份名字和地区名字
     *
     * @param areaCode
     * @return
     */
    public String getProvinceName(String areaCode) {
        Cursor cursor = null;
        String provinceName = "";
        try {
            // Joins the district to its city and that city to its province, matching on the
            // district code.
            String sql = "SELECT td.id districtId,td.name districtName,tc.name FROM province tc INNER JOIN city tca ON tc.code = tca.pcode INNER JOIN district td ON td.pcode = tca.code WHERE td.code=?";
            cursor = database.rawQuery(sql, new String[]{areaCode});
            // Builds "province-district", so province P and district D give "P-D". A later
            // matching row overwrites an earlier one, and no match leaves "".
            while (cursor.moveToNext()) {
                provinceName = cursor.getString(cursor.getColumnIndex("name"));
                provinceName += "-" + cursor.getString(cursor.getColumnIndex("districtName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return provinceName;
    }

    /**
     * 根据省份名称返回code
     *
     * @param name
     * @return
     */
    public String getProvinceCode(String name) {
        Cursor cursor = null;
        String code = "";
        try {
            String sql = "select * from province where name=?";
            cursor = database.rawQuery(sql, new String[]{name});
            // If several rows share the name, the last row's code wins; no match returns "". The
            // city and district lookups below follow the same rule.
            while (cursor.moveToNext()) {
                code = cursor.getString(cursor.getColumnIndex("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return code;
    }

    /**
     * 根据城市名称返回code
     *
     * @param name
     * @return
     */
    public String getCityCode(String name) {
        Cursor cursor = null;
        String code = "";
        try {
            String sql = "select * from city where name=?";
            cursor = database.rawQuery(sql, new String[]{name});
            while (cursor.moveToNext()) {
                code = cursor.getString(cursor.getColumnIndex("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return code;
    }

    /**
     * 根据地区名称返回code
     *
     * @param name
     * @return
     */
    public String getDistrictCode(String name) {
        Cursor cursor = null;
        String code = "";
        try {
            String sql = "select * from district where name=?";
            cursor = database.rawQuery(sql, new String[]{name});
            while (cursor.moveToNext()) {
                code = cursor.getString(cursor.getColumnIndex("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return code;
    }

    /**
     * 根据省份名称返回id
     *
     * @param name
     * @return
     */
    public int getProvinceId(String name) {
        Cursor cursor = null;
        // An unknown name or a failed query returns 1; a match returns the last matching row's id.
        int id = 1;
        try {
            String sql = "select * from province where name=?";
            cursor = database.rawQuery(sql, new String[]{name});
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

}
