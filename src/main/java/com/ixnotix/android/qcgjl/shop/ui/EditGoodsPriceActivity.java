/*
 * Lets the user edit the preferential price of goods passed in the intent, then submits the edits
 * as a JSON array of number and price pairs. Each item's edit_pref_price starts as a copy of
 * pref_price and is the field the save step reads. In listing mode (isupgoods true) every item is
 * sent with type up. Otherwise only items with a non-empty edited price are sent with type change,
 * after each is checked to parse as a non-zero number. A true data field in the server reply
 * broadcasts goodslib_list_refresh and closes the screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.EditGoodsPriceListLVAdapter2;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.vo.EditGoodsPriceVo;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑商品的价格
 */

public class EditGoodsPriceActivity extends BaseActivity implements View.OnClickListener {

    private Button btnBack;//顶栏返回按钮
    private TextView tvTitle;//中间title
    private ListView listView;
    private TextView tvSave;
    private EditGoodsPriceListLVAdapter2 adapter2;
    /**
     * From the isupgoods extra; chooses the button label and whether saving sends every item with
     * type up or only the edited items with type change.
     */
    private boolean isUpGoods;
    private List<EditGoodsPriceVo> editGoodsPriceVoList;
    /**
     * Item objects from the intent; edit_pref_price on each holds the price that will be sent.
     */
    private List<GoodsLibVo.GoodsItemsBean> goodslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods_price);
        btnBack = (Button) findViewById(R.id.titlebar_btn_left);
        btnBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.titlebar_textview);
        tvTitle.setText("编辑价格");
        listView = (ListView) findViewById(R.id.lv_goods_list);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        isUpGoods=getIntent().getBooleanExtra("isupgoods",false);
        goodslist = (List<GoodsLibVo.GoodsItemsBean>) getIntent().getSerializableExtra("goodslist");
        for(int i=0;i<goodslist.size();i++){
            // Seeding the edit field means an untouched item is sent with its current price rather
            // than an empty one.
            goodslist.get(i).edit_pref_price=goodslist.get(i).pref_price;
        }
        if(goodslist!=null&&goodslist.size()>0){
            adapter2 = new EditGoodsPriceListLVAdapter2(this, goodslist);
            listView.setAdapter(adapter2);
            adapter2.setOnEditGoodsPriceListener(new EditGoodsPriceListLVAdapter2.OnEditGoodsPriceListener() {
                @Override
                public void afterPriceChange(int position, String price) {
                }

                @Override
                public void afterDiscountChange(int position, String discount) {
                }
            });
        }


        if (isUpGoods){
            tvSave.setText("保存上架");
        }else{
            tvSave.setText("保存修改");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save://轻点保存
                // Rebuilt on each tap, so a save that is aborted or repeated starts from an empty
                // list.
                editGoodsPriceVoList=new ArrayList<>();
                String type;//change 非上架商品保存修改  up  上架商品保存修改

                if (isUpGoods){
                    type="up";
                    // Every item is added here, including one whose edited price is empty, and no
                    // numeric check is made in this mode.
                    for(int i=0; i<goodslist.size();i++){
                        EditGoodsPriceVo e=new EditGoodsPriceVo();
                        e.no=goodslist.get(i).no;
                        if (!TextUtils.isEmpty(goodslist.get(i).edit_pref_price)){
                            e.price=goodslist.get(i).edit_pref_price;
                        } else {
                            e.price=goodslist.get(i).edit_pref_price;
                        }
                        editGoodsPriceVoList.add(e);
                    }
                }else {
                    type="change";
                    for(int i=0; i<goodslist.size();i++){
                        // Empty prices are skipped, not rejected. Example: prices 12.5, empty and
                        // 8 send two entries. Prices 12.5 and 0 show the zero-price toast and send
                        // nothing, because the first invalid item returns from onClick before any
                        // request is made.
                        if (!TextUtils.isEmpty(goodslist.get(i).edit_pref_price)){
                            // The adapter keeps text that it answers with "输入错误", such as ".".
                            try {
                                if (Double.parseDouble(goodslist.get(i).edit_pref_price)==0){
                                    showToast("销售价格不能为0，请重新修改");
                                    return;
                                }
                            } catch (NumberFormatException ex) {
                                showToast("输入错误");
                                return;
                            }
                            EditGoodsPriceVo e=new EditGoodsPriceVo();
                            e.no=goodslist.get(i).no;
                            // The check above reads edit_pref_price, the same value that is sent.
                            e.price=goodslist.get(i).edit_pref_price;
                            editGoodsPriceVoList.add(e);
                        }

                    }
                }

                // Nothing is posted when no entry was collected. In change mode that happens when
                // every edited price is empty; in up mode it happens when goodslist is empty.
                if (editGoodsPriceVoList.size()>0){
                    JSONArray jsonArray=new JSONArray();
                    // The request is sent only if addAll reports that the array changed and the
                    // serialized text is non-empty.
                    boolean success = jsonArray.addAll(editGoodsPriceVoList);
                    if (success){
                        String content=jsonArray.toJSONString();
                        if (!TextUtils.isEmpty(content)){
                            changeGoodsData(content,type);
                        }
                    }
                } else {
                    showToast("暂无修改");
                }
                break;
            case R.id.titlebar_btn_left:
                finish();
                break;
        }
    }

    /**
     * 提交价格 上架以及保存
     */
    private void changeGoodsData(String content,String type){
        L.d("changeGoodsPrice",content);
        Map<String,String> map=new HashMap<>();
        map.put("content",content);
        map.put("type",type);
        HttpRequest.HttpAction action = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject jsonObject= JSONObject.parseObject(response);
                // The server message is shown whatever the outcome. Only a true data field sends
                // the refresh broadcast and closes the screen; on false the user stays on the
                // screen with the edits still in place.
                String message=jsonObject.getString("message");
                ToastUtils.showShort(EditGoodsPriceActivity.this,message);
                boolean bl=jsonObject.getBooleanValue("data");
                if (bl){
                    //发送广播  商品列表刷新改价
                    Intent intent = new Intent();
                    intent.setAction("goodslib_list_refresh");
                    sendBroadcast(intent);
                    finish();
                }
            }
        };
        HttpRequest.postWithToken(UrlUtil.EDIT_GOODS_INFO,map,action,this);
    }

}
