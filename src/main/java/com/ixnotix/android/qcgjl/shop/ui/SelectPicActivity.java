/*
 * Picks local image files. loadFolders scans the public Pictures and DCIM trees and the app's own
 * Pictures directory, sorts the files newest first, and builds an "all pictures" folder followed
 * by one folder per parent directory. showFolder puts a camera cell at index 0 of the grid list,
 * followed by the chosen folder's photos. Taps toggle entries in selectList up to maxPic.
 * Confirming, or coming back from the camera with a photo, returns the selected paths as "pic"
 * with RESULT_OK.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.adapter.SelectPicAdapter;
import com.ixnotix.android.qcgjl.shop.view.AllPicFolderPopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 选择图片：按文件夹浏览相册（第一格是拍照），最多选 "maxPic" 张，
 * 完成时返回 RESULT_OK 和 "pic"（本地路径的 List&lt;String&gt;）。
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Cap used when the caller passes no "maxPic".
     */
    private static final int MAX_PIC = 20;
    private static final int TAKE_PHOTO = 1;

    private int maxPic;
    /**
     * Holds what the grid shows: the camera cell plus the current folder. selectList, by contrast,
     * keeps its entries across folder switches and is shared with the adapter.
     */
    private final List<PhotoInfo> showList = new ArrayList<>();
    private final List<PhotoInfo> selectList = new ArrayList<>();
    private final List<PhotoFolderInfo> folders = new ArrayList<>();
    private SelectPicAdapter adapter;
    private AllPicFolderPopupWindow folderPopupWindow;
    private TextView tvFolder;
    private TextView tvConfirm;
    /**
     * Target file given to the camera; onActivityResult only accepts it if the file exists.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        maxPic = getIntent().getIntExtra("maxPic", MAX_PIC);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("选择图片");
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvFolder = (TextView) findViewById(R.id.tv_folder);
        tvFolder.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.gv_pic);
        adapter = new SelectPicAdapter(this, showList);
        adapter.setSelectList(selectList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        loadFolders();
        folderPopupWindow = new AllPicFolderPopupWindow(this, folders);
        folderPopupWindow.setOnItemClickListener(new AllPicFolderPopupWindow.onItemClickListener() {
            @Override
            public void onItemClick(PhotoFolderInfo item) {
                showFolder(item);
            }
        });
        // loadFolders always adds the "all" folder first, so index 0 exists even when no image was
        // found.
        showFolder(folders.get(0));
    }

    /**
     * 扫描相册目录，第一个文件夹是“所有图片”，其余按所在目录分组，新图在前
     */
    private void loadFolders() {
        List<File> files = new ArrayList<>();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        scan(getExternalFilesDir(Environment.DIRECTORY_PICTURES), files);
        // Sorts newest first, by lastModified. All three roots are merged before sorting, so the
        // order holds in the "all" folder and in every directory folder filled below.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        PhotoFolderInfo all = new PhotoFolderInfo();
        all.setFolderName("所有图片");
        all.setPhotoList(new ArrayList<PhotoInfo>());
        folders.add(all);
        // LinkedHashMap keeps folders in the order their newest image appears, and each folder's
        // cover is that first, newest image.
        Map<String, PhotoFolderInfo> byDir = new LinkedHashMap<>();
        for (File f : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(f.getAbsolutePath());
            all.getPhotoList().add(info);
            // Grouping uses the full parent path, so two directories with the same name in
            // different places stay separate, though both show that name.
            String dir = f.getParentFile().getAbsolutePath();
            PhotoFolderInfo folder = byDir.get(dir);
            if (folder == null) {
                folder = new PhotoFolderInfo();
                folder.setFolderName(f.getParentFile().getName());
                folder.setCoverPhoto(info);
                folder.setPhotoList(new ArrayList<PhotoInfo>());
                byDir.put(dir, folder);
            }
            // The same PhotoInfo object sits in "all" and in its directory folder, so a photo
            // picked in one view is the same entry in the other.
            folder.getPhotoList().add(info);
        }
        if (!all.getPhotoList().isEmpty()) {
            all.setCoverPhoto(all.getPhotoList().get(0));
        }
        folders.addAll(byDir.values());
    }

    private void scan(File dir, List<File> out) {
        // getExternalFilesDir can return null, and listFiles returns null for a missing or
        // unreadable directory; either case adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Lower-casing makes the extension check ignore case, so "IMG.JPG" matches.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(f);
            }
        }
    }

    private void showFolder(PhotoFolderInfo folder) {
        showList.clear();
        // 第 0 格是拍照
        showList.add(new PhotoInfo());
        showList.addAll(folder.getPhotoList());
        tvFolder.setText(folder.getFolderName());
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        tvConfirm.setText("完成(" + selectList.size() + "/" + maxPic + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            takePhoto();
            return;
        }
        PhotoInfo info = showList.get(position);
        if (selectList.contains(info)) {
            selectList.remove(info);
        } else if (selectList.size() >= maxPic) {
            showToast("最多选择" + maxPic + "张图片");
            return;
        } else {
            selectList.add(info);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void takePhoto() {
        // The captured photo is added to the selection, so the camera is also blocked once the cap
        // is reached.
        if (selectList.size() >= maxPic) {
            showToast("最多选择" + maxPic + "张图片");
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The time-based name keeps each capture from overwriting an earlier one.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exists check drops a capture that reported OK but wrote no file. A good capture is
        // added and returned at once with everything already selected; takePhoto's cap check keeps
        // the total within maxPic.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            // 拍好的照片直接算作选中
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(cameraFile.getAbsolutePath());
            selectList.add(info);
            finishWithResult();
        }
    }

    private void finishWithResult() {
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoInfo info : selectList) {
            paths.add(info.getPhotoPath());
        }
        Intent intent = new Intent();
        // The cast selects the Serializable putExtra overload; the value is an ArrayList of path
        // strings.
        intent.putExtra("pic", (Serializable) paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_folder:
                folderPopupWindow.showUp(v);
                break;
            case R.id.tv_confirm:
                // An empty selection shows a toast and keeps the screen open.
                if (selectList.isEmpty()) {
                    showToast("请选择图片");
                    return;
                }
                finishWithResult();
                break;
        }
    }
}
