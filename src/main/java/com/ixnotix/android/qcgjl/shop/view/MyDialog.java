/*
 * Static helpers that show two-button confirmation dialogs and report which button was pressed
 * through a callback. The AlertDialog helpers build a dialog that cannot be cancelled. In these,
 * the positive button calls onRight and the negative button calls onLeft, each after dismissing
 * the dialog. The preset variants only fix the button labels and route through the six-argument
 * showBaseDialog. The showNewDialog family instead inflates a custom layout into a plain Dialog,
 * shows it first, then wires its left, message and right views and sizes the window to two thirds
 * of the screen width. These custom dialogs are returned so the caller can dismiss them later.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class MyDialog {



    /**
     * Callback for the AlertDialog helpers: onRight is bound to the positive button and onLeft to
     * the negative one, whatever labels they carry.
     */
    public interface IButtonClick{
        public void onLeft();

        public void onRight();
    }


    /**
     * The title and each button are optional: an empty or null title leaves the dialog untitled,
     * and an empty label leaves that button out. With both labels empty, the dialog cannot be
     * cancelled and has no button to close it. The callback is called without a null check
     * whenever a shown button is pressed.
     */
    public static void showSimpleDlg(Context context, String title, String msg, String rightName, String leftName,
                                     final IButtonClick iButtonClick){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }
        // Back presses and outside taps do not close the dialog, so dismissal goes through the
        // buttons and therefore through the callback.
        builder.setCancelable(false);
        if(!TextUtils.isEmpty(rightName)) {
            builder.setPositiveButton(rightName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing before calling back means the callback can open another dialog
                    // without this one still on screen.
                    dialog.dismiss();
                    iButtonClick.onRight();
                }
            });
        }
        if(!TextUtils.isEmpty(leftName)) {
            builder.setNegativeButton(leftName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    iButtonClick.onLeft();
                }
            });
        }
        builder.create().show();
    }


    /**
     * The first preset label is passed as btnOkName, so pressing it reaches onRight; the second
     * label reaches onLeft.
     */
    public static void showEditPriceDialog(Context context, String title, String msg,final IButtonClick  iButtonClick){
        showBaseDialog(context,title,msg,"确定","再想想",iButtonClick);
    }

    /**
     * Both draft variants share the positive label, which calls onRight; they differ only in the
     * negative label, which calls onLeft.
     */
    public static void showGraphicDialog1(Context context, String title, String msg,final IButtonClick  iButtonClick){
        showBaseDialog(context,title,msg,"存草稿","删除草稿",iButtonClick);
    }
    public static void showGraphicDialog2(Context context, String title, String msg,final IButtonClick  iButtonClick){
        showBaseDialog(context,title,msg,"存草稿","撤销编辑",iButtonClick);
    }

    /**
     * Uses the default confirm and cancel labels with the same button-to-callback mapping.
     */
    public static void showBaseDialog(Context context, String title, String msg,final IButtonClick  iButtonClick){
       showBaseDialog(context,title,msg,"确认","取消",iButtonClick);
    }
    /**
     * Unlike showSimpleDlg, this sets the title even when it is empty; each button is still added
     * only when its label is non-empty.
     */
    public static void showBaseDialog(Context context, String title, String msg,String btnOkName,String btnCancelName,final IButtonClick  iButtonClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(false);
        if(!TextUtils.isEmpty(btnOkName)) {
            builder.setPositiveButton(btnOkName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    iButtonClick.onRight();
                }
            });
        }
        if(!TextUtils.isEmpty(btnCancelName)) {
            builder.setNegativeButton(btnCancelName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    iButtonClick.onLeft();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Callback for the custom-layout dialogs; the listener may be null there, in which case a
     * click only dismisses.
     */
    public interface onButtonClick {
        void onLeft();

        void onRight();
    }

    /**
     * Requires an Activity context, because the window width is read through a cast to Activity.
     * Outside taps do not dismiss this variant. When leftText is empty, the left view is hidden;
     * the right view is wired regardless of rightText.
     */
    @SuppressWarnings("deprecation")
    public static Dialog showNewDialog(Context context, String leftText,
                                       String rightText, String message, final onButtonClick listener) {
        final Dialog dlg = new Dialog(context, R.style.exit_style);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_new_dialog, null);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        // The dialog is shown before its views are filled in. The views already belong to the
        // content layout, so setting them afterwards still updates the visible dialog.
        dlg.show();

        TextView left = (TextView) layout.findViewById(R.id.left);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        if (TextUtils.isEmpty(leftText)) {
            left.setVisibility(View.GONE);
        } else {
            left.setText(leftText);
            left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (null != listener) {
                        listener.onLeft();
                    }
                }
            });
        }

        TextView right = (TextView) layout.findViewById(R.id.right);
        right.setText(rightText);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (null != listener) {
                    listener.onRight();
                }
            }
        });

        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        dlg.getWindow().setWindowAnimations(R.style.popuStyle); // 添加动画
        WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
        lp2.x = 0;
        lp2.gravity = Gravity.CENTER;
        // Integer arithmetic truncates: a 1080-pixel-wide display gives 1080 * 2 / 3 = 720, and
        // 1000 gives 666. Display.getWidth is deprecated, hence the suppression on the method.
        lp2.width = (int) (display.getWidth() * 2 / 3); // 宽度
        // The attributes are applied after show, so the width and centering take effect on the
        // window that is already visible.
        dlg.getWindow().setAttributes(lp2);
        return dlg;
    }


    /**
     * Same as showNewDialog, except that tapping outside dismisses the dialog, which bypasses both
     * listener callbacks.
     */
    @SuppressWarnings("deprecation")
    public static Dialog showNewDialog2(Context context, String leftText,
                                       String rightText, String message, final onButtonClick listener) {
        final Dialog dlg = new Dialog(context, R.style.exit_style);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_new_dialog, null);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        TextView left = (TextView) layout.findViewById(R.id.left);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        if (TextUtils.isEmpty(leftText)) {
            left.setVisibility(View.GONE);
        } else {
            left.setText(leftText);
            left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (null != listener) {
                        listener.onLeft();
                    }
                }
            });
        }

        TextView right = (TextView) layout.findViewById(R.id.right);
        right.setText(rightText);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (null != listener) {
                    listener.onRight();
                }
            }
        });

        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        dlg.getWindow().setWindowAnimations(R.style.popuStyle); // 添加动画
        WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
        lp2.x = 0;
        lp2.gravity = Gravity.CENTER;
        lp2.width = (int) (display.getWidth() * 2 / 3); // 宽度
        dlg.getWindow().setAttributes(lp2);
        return dlg;
    }


    /**
     * Takes styled text for the message and uses fixed labels for the buttons. leftText only
     * decides whether the left view is shown, and rightText is not used.
     */
    @SuppressWarnings("deprecation")
    public static Dialog showNewDialog3(Context context, String leftText,
                                        String rightText, SpannableStringBuilder message, final onButtonClick listener) {
        final Dialog dlg = new Dialog(context, R.style.exit_style);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_new_dialog, null);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        TextView left = (TextView) layout.findViewById(R.id.left);
        TextView text = (TextView) layout.findViewById(R.id.text);
        TextView right = (TextView) layout.findViewById(R.id.right);
        right.setText("确定");
        left.setText("再想想");
        text.setText(message);

        if (TextUtils.isEmpty(leftText)) {
            left.setVisibility(View.GONE);
        } else {
            left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (null != listener) {
                        listener.onLeft();
                    }
                }
            });
        }

        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (null != listener) {
                    listener.onRight();
                }
            }
        });

        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        dlg.getWindow().setWindowAnimations(R.style.popuStyle); // 添加动画
        WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
        lp2.x = 0;
        lp2.gravity = Gravity.CENTER;
        lp2.width = (int) (display.getWidth() * 2 / 3); // 宽度
        dlg.getWindow().setAttributes(lp2);
        return dlg;
    }


}
