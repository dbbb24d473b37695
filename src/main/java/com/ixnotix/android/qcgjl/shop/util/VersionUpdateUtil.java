/*
 * Checks the server for a newer app build and walks the user through installing it. callUpdate
 * sends a GET with token to the version endpoint. When the response reports errcode 0, its data
 * object becomes a VersionUpdateVo, and its id is compared with the installed version code; a
 * larger id opens the update dialog. Status 0 makes the update optional, while any other status
 * makes the dialog non-cancelable with only update or exit. Accepting downloads the APK to
 * FILEPATH with xUtils, hands it to the package installer and exits the app.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixnotix.android.qcgjl.shop.net.util.BaseHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.MyApplication;
import com.ixnotix.android.qcgjl.shop.vo.VersionUpdateVo;

import java.io.File;

/**
 * 版本更新
 *
 * 1.如果没有新版本，不提示；有新版本，对话框提示更新。<br/>
 *
 *
 */
public class VersionUpdateUtil {

    private static final String APKPATH = "QCGJ";

    /**
     * Computed once at class load from the SD card root reported by SDCardUtils, the QCGJ folder
     * and a fixed APK name, so every download targets this one file.
     */
    static final String FILEPATH = SDCardUtils.getSDCardPath() + APKPATH
            + File.separator + "qcgj_shop.apk";

    Activity context;

    private ProgressDialog pDlg;

    private MyApplication app;

    /**
     * 初始化更新
     */
    public VersionUpdateUtil(Activity context) {
        this.context = context;
        // The Activity's Application must be MyApplication, or the cast throws ClassCastException;
        // app.exit quits the app after install, on download failure or on refusal.
        app = (MyApplication) context.getApplication();
    }

    /**
     * Silent check: no checking dialog, and no toast when already current or when the request
     * fails.
     */
    public void callUpdate() {
        callUpdate(false);
    }

    /**
     * 调用版本更新接口 <br>
     *
     * @param showProgress
     *            是否显示进度框
     */
    public void callUpdate(final boolean showProgress) {
        HttpRequest.HttpAction result = new BaseHttpAction(context) {

            @Override
            public void onErrcodeIs0(String response) {

                // A missing data field yields null, which ends the check without any message, even
                // when showProgress is true.
                VersionUpdateVo object = JSONObject.parseObject(response)
                        .getObject("data", VersionUpdateVo.class);
                if (object != null) {
                    // getId is compared as a version code against AppUtils.getVersionCode. Only a
                    // strictly larger value opens the dialog, so an equal value counts as current.
                    if (object.getId() > AppUtils.getVersionCode(context)) {
                        update(object);
                    } else {
                        if (showProgress) {
                            ToastUtils.show(context, "您当前为最新版本",
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                if (showProgress) {
                    ToastUtils
                            .show(context, "网络连接失败", Toast.LENGTH_SHORT);
                    // dismissDlg checks and clears pDlg, so a second call from another callback
                    // does nothing.
                    dismissDlg();
                }

            }

            @Override
            public void onErrcodeIsNot0(String response, String errcode) {
                // A nonzero errcode is reported to the user the same way as having no newer
                // version.
                if (showProgress) {
                    ToastUtils.show(context, "您当前为最新版本",
                            Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onRequestOver() {
                if (showProgress) {
                    dismissDlg();
                }
            }

            @Override
            public void onRequestStart() {
                if (showProgress) {
                    showProgress();
                }
            }
        };
        // Sends no parameters; the response reaches the callbacks of result above.
        HttpRequest.getWithToken(UrlUtil.VERSION_UPDATE, null, result, context);
    }

    /**
     *
     * 版本更新 <br>
     */
    private void update(final VersionUpdateVo object) {
        AlertDialog updateDlg;
        // Status 0 gives a dismissable dialog with 取消. Any other status uses setCancelable(false),
        // which also blocks the back key, leaving only update or 退出.
        if (object.getStatus() == 0) {
            updateDlg = new AlertDialog.Builder(context)
                    .setTitle("软件更新")
                    .setMessage(object.getLog())
                    .setPositiveButton("立即更新",
                            new MyDlgListener(MyDlgListener.TYPE_UPDATE, object))
                    .setCancelable(true)
                    .setNegativeButton("取消",
                            new MyDlgListener(MyDlgListener.TYPE_NULL, object))
                    .create();
        } else {
            updateDlg = new AlertDialog.Builder(context)
                    .setTitle("软件更新")
                    .setMessage(object.getLog())
                    .setPositiveButton("立即更新",
                            new MyDlgListener(MyDlgListener.TYPE_UPDATE, object))
                    .setCancelable(false)
                    .setNegativeButton("退出",
                            new MyDlgListener(MyDlgListener.TYPE_EXIT, object))
                    .create();

        }

        updateDlg.show();
    }


    /**
     * 下载新版本安装包
     *
     * @param fileUrl
     */
    private void downLoadApk(String fileUrl) {
        // Any earlier APK at FILEPATH is deleted before downloading.
        final File file = new File(FILEPATH);
        if (file.exists()) {
            file.delete();
        }
        HttpUtils util = new HttpUtils();
        RequestCallBack<File> callback = new RequestCallBack<File>() {

            private ProgressDialog dialog;

            @Override
            public void onStart() {
                // The progress dialog cannot be cancelled by the user, so it stays up while the
                // download runs.
                dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.show();
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                // Opens the downloaded file with the APK MIME type so the system package installer
                // handles it, then exits the app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
                app.exit();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // The int cast applies to total and current before the division, so max and
                // progress are in units of 1024 bytes; for example, a 5,242,880-byte file gives
                // max 5120.
                dialog.setMax((int) total / 1024);
                Log.d("way", current * 100 / total + "aaa");
                dialog.setProgress((int) current / 1024);
                L.i((current + "/" + total));
                dialog.show();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "下载失败", Toast.LENGTH_SHORT);
                // A failed download also exits the app, whatever the update status was.
                app.exit();
            }
        };
        // Downloads to FILEPATH with autoResume true and autoRename false, so the file keeps the
        // fixed name that onSuccess installs from.
        util.download(fileUrl, FILEPATH, true, false, callback);
    }

    /**
     * Binds one dialog button to its action. The type is fixed at construction and selects the
     * branch in onClick.
     */
    class MyDlgListener implements DialogInterface.OnClickListener {

        public static final int TYPE_NULL = 0;

        public static final int TYPE_EXIT = 1;

        public static final int TYPE_UPDATE = 2;

        private int type = TYPE_NULL;

        VersionUpdateVo object;

        public MyDlgListener(int type, VersionUpdateVo object) {
            this.type = type;
            this.object = object;
        }

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            switch (type) {
                case TYPE_NULL:
                    arg0.dismiss();
                    break;
                case TYPE_EXIT:
                    // Quits the whole app through MyApplication rather than only closing the
                    // dialog.
                    app.exit();
                    break;
                case TYPE_UPDATE:

                    // 更新
                    downLoadApk(object.getDownload());// app更新
                    break;
                default:
                    break;
            }
        }
    }

    //显示正在弹出提示
    private void showProgress() {
        // The dialog is created once and reused until dismissDlg clears it.
        if (pDlg == null) {
            pDlg = new ProgressDialog(context);

        }
        pDlg.setMessage("检测中...");
        pDlg.show();
    }

    //关闭正在弹出提示
    private void dismissDlg() {
        if (pDlg != null) {
            pDlg.dismiss();
            pDlg.cancel();
            // Nulling pDlg makes repeat calls do nothing and forces a fresh dialog on the next
            // showProgress.
            pDlg = null;
        }
    }
}
