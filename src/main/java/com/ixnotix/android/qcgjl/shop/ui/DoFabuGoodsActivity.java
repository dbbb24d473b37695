/*
 * Form screen for publishing a goods listing, editing one already on the server, or resuming a
 * locally saved draft. A goodsID extra makes it fetch the record and its images, and a localId of
 * 0 or more makes it read a draft from the local database. Three text watchers keep the original
 * price, the discount (on a 10-point scale) and the discount price consistent while the user
 * types. mImages feeds the photo grid and normally ends with an empty placeholder for the add
 * cell, while fileList holds the matching image files in the same order, so both lists change
 * together. Publishing posts the fields and files as multipart data, and saving a draft stores
 * them as JSON.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.soundcloud.android.crop.Crop;
import com.ixnotix.android.qcgjl.shop.R;
import com.ixnotix.android.qcgjl.shop.adapter.AddGoodsImageGVAdapter;
import com.ixnotix.android.qcgjl.shop.constant.Config;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.AfterTextChangeWatcher;
import com.ixnotix.android.qcgjl.shop.util.BitmapUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.LocalFabuGoodsDbUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.MyDialog;
import com.ixnotix.android.qcgjl.shop.view.MyGridView;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.vo.FabuGoodsInfoEntity;
import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsDbVo;
import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsModel;
import com.zbar.lib.BarCodeActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as its own click listener for every row and title-bar button, and as the GalleryFinal
 * callback for multi-picked photos.
 */
public class DoFabuGoodsActivity extends BaseActivity implements View.OnClickListener, GalleryFinal.OnHanlderResultCallback {

    /**
     * Request code handed to GalleryFinal for the multi-select picker; its results arrive in
     * onHanlderSuccess, not in onActivityResult.
     */
    private static final int REQUEST_PICK = 2;
    /**
     * Request code for TakePicActivity; onActivityResult adds that photo only when the returned
     * intent carries a data URI.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1459;
    private LocalFabuGoodsDbUtil dbUtil;
    private AddGoodsImageGVAdapter adapter;
    private MyGridView gridView;
    private TextView midTitle;
    private Button btnBack;
    private TextView tvTiaoMa;
    private EditText etDiscountPrice;
    /**
     * The recalculating writes in these watchers are gated on the focus of the field that drives
     * them, so text set in code (a loaded record, a draft, or another watcher's write) does not
     * start a chain of recalculations.
     */
    AfterTextChangeWatcher etDiscountPriceWatcher;
    AfterTextChangeWatcher etPriceWatcher;
    AfterTextChangeWatcher etDiscountWatcher;
    private EditText etPrice;
    private EditText etDiscount;
    private EditText etName;
    private EditText etNo;
    private RelativeLayout btn;
    private View ivBarCode;
    private View llBarCode;
    /**
     * Server id of an existing listing; when non-empty, onCreate loads it and hides the
     * save-for-later button.
     */
    private String goodsID;
    private View llGaoJi;
    private View lineColor;
    /**
     * Two-decimal format for prices, e.g. 85 becomes "85.00"; df1 gives one decimal for discounts,
     * e.g. 8 becomes "8.0".
     */
    private DecimalFormat df;
    private DecimalFormat df1;

    private TextView tvShowGoodsGift;
    private TextView tvShowGoodsTime;
    private TextView tvShowGoodsSize;
    private TextView tvShowGoodsColor;
    private RelativeLayout rlGoodsSize;
    private RelativeLayout rlGoodsColor;
    private LinearLayout llInfoLayout;
    private LinearLayout rlShowSuccessGiftInfo;
    private RelativeLayout rlShowFailInfo;
    private TextView tvShowFailInfo;
    private TextView tvFabu;
    private BroadcastReceiver receiver;
    private IntentFilter filter;

    /**
     * Folder named Temp on external storage, created in onCreate, which receives camera captures
     * and crop outputs before they are compressed into localDir.
     */
    private File mTakePicTempDir;

    /**
     * Path prepared for the camera screen; onActivityResult handles a capture only while this is
     * non-null.
     */
    protected String capturePath = null;
    /**
     * Server record of an edited listing, left null for new goods and drafts; null versus status
     * decides read-only mode, the back prompt, and whether publishing updates goodsID or posts a
     * new listing.
     */
    private FabuGoodsInfoEntity goodsInfoEntity;

    /**
     * Image files to upload, in the same order as the non-placeholder entries of mImages; removals
     * use one index on both lists.
     */
    private List<File> fileList = new ArrayList<File>();

    /**
     * Folder from Config.getPrivateGoodsPicDir into which chosen or captured images are
     * compressed; file names are appended to it as a plain string.
     */
    private String localDir;

    private int count = 0;
    private FunctionConfig config;
    /**
     * Starts true, but onCreate toggles it once unless the type extra is "passed", so the screen
     * opens in simple mode; name, number and color are required and sent only in advanced mode.
     */
    private boolean advanced = true;
    private Button titleRight;
    /**
     * Row id of the local draft being edited, or -1 when the screen was not opened from a draft.
     */
    private int localId;

