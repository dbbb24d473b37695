/*
 * Account screen showing the avatar, name, shop name, phone and password entries, with onClick
 * sending each tap to another activity or a PopUi dialog. Changing the avatar runs across several
 * activity results. A tap on the avatar offers the camera or the gallery. The camera writes
 * straight into avaterFile, while the gallery returns a content Uri. Either result goes to a
 * square crop request. The cropped bitmap comes back in the "data" extra; updateImage writes it to
 * avaterFile, Base64-encodes that file and hands it to updatePersonInfo. initFile runs in
 * onCreate, so avaterFile is set before any of these requests. onResume calls getNotReadMessageNum
 * each time the screen returns to the front.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.util.FileUtils;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.Util;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.view.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
     */
    private final int CHOOSE_FILE = 1;
    private final int START_CARMER = 2;
    private final int ZOOM_OK = 3;
    private final String FILE_NAME = "headimg.png";
    /**
     * Fixed path shared by the camera output, the crop input after a photo, and the saved cropped
     * avatar.
     */
    String file_path = Constant.IMG_HEAD_PATH + "/headimg.png";
    TextView title;
    TextView backBtn;
    RoundImageView avatar;
    RelativeLayout messageBtn;
    TextView messageCount;
    TextView nameText;
    TextView shopName;
    TextView editPhone;
    TextView editLoginPsw;
    TextView editTixianPsw;
    TextView manageTixianAccount;
    /**
     * Intent extra key and values telling PwdChangeActivity which password to change; onClick
     * sends TYPE_LOGIN_PASSWORD under this key.
     */
    public static final String PASSWORD_TYPE_NAME = "password_type";
    public static final int TYPE_LOGIN_PASSWORD = 0;
    public static final int TYPE_TIXIAN_PASSWORD = 1;
    /**
     * Extra key under which the current shop name text is passed to ManageShopActivity.
     */
    public static final String SHOP_NAME = "shop_name";

    SharedPreferencesUtil util;

    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_center_activity);

        // Preferences are kept in a file named "userInfo".
        util = new SharedPreferencesUtil(getApplicationContext(), "userInfo");

        // Falls back to the app icon when the image URI is empty or loading fails, and caches
        // loaded images in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        this.initView();
        this.initFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNotReadMessageNum();
    }

    File avaterFile;

    /**
     * Creates the avatar file if it is missing. An IOException is only printed, leaving avaterFile
     * set to a path that may not exist on disk.
     */
    private void initFile() {
        avaterFile = new File(file_path);
        if (!avaterFile.exists()) {
            try {
                avaterFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        avatar = (RoundImageView) findViewById(R.id.personedit_iv_headimage);
        messageBtn = (RelativeLayout) findViewById(R.id.title_right);
        backBtn = (TextView) findViewById(R.id.title_left);
        title = (TextView) findViewById(R.id.title_mid);
        messageCount = (TextView) findViewById(R.id.sixin_tv);

        nameText = (TextView) findViewById(R.id.personcenter_tv_name);
        shopName = (TextView) findViewById(R.id.personcenter_shop_name);
        editPhone = (TextView) findViewById(R.id.personcenter_et_phone);
        editLoginPsw = (TextView) findViewById(R.id.personcenter_et_login_password);
        editTixianPsw = (TextView) findViewById(R.id.personcenter_et_tixian_password);
        manageTixianAccount = (TextView) findViewById(R.id.personcenter_manage_tixian_account);

        avatar.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        nameText.setOnClickListener(this);
        shopName.setOnClickListener(this);
        editPhone.setOnClickListener(this);
        editLoginPsw.setOnClickListener(this);
        editTixianPsw.setOnClickListener(this);
        manageTixianAccount.setOnClickListener(this);
        messageBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                Intent intent = new Intent();
                intent.setClass(PersonCenterActivity.this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.personedit_iv_headimage:
                // The dialog calls back into takePhoto or showFileChoose, and each starts an
                // activity for result.
                PopUi.showTakePicture(this, new PopUi.ITakePictureListerner() {
                    @Override
                    public void takePicture() {
                        takePhoto();
                    }

                    @Override
                    public void choosePicture() {
                        showFileChoose();
                    }
                });
                break;
            case R.id.personcenter_tv_name:
                PopUi.showInputPerson(this,
                        getResources().getString(R.string.person_change_name),
                        nameText.getText().toString(), new PopUi.IInputPersonListener() {
                            @Override
                            public void submit(String info) {
                                // A name change passes the new text as the first argument with no
                                // image data; updateImage does the opposite.
                                updatePersonInfo(info, null);
                            }
                        });
                break;
            case R.id.personcenter_et_phone:
                Intent intent1 = new Intent();
                intent1.setClass(PersonCenterActivity.this, ChangePhoneActivity.class);
                startActivity(intent1);
                break;
            case R.id.personcenter_et_login_password:
                Intent intent2 = new Intent();
                intent2.putExtra(PASSWORD_TYPE_NAME, TYPE_LOGIN_PASSWORD);
                intent2.setClass(PersonCenterActivity.this, PwdChangeActivity.class);
                startActivity(intent2);
                break;
            case R.id.personcenter_shop_name:
                Intent intent4 = new Intent();
                // The shop name currently shown is forwarded so the next screen can start from it.
                intent4.putExtra(SHOP_NAME, shopName.getText().toString());
                intent4.setClass(PersonCenterActivity.this, ManageShopActivity.class);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    private void getNotReadMessageNum() {


    }

    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 保存到新建的目录中
        File dir = new File(Constant.IMG_HEAD_PATH);
        // The camera app writes to the output Uri, so the avatar directory is created first if
        // needed.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With EXTRA_OUTPUT set, the photo lands in avaterFile, and the START_CARMER branch reads
        // it from there rather than from the result intent.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avaterFile));
        startActivityForResult(takePhotoIntent, START_CARMER);
    }

    private void showFileChoose() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(pickIntent, CHOOSE_FILE);
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 256x256, returned inline as the "data" bitmap
     * extra (return-data true) and handled under ZOOM_OK.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM_OK);
    }

    /**
     * Writes the bitmap as PNG; the quality value 100 does not matter for lossless PNG. The stream
     * is closed in finally even if compress fails, and a missing file is only printed.
     */
    public void saveImage(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    String new_faceString;

    private void updateImage(Intent intent) {
        // Reads the inline bitmap that the crop request asked for with return-data; with no
        // bitmap, nothing is saved or sent.
        Bitmap mBitmap = intent.getParcelableExtra("data");
        if (mBitmap == null) {
            return;
        }
        new FileUtils().saveBitmap(avaterFile, mBitmap);
        // The bitmap is recycled once written to disk, so it must not be drawn or reused after
        // this line.
        mBitmap.recycle();

        if (avaterFile == null)
            new_faceString = "";
        else
            new_faceString = Util.imageToBase64(avaterFile.getAbsolutePath());
        updatePersonInfo(null, new_faceString);

    }

    private void updatePersonInfo(String faceName, final String faceString) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving avaterFile and the view as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FILE:
                    if (resultCode == RESULT_OK) {
                        // The gallery returns the picked image as a content Uri in the result
                        // data, which goes straight to cropping.
                        Uri originalUri = data.getData();        //获得图片的uri
                        startPhotoZoom(originalUri);
                    }
                    break;
                case START_CARMER:
                    // The photo was written to avaterFile, so it is cropped only when external
                    // storage is mounted.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        startPhotoZoom(Uri.fromFile(avaterFile));
                    }
                    break;
                case ZOOM_OK:
                    // Only the crop result carries the bitmap; a null intent here leaves the
                    // avatar unchanged.
                    if (data != null) {
                        updateImage(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
