/*
 * Picture-edit screen that works on one file path held in picPath. onCreate reads "picPath" and
 * "canDelete" and shows the image. Replace goes through SelectPicActivity limited to one pick;
 * rotate writes a new JPEG and points picPath at it. Complete returns the current picPath as
 * "resultPath", and delete returns an empty "resultPath", both with RESULT_OK, so callers detect
 * deletion by the empty string. Back finishes without a result.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.constant.Config;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.SelectPicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 编辑一张图片："picPath" 进；可换图、旋转，"canDelete"（默认 true）时可删除。
 * 完成返回 RESULT_OK 和 "resultPath"，删除时 "resultPath" 为空。
 */
public class EditPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult for the replacement picture.
     */
    private static final int SELECT_PIC = 1;

    private ImageView ivPicture;
    /**
     * Current image path. It changes after a replace or a successful rotate, and it is what
     * complete returns.
     */
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_picture);
        picPath = getIntent().getStringExtra("picPath");
        ((TextView) findViewById(R.id.titlebar_textview)).setText("编辑图片");
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        findViewById(R.id.tv_replace).setOnClickListener(this);
        findViewById(R.id.tv_rotate).setOnClickListener(this);
        View delete = findViewById(R.id.tv_delete);
        delete.setOnClickListener(this);
        // The delete button is hidden only when the caller passes canDelete=false explicitly.
        delete.setVisibility(getIntent().getBooleanExtra("canDelete", true) ? View.VISIBLE : View.GONE);
        showPicture();
    }

    private void showPicture() {
        // decodeFile yields null for a missing or unreadable file, which leaves the view blank.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        ivPicture.setImageBitmap(bitmap);
    }

    /**
     * 顺时针旋转 90 度，存到私有目录 graphic_img 下的新文件，原图不动
     */
    private void rotate() {
        // Reads from the current picPath, so each rotation builds on the last saved copy: two taps
        // give 180 degrees.
        Bitmap src = BitmapFactory.decodeFile(picPath);
        if (src == null) {
            showToast("图片读取失败");
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // filter=true smooths the result; after a 90-degree turn, width and height are swapped.
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        File dir = new File(Config.getPrivateImgDir(this));
        dir.mkdirs();
        // The timestamped name gives each rotation its own file. Earlier copies stay in the
        // directory.
        File out = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            // picPath moves to the new file only after the write succeeds, so a failed save keeps
            // the previous image and path.
            picPath = out.getAbsolutePath();
            ivPicture.setImageBitmap(rotated);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片保存失败");
        }
    }

    private void finishWith(String resultPath) {
        Intent intent = new Intent();
        intent.putExtra("resultPath", resultPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PIC && resultCode == RESULT_OK) {
            // The picker returns a serialized list of paths under "pic". Only the first is used,
            // matching maxPic=1.
            List<String> pics = (List<String>) data.getSerializableExtra("pic");
            if (pics != null && pics.size() > 0) {
                picPath = pics.get(0);
                showPicture();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_replace:
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("maxPic", 1);
                startActivityForResult(intent, SELECT_PIC);
                break;
            case R.id.tv_rotate:
                rotate();
                break;
            case R.id.tv_delete:
                // The empty string tells the caller the picture was deleted.
                finishWith("");
                break;
            case R.id.tv_complete:
                finishWith(picPath);
                break;
        }
    }
}
