/*
 * Lets the user pick goods colors from a saved list and returns them as one comma-joined string.
 * initColor loads the saved colors, or five built-in names, and places one checkbox chip per color
 * in the lower flow layout. Checking or unchecking a chip updates selectList and rebuilds the
 * upper flow layout as fixed chips followed by the text field. Typing a color and pressing done,
 * or saving with text still in the field, adds that color to the selection. If the color is new,
 * it is also added to colorList, the lower layout and the preference store. The save button joins
 * selectList into the result extra, so every listener here shares colorList and selectList.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.R;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.FlowLayout;
import com.ixnotix.android.qcgjl.shop.view.MyCheckBox;
import com.ixnotix.android.qcgjl.shop.view.MyCheckBox.OnCheckChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SelectColorActivity extends Activity implements OnClickListener {

	private Button btnBack;
	private TextView midTitle, tvSave;
	private FlowLayout flowLayout;
	private FlowLayout flowLayoutTop;
	private EditText editText;
	/**
	 * Every color offered as a chip in flowLayout, in the same order as that layout's children, so
	 * index m here matches flowLayout.getChildAt(m); this is also the list written to the
	 * preference store.
	 */
	private List<String> colorList;
	/**
	 * Text last taken from the input field by the done action.
	 */
	private String colorValue;
	/**
	 * Colors currently chosen, in the order chosen; the upper layout is rebuilt from this list and
	 * onClick joins it with commas.
	 */
	private List<String> selectList;

	/**
	 * Name of the preference store holding the colorcount entry and the color0, color1, ...
	 * entries.
	 */
	private static final String SHAREPREFENENCE_GOODS_COLOR = "goods_color";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_color);

		btnBack = (Button) findViewById(R.id.titlebar_btn_left);
		midTitle = (TextView) findViewById(R.id.titlebar_textview);
		midTitle.setText("商品颜色");
		flowLayout = (FlowLayout) findViewById(R.id.floatview);

		flowLayoutTop = (FlowLayout) findViewById(R.id.floatview_top);

		// The input field is built in code so it can be removed and re-added as the last child of
		// the upper layout after each new chip.
		editText = new EditText(SelectColorActivity.this);
		MarginLayoutParams margin = new MarginLayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int x12 = (int) getResources().getDimension(R.dimen.x12);
		margin.setMargins(x12, 0, 0, 20);
		editText.setLayoutParams(margin);
		editText.setHint("输入颜色");
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setSingleLine();
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setHighlightColor(getResources().getColor(
				R.color.textcolor_hint));

		editText.setBackgroundResource(R.drawable.shape_edittext_bg);
		editText.setTextSize(14);
		editText.setGravity(Gravity.CENTER);
		flowLayoutTop.addView(editText);
		// Handles the keyboard done action or an Enter key. Returns true, consuming the event,
		// only when the field held text; empty text falls through with false.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					colorValue = editText.getText().toString();
					if (!TextUtils.isEmpty(colorValue)) {
						// A color that is already selected is rejected with a toast and stays in
						// the field.
						if (selectList.contains(colorValue)) {
							ToastUtils.showShort(SelectColorActivity.this,
									"该颜色已选择");
						} else {
							final MyCheckBox myCheckBox = new MyCheckBox(
									SelectColorActivity.this);
							MarginLayoutParams margin = new MarginLayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							int x12 = (int) getResources().getDimension(
									R.dimen.x12);
							margin.setMargins(x12, 0, 0, 20);
							myCheckBox.setLayoutParams(margin);
							myCheckBox.setTextSize(14);
							myCheckBox.setPadding(2, 0, 2, 0);
							myCheckBox.setGravity(Gravity.CENTER);
							myCheckBox.setChecked(true);
							myCheckBox.setText(colorValue);
							myCheckBox.setClickable(false);
							myCheckBox.setClickable(false);
							// The field is taken out and put back so the new fixed chip lands
							// before it and the field stays last.
							flowLayoutTop.removeView(editText);
							flowLayoutTop.addView(myCheckBox);
							flowLayoutTop.addView(editText);
							selectList.add(colorValue);
							editText.setText("");
							// A typed color not offered yet also gets a checked chip in the lower
							// layout, with the same rebuild listener the initColor chips use, and
							// is appended to colorList.
							if (!colorList.contains(colorValue)) {
								final MyCheckBox myCheckBox1 = new MyCheckBox(
										SelectColorActivity.this);
								myCheckBox1.setLayoutParams(margin);
								myCheckBox1.setTextSize(14);
								myCheckBox1.setPadding(2, 0, 2, 0);
								myCheckBox1.setGravity(Gravity.CENTER);
								myCheckBox1.setChecked(true);
								myCheckBox1.setText(colorValue);
								myCheckBox1
										.setOnCheckChangeListener(new OnCheckChangeListener() {
											@Override
											public void onCheckChange(View v,
													boolean isChecked) {
												// Same rebuild as the chips from initColor: clear
												// the upper layout, update selectList, redraw one
												// checked chip per selection, then re-add the field.
												flowLayoutTop.removeAllViews();
												if (isChecked) {
													selectList
															.add(myCheckBox1
																	.getText()
																	.toString());
												} else {
													if (selectList.size() == 1) {
														selectList.clear();
													} else {
														selectList
																.remove(myCheckBox1
																		.getText()
																		.toString());
													}
												}
												if (selectList.size() > 0) {
													for (int i = 0; i < selectList
															.size(); i++) {
														MyCheckBox myCheckBox = new MyCheckBox(
																SelectColorActivity.this);
														MarginLayoutParams margin = new MarginLayoutParams(
																LayoutParams.WRAP_CONTENT,
																LayoutParams.WRAP_CONTENT);
														int x12 = (int) getResources()
																.getDimension(
																		R.dimen.x12);
														margin.setMargins(x12,
																0, 0, 20);
														myCheckBox
																.setLayoutParams(margin);
														myCheckBox.setText("");
														myCheckBox
																.setTextSize(14);
														myCheckBox
																.setGravity(Gravity.CENTER);
														myCheckBox
																.setChecked(true);
														myCheckBox
																.setText(selectList
																		.get(i));
														flowLayoutTop
																.addView(myCheckBox);
													}
												}
												flowLayoutTop.addView(editText);
											}
										});
								flowLayout.addView(myCheckBox1);
								colorList.add(colorValue);
								SharedPreferencesUtil spu = new SharedPreferencesUtil(
										SelectColorActivity.this,
										SHAREPREFENENCE_GOODS_COLOR);
								// The whole list is rewritten: deleteFile is called on the store,
								// then each entry goes under key color plus its index, and the
								// size goes under colorcount. For example, six colors give color0
								// to color5 and colorcount 6, which initColor reads back.
								spu.deleteFile();
								for (int m = 0; m < colorList.size(); m++) {
									spu.saveString("color" + m,
											colorList.get(m));
								}
								spu.saveString("colorcount",
										String.valueOf(colorList.size()));

							} else {
								// A typed color that already exists only checks its chip in the
								// lower layout, found by matching index because colorList and the
								// flowLayout children share order.
								for (int m = 0; m < colorList.size(); m++) {
									if (colorList.get(m).equals(colorValue)) {
										((MyCheckBox) flowLayout.getChildAt(m))
												.setChecked(true);
									}
								}
							}
						}
						return true;
					}
				}
				return false;
			}
		});
		tvSave = (TextView) findViewById(R.id.tv_save);

		btnBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		// initColor creates colorList and selectList; the listeners above read them only after the
		// user acts, so running it last is enough.
		initColor();

	}

	/**
	 * Builds colorList from the store when colorcount is set, otherwise from five built-in names,
	 * then adds one unchecked chip per color. Integer.parseInt throws if colorcount is not a
	 * number.
	 */
	private void initColor() {
		colorList = new ArrayList<String>();
		SharedPreferencesUtil spu = new SharedPreferencesUtil(
				SelectColorActivity.this, SHAREPREFENENCE_GOODS_COLOR);
		// colorcount holds the list size as text; the loop reads color0 up to color(count-1).
		if (!TextUtils.isEmpty(spu.getString("colorcount"))) {
			int count = Integer.parseInt(spu.getString("colorcount"));
			for (int i = 0; i < count; i++) {
				colorList.add(spu.getString("color" + i));
			}
		} else {
			colorList.add("红色");
			colorList.add("黑色");
			colorList.add("白色");
			colorList.add("蓝色");
			colorList.add("绿色");
		}

		selectList = new ArrayList<String>();

		for (int i = 0; i < colorList.size(); i++) {
			final MyCheckBox myCheckBox = new MyCheckBox(
					SelectColorActivity.this);
			MarginLayoutParams margin = new MarginLayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int x12 = (int) getResources().getDimension(R.dimen.x12);
			margin.setMargins(x12, 0, 0, 20);
			myCheckBox.setLayoutParams(margin);
			myCheckBox.setText(colorList.get(i));
			myCheckBox.setTextSize(14);
			myCheckBox.setPadding(2, 0, 2, 0);
			myCheckBox.setGravity(Gravity.CENTER);

			flowLayout.addView(myCheckBox);
			// Tags each chip with its index in colorList.
			myCheckBox.setTag(R.integer.view_child_tag, i);
			myCheckBox.setOnCheckChangeListener(new OnCheckChangeListener() {
				@Override
				public void onCheckChange(View v, boolean isChecked) {
					// Rebuilds the upper layout from scratch on each toggle. Example: with
					// selectList [red, blue], unchecking blue removes it, leaving one fixed red
					// chip followed by the field.
					flowLayoutTop.removeAllViews();
					if (isChecked) {
						selectList.add(myCheckBox.getText().toString());
					} else {
						// When one entry remains it is cleared outright instead of removed by its
						// text.
						if (selectList.size() == 1) {
							selectList.clear();
						} else {
							selectList.remove(myCheckBox.getText().toString());
						}
					}
					if (selectList.size() > 0) {
						for (int i = 0; i < selectList.size(); i++) {
							MyCheckBox myCheckBox = new MyCheckBox(
									SelectColorActivity.this);
							MarginLayoutParams margin = new MarginLayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							int x12 = (int) getResources().getDimension(
									R.dimen.x12);
							margin.setMargins(x12, 0, 0, 20);
							myCheckBox.setLayoutParams(margin);
							myCheckBox.setText("");
							myCheckBox.setPadding(2, 0, 2, 0);
							myCheckBox.setTextSize(14);
							myCheckBox.setGravity(Gravity.CENTER);
							myCheckBox.setChecked(true);
							myCheckBox.setText(selectList.get(i));
							myCheckBox.setClickable(false);
							myCheckBox.setClickable(false);
							flowLayoutTop.addView(myCheckBox);
						}
					}
					// The field is always added back last, even when nothing is selected.
					flowLayoutTop.addView(editText);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_save:
			String color = "";
			// With nothing chosen and nothing typed, a toast is shown and the screen stays open
			// with no result set.
			if (selectList.size() == 0
					&& TextUtils.isEmpty(editText.getText().toString())) {
				ToastUtils.showShort(SelectColorActivity.this, "请选择商品颜色");
				break;
			}

			// Joins the selections with commas, so [red, black] gives red,black.
			for (int i = 0; i < selectList.size(); i++) {
				if (i == 0) {
					color += selectList.get(0);
				} else {
					color += "," + selectList.get(i);
				}
			}
			// Text still in the field is appended to the result and then handled like the done
			// action. It is added to the upper chips and to selectList, and also to colorList and
			// the store when it is new.
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				color = color + "," + editText.getText().toString();
				if (selectList.contains(editText.getText().toString())) {
					ToastUtils.showShort(SelectColorActivity.this, "该尺码已选择");
				} else {
					final MyCheckBox myCheckBox = new MyCheckBox(
							SelectColorActivity.this);
					MarginLayoutParams margin = new MarginLayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					int x12 = (int) getResources().getDimension(R.dimen.x12);
					margin.setMargins(x12, 0, 0, 20);
					myCheckBox.setLayoutParams(margin);
					myCheckBox.setTextSize(14);
					myCheckBox.setPadding(2, 0, 2, 0);
					myCheckBox.setGravity(Gravity.CENTER);
					myCheckBox.setChecked(true);
					myCheckBox.setText(editText.getText().toString());
					myCheckBox.setClickable(false);
					myCheckBox.setClickable(false);
					flowLayoutTop.removeView(editText);
					flowLayoutTop.addView(myCheckBox);
					flowLayoutTop.addView(editText);
					selectList.add(editText.getText().toString());
					if (!colorList.contains(editText.getText().toString())) {
						final MyCheckBox myCheckBox1 = new MyCheckBox(
								SelectColorActivity.this);
						myCheckBox1.setLayoutParams(margin);
						myCheckBox1.setTextSize(14);
						myCheckBox1.setPadding(2, 0, 2, 0);
						myCheckBox1.setGravity(Gravity.CENTER);
						myCheckBox1.setChecked(true);
						myCheckBox1.setText(editText.getText().toString());
						myCheckBox1
								.setOnCheckChangeListener(new OnCheckChangeListener() {
									@Override
									public void onCheckChange(View v,
											boolean isChecked) {
										flowLayoutTop.removeAllViews();
										if (isChecked) {
											selectList.add(myCheckBox1
													.getText().toString());
										} else {
											if (selectList.size() == 1) {
												selectList.clear();
											} else {
												selectList
														.remove(myCheckBox1
																.getText()
																.toString());
											}
										}
										if (selectList.size() > 0) {
											for (int i = 0; i < selectList
													.size(); i++) {
												MyCheckBox myCheckBox = new MyCheckBox(
														SelectColorActivity.this);
												MarginLayoutParams margin = new MarginLayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												int x12 = (int) getResources()
														.getDimension(
																R.dimen.x12);
												margin.setMargins(x12, 0, 0, 20);
												myCheckBox
														.setLayoutParams(margin);
												myCheckBox.setText("");
												myCheckBox.setTextSize(14);
												myCheckBox
														.setGravity(Gravity.CENTER);
												myCheckBox.setChecked(true);
												myCheckBox.setText(selectList
														.get(i));
												flowLayoutTop
														.addView(myCheckBox);
											}
										}
										flowLayoutTop.addView(editText);
									}
								});
						flowLayout.addView(myCheckBox1);
						colorList.add(editText.getText().toString());
						SharedPreferencesUtil spu = new SharedPreferencesUtil(
								SelectColorActivity.this, SHAREPREFENENCE_GOODS_COLOR);
						spu.deleteFile();
						for (int m = 0; m < colorList.size(); m++) {
							spu.saveString("color" + m, colorList.get(m));
						}
						spu.saveString("colorcount",
								String.valueOf(colorList.size()));
					} else {
						for (int m = 0; m < colorList.size(); m++) {
							if (colorList.get(m).equals(
									editText.getText().toString())) {
								((MyCheckBox) flowLayout.getChildAt(m))
										.setChecked(true);
							}
						}
					}
					editText.setText("");
				}
			}

			Intent intent = new Intent();
			// With no selections but typed text, color starts as ,pink and the leading comma is
			// stripped, giving pink.
			if (color.startsWith(",")) {
				color = color.substring(1);
			}
			intent.putExtra("color", color);
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Back closes without setting a result.
		case R.id.titlebar_btn_left:
			finish();
			break;
		}
	}
}
