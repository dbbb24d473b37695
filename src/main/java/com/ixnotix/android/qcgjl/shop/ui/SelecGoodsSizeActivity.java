/*
 * Lets the user pick one or more goods sizes, either from a remembered list of candidates or by
 * typing new ones, and returns them joined by commas. The candidates live in sizeList and show as
 * check boxes in the lower flow layout. They are kept in shared preferences, so typed sizes are
 * still there next time. The chosen sizes live in selectList and show as checked copies in the
 * upper flow layout, with the text input always placed after them. Ticking a candidate, pressing
 * the keyboard action in the input, or tapping save each update selectList and the upper layout.
 * Save puts the joined string in the result intent under "size" and finishes.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.FlowLayout;
import com.ixnotix.android.qcgjl.shop.view.MyCheckBox;

import java.util.ArrayList;
import java.util.List;

public class SelecGoodsSizeActivity extends BaseActivity implements
        View.OnClickListener {

    private Button btnBack;
    private TextView midTitle;
    /**
     * flowLayout holds one box per entry of sizeList in the same order, so child i matches
     * sizeList.get(i); flowLayoutTop shows the selected sizes with editText as its last child.
     */
    private FlowLayout flowLayout, flowLayoutTop;
    private TextView tvSave;
    private EditText editText;
    /**
     * Candidate sizes, created in initSize and grown when a typed size is new; each change is
     * written back to preferences in full.
     */
    private List<String> sizeList;
    /**
     * Selected sizes in the order they were chosen; the saved result joins them in this order. It
     * stays null until initSize runs at the end of onCreate.
     */
    private List<String> selectList;
    /**
     * Text read from the input by the editor action listener; it is used both for the new selected
     * box and for the new candidate.
     */
    private String sizeValue;
    // 用户缓存商品尺码的名字
    private static final String SHAREPREFENENCE_GOODS_SIZE = "goods_size";

    /**
     * Builds the title bar and the free-text input, wires the listeners, then calls initSize to
     * create both lists. The listeners only read those lists on later user events, so calling
     * initSize last is enough.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selec_goods_size);

        btnBack = (Button) findViewById(R.id.titlebar_btn_left);
        midTitle = (TextView) findViewById(R.id.titlebar_textview);
        midTitle.setText("商品尺码");
        flowLayout = (FlowLayout) findViewById(R.id.floatview);

        flowLayoutTop = (FlowLayout) findViewById(R.id.floatview_top);
        // The input is created in code so the handlers can remove it and add it again after the
        // selected-size boxes.
        editText = new EditText(this);
        MarginLayoutParams params = new MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        int x0 = (int) getResources().getDimension(R.dimen.x12);
        params.setMargins(x0, 0, 0, 20);
        editText.setLayoutParams(params);
        editText.setHint("输入尺码");
        // The action code set here is the same value the editor listener checks for before it
        // handles the text.
        editText.setImeOptions(6);  //回车键
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHighlightColor(getResources().getColor(
                R.color.textcolor_hint));
        editText.setBackgroundResource(R.drawable.shape_edittext_bg);
        editText.setTextSize(14);
        editText.setGravity(Gravity.CENTER);
        flowLayoutTop.addView(editText);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Other action codes return false, so the default editor handling still runs.
                if (keyCode == 6) {
                    sizeValue = editText.getText().toString();
                    // Empty input returns false and changes nothing.
                    if (!TextUtils.isEmpty(sizeValue)) {
                        // Typing a size that is already selected only shows a toast; the text
                        // stays in the field and the event is still consumed.
                        if (selectList.contains(sizeValue)) {
                            ToastUtils.showShort(
                                    SelecGoodsSizeActivity.this, "该尺码已选择");
                        } else {
                            final MyCheckBox mView = new MyCheckBox(
                                    SelecGoodsSizeActivity.this);
                            MarginLayoutParams params = new MarginLayoutParams(
                                    MarginLayoutParams.WRAP_CONTENT,
                                    MarginLayoutParams.WRAP_CONTENT);
                            int x0 = (int) getResources().getDimension(
                                    R.dimen.x12);
                            params.setMargins(x0, 0, 0, 20);
                            mView.setLayoutParams(params);
                            mView.setTextSize(14);
                            mView.setPadding(2, 0, 2, 0);
                            mView.setGravity(Gravity.CENTER);
                            mView.setChecked(true);
                            mView.setText(sizeValue);
                            mView.setClickable(false);
                            mView.setClickable(false);
                            // The input is removed and then added back so that it stays the last
                            // child after the new box.
                            flowLayoutTop.removeView(editText);
                            flowLayoutTop.addView(mView);
                            flowLayoutTop.addView(editText);
                            selectList.add(sizeValue);
                            // The field is cleared only after sizeValue was taken from it and
                            // added to selectList.
                            editText.setText("");

                            // A size that is not yet a candidate gets a new, already checked box
                            // at the end of the lower layout and is added to the end of sizeList,
                            // so the box index and the list index stay aligned.
                            if (!sizeList.contains(sizeValue)) {
                                final MyCheckBox mView1 = new MyCheckBox(
                                        SelecGoodsSizeActivity.this);
                                mView1.setLayoutParams(params);
                                mView1.setTextSize(14);
                                mView1.setPadding(2, 0, 2, 0);
                                mView1.setGravity(Gravity.CENTER);
                                mView1.setChecked(true);
                                mView1.setText(sizeValue);
                                // This candidate gets the same check handling as the boxes built
                                // in initSize.
                                mView1.setOnCheckChangeListener(new MyCheckBox.OnCheckChangeListener() {

                                    @Override
                                    public void onCheckChange(View v,
                                                              boolean isChecked) {

                                        // The upper layout is rebuilt from scratch from selectList
                                        // on every check change.
                                        flowLayoutTop.removeAllViews();
                                        if (isChecked) {
                                            selectList.add(mView1.getText()
                                                    .toString());
                                        } else {
                                            // A single remaining entry is cleared; otherwise
                                            // remove(Object) deletes only the first equal entry.
                                            if (selectList.size() == 1) {
                                                selectList.clear();
                                            } else {
                                                selectList.remove(mView1
                                                        .getText().toString());
                                            }

                                        }
                                        if (selectList.size() > 0) {
                                            for (int i = 0; i < selectList
                                                    .size(); i++) {
                                                final MyCheckBox mView = new MyCheckBox(
                                                        SelecGoodsSizeActivity.this);
                                                MarginLayoutParams params = new MarginLayoutParams(
                                                        MarginLayoutParams.WRAP_CONTENT,
                                                        MarginLayoutParams.WRAP_CONTENT);
                                                int x0 = (int) getResources()
                                                        .getDimension(R.dimen.x12);
                                                params.setMargins(x0, 0, 0, 20);
                                                mView.setLayoutParams(params);
                                                mView.setText("");
                                                mView.setTextSize(14);
                                                mView.setGravity(Gravity.CENTER);
                                                mView.setChecked(true);
                                                mView.setText(selectList.get(i));
                                                flowLayoutTop.addView(mView);
                                            }
                                        }
                                        flowLayoutTop.addView(editText);
                                    }
                                });
                                flowLayout.addView(mView1);
                                sizeList.add(sizeValue);
                                // The whole candidate list is written again under the keys size0
                                // up to sizeN-1, followed by sizecount. For example, the five
                                // defaults plus "XXL" give size0 "XS" through size5 "XXL" and
                                // sizecount "6", which initSize reads back.
                                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
                                        SelecGoodsSizeActivity.this,
                                        SHAREPREFENENCE_GOODS_SIZE);
                                sharedPreferencesUtil.deleteFile();
                                for (int i = 0; i < sizeList.size(); i++) {
                                    sharedPreferencesUtil.saveString("size" + i,
                                            sizeList.get(i));
                                }
                                sharedPreferencesUtil.saveString(
                                        "sizecount",
                                        String.valueOf(sizeList.size()));
                            } else {
                                // The size is already a candidate, so its box is found by index in
                                // the lower layout, which depends on the order alignment, and is
                                // marked checked.
                                for (int i = 0; i < sizeList.size(); i++) {
                                    if (sizeList.get(i).equals(sizeValue)) {
                                        ((MyCheckBox) flowLayout.getChildAt(i))
                                                .setChecked(true);
                                    }
                                }
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        tvSave = (TextView) findViewById(R.id.tv_save);

        btnBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        initSize();

    }

    /**
     * Fills sizeList from the stored count and indexed keys, or with XS, S, M, L and XL when no
     * count is stored. It then adds one unchecked box per size to the lower layout. Each box gets
     * a listener that updates selectList and rebuilds the upper layout.
     */
    private void initSize() {
        sizeList = new ArrayList<String>();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
                this, SHAREPREFENENCE_GOODS_SIZE);
        if (!TextUtils.isEmpty(sharedPreferencesUtil
                .getString("sizecount"))) {
            // The count is written by this class as String.valueOf(sizeList.size()), so it parses
            // as an int.
            int sizeCount = Integer.parseInt(sharedPreferencesUtil
                    .getString("sizecount"));
            for (int i = 0; i < sizeCount; i++) {
                sizeList.add(sharedPreferencesUtil.getString("size" + i));
            }
        } else {
            sizeList.add("XS");
            sizeList.add("S");
            sizeList.add("M");
            sizeList.add("L");
            sizeList.add("XL");
        }

        selectList = new ArrayList<String>();
        final List<MyCheckBox> checkItems = new ArrayList<MyCheckBox>();
        for (int i = 0; i < sizeList.size(); i++) {
            final MyCheckBox mView = new MyCheckBox(this);
            MarginLayoutParams params = new MarginLayoutParams(
                    MarginLayoutParams.WRAP_CONTENT,
                    MarginLayoutParams.WRAP_CONTENT);
            int x0 = (int) getResources().getDimension(R.dimen.x12);
            params.setMargins(x0, 0, 0, 20);
            mView.setLayoutParams(params);
            mView.setText(sizeList.get(i));
            mView.setPadding(2, 0, 2, 0);
            mView.setTextSize(14);
            mView.setGravity(Gravity.CENTER);
            flowLayout.addView(mView);
            checkItems.add(mView);
            // Each box is tagged with its index in sizeList.
            mView.setTag(R.integer.view_child_tag, i);
            mView.setOnCheckChangeListener(new MyCheckBox.OnCheckChangeListener() {

                @Override
                public void onCheckChange(View v, boolean isChecked) {

                    flowLayoutTop.removeAllViews();
                    // Checking appends the size, so the result lists sizes in the order they were
                    // checked.
                    if (isChecked) {
                        selectList.add(mView.getText().toString());
                    } else {
                        // A single remaining entry is cleared; otherwise remove(Object) deletes
                        // the first entry equal to this box's text.
                        if (selectList.size() == 1) {
                            selectList.clear();
                        } else {
                            selectList.remove(mView.getText().toString());
                        }
                    }
                    // The rebuild adds one checked box per selected size, in order, and then adds
                    // editText again so it ends up last.
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            final MyCheckBox mView = new MyCheckBox(
                                    SelecGoodsSizeActivity.this);
                            MarginLayoutParams params = new MarginLayoutParams(
                                    MarginLayoutParams.WRAP_CONTENT,
                                    MarginLayoutParams.WRAP_CONTENT);
                            int x0 = (int) getResources().getDimension(
                                    R.dimen.x12);
                            params.setMargins(x0, 0, 0, 20);
                            mView.setLayoutParams(params);
                            mView.setText("");
                            mView.setPadding(2, 0, 2, 0);
                            mView.setTextSize(14);
                            mView.setGravity(Gravity.CENTER);
                            mView.setChecked(true);
                            mView.setText(selectList.get(i));
                            // These copies cannot be clicked, so the selection changes only
                            // through the lower layout or the input.
                            mView.setClickable(false);
                            mView.setClickable(false);
                            flowLayoutTop.addView(mView);
                        }
                    }
                    flowLayoutTop.addView(editText);

                }
            });
        }
    }

    /**
     * Back finishes without setting a result. Save builds the comma-joined result from selectList
     * plus any text still left in the input.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent();
                String data = "";
                // With nothing selected and an empty input, only a toast is shown and the screen
                // stays open.
                if (selectList.size() == 0
                        && TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.showShort(SelecGoodsSizeActivity.this,
                            "请选择商品尺码");
                } else {
                    // The selected sizes are joined in order; for example, [S, M] gives "S,M".
                    for (int i = 0; i < selectList.size(); i++) {
                        if (i == 0) {
                            data += selectList.get(0);
                        } else {
                            data += "," + selectList.get(i);
                        }

                    }

                    // Text typed but not yet confirmed with the keyboard action is handled here
                    // the same way as in the editor listener: a new box, the selection, the
                    // candidate list and the stored preferences.
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        // A size already selected is in data once; only a new one is appended.
                        if (selectList.contains(editText.getText().toString())) {
                            ToastUtils.showShort(
                                    SelecGoodsSizeActivity.this, "该尺码已选择");
                        } else {
                            // For example, "S,M" plus a typed "XL" gives "S,M,XL"; with no earlier
                            // selection the result is ",XL".
                            data += ("," + editText.getText().toString());
                            final MyCheckBox mView = new MyCheckBox(
                                    SelecGoodsSizeActivity.this);
                            MarginLayoutParams params = new MarginLayoutParams(
                                    MarginLayoutParams.WRAP_CONTENT,
                                    MarginLayoutParams.WRAP_CONTENT);
                            int x0 = (int) getResources().getDimension(
                                    R.dimen.x12);
                            params.setMargins(x0, 0, 0, 20);
                            mView.setLayoutParams(params);
                            mView.setTextSize(14);
                            mView.setPadding(2, 0, 2, 0);
                            mView.setGravity(Gravity.CENTER);
                            mView.setChecked(true);
                            mView.setText(editText.getText().toString());
                            mView.setClickable(false);
                            mView.setClickable(false);
                            flowLayoutTop.removeView(editText);
                            flowLayoutTop.addView(mView);
                            flowLayoutTop.addView(editText);
                            selectList.add(editText.getText().toString());
                            // keep the entered size, the input field is cleared below
                            String inputSize = editText.getText().toString();
                            editText.setText("");

                            // Same handling as the editor listener: a new size becomes a checked
                            // candidate and is stored, and a known size has its existing box
                            // checked.
                            if (!sizeList
                                    .contains(inputSize)) {
                                final MyCheckBox mView1 = new MyCheckBox(
                                        SelecGoodsSizeActivity.this);
                                mView1.setLayoutParams(params);
                                mView1.setTextSize(14);
                                mView1.setPadding(2, 0, 2, 0);
                                mView1.setGravity(Gravity.CENTER);
                                mView1.setChecked(true);
                                mView1.setText(inputSize);
                                mView1.setOnCheckChangeListener(new MyCheckBox.OnCheckChangeListener() {

                                    @Override
                                    public void onCheckChange(View v,
                                                              boolean isChecked) {

                                        flowLayoutTop.removeAllViews();
                                        if (isChecked) {
                                            selectList.add(mView1.getText()
                                                    .toString());
                                        } else {
                                            if (selectList.size() == 1) {
                                                selectList.clear();
                                            } else {
                                                selectList.remove(mView1
                                                        .getText().toString());
                                            }

                                        }
                                        if (selectList.size() > 0) {
                                            for (int i = 0; i < selectList
                                                    .size(); i++) {
                                                final MyCheckBox mView = new MyCheckBox(
                                                        SelecGoodsSizeActivity.this);
                                                MarginLayoutParams params = new MarginLayoutParams(
                                                        MarginLayoutParams.WRAP_CONTENT,
                                                        MarginLayoutParams.WRAP_CONTENT);
                                                int x0 = (int) getResources()
                                                        .getDimension(R.dimen.x12);
                                                params.setMargins(x0, 0, 0, 20);
                                                mView.setLayoutParams(params);
                                                mView.setText("");
                                                mView.setTextSize(14);
                                                mView.setGravity(Gravity.CENTER);
                                                mView.setChecked(true);
                                                mView.setText(selectList.get(i));
                                                flowLayoutTop.addView(mView);
                                            }
                                        }
                                        flowLayoutTop.addView(editText);
                                    }
                                });
                                flowLayout.addView(mView1);
                                sizeList.add(inputSize);
                                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
                                        this, SHAREPREFENENCE_GOODS_SIZE);
                                sharedPreferencesUtil.deleteFile();
                                for (int i = 0; i < sizeList.size(); i++) {
                                    sharedPreferencesUtil.saveString("size" + i,
                                            sizeList.get(i));
                                }
                                sharedPreferencesUtil.saveString(
                                        "sizecount",
                                        String.valueOf(sizeList.size()));
                            } else {
                                for (int i = 0; i < sizeList.size(); i++) {
                                    if (sizeList.get(i).equals(
                                            inputSize)) {
                                        ((MyCheckBox) flowLayout.getChildAt(i))
                                                .setChecked(true);
                                    }
                                }
                            }
                        }

                    }
                    // Removes the leading comma left when only typed text was added; for example,
                    // ",XL" becomes "XL".
                    if (data.startsWith(",")) {
                        data = data.substring(1);
                    }
                    intent.putExtra("size", data);

                    // This line is also reached after the duplicate-size toast, so data still
                    // holds the earlier selection.
                    SelecGoodsSizeActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            default:
                break;
        }
    }

}
