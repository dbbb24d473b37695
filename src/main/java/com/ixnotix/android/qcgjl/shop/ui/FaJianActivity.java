/*
 * Collects shipping details for the item named by the "id" extra: a courier company picked in
 * KuaidiComActivity, a typed tracking number and an optional photo. A photo from either the camera
 * or the gallery is routed through the crop screen. The cropped file is passed to
 * BitmapUtil.compressJpeg and its path kept in fileName, and the preview screen can clear it
 * again. onActivityResult routes each returned request code to the next step. submit posts
 * everything as multipart with the token and finishes with RESULT_OK on success.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.soundcloud.android.crop.Crop;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.BitmapUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.vo.ExpressVo;

import java.io.File;

public class FaJianActivity extends BaseActivity
    implements View.OnClickListener
{
    /**
     * Request codes for startActivityForResult, handled in onActivityResult.
     */
    private static final int REQUEST_SELECT_EXPRESS = 1;
    private static final int REQUEST_CAPTURE_CAMERA = 2;
    private static final int REQUEST_YUAN_TU = 3;
    private TextView gongsi;
    private EditText tracking_number;
    private File mTempDir;
    private ImageView img;
    private String capturePath;
    private String fileName;
    private String no;
    private ExpressVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_jian);
        ((TextView)findViewById(R.id.titlebar_textview)).setText("快递信息");
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        findViewById(R.id.fajian_lay_gongsi).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.fajian_lay_pic).setOnClickListener(this);

        this.img = ((ImageView)findViewById(R.id.fajian_pic));
        this.gongsi = ((TextView)findViewById(R.id.fajian_gongsi));
        this.tracking_number = ((EditText)findViewById(R.id.fajian_no));

        // Camera captures and crop outputs are written into this Temp folder on external storage,
        // which is created here if it is missing.
        this.mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!this.mTempDir.exists()) {
            this.mTempDir.mkdirs();
        }
        // The incoming "id" extra is sent to the server as the "no" parameter in submit.
        this.no = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_btn_left:
            finish();
            break;
        case R.id.fajian_lay_gongsi:
            startActivityForResult(new Intent(this, KuaidiComActivity.class), REQUEST_SELECT_EXPRESS);
            break;
        case R.id.fajian_lay_pic:
            PopUi.showTakePicture(this, new PopUi.ITakePictureListerner2() {
                @Override
                public void takePicture() {
                    // The "output" extra asks the camera app to write the full image to the given
                    // file. Its path is kept in capturePath because the result intent is not read
                    // for the capture.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                    String name = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                    File cropTempFile = new File(FaJianActivity.this.mTempDir, name);
                    Uri u = Uri.fromFile(cropTempFile);
                    intent.putExtra("output", u);
                    FaJianActivity.this.capturePath = u.getPath();
                    FaJianActivity.this.startActivityForResult(intent, REQUEST_CAPTURE_CAMERA);
                }

                @Override
                public void choosePicture() {
                    // The gallery result comes back under Crop.REQUEST_PICK and is passed on to
                    // cropPhoto.
                    Crop.pickImage(FaJianActivity.this);
                }

                @Override
                public void seeTop() {
                    Intent intent = new Intent(FaJianActivity.this, BigPicActivity.class);
                    intent.putExtra("pic", FaJianActivity.this.fileName);
                    intent.putExtra("title_right", "删除");
                    intent.putExtra("title_mid", "查看原图");
                    intent.putExtra("isFile", true);
                    // The preview screen is opened for a result, and an OK result from it is
                    // treated as removal of the photo.
                    FaJianActivity.this.startActivityForResult(intent, REQUEST_YUAN_TU);
                }
            }
            , !TextUtils.isEmpty(this.fileName));
            break;
        case R.id.submit:
            submit();
        }
    }

    /**
     * Each crop writes to a new timestamped file, for example Temp_<millis>.jpg in the Temp
     * folder. The crop library reports back under Crop.REQUEST_CROP.
     */
    public void cropPhoto(Uri uri)
    {
        String filepath = "Temp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File f = new File(this.mTempDir, filepath);

        Uri resultUri = Uri.fromFile(f);
        new Crop(uri).output(resultUri).setCropType(false).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick, capture or crop leaves the current
        // state as it is.
        if (resultCode == -1)
            switch (requestCode) {
            // image picked from the gallery via Crop.pickImage
            case Crop.REQUEST_PICK:
                cropPhoto(data.getData());
                break;
            case REQUEST_CAPTURE_CAMERA:
                if (this.capturePath != null) {
                    File f = new File(this.capturePath);
                    Uri u = Uri.fromFile(f);
                    cropPhoto(u);
                }
                break;
            // cropping finished
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            case REQUEST_SELECT_EXPRESS:
                if (data != null) {
                    // KuaidiComActivity returns the chosen company as a serializable ExpressVo
                    // under "data"; submit sends its id.
                    this.vo = ((ExpressVo)data.getSerializableExtra("data"));
                    this.gongsi.setText(this.vo.getName());
                }
                break;
            case REQUEST_YUAN_TU:
                // Clearing fileName means submit sends no photo part.
                this.fileName = null;
                this.img.setImageDrawable(null);
            }
    }

    private void handleCrop(int resultCode, Intent result)
    {
        // The raw camera file is deleted once cropping returns, because only the cropped copy is
        // kept.
        if ((!TextUtils.isEmpty(this.capturePath)) && (new File(this.capturePath).exists()))
            new File(this.capturePath).delete();
        if (resultCode == -1) {
            Uri output = Crop.getOutput(result);

            this.img.setImageURI(output);

            // The resolved path is stored before the file is handed to BitmapUtil.compressJpeg;
            // this path is what submit uploads.
            this.fileName = getRealFilePath(this, output);
            File file = new File(this.fileName);
            BitmapUtil.compressJpeg(file);
        }
    }

    public static String getRealFilePath(Context context, Uri uri)
    {
        if (null == uri) return null;

        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if ("file".equals(scheme)) {
            data = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                new String[] { "_data" }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    private void submit() {
        // Company is checked first, then the tracking number; the first missing one is reported
        // and nothing is sent.
        if (this.vo == null) {
            showToast("请选择快递公司");
            return;
        }
        if (TextUtils.isEmpty(this.tracking_number.getText())) {
            showToast("请填写快递单号");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("tracking_number", this.tracking_number.getText().toString());
        params.addBodyParameter("express_id", this.vo.getId());
        params.addBodyParameter("no", this.no);
        // The photo part is added only when a cropped file path is held.
        if (!TextUtils.isEmpty(this.fileName))
            params.addBodyParameter("photo", new File(this.fileName));
        DialogHttpAction result = new DialogHttpAction(this, "") {
            @Override
            public void onErrcodeIs0(String data) {
                // RESULT_OK tells the caller that the shipment was recorded.
                FaJianActivity.this.setResult(-1);
                FaJianActivity.this.finish(); }
        };

        HttpRequest.postFileWithToken(UrlUtil.EXPRESS, params, result, this);
    }
}
