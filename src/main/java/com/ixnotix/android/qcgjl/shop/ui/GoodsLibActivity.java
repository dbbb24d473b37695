/*
 * Goods library search screen. It hosts the GoodsLibFragment declared in the layout and a search
 * box. The right title button passes the typed goods number to the fragment's search with true. An
 * empty box gets the "货号不能为空" toast instead.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnotix.android.qcgjl.shop.fragment.GoodsLibFragment;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;

public class GoodsLibActivity extends BaseActivity {
    private String key;
    private EditText editText;
    private GoodsLibFragment f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_lib);
        // The fragment comes from the layout by id, not a transaction, so it already exists when
        // onCreate continues.
        f = (GoodsLibFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        editText = (EditText) findViewById(R.id.et_search_view);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.titlebar_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input made only of spaces passes this check and is
                // searched as typed.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    key = editText.getText().toString();
                    f.search(key, true);
                } else {
                    ToastUtils.showShort(GoodsLibActivity.this, "货号不能为空");
                }

            }
        });
    }


}
