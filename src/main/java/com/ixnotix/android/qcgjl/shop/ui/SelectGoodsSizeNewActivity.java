/*
 * Shows goods size options grouped into categories and returns the checked sizes plus any typed
 * size as one comma-joined string. onCreate first shows categories from the ACache copy of an
 * earlier response, then requests the option list. A successful reply stores its version, and when
 * it has categories it replaces the cache and rebuilds the screen. setData creates one radio
 * button per category. Checking a button gives the grid a new adapter over that category's
 * options, and onClick later asks that adapter for the checked items.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.R;
import com.ixnotix.android.qcgjl.shop.adapter.SelectGoodsSizeAdapter;
import com.ixnotix.android.qcgjl.shop.constant.CacheTime;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.ACache;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.vo.GoodsOptionVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsSizeNewActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup llHs;
    private EditText etInput;
    private GridView lvGoodsSize;
    /**
     * Replaced each time a category button is checked; null until the first category exists.
     */
    private SelectGoodsSizeAdapter adapter;

    private ACache aCache;

    /**
     * ACache key holding the raw JSON of the last response that had categories.
     */
    private final String GOODS_SIZE = "goods_size";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_size_new);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        findViewById(R.id.tv_fabu).setOnClickListener(this);

        llHs = (RadioGroup) findViewById(R.id.ll_hs);
        lvGoodsSize = (GridView) findViewById(R.id.lv_goods_size);
        etInput = (EditText) findViewById(R.id.et_input_size);
        TextView tvTitle = (TextView) findViewById(R.id.titlebar_textview);
        tvTitle.setText("商品尺码");

        aCache = ACache.get(this);
        String goodsSize = aCache.getAsString(GOODS_SIZE);
        if (!TextUtils.isEmpty(goodsSize)) {
            // The cached response is parsed the same way as a live one, with its data object
            // mapped to GoodsOptionVo.
            JSONObject json = JSONObject.parseObject(goodsSize);
            GoodsOptionVo goodsOptionVo = json.getObject("data", GoodsOptionVo.class);
            setData(goodsOptionVo.categories);
        }

        HttpRequest.HttpAction httpAction = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                L.e(response);
                JSONObject json = JSONObject.parseObject(response);
                GoodsOptionVo goodsOptionVo = json.getObject("data", GoodsOptionVo.class);
                // The version is saved even when the reply has no categories; in that case the
                // cache and the shown buttons are left as they are.
                CacheTime.saveGoodsSize(SelectGoodsSizeNewActivity.this, goodsOptionVo.version);
                if (goodsOptionVo.categories != null && goodsOptionVo.categories.size() > 0) {
                    aCache.put(GOODS_SIZE, response);
                    setData(goodsOptionVo.categories);
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        String version = CacheTime.getGoodsSize(this);
        // The version is sent only when a cached response also exists, so with no cache the
        // request carries no version.
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(goodsSize)) {
            map.put("version", version);
        }
        HttpRequest.send(this, UrlUtil.THIRD_GOODS_OPTION, httpAction, map, true);
    }

    private void setData(final List<GoodsOptionVo.CategoriesBean> categories) {
        // Null or empty categories leave the current buttons and grid untouched.
        if (categories != null && categories.size() != 0) {
            llHs.removeAllViews();
            // Each button captures its own category. After the loop the first button is checked,
            // which fires its listener and fills the grid with that category's options.
            for (int i = 0; i < categories.size(); i++) {
                final GoodsOptionVo.CategoriesBean categoriesBean = categories.get(i);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setPadding(getResDimen(R.dimen.x14), getResDimen(R.dimen.y6),
                        getResDimen(R.dimen.x14), getResDimen(R.dimen.y6));
                // No check-mark drawable, so selection shows only through the text color state
                // list.
                radioButton.setButtonDrawable(null);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                radioButton.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor_gray_pink));
                radioButton.setText(categoriesBean.title);
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            adapter = new SelectGoodsSizeAdapter(SelectGoodsSizeNewActivity.this, categoriesBean.options);
                            lvGoodsSize.setAdapter(adapter);
                        }
                    }
                });
                llHs.addView(radioButton);
            }
            ((RadioButton) llHs.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.titlebar_btn_left:
                // adapter is null until a category exists, so nothing is logged then.
                if (adapter != null) {
                    L.e(adapter.getCheckedItem().toString());
                }
                finish();
                break;
            case R.id.tv_fabu:
                Intent data = new Intent();
                // With no category yet there is no adapter, so only the typed text can be
                // returned.
                List<String> itemList = adapter == null ? null : adapter.getCheckedItem();
                String tempStr = etInput.getText().toString();
                StringBuilder sb = new StringBuilder();
                if (itemList != null && itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        sb.append(itemList.get(i) + ",");
                    }
                }
                // Example: checked S and M with typed XL give S,M,XL. With nothing typed, the
                // trailing comma is dropped, giving S,M. Typed XL alone gives XL, and nothing at
                // all returns an empty string.
                if (!TextUtils.isEmpty(tempStr) || sb.length() != 0) {
                    if (TextUtils.isEmpty(tempStr) && sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    } else {
                        sb.append(tempStr);

                    }
                }
                data.putExtra("size", sb.toString());
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;

        }
    }
}
