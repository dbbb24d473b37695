/*
 * Keeps a scanned shopping list in mData, the same list the adapter shows, and recomputes the
 * price and item totals after every change. Codes arrive as bar_code_success broadcasts; a
 * repeated code raises that line's count, a new one is looked up on the server and either added or
 * sent to be stocked first. Stocking and checkout return through onActivityResult: a stocked item
 * joins the list and a completed checkout empties it. The adapter calls back for plus, minus and
 * price edits.
 */
package com.zbar.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.QuickPayGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.AddGoods2LibActivity;
import com.ixnotix.android.qcgjl.shop.ui.BarCodeInputActivity;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.QuickPayResultActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.QuickPayGoodsVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速结账：扫商品条形码（BarCodeActivity 的 bar_code_success 广播），按条形码查商品加入清单，
 * 不在库的商品去 AddGoods2LibActivity 入库后加入；结账进入 QuickPayResultActivity。
 */
public class QuickPayActivity extends BaseActivity implements View.OnClickListener, QuickPayGoodsAdapter.onItemAction {
    /**
     * Tell apart the two screens started for a result, stocking a new item and checking out.
     */
    private static final int REQUEST_ADD_GOODS = 1;
    private static final int REQUEST_PAY = 2;
    /**
     * Passed by reference to the adapter, so every change here must be followed by
     * notifyDataSetChanged and setTotal, as each mutator below does.
     */
    private List<QuickPayGoodsVo> mData = new ArrayList<>();
    private QuickPayGoodsAdapter adapter;
    private TextView tvTotalPay, tvTotalCount;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("快速结账");
        findViewById(R.id.titlebar_btn_right).setOnClickListener(this);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_jiezhang).setOnClickListener(this);
        tvTotalPay = (TextView) findViewById(R.id.tv_total_pay);
        tvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        ListView lvGoods = (ListView) findViewById(R.id.lv_goods);
        lvGoods.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new QuickPayGoodsAdapter(this, mData);
        adapter.setOnItemAction(this);
        lvGoods.setAdapter(adapter);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Empty or missing codes are dropped; others are trimmed, so a code with trailing
                // spaces matches an existing line.
                String code = intent.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    addCode(code.trim());
                }
            }
        };
        // Registered for the whole life of the screen and released in onDestroy; the two calls
        // must stay paired or the receiver leaks.
        registerReceiver(receiver, new IntentFilter("bar_code_success"));
        setTotal();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.titlebar_btn_right:
                Intent input = new Intent(this, BarCodeInputActivity.class);
                input.putExtra("barCode", true);
                startActivity(input);
                break;
            case R.id.tv_scan:
                startActivity(new Intent(this, BarCodeActivity.class));
                break;
            case R.id.tv_jiezhang:
                if (mData.size() == 0) {
                    showToast("请先扫描商品");
                } else {
                    Intent intent = new Intent(this, QuickPayResultActivity.class);
                    // mData is an ArrayList, so the cast holds; this list itself changes only when
                    // the result screen answers with RESULT_OK.
                    intent.putExtra("data", (Serializable) mData);
                    startActivityForResult(intent, REQUEST_PAY);
                }
                break;
        }
    }

    /** 已在清单里的条形码数量加一，否则按条形码查商品。 */
    private void addCode(final String code) {
        // Linear search by bar code: scanning the same code twice gives one line with count 2 and
        // no second lookup.
        for (QuickPayGoodsVo vo : mData) {
            if (code.equals(vo.bar_code)) {
                vo.count++;
                adapter.notifyDataSetChanged();
                setTotal();
                return;
            }
        }
        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                QuickPayGoodsVo vo = JSONObject.parseObject(response).getObject("data", QuickPayGoodsVo.class);
                if (vo == null) {
                    // 商品不在库：先入库
                    Intent intent = new Intent(QuickPayActivity.this, AddGoods2LibActivity.class);
                    // The code travels with the request; the stocking screen's reply must carry a
                    // goods extra for onActivityResult to add the item.
                    intent.putExtra("code", code);
                    startActivityForResult(intent, REQUEST_ADD_GOODS);
                } else {
                    addGoods(vo);
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("bar_code", code);
        HttpRequest.getWithToken(UrlUtil.GOODS_BY_CODE, map, result, this);
    }

    private void addGoods(QuickPayGoodsVo vo) {
        // Items may arrive with no count; they start at 1 so they add to the totals.
        if (vo.count <= 0) {
            vo.count = 1;
        }
        mData.add(vo);
        adapter.notifyDataSetChanged();
        setTotal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens change nothing, whichever request they answer.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADD_GOODS && data != null) {
            QuickPayGoodsVo vo = (QuickPayGoodsVo) data.getSerializableExtra("goods");
            if (vo != null) {
                addGoods(vo);
            }
        } else if (requestCode == REQUEST_PAY) {
            // 结账完成，清单清空
            mData.clear();
            adapter.notifyDataSetChanged();
            setTotal();
        }
    }

    private void setTotal() {
        double totalPrice = 0;
        int totalCount = 0;
        for (QuickPayGoodsVo vo : mData) {
            double price = 0;
            try {
                // A null or non-numeric price counts as 0 instead of stopping the total, since
                // Double.parseDouble throws on both.
                price = Double.parseDouble(vo.pref_price);
            } catch (Exception e) {
            }
            // Example: prices 12.5 × 2 and 3 × 1 give ￥28.00 and (合计3件).
            totalPrice = totalPrice + price * vo.count;
            totalCount = totalCount + vo.count;
        }
        tvTotalPay.setText("￥" + String.format("%.2f", totalPrice));
        tvTotalCount.setText("(合计" + totalCount + "件)");
    }

    @Override
    public void onReduce(int i) {
        QuickPayGoodsVo vo = mData.get(i);
        vo.count--;
        // A line reduced from 1 to 0 leaves the list at once; with addGoods raising new counts to
        // 1, every listed count stays at least 1.
        if (vo.count <= 0) {
            mData.remove(i);
        }
        adapter.notifyDataSetChanged();
        setTotal();
    }

    @Override
    public void onAdd(int i) {
        mData.get(i).count++;
        adapter.notifyDataSetChanged();
        setTotal();
    }

    @Override
    public void onPriceChange(int position, String price) {
        // 改价不刷新列表（正在编辑的输入框不能被重新绑定）
        if (position < mData.size() && !TextUtils.equals(mData.get(position).pref_price, price)) {
            // Only the totals are recomputed; out-of-range positions and unchanged prices are
            // ignored by the check above.
            mData.get(position).pref_price = price;
            setTotal();
        }
    }
}
