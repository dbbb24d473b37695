/*
 * Builds and shows preconfigured Android dialogs, one static factory method per kind, each
 * answering the user's choice through a small callback interface declared alongside. Every factory
 * follows the same steps: it inflates a layout, sets it as the dialog's content, shows it, wires
 * click or editor listeners, then adjusts the window's animation, gravity and width, and returns
 * the dialog. The window attributes are applied after show(), and the context is cast to Activity
 * to read the display width, so callers must pass an Activity. The factories share no state. Each
 * keeps its own local dialog; only getInstance writes the static field.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.DensityUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds only static factories and callback interfaces; the annotation turns off the
 * ResourceAsColor lint check for the whole class.
 */
@SuppressLint("ResourceAsColor")
public class PopUi {

    /**
     * Written only by getInstance. The factories below declare a local final dlg that shadows this
     * field, so they never read or change it.
     */
    static Dialog dlg;

	/**
	 * Creates a fresh dialog with the translucent no-title style on every call, overwriting the
	 * static field; it sets no content and does not show it.
	 */
	public static Dialog getInstance(Context context){
		dlg = new Dialog(context,R.style.Translucent_NoTitle);
		return dlg;
	}

	/**
	 * Shows a centered confirmation that cannot be cancelled by touching outside, and runs the
	 * given runnable whenever the dialog is dismissed.
	 */
	public static Dialog showAddCardOk(Context context, final Runnable runnable){
		// dismiss() is overridden so the runnable runs after the window closes on every path that
		// calls dismiss(), including the confirm button.
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui_imageTextView){
			@Override
			public void dismiss() {
				super.dismiss();
				runnable.run();
			}
		};
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.addcard_ok, null);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();

		View v = layout.findViewById(R.id.addcard_ok_bt);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Throws ClassCastException if the context is not an Activity; the display is needed only
		// for its width.
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();

		dlg.getWindow().setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.CENTER;
		// Width is the display width minus 100 pixels, so a 1080-pixel-wide screen gives a
		// 980-pixel dialog.
		lp2.width = display.getWidth()- 100; // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Shows a full-width sheet at the bottom of the screen with two actions and a cancel row;
	 * tapping outside closes it without calling the callback.
	 */
	public static Dialog showTakePicture(Context context, final ITakePictureListerner callback) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.take_picture_dialog, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		TextView take_picture = (TextView) layout.findViewById(R.id.take_picture);
		TextView choose_picture = (TextView) layout.findViewById(R.id.choose_picture);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		// Each action calls its callback first and then dismisses, so the callback runs while the
		// dialog is still showing.
		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.takePicture();
				dlg.dismiss();
			}
		});
		choose_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.choosePicture();
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();

		dlg.getWindow().setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.BOTTOM;
		// The full display width with x at 0, so the sheet spans edge to edge along the bottom.
		lp2.width = display.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Same flow as showTakePicture, but it inflates take_picture_dialog2 instead, so only the
	 * layout differs.
	 */
	public static Dialog showTakePicture2(Context context, final ITakePictureListerner callback) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.take_picture_dialog2, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		TextView take_picture = (TextView) layout.findViewById(R.id.take_picture);
		TextView choose_picture = (TextView) layout.findViewById(R.id.choose_picture);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.takePicture();
				dlg.dismiss();
			}
		});
		choose_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.choosePicture();
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();

		dlg.getWindow().setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.BOTTOM;
		lp2.width = display.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}


	/**
	 * Variant of showTakePicture that adds a third action row; showTop decides whether that row
	 * appears, and the callback gets seeTop for it.
	 */
	public static Dialog showTakePicture(Context context, final ITakePictureListerner2 callback, boolean showTop) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.take_picture_dialog, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		TextView take_picture = (TextView) layout.findViewById(R.id.take_picture);
		TextView choose_picture = (TextView) layout.findViewById(R.id.choose_picture);
		TextView see_yuantu = (TextView) layout.findViewById(R.id.see_yuantu);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		// A GONE view takes no space and receives no clicks, so the listener attached below has no
		// effect while showTop is false.
		if(showTop){
			see_yuantu.setVisibility(View.VISIBLE);
		}else{
			see_yuantu.setVisibility(View.GONE);
		}
		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.takePicture();
				dlg.dismiss();
			}
		});
		choose_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.choosePicture();
				dlg.dismiss();
			}
		});
		see_yuantu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.seeTop();
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();

		dlg.getWindow().setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.BOTTOM;
		lp2.width = display.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}



	/**
	 * Reuses the picture-picking layout for choosing an account type to add: the first row is
	 * relabelled and mapped to addBandCard, the second to addAlipay.
	 */
	public static Dialog showAddCard(Context context, final IAddCard callback) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.take_picture_dialog, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		TextView take_picture = (TextView) layout.findViewById(R.id.take_picture);
		// The layout's texts are replaced at runtime, so the labels in take_picture_dialog itself
		// do not show here.
		take_picture.setText("添加银行卡账号");
		TextView choose_picture = (TextView) layout.findViewById(R.id.choose_picture);
		choose_picture.setText("添加支付宝账号");
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.addBandCard();
				dlg.dismiss();
			}
		});
		choose_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.addAlipay();
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();

		dlg.getWindow().setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.BOTTOM;
		lp2.width = display.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}



	/**
	 * Bottom sheet offering seven discount kinds; each row calls the IChooseDiscount method of the
	 * same name and then dismisses, while cancel or an outside tap only closes it.
	 */
	public static Dialog showChoseDiscount(Context context, final IChooseDiscount callback) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.chose_type_discount, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		TextView tv_manjian = (TextView) layout.findViewById(R.id.tv_manjian);
		TextView tv_manzeng = (TextView) layout.findViewById(R.id.tv_manzeng);
		TextView tv_zhekou = (TextView) layout.findViewById(R.id.tv_zhekou);
		TextView tv_xinpin = (TextView) layout.findViewById(R.id.tv_xinpin);
		TextView tv_tejia = (TextView) layout.findViewById(R.id.tv_tejia);
		TextView tv_qita = (TextView) layout.findViewById(R.id.tv_qita);
		TextView tv_activity = (TextView) layout.findViewById(R.id.tv_activity);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);

		tv_manjian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.manjian();
				dlg.dismiss();
			}
		});
		tv_manzeng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.manzeng();
				dlg.dismiss();
			}
		});
		tv_zhekou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.zhekou();
				dlg.dismiss();
			}
		});
		tv_xinpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.xinpin();
				dlg.dismiss();
			}
		});
		tv_tejia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.tejia();
				dlg.dismiss();
			}
		});
		tv_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.activity();
				dlg.dismiss();
			}
		});
		tv_qita.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.qita();
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});



		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高
		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.BOTTOM;
		lp2.width = d.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Result codes that IPassWordListener.getPassWord returns to drive the password dialog.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	
	/**
	 * Shows a centered password entry that opens the soft keyboard and submits when the IME Done
	 * action fires; the callback's code decides whether the dialog closes.
	 */
	public static Dialog showPasswordEditDialog(Context context, final IPassWordListener callback) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tixian_password_include, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		final PassWordEditText password = (PassWordEditText) layout.findViewById(R.id.password_edit);
		password.setFocusable(true);
		password.setFocusableInTouchMode(true);
		// Focus is requested before the keyboard call so that showSoftInput has a focused view to
		// attach to.
		password.requestFocus();
		final InputMethodManager imm =(InputMethodManager) password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The Timer runs the task once, 200 ms later, on the Timer's own thread rather than the
		// main thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				imm.showSoftInput(password, 0);
			}
		}, 200);
		password.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action is handled and consumed (returning true); every other
				// action returns false so the editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// The full field text goes to the callback. FAIL clears the field so the user
					// can retry, SUCCESS dismisses, and any other code leaves both the text and
					// the dialog as they are.
					int code = callback.getPassWord(password.getText().toString());
					switch (code) {
					case FAIL:
						password.setText("");
						break;
					case SUCCESS:
						dlg.dismiss();
						break;
					}
					return true;
				}
				return false;
			}
		});
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高
		Window window = dlg.getWindow();
		
		window.setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.CENTER;
		// Display width minus 200 pixels, for example 1080 minus 200 gives 880.
		lp2.width = d.getWidth() - 200; // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Shows a centered text-input dialog with a title, a left button that only closes and a right
	 * button that submits the entered text.
	 */
	@SuppressLint("NewApi")
	public static Dialog showInputPerson(Context context, String title, String defaultName,
			final IInputPersonListener emailListener) {
		final Dialog dlg = new Dialog(context, R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.input_confirm_dialog, null);
		TextView dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
		TextView dialogLeftBtn = (TextView) layout.findViewById(R.id.dialogLeftBtn);
		TextView dialogRightBtn = (TextView) layout.findViewById(R.id.dialogRightBtn);
		final EditText dialogText = (EditText) layout.findViewById(R.id.dialogText);
		// With a null defaultName the field keeps whatever text the layout gives it.
		if(defaultName!=null){
			dialogText.setText(defaultName);
		}
		dialogTitle.setText(title);
		dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});


		dialogRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before submit runs, so the listener receives the trimmed
				// text after the window has closed; an all-space entry arrives as an empty string.
				dlg.dismiss();
				emailListener.submit(dialogText.getText().toString().trim());
			}
		});
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		WindowManager m = ((Activity) context).getWindowManager();
		Window window = dlg.getWindow();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.CENTER;
		// Width is the display width minus the pixel value that DensityUtil.dip2px returns for 60
		// with this context.
		lp2.width = d.getWidth()- DensityUtil.dip2px(context,60); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Shows a centered, full-width dialog with an image loaded from uri and a caption; touching
	 * outside closes it.
	 */
	public static Dialog showImageTextView(Context context, String uri, CharSequence contentStr) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui_imageTextView);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.image_textview, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		// This image view id comes from io.rong.callkit.R, not the app's own R class.
		ImageView img = (ImageView) layout.findViewById(io.rong.callkit.R.id.image);
		TextView tv = (TextView) layout.findViewById(R.id.textView);
		tv.setText(contentStr);
		// Picasso loads the image asynchronously, so the dialog may appear before the picture
		// fills in.
		Picasso.with(context)
				.load(uri)
				.into(img);
		dlg.show();
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();
		dlg.getWindow().setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.CENTER;
		lp2.width = display.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Shows a centered single-button message dialog that cannot be closed by touching outside; the
	 * button dismisses it and then calls submit.
	 */
	@SuppressLint("NewApi")
	public static Dialog ShowSubmitDialog(Context context, String titleString, final IOneBtndialog callback, String RightStr, String message) {
		final Dialog dlg = new Dialog(context, R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.ok_dialog_layout, null);
		TextView title = (TextView) layout.findViewById(R.id.dialogTitle);
		TextView tvMessage = (TextView) layout.findViewById(R.id.dialogMessage);
		// When StringUtil.isEmpty reports the message empty, the message view is hidden so no
		// blank line is left under the title.
		if(StringUtil.isEmpty(message)){
			tvMessage.setVisibility(View.GONE);
		}else{
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
		}
		TextView dialogRightBtn = (TextView) layout.findViewById(R.id.dialogRightBtn);
		dialogRightBtn.setText(RightStr);
		title.setText(titleString);
		dialogRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				callback.submit();
			}
		});
		// Outside touches are disabled, so only the button or the back key can close it; the back
		// key does not call submit.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.CENTER;
		lp2.width = d.getWidth() - 200; // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}
	
	/**
	 * Shows a centered two-button dialog with a title, an optional message and caller-supplied
	 * button labels; each button dismisses first and then calls one ICTwoBtnDialogCallback method.
	 */
	public static Dialog showBaseDialog(Context context, String titleString, final ICTwoBtnDialogCallback cancelOrderListerner, String RightStr, String leftStr, String message) {
		final Dialog dlg = new Dialog(context, R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.base_dialog_layout, null);
		TextView title = (TextView) layout.findViewById(R.id.dialogTitle);
		TextView dialogLeftBtn = (TextView) layout.findViewById(R.id.dialogLeftBtn);
		TextView tvMessage = (TextView) layout.findViewById(R.id.dialogMessage);
		if(StringUtil.isEmpty(message)){
			tvMessage.setVisibility(View.GONE);
		}else{
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
		}
		dialogLeftBtn.setText(leftStr);
		TextView dialogRightBtn = (TextView) layout.findViewById(R.id.dialogRightBtn);
		dialogRightBtn.setText(RightStr);
		title.setText(titleString);
		// The right-hand button is wired to onLeft.
		dialogRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cancelOrderListerner.onLeft();
			}
		});
		// The left-hand button is wired to onRight.
		dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cancelOrderListerner.onRight();
			}
		});
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.CENTER;
		lp2.width = d.getWidth() - 200; // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Same two-button flow as showBaseDialog using the delete layout, with the title hidden as
	 * well when it is empty.
	 */
	public static Dialog showDeleteDlg(Context context, String titleString, final ICTwoBtnDialogCallback cancelOrderListerner, String RightStr, String leftStr, String message) {
		final Dialog dlg = new Dialog(context, R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.delete_dialog_layout, null);
		TextView title = (TextView) layout.findViewById(R.id.dialogTitle);
		TextView dialogLeftBtn = (TextView) layout.findViewById(R.id.dialogLeftBtn);
		TextView tvMessage = (TextView) layout.findViewById(R.id.dialogMessage);
		// TextUtils.isEmpty is true for null or zero length, so a missing title hides the title
		// view; its text is still set just below.
		if(TextUtils.isEmpty(titleString)){
			title.setVisibility(View.GONE);
		}else{
			title.setVisibility(View.VISIBLE);
		}
		if(StringUtil.isEmpty(message)){
			tvMessage.setVisibility(View.GONE);
		}else{
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
		}
		dialogLeftBtn.setText(leftStr);
		TextView dialogRightBtn = (TextView) layout.findViewById(R.id.dialogRightBtn);
		dialogRightBtn.setText(RightStr);
		title.setText(titleString);
		// The right-hand button is wired to onLeft.
		dialogRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cancelOrderListerner.onLeft();
			}
		});
		// The left-hand button is wired to onRight.
		dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cancelOrderListerner.onRight();
			}
		});
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.CENTER;
		lp2.width = d.getWidth() - 200; // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}
	
	
	/**
	 * Two-button callback used by showBaseDialog and showDeleteDlg; each method is called after
	 * the dialog has been dismissed.
	 */
	public interface ICTwoBtnDialogCallback{
		void onLeft();
		void onRight();
	}
	
	
	/**
	 * Callback for ShowSubmitDialog's only button, called after dismissal.
	 */
	public interface IOneBtndialog{
		void submit();
	}


	/**
	 * Receives the entered password and returns SUCCESS to close the dialog or FAIL to clear the
	 * field; other values leave the dialog open.
	 */
	public interface IPassWordListener{
		int getPassWord(String str);
	}
	
	/**
	 * Receives the trimmed text from showInputPerson when the right button is pressed.
	 */
	public interface IInputPersonListener{
		void submit(String name);
	}
	
	/**
	 * One method per discount row in showChoseDiscount, each called before the dialog is
	 * dismissed.
	 */
	public interface IChooseDiscount{
		void manjian();
		void manzeng();
		void zhekou();
		void xinpin();
		void tejia();
		void qita();
		void activity();
	}
	
	/**
	 * Actions of the two-option picture sheets, called before dismissal.
	 */
	public interface ITakePictureListerner{
		void takePicture();
		void choosePicture();
	}

	/**
	 * Like ITakePictureListerner, plus seeTop for the optional third row of the showTop overload.
	 */
	public interface ITakePictureListerner2{
		void takePicture();
		void choosePicture();
		void seeTop();
	}

	/**
	 * Actions of showAddCard's two rows, called before dismissal.
	 */
	public interface IAddCard{
		void addBandCard();
		void addAlipay();
	}

	/**
	 * Bottom sheet with a single delete action and a cancel row; delete calls the callback and
	 * then dismisses, while cancel or an outside tap only closes it.
	 */
	public static Dialog showDeleteGoodsImage(Context context, final IDeleteGoodsImage calllback) {
		final Dialog dlg = new Dialog(context,R.style.Pop_Ui);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.lay_popupwindow_delete_goods_image_item, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		TextView take_picture = (TextView) layout.findViewById(R.id.do_image_delete);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calllback.delete();
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();

		dlg.getWindow().setWindowAnimations(R.style.popuStyle);

		WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
		lp2.x = 0;
		lp2.gravity = Gravity.BOTTOM;
		// Full display width with x at 0, matching the other bottom sheets.
		lp2.width = display.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp2);
		return dlg;
	}

	/**
	 * Callback for the delete row of showDeleteGoodsImage.
	 */
	public interface IDeleteGoodsImage {
		void delete();
	}
}