    /** A decimal field also takes a lone ".", which counts as 0 here. */
    private static double parseNumber(String text) {
        // Any other text goes straight to Double.parseDouble; each caller checks for empty text
        // first.
        return ".".equals(text) ? 0 : Double.parseDouble(text);
    }

    /**
     * Builds the three watchers. The discount is on a 10-point scale, so discount price = price ×
     * discount / 10 and discount = discount price × 10 / price.
     */
    private void initWatcher(){
        etPriceWatcher=new AfterTextChangeWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Price and discount both present: typing a price of 100 with discount 8.5 gives
                // 100 × 8.5 / 10 = 85, written as "85.00" into the discount price field.
                if(!TextUtils.isEmpty(etPrice.getText().toString())&& !TextUtils.isEmpty(etDiscount.getText().toString())){
                    double dis=parseNumber(etDiscount.getText().toString());
                    double pri=parseNumber(etPrice.getText().toString());
                    double disPr=dis*pri;
                    if ( etPrice.isFocused()){
                        etDiscountPrice.setText(df.format(disPr/10));
                    }

                }else if(!TextUtils.isEmpty(etPrice.getText().toString()) && !TextUtils.isEmpty(etDiscountPrice.getText().toString())
                        &&  TextUtils.isEmpty(etDiscount.getText().toString()) ){

                    // Price and discount price present but no discount: the discount is derived,
                    // e.g. 80 × 10 / 100 = 8.0, only when the discount price is below the price
                    // and the price field has focus; a zero price clears the discount instead,
                    // avoiding division by zero.
                    double disPri=parseNumber(etDiscountPrice.getText().toString());
                    double pri=parseNumber(etPrice.getText().toString());
                    if(pri==0){
                        if( etDiscountPrice.isFocused()){
                            etDiscount.setText("");
                        }

                    }else {
                        if( pri>disPri){
                            double dis=disPri*10/pri;
                            if( etPrice.isFocused()){
                                etDiscount.setText(df1.format(dis));
                            }
                        }
                    }


                }else if (TextUtils.isEmpty(etPrice.getText().toString())){
                    // Emptying the price also empties the discount price, whichever field has
                    // focus.
                    etDiscountPrice.setText("");
                }

            }
        };
        etDiscountPriceWatcher=new AfterTextChangeWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // A discount price entered before any price is rejected with a toast and wiped;
                // the wipe fires this watcher again with empty text, which then does nothing.
                if(TextUtils.isEmpty(etPrice.getText().toString()) && !TextUtils.isEmpty(editable.toString())){
                    showToast("请先输入原价");
                    editable.delete(0, editable.toString().length());
                }else {
                    if(!TextUtils.isEmpty(etPrice.getText().toString()) && !TextUtils.isEmpty(etDiscountPrice.getText().toString())){
                        double disPri=parseNumber(etDiscountPrice.getText().toString());
                        double pri=parseNumber(etPrice.getText().toString());
                        if(pri==0){
                            if( etDiscountPrice.isFocused()){
                                etDiscount.setText("");
                            }
                        }else {
                            // A value above the price loses its last typed character, e.g. price
                            // 100 and input "1000" becomes "100"; that deletion re-enters this
                            // watcher with the shorter text.
                            if(disPri>pri){
                                showToast("折扣价不能大于原价");
                                editable.delete(editable.toString().length() - 1, editable.toString().length());
                            }else {
                                // Otherwise the discount follows, e.g. 60 × 10 / 100 = 6.0,
                                // written only while this field has focus.
                                double dis=disPri*10/pri;
                                if( etDiscountPrice.isFocused()){
                                    etDiscount.setText(df1.format(dis));
                                }
                            }
                        }

                    }
                }


            }
        };
        etDiscountWatcher=new AfterTextChangeWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps at most one digit after the point: in "8.55" the point is at 1, so 4 - 1 -
                // 1 = 2 digits follow and the character at index 3 is dropped, leaving "8.5". Text
                // that starts with the point is left as is, because posDot must be above 0.
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 1) {
                        editable.delete(posDot + 2, posDot + 3);
                    }
                }

                // Same rule as for the discount price: no discount before a price.
                if(TextUtils.isEmpty(etPrice.getText().toString()) && !TextUtils.isEmpty(editable.toString())){
                    showToast("请先输入原价");
                    editable.delete(0, editable.toString().length());
                }else {
                    // Discount 7.5 with price 200 sets the discount price to 200 × 7.5 / 10 = 150,
                    // shown as "150.00", while the discount field has focus.
                    if(!TextUtils.isEmpty(etPrice.getText().toString()) && !TextUtils.isEmpty(etDiscount.getText().toString())){
                        double dis=parseNumber(etDiscount.getText().toString());
                        double pri=parseNumber(etPrice.getText().toString());
                        double v = dis * pri;
                        if( etDiscount.isFocused()){
                            etDiscountPrice.setText(df.format(v / 10));
                        }
                    }
                }





            }
        };
    }
    /**
     * Wires the views and click targets, requests server data when goodsID is set, attaches the
     * watchers, registers the receiver (undone in onDestroy), prepares localDir and the draft
     * database, then fills the form from a draft when localId is 0 or more. initImages runs first
     * because the server callback and setLocalData both use its adapter and placeholder, and
     * dbUtil is created before setLocalData reads from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_fabu_goods);
        llGaoJi = findViewById(R.id.ll_gaoji);
        lineColor = findViewById(R.id.line_color);
        titleRight = (Button) findViewById(R.id.titlebar_btn_right);
        titleRight.setText("高级");
        titleRight.setOnClickListener(this);
        localId = getIntent().getIntExtra("localId", -1);
        ivBarCode = findViewById(R.id.iv_tiaoma);
        df = new DecimalFormat("######0.00");
        df1 = new DecimalFormat("######0.0");
        goodsID = getIntent().getStringExtra("goodsID");
        btnBack = (Button) findViewById(R.id.titlebar_btn_left);
        btnBack.setOnClickListener(this);
        rlShowFailInfo = (RelativeLayout) findViewById(R.id.rl_show_fail_info);
        tvShowFailInfo = (TextView) findViewById(R.id.tv_show_fail_info);
        tvShowGoodsSize = (TextView) findViewById(R.id.tv_show_goods_size);
        rlGoodsSize = (RelativeLayout) findViewById(R.id.rl_goods_size);
        tvShowGoodsColor = (TextView) findViewById(R.id.tv_show_goods_color);
        rlGoodsColor = (RelativeLayout) findViewById(R.id.rl_goods_color);
        llInfoLayout = (LinearLayout) findViewById(R.id.ll_info_layout);
        tvFabu = (TextView) findViewById(R.id.tv_fabu);
        btn = (RelativeLayout) findViewById(R.id.btn);
        tvShowGoodsTime = (TextView) findViewById(R.id.tv_show_goods_time);
        rlShowSuccessGiftInfo = (LinearLayout) findViewById(R.id.rl_show_success_gift_info);
        etNo = (EditText) findViewById(R.id.et_input_goods_no);
        etName = (EditText) findViewById(R.id.et_input_goods_name);
        etPrice = (EditText) findViewById(R.id.et_input_goods_price);
        tvTiaoMa = ((TextView) findViewById(R.id.et_input_tiaoma));

        gridView = (MyGridView) findViewById(R.id.gv_show_goods_picture);
        etDiscount = (EditText) findViewById(R.id.et_input_goods_discount);
        etDiscountPrice = (EditText) findViewById(R.id.et_input_goods_discount_price);
        midTitle = (TextView) findViewById(R.id.titlebar_textview);
        btn.setVisibility(View.VISIBLE);
        rlShowSuccessGiftInfo.setVisibility(View.GONE);
        midTitle.setText("发布商品");
        tvFabu.setOnClickListener(this);
        rlGoodsColor.setOnClickListener(this);
        rlGoodsSize.setOnClickListener(this);
        findViewById(R.id.rl_goods_no).setOnClickListener(this);
        findViewById(R.id.rl_goods_name).setOnClickListener(this);
        findViewById(R.id.rl_goods_price).setOnClickListener(this);
        findViewById(R.id.rl_goods_discount_price).setOnClickListener(this);
        findViewById(R.id.rl_goods_discount).setOnClickListener(this);
        llBarCode = findViewById(R.id.ll_bar_code);
        findViewById(R.id.ll_bar_code).setOnClickListener(this);
        initImages();

        // mkdirs also creates any missing parent folders of Temp.
        mTakePicTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!mTakePicTempDir.exists()) {
            mTakePicTempDir.mkdirs();
        }
        // Only an existing listing is fetched; new goods and drafts skip the request.
        if (!TextUtils.isEmpty(goodsID)) {
            loadGoodsInfo(goodsID);
        }
        initWatcher();
        etPrice.addTextChangedListener(etPriceWatcher);
        etDiscountPrice.addTextChangedListener(etDiscountPriceWatcher);
        etDiscount.addTextChangedListener(etDiscountWatcher);
        //广播：返回条形码，删除图片
        initBroadCastReceiver();
        registerReceiver(receiver, filter);
        //本地存储
        localDir = Config.getPrivateGoodsPicDir(this);
        // mkdir creates only the last folder level, so the parent of localDir has to exist
        // already.
        File dir = new File(localDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dbUtil = new LocalFabuGoodsDbUtil(this);
        View later = findViewById(R.id.tv_later);
        // The save-for-later button appears only for new goods or drafts.
        if (TextUtils.isEmpty(goodsID)) {
            later.setVisibility(View.VISIBLE);
        } else {
            later.setVisibility(View.GONE);
        }
        later.setOnClickListener(this);
        if (localId >= 0) {
            setLocalData();
        }
        // An approved ("passed") listing hides the simple/advanced toggle and keeps advanced true;
        // any other entry point switches once to simple mode.
        if (TextUtils.equals("passed", getIntent().getStringExtra("type"))) {
            titleRight.setVisibility(View.GONE);
        } else {
            changeAdvanced();
        }
    }

    /**
     * Restores a draft: the JSON written by saveCaogao is parsed back and copied into the fields.
     * The saved image list holds the placeholder mImages carried when it was saved, so adding it
     * back restores the add cell, while fileList skips empty entries and gets one File per real
     * path.
     */
    private void setLocalData() {
        LocalDoFabuGoodsDbVo vo = dbUtil.findById(localId);
        LocalDoFabuGoodsModel model = JSONObject.parseObject(vo.data, LocalDoFabuGoodsModel.class);
        tvTiaoMa.setText(model.bar_code);
        etName.setText(model.name);
        etNo.setText(model.goods_no);
        etPrice.setText(model.yuan_jia);
        etDiscountPrice.setText(model.zhekou_jia);
        etDiscount.setText(model.zhe_kou);
        tvShowGoodsSize.setText(model.chi_ma);
        tvShowGoodsColor.setText(model.yanse);
        mImages.clear();
        fileList.clear();
        mImages.addAll(model.imgs);
        for (int i = 0; i < mImages.size(); i++) {
            if (!TextUtils.isEmpty(mImages.get(i))) {
                fileList.add(new File(mImages.get(i)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回条码，使用广播
     */
    private void initBroadCastReceiver() {
        //实例化过滤器并设置要过滤的广播
        receiver = new BroadcastReceiver() {
            // Handles two broadcasts: "bar_code_success" puts its "code" extra into the bar code
            // field, and "delete_pic" removes the first grid entry equal to its "pic" extra
            // together with the file at the same index.
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "bar_code_success":
                        String code = intent.getStringExtra("code");
                        tvTiaoMa.setText(code);
                        break;
                    case "delete_pic":
                        String pic = intent.getStringExtra("pic");
                        for (int i = 0; i < mImages.size(); i++) {
                            if (TextUtils.equals(mImages.get(i), pic)) {
                                // One index on both lists relies on fileList following mImages'
                                // order; only the first match is removed.
                                mImages.remove(i);
                                fileList.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("bar_code_success");
        filter.addAction("delete_pic");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * 根据商品id，加载商品信息
     *
     * @param id
     */
    private void loadGoodsInfo(String id) {
        // Fetches one listing by id with the user's token and fills the form from the data object
        // of the response.
        String url = UrlUtil.COMMIT_GOODS_INFO_NEW + "/" + id;
        HttpRequest.HttpAction action = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String response) {
                L.d("HANYA_loadGoodsInfo", response);
                JSONObject json = JSONObject.parseObject(response);
                goodsInfoEntity = JSONObject.parseObject(json.getString("data"), FabuGoodsInfoEntity.class);
                if (goodsInfoEntity != null) {
                    // Blank text fields become "" so the setText calls below never receive null.
                    if (StringUtil.isEmpty(goodsInfoEntity.bar_code)) {
                        goodsInfoEntity.bar_code = "";
                    }
                    if (StringUtil.isEmpty(goodsInfoEntity.color)) {
                        goodsInfoEntity.color = "";
                    }
                    if (StringUtil.isEmpty(goodsInfoEntity.no)) {
                        goodsInfoEntity.no = "";
                    }
                    if (StringUtil.isEmpty(goodsInfoEntity.name)) {
                        goodsInfoEntity.name = "";
                    }
                    etNo.setText(goodsInfoEntity.no);
                    if (!TextUtils.isEmpty(goodsInfoEntity.name)) {
                        etName.setText(goodsInfoEntity.name);
                    }
                    // Price, discount price and discount arrive as strings and are reformatted,
                    // e.g. "85" is shown as "85.00" and discount "8" as "8.0".
                    etPrice.setText(df.format(Double.parseDouble(goodsInfoEntity.price)));
                    if (!TextUtils.isEmpty(goodsInfoEntity.bar_code)) {
                        tvTiaoMa.setText(goodsInfoEntity.bar_code);
                    }
                    etDiscountPrice.setText(df.format(Double.parseDouble(goodsInfoEntity.pref_price)));
                    etDiscount.setText( df1.format( Double.parseDouble(goodsInfoEntity.discount)));
                    tvShowGoodsSize.setText(goodsInfoEntity.size);
                    tvShowGoodsColor.setText(goodsInfoEntity.color);
                    // Status handling and image loading happen only when the listing has at least
                    // one image.
                    if (goodsInfoEntity.imgs != null && goodsInfoEntity.imgs.length > 0) {
                        // Status 1 means approved: the placeholder is cleared so the grid has no
                        // add cell, the submit bar is hidden, the audit time shown, and the
                        // fields, bar code row and image editing are locked.
                        if (goodsInfoEntity.status == 1) {
                            mImages.clear();
                            //已通过
                            btn.setVisibility(View.GONE);
                            rlShowSuccessGiftInfo.setVisibility(View.VISIBLE);
                            tvShowGoodsTime.setText(goodsInfoEntity.audit_at);
                            etNo.setFocusable(false);
                            etNo.setFocusableInTouchMode(false);
                            etName.setFocusable(false);
                            etName.setFocusableInTouchMode(false);
                            etPrice.setFocusable(false);
                            etPrice.setFocusableInTouchMode(false);
                            llBarCode.setEnabled(false);
                            etPrice.setEnabled(false);
                            etDiscount.setEnabled(false);
                            etDiscountPrice.setEnabled(false);
                            if (TextUtils.isEmpty(goodsInfoEntity.bar_code)) {
                                ivBarCode.setVisibility(View.GONE);
                                tvTiaoMa.setVisibility(View.GONE);
                            }
                            adapter.setCanEdit(false);
                        } else {
                            btn.setVisibility(View.VISIBLE);
                            rlShowSuccessGiftInfo.setVisibility(View.GONE);
                            // Status 0 with a non-empty content string shows that text as the
                            // failure reason; every other non-approved case hides it.
                            if (goodsInfoEntity.status == 0 && !TextUtils.isEmpty(goodsInfoEntity.content)) {
                                rlShowFailInfo.setVisibility(View.VISIBLE);
                                tvShowFailInfo.setText(goodsInfoEntity.content);
                            } else {
                                rlShowFailInfo.setVisibility(View.GONE);
                            }
                        }


                        //下载图片并显示

                        for (int i = 0; i < goodsInfoEntity.imgs.length; i++) {
                            // Each image name serves as the download URL and as the path under
                            // real_path on external storage where the copy is kept.
                            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/real_path/" + goodsInfoEntity.imgs[i];
                            RequestCallBack<File> callBack = new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    File file = responseInfo.result;
                                    // Approved listings have no placeholder, so the path is
                                    // appended; otherwise it goes just before the placeholder,
                                    // e.g. [a, ""] becomes [a, b, ""].
                                    if (goodsInfoEntity.status == 1) {
                                        mImages.add(file.getAbsolutePath());
                                    } else {
                                        mImages.add(mImages.size() - 1, file.getAbsolutePath());
                                    }
                                    fileList.add(file);
                                    // The grid is refreshed and the dialog closed only when
                                    // fileList reaches the image count, that is, after the last
                                    // image has arrived.
                                    if (goodsInfoEntity.imgs.length == fileList.size()) {
                                        adapter.notifyDataSetChanged();
                                        stopProgressDialog();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // A failed download closes the dialog and shows what has
                                    // arrived so far.
                                    stopProgressDialog();
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.showShort(DoFabuGoodsActivity.this, "网络异常");
                                }
                            };
                            String url = goodsInfoEntity.imgs[i];
                            File file = new File(fileName);
                            // A name that resolves outside real_path, such as one containing
                            // "../", is neither downloaded nor listed; the count check can then
                            // never match, so the grid is refreshed here instead.
                            if (!isInsideDir(new File(Environment.getExternalStorageDirectory(), "real_path"), file)) {
                                adapter.notifyDataSetChanged();
                                continue;
                            }
                            // A file already present is reused without a request; otherwise a
                            // dialog is shown and the download result arrives in callBack.
                            if (!file.exists()) {
                                startProgressDialog(null, false);
                                HttpRequest.singleDownLoad(url, fileName, callBack);
                            } else {
                                if (goodsInfoEntity.status == 1) {
                                    mImages.add(fileName);
                                } else {
                                    mImages.add(mImages.size() - 1, fileName);
                                }
                                fileList.add(file);
                                if (goodsInfoEntity.imgs.length == fileList.size()) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

        };

        HttpRequest.getWithToken(url, null, action, this);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the trailing separator
     * keeps a sibling such as real_path2 from matching. A path that cannot be resolved counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Paths shown in the photo grid; initImages puts an empty placeholder at the end for the add
     * cell and new paths go in before it. An approved listing clears it, so no placeholder is kept
     * then.
     */
    private ArrayList<String> mImages = new ArrayList<String>();

    /**
     * Creates the placeholder and the adapter, and routes grid taps to removal, preview or adding
     * photos.
     */
    private void initImages() {
        mImages.add("");
        adapter = new AddGoodsImageGVAdapter(this, mImages);
        adapter.setOnItemClickListener(new AddGoodsImageGVAdapter.OnItemClickListener() {
            @Override
            public void onRemoveClick(int position) {
                // One index is removed from both lists; the placeholder is last, so the index of a
                // real image also indexes its file.
                mImages.remove(position);
                adapter.notifyDataSetChanged();
                fileList.remove(position);
            }

            @Override
            public void onImageClick(int position) {
                // Approved listings open a read-only preview for any cell.
                if (goodsInfoEntity != null && goodsInfoEntity.status == 1) {
                    Intent intent = new Intent(DoFabuGoodsActivity.this, GoodsPrePicActivity.class);
                    intent.putStringArrayListExtra("imgs", mImages);
                    intent.putExtra("canDelete", false);
                    intent.putExtra("position", position);
                    startActivity(intent);
                } else {
                    // The last cell is the placeholder; ten entries mean nine images plus it, so
                    // nine is the limit.
                    if (position == mImages.size() - 1) {
                        if (mImages.size() >= 10) {
                            ToastUtils.showShort(DoFabuGoodsActivity.this, "最多上传9张图片");
                        } else {
                            cropPop();
                        }

                    } else {
                        // Any other cell opens the preview at that position, without the
                        // canDelete=false flag used above.
                        Intent intent = new Intent(DoFabuGoodsActivity.this, GoodsPrePicActivity.class);
                        intent.putStringArrayListExtra("imgs", mImages);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    /**
     * Moves the cursor after the last character; empty fields are left alone.
     */
    private void setEndSelection( EditText et){
        if (!TextUtils.isEmpty(et.getText().toString())){
            et.setSelection(et.getText().toString().length());
        }
    }

    /**
     * Every key code is reported as handled, so back shows the same prompt as the title-bar back
     * button and no key reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showBackDialog();
                break;
        }
        return true;
    }

    /**
     * 改变精简和高级
     */

    private void changeAdvanced() {
        // Flips advanced and shows or hides the color row, the advanced block and its divider,
        // labelling the title button with the mode a tap will switch to.
        advanced = !advanced;
        if (advanced) {
            rlGoodsColor.setVisibility(View.VISIBLE);
            llGaoJi.setVisibility(View.VISIBLE);
            lineColor.setVisibility(View.VISIBLE);
            titleRight.setText("精简");
        } else {
            rlGoodsColor.setVisibility(View.GONE);
            lineColor.setVisibility(View.GONE);
            llGaoJi.setVisibility(View.GONE);
            titleRight.setText("高级");
        }
    }

    /**
     * Row taps focus their field with the cursor at the end; size and color open pickers with
     * request codes 17 and 18 unless the listing is approved.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bar_code:
                gotoBarCode();
                break;
            case R.id.rl_goods_price:
                etPrice.requestFocus();
                setEndSelection(etPrice);
                break;
            case R.id.rl_goods_discount_price:
                etDiscountPrice.requestFocus();
                setEndSelection(etDiscountPrice);
                break;
            case R.id.rl_goods_name:
                etName.requestFocus();
                setEndSelection(etName);
                break;
            case R.id.rl_goods_no:
                etNo.requestFocus();
                setEndSelection(etNo);
                break;
            case R.id.rl_goods_discount:
                etDiscount.requestFocus();
                setEndSelection(etDiscount);
                break;
            case R.id.rl_goods_size:
                // Approved listing: the size cannot change, so the tap does nothing.
                if (goodsInfoEntity != null && goodsInfoEntity.status == 1) {

                } else {
                    //选择尺码
                    Intent intent = new Intent(this, SelectGoodsSizeNewActivity.class);
                    startActivityForResult(intent, 17);
                }
                break;
            case R.id.rl_goods_color:
                if (goodsInfoEntity != null && goodsInfoEntity.status == 1) {

                } else {
                    //选择颜色
                    Intent intent1 = new Intent(this, GoodsColorActivity.class);
                    // The current color text goes to the picker as the colors extra.
                    intent1.putExtra("colors", tvShowGoodsColor.getText().toString());
                    startActivityForResult(intent1, 18);
                }
                break;
            case R.id.tv_later:
                saveCaogao();
                break;
            case R.id.tv_fabu:
                // Publishing starts only after checkInfoComplete passes.
                if (checkInfoComplete()) {
                    commitGoodsInfo();
                }
                break;
            case R.id.titlebar_btn_left:
                showBackDialog();
                break;
            case R.id.titlebar_btn_right:
                changeAdvanced();
                break;
            default:
                break;
        }
    }

    /**
     * Saves a draft only when the form would also pass the publishing checks: the fields and
     * mImages, placeholder included, are stored as JSON, updating the row when editing a draft or
     * adding a new one, then a refresh broadcast is sent and the screen closes.
     */
    private void saveCaogao() {
        if (checkInfoComplete()) {
            String bar_code = tvTiaoMa.getText().toString();
            String goodsName = etName.getText().toString();
            String goodsNo = etNo.getText().toString();
            String yuanJia = etPrice.getText().toString();
            String zhekouJia = etDiscountPrice.getText().toString();
            String zhekou = etDiscount.getText().toString();
            String chima = tvShowGoodsSize.getText().toString();
            String yanse = tvShowGoodsColor.getText().toString();
            List<String> imgs = mImages;
            LocalDoFabuGoodsDbVo vo = new LocalDoFabuGoodsDbVo();
            LocalDoFabuGoodsModel model = new LocalDoFabuGoodsModel(bar_code, goodsName, goodsNo, yuanJia, zhekouJia, zhekou, chima, yanse, imgs);
            vo.data = JSONObject.toJSONString(model);
            if (localId >= 0) {
                dbUtil.updateById(localId, vo);
            } else {
                dbUtil.save(vo);
            }
            sendBroadcast(new Intent("refresh_local_goods"));
            finish();
        }
    }

    /**
     * 检测信息完整性
     */
    private boolean checkInfoComplete() {
        // Checks in a fixed order and toasts the first failure only. A bar code is required when
        // the user's bar_code setting is "1", and name, number and color only in advanced mode.
        // Price and discount price must be above 0 and the discount within (0, 10], so 10 passes
        // and 10.5 fails; a size and at least one image file are always needed.
        if (!TextUtils.isEmpty(app.getUserInfo().getBar_code()) && TextUtils.equals(app.getUserInfo().getBar_code(), "1") && TextUtils.isEmpty(tvTiaoMa.getText().toString())) {
            ToastUtils.showShort(this, "请输入条形码");
            return false;
        } else if (TextUtils.isEmpty(etName.getText().toString()) && advanced) {
            ToastUtils.showShort(this, "请输入商品名称");
            return false;
        } else if (TextUtils.isEmpty(etNo.getText().toString()) && advanced) {
            ToastUtils.showShort(this, "请输入商品货号");
            return false;
        } else if (TextUtils.isEmpty(etPrice.getText().toString())) {
            ToastUtils.showShort(this, "请输入商品价格");
            return false;
        } else if (parseNumber(etPrice.getText().toString()) <= 0) {
            ToastUtils.showShort(this, "商品价格不能为0");
            return false;
        } else if (TextUtils.isEmpty(etDiscount.getText().toString())) {
            ToastUtils.showShort(this, "请输入商品折扣");
            return false;
        } else if (parseNumber(etDiscount.getText().toString()) > 10 || parseNumber(etDiscount.getText().toString()) <= 0) {
            ToastUtils.showShort(this, "商品折扣有误");
            return false;
        } else if (TextUtils.isEmpty(etDiscountPrice.getText().toString())) {
            ToastUtils.showShort(this, "请输入商品折扣价");
            return false;
        } else if (parseNumber(etDiscountPrice.getText().toString()) <= 0) {
            ToastUtils.showShort(this, "商品折扣价格不能为0");
            return false;
        } else if (TextUtils.isEmpty(tvShowGoodsColor.getText().toString()) && advanced) {
            ToastUtils.showShort(this, "请输入商品颜色");
            return false;
        } else if (TextUtils.isEmpty(tvShowGoodsSize.getText().toString())) {
            ToastUtils.showShort(this, "请输入商品尺码");
            return false;
        } else if (fileList.size() < 1) {
            ToastUtils.showShort(this, "请上传商品图片");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 扫描条形码
     */
    private void gotoBarCode() {

        // Launches the scanner screen for the bar code.
        Intent intent = new Intent(this, BarCodeActivity.class);
        startActivityForResult(intent, 18);
    }


    /**
     * 提交商品信息
     */
    private void commitGoodsInfo() {
        // Builds one multipart body: the text fields, then each file as imgs[0], imgs[1] and so on
        // in fileList order. Name, number and color are sent only in advanced mode.
        RequestParams map = new RequestParams();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        if (advanced) {
            body.add(new BasicNameValuePair("no", etNo.getText().toString()));
            body.add(new BasicNameValuePair("name", etName.getText().toString()));
            body.add(new BasicNameValuePair("color", tvShowGoodsColor.getText().toString()));
        }
        body.add(new BasicNameValuePair("price", etPrice.getText().toString()));
        body.add(new BasicNameValuePair("pref_price", etDiscountPrice.getText().toString()));
        body.add(new BasicNameValuePair("discount", etDiscount.getText().toString()));
        body.add(new BasicNameValuePair("size", tvShowGoodsSize.getText().toString()));
        body.add(new BasicNameValuePair("bar_code", tvTiaoMa.getText().toString()));
        map.addBodyParameter(body);
        for (int i = 0; i < fileList.size(); i++) {
            map.addBodyParameter("imgs[" + i + "]", fileList.get(i));
            L.e(fileList.get(i).getAbsolutePath());
        }

        // A loaded server record means an update posted to the URL ending in goodsID; otherwise a
        // new listing is posted to the base URL.
        if (goodsInfoEntity != null) {
            //修改
            String url = UrlUtil.COMMIT_GOODS_INFO_NEW + "/" + goodsID;
            HttpRequest.HttpAction action = new DialogHttpAction(this, false) {
                @Override
                public void onErrcodeIs0(String response) {
                    ToastUtils.showShort(DoFabuGoodsActivity.this, "修改成功");
                    sendBroadcast(new Intent("refresh_goods_daishenhe_list"));
                    finish();
                }
            };
            HttpRequest.postFileWithToken(url, map, action, this);
        } else {
            HttpRequest.HttpAction action = new DialogHttpAction(this, false) {
                @Override
                public void onErrcodeIs0(String response) {
                    L.e(response);
                    // A published draft is deleted from the local database and the draft list told
                    // to refresh.
                    if (localId >= 0) {
                        dbUtil.delete(localId);
                        sendBroadcast(new Intent("refresh_local_goods"));
                    }
                    ToastUtils.showShort(DoFabuGoodsActivity.this, "发布成功");
                    Intent intent = new Intent();
                    // The goods number goes back to the caller as the result.
                    intent.putExtra("goodsNo", etNo.getText().toString());
                    sendBroadcast(new Intent("refresh_goods_daishenhe_list"));
                    setResult(RESULT_OK, intent);
                    finish();
                    // The uploaded files are deleted after finish, on a separate thread.
                    deleteFiles();
                }
            };
            HttpRequest.postFileWithToken(UrlUtil.COMMIT_GOODS_INFO_NEW, map, action, this);
        }

    }

    /**
     * Deletes each file in fileList on a background thread; an exception on one file is printed
     * and the loop moves on.
     */
    private void deleteFiles() {
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < fileList.size(); i++) {
                    try {
                        fileList.get(i).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        }.start();
    }

    /**
     * 选择拍照或相册
     */
    private void cropPop() {

        // Offers camera or gallery. The camera path names a file in Temp after the current time
        // and hands its URI to TakePicActivity; the gallery path opens GalleryFinal in
        // multi-select mode, whose results reach onHanlderSuccess.
        PopUi.showTakePicture2(this, new PopUi.ITakePictureListerner() {
            @Override
            public void takePicture() {//拍照
                Intent intent = new Intent(DoFabuGoodsActivity.this, TakePicActivity.class);
                String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                File cropFile = new File(mTakePicTempDir, fileName);
                Uri fileUri = Uri.fromFile(cropFile);
                intent.setData(fileUri);
                capturePath = fileUri.getPath();
                startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
            }

            @Override
            public void choosePicture() {//相册
                GalleryFinal.openGalleryMuti(REQUEST_PICK, getFunctionConfig(), DoFabuGoodsActivity.this);
            }
        });
    }

    /**
     * Plain multi-select without camera, crop, preview, edit or rotate; the cap is 10 minus the
     * grid size, e.g. three images plus the placeholder leave 10 - 4 = 6, keeping the total at
     * nine.
     */
    private FunctionConfig getFunctionConfig() {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setEnableCamera(false)
                .setEnableCrop(false)
                .setEnablePreview(false)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .setMutiSelectMaxSize(10 - mImages.size());
        config = builder.build();
        return config;
    }

    /**
     * Starts the Crop library on the given image, writing to a time-stamped .jpg in Temp; the
     * result comes back under Crop.REQUEST_CROP.
     */
    public void cropPhoto(Uri uri) {
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File cropFile = new File(mTakePicTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);
        Crop crop = new Crop(uri).output(outputUri).setCropType(false);
        crop.start(this);
    }

    /**
     * Ignores anything but RESULT_OK. Code 17 carries the chosen size and 18 the chosen color; a
     * picked image goes to cropping, and a crop or camera result goes to handleResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17://返回尺码
                    tvShowGoodsSize.setText(data.getStringExtra("size"));
                    break;
                case 18:
                    tvShowGoodsColor.setText(data.getStringExtra("color"));
                    break;
                case Crop.REQUEST_PICK:
                    cropPhoto(data.getData());
                    break;
                case Crop.REQUEST_CROP:
                    handleCrop(resultCode, data);
                    break;
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + capturePath);
                    if (capturePath != null && resultCode == RESULT_OK) {
                        // A camera result is used only when the returned intent carries a data
                        // URI.
                        if (data.getData() != null) {
                            handleResult(data.getData());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the crop output URI and adds that image when the result code is RESULT_OK.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {

            Uri output = Crop.getOutput(result);
            handleResult(output);
        }
    }

    /**
     * Resolves the URI to a path, compresses that image into localDir as "local_" plus the time
     * plus the source name, appends the file to fileList and inserts the path before the
     * placeholder. Any exception, including one from a null path returned by getRealFilePath, is
     * printed and nothing is added.
     */
    private void handleResult(Uri output) {
        String fileName = getRealFilePath(this, output);
        try {
            File tempFile = new File(fileName);
            String localFileName = localDir + "local_" + System.currentTimeMillis() + tempFile.getName();
            File localeFile = new File(localFileName);
            BitmapUtil.compressJpeg(tempFile, localeFile);
            fileList.add(localeFile);
            mImages.add(mImages.size() - 1, localFileName);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null URI, the path part for a file or scheme-less URI, the media DATA
     * column for a content URI, and null for other schemes or when the query finds no row or
     * column.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row or the column was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 返回按钮回调
     */
    private void showBackDialog() {
        // New goods, drafts and approved listings close at once; a non-approved listing from the
        // server asks first, and only the confirm button closes the screen.
        if (goodsInfoEntity == null || goodsInfoEntity.status == 1) {
            finish();
        } else {
            MyDialog.showNewDialog2(this, "取消", "确认", "确定放弃编辑吗？", new MyDialog.onButtonClick() {
                @Override
                public void onLeft() {

                }

                @Override
                public void onRight() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        // Shows a blocking dialog and compresses the picked photos on a worker thread, which gets
        // its own copy of the list.
        startProgressDialog("", false);
        HandlePhotoListThread thread = new HandlePhotoListThread(resultList);
        thread.start();
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Created with the activity on the main thread, so its work runs there. The empty message sent
     * after the last photo closes the dialog and refreshes the grid.
     */
    Handler pickPhotoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopProgressDialog();
            L.e(mImages.toString());
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Compresses each picked photo into localDir off the main thread and posts the list changes
     * back; a photo that fails is logged and skipped.
     */
    private class HandlePhotoListThread extends Thread {
        private List<PhotoInfo> list = new ArrayList<>();

        HandlePhotoListThread(List<PhotoInfo> resultList) {
            list.addAll(resultList);
        }

        @Override
        public void run() {
            for (int i = 0; i < list.size(); i++) {
                try {
                    File tempFile = new File(list.get(i).getPhotoPath());
                    File localFile = new File(localDir + "local_" + System.currentTimeMillis() + tempFile.getName());
                    BitmapUtil.compressJpeg(tempFile, localFile);
                    // The lists belong to the grid's adapter, so they change on the main thread.
                    pickPhotoHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fileList.add(localFile);
                            mImages.add(mImages.size() - 1, localFile.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
            // Queued after every posted update, so the refresh sees all added images.
            pickPhotoHandler.sendEmptyMessage(1);
        }
    }

}
