/*
 * Product color picker backed by GoodsColorDbUtil. On start, every stored color becomes an
 * unchecked row. Then each name in the comma-separated "colors" extra is checked, and names not
 * yet in the rows are saved to the store first. Typing a name and pressing done or enter checks a
 * matching row, or saves the name and adds it as a checked row. A long press enters edit mode:
 * remove icons appear, the zhezhao overlay shows, and tapping a color deletes it from the rows and
 * the store; tapping the overlay ends edit mode. Save returns the checked names joined by commas
 * as the "color" extra with RESULT_OK.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.adapter.CommonAdapter;
import com.ixnotix.android.qcgjl.shop.util.GoodsColorDbUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.view.MyCheckBox;
import com.ixnotix.android.qcgjl.shop.vo.GoodsColor;

import java.util.ArrayList;
import java.util.List;

public class GoodsColorActivity extends BaseActivity implements View.OnClickListener {

    private GvInputAdapter adapter;
    /**
     * Grid rows, each pairing a color with its checked flag; this list is given to GvInputAdapter
     * and edited by the input handlers.
     */
    private List<GoodsColorInput> inputData = new ArrayList<>();
    private GridView gvInput;
    private Button btnBack;
    private TextView midTitle;
    private EditText etInput;
    private GoodsColorDbUtil dbUtil;
    private View zhezhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_color);
        String stringExtra = getIntent().getStringExtra("colors");
        // The "colors" extra is expected to be present. "红,,蓝" splits into "红", "", "蓝", and the
        // empty piece is skipped below.
        String[] split = stringExtra.split(",");
        zhezhao = findViewById(R.id.zhezhao);
        etInput = (EditText) findViewById(R.id.et_input);

        dbUtil = new GoodsColorDbUtil(this);
        // Stored colors are loaded first, so names from the extra can be matched against them.
        List<GoodsColor> all = dbUtil.findAll();

        for (int i = 0; i < all.size(); i++) {
            GoodsColorInput input = new GoodsColorInput();
            input.goodsColor = all.get(i);
            input.isChecked = false;
            inputData.add(input);

        }

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles either the IME done action or an Enter key event; the event is null for
                // pure IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER)) {
                    String colorName = v.getText().toString().trim();
                    // The field is cleared before the name is handled, whether or not it turns out
                    // to be empty.
                    v.setText("");
                    if (!TextUtils.isEmpty(colorName)) {
                        //判断是新的颜色还是已存在的颜色
                        GoodsColor color = dbUtil.findByColor(colorName);
                        if (color != null) {
                            //已存在
                            for (int j = 0; j < inputData.size(); j++) {
                                if (TextUtils.equals(inputData.get(j).goodsColor.color, colorName)) {
                                    //改为选择状态
                                    inputData.get(j).isChecked = true;
                                    // adapter is assigned later in onCreate, but this listener can
                                    // only fire after onCreate returns, so it is set by then.
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            //不存在
                            GoodsColor goodsColor = new GoodsColor(colorName);
                            dbUtil.save(goodsColor);
                            inputData.add(new GoodsColorInput(goodsColor, true));
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Returning true marks done and enter as handled; any other action falls
                    // through with false.
                    return true;
                }
                return false;
            }
        });
        btnBack = (Button) findViewById(R.id.titlebar_btn_left);
        btnBack.setOnClickListener(this);
        midTitle = (TextView) findViewById(R.id.titlebar_textview);
        midTitle.setText("商品颜色");
        gvInput = (GridView) findViewById(R.id.gv_input);
        // Runs after the stored rows exist. An unknown name is saved and appended as a checked
        // row; a known one just has its row checked.
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                if (!contains(inputData, split[i])) {
                    GoodsColorInput input = new GoodsColorInput();
                    GoodsColor goodsColor = new GoodsColor(split[i]);
                    input.goodsColor = goodsColor;
                    input.isChecked = true;
                    dbUtil.save(goodsColor);
                    inputData.add(input);
                } else {
                    //已存在，改为选中
                    for (int j = 0; j < inputData.size(); j++) {
                        // No break here, so every row carrying this name is checked.
                        if (TextUtils.equals(split[i], inputData.get(j).goodsColor.color)) {
                            inputData.get(j).isChecked = true;
                        }
                    }


                }
            }
        }

        adapter = new GvInputAdapter(this, inputData);
        gvInput.setAdapter(adapter);
        // Enters edit mode: the adapter re-binds with remove icons shown, and the overlay appears
        // so a tap on it can exit.
        gvInput.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                L.e("itemLongClick");
                adapter.isEdit = true;
                adapter.notifyDataSetChanged();
                zhezhao.setVisibility(View.VISIBLE);
                return true;
            }
        });

        zhezhao.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    /**
     * Linear search by exact name; TextUtils.equals also treats two nulls as equal.
     */
    private boolean contains(List<GoodsColorInput> inputData, String str) {
        for (int i = 0; i < inputData.size(); i++) {
            if (TextUtils.equals(inputData.get(i).goodsColor.color, str)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_save:
                List<String> checkedItem = adapter.getCheckedItem();
                // Saving is refused when nothing is checked, so the result extra is never empty.
                if (checkedItem.size() == 0) {
                    ToastUtils.showShort(this, "请选择商品颜色");
                } else {
                    // Joins the names in row order, for example "红" and "蓝" become "红,蓝".
                    String result = "";
                    for (int i = 0; i < checkedItem.size(); i++) {
                        if (i == 0) {
                            result += checkedItem.get(0);
                        } else {
                            result += "," + checkedItem.get(i);
                        }
                    }
                    Intent intent = new Intent();
                    // A leading comma can appear only when the first checked name is itself empty.
                    if (result.startsWith(",")) {
                        result = result.substring(1);
                    }
                    intent.putExtra("color", result);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            // The overlay tap leaves edit mode, hides the remove icons on re-bind, and hides the
            // overlay itself.
            case R.id.zhezhao:
                adapter.isEdit = false;
                adapter.notifyDataSetChanged();
                zhezhao.setVisibility(View.GONE);
                break;
        }
    }

    private class GvInputAdapter extends CommonAdapter<GoodsColorInput> {
        /**
         * When true, convert shows the remove icons and a tap on a color deletes it instead of
         * toggling it.
         */
        boolean isEdit = false;

        public GvInputAdapter(Context context, List<GoodsColorInput> datas) {
            super(context, datas, R.layout.item_goods_color_input);
        }

        //获取当前选中项
        public List<String> getCheckedItem() {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < getmDatas().size(); i++) {
                if (getmDatas().get(i).isChecked) {
                    result.add(getmDatas().get(i).goodsColor.color);
                }
            }

            return result;
        }


        @Override
        public void convert(ViewHolder helper, final GoodsColorInput item, int i) {
            final MyCheckBox mView = helper.getView(R.id.item);
            View ivRemove = helper.getView(R.id.iv_remove);
            if (isEdit) {
                ivRemove.setVisibility(View.VISIBLE);
            } else {
                ivRemove.setVisibility(View.GONE);
            }

            // Deletes the row from the adapter data and the stored color by name, then re-binds
            // the grid.
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getmDatas().remove(item);
                    dbUtil.delete(item.goodsColor.color);
                    notifyDataSetChanged();

                }
            });


            // Copies each toggle back into the row, so getCheckedItem and later re-binds see the
            // current state.
            mView.setOnCheckChangeListener(new MyCheckBox.OnCheckChangeListener() {
                @Override
                public void onCheckChange(View view, boolean isChecked) {
                    item.isChecked = isChecked;
                }
            });

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isEdit) {
                        getmDatas().remove(item);
                        dbUtil.delete(item.goodsColor.color);
                        notifyDataSetChanged();
                    } else {
                        // Outside edit mode, the tap is forwarded to the listener that
                        // MyCheckBox.getListener returns.
                        mView.getListener().onClick(v);
                    }

                }
            });

            // Long-pressing a color enters edit mode the same way as the grid's item long-click
            // listener.
            mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isEdit = true;
                    notifyDataSetChanged();
                    zhezhao.setVisibility(View.VISIBLE);
                    return true;
                }
            });


            mView.setText(item.goodsColor.color);
            // The checked state is applied from the row on every bind, so a view bound to another
            // row does not keep that row's state.
            mView.setChecked(item.isChecked);
        }
    }

    /**
     * Row model: a stored color plus whether it is currently selected in this screen.
     */
    class GoodsColorInput {
        public GoodsColorInput() {
        }


        public GoodsColorInput(GoodsColor goodsColor, boolean isChecked) {
            this.goodsColor = goodsColor;
            this.isChecked = isChecked;
        }

        public GoodsColor goodsColor;
        public boolean isChecked;
    }
}
