/*
 * Lets the user build or edit an article made of an ordered list of rows (text, picture or goods
 * entries) plus a cover with a title and an image, then preview it, keep it as a local draft or
 * upload it. onCreate fills mEditGraphicVoList either from intent extras for a new article or from
 * a stored ArticleVo, copying remote images into the app's private image folder. The list adapter
 * reports row actions by a string type; actions that open another screen first store a row index
 * in addItemPosition, editItemPosition or curGuanlianPosition, and onActivityResult uses that
 * index to insert or update rows. Leaving goes through saveDraftData, and publishing goes through
 * upLoadGraphicData with status 1.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.constant.ActivityResultCode;
import com.ixnotix.android.qcgjl.shop.constant.Config;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.SelectPicActivity;
import com.ixnotix.android.qcgjl.shop.util.ArticleDbUtil;
import com.ixnotix.android.qcgjl.shop.util.BitmapUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.SavePicUtils;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.view.MyDialog;
import com.ixnotix.android.qcgjl.shop.view.MyListView;
import com.ixnotix.android.qcgjl.shop.view.PicPopupWindow;
import com.ixnotix.android.qcgjl.shop.vo.ArticleDbVo;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click listener for every title bar, cover, bottom menu and footer view, and routes
 * them all through onClick by view id.
 */
public class EditGraphicActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private Button backBtn;
    private MyListView listView;
    private EditGraphicLVAdapter adapter;
    /**
     * The same list object is handed to the adapter and later assigned to articleVo.items, so any
     * change here is what the adapter shows and what gets saved, previewed or uploaded; call
     * adapter.notifyDataSetChanged after changing it.
     */
    private List<EditGraphicVo> mEditGraphicVoList;
    /**
     * Read from the "new" extra; it picks the start-up path in onCreate and, after a successful
     * publish, decides whether a stored local copy is deleted.
     */
    private boolean isNew = false;
    private ImageView ivAddBtn;
    private RelativeLayout rlAddWenzi;
    private RelativeLayout rlAddTupian;
    private RelativeLayout rlAddGoods;
    private LinearLayout llMenu;
    /**
     * Row after which added items are inserted; results insert at addItemPosition + 1, so the
     * value -1 set by the bottom menu puts new rows at index 0.
     */
    private int addItemPosition = -1;
    /**
     * Row whose text or picture is being changed by a child screen; onActivityResult reads it when
     * that screen returns.
     */
    private int editItemPosition = -1;
    private TextView tvProShow;
    private TextView tvPublish;
    private ImageView ivMainImage;
    private TextView tvChoiceTitle;
    private TextView tvChoiceImage;
    private TextView tvSave;
    /**
     * isDraft true means picPath holds a local image file; false means the cover came from the
     * server and imgPath holds its URL.
     */
    private ArticleDbVo.Cover mCover;
    /**
     * Caps the total number of rows of any kind, since every check compares it with
     * mEditGraphicVoList.size().
     */
    private static final int MAX_PIC = 20;
    /**
     * Only closes the progress dialog; the save button posts to it with a delay.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopProgressDialog();
        }
    };
    /**
     * Preferences file "firstLoad"; its boolean key "article" records that the guide popup was run
     * to the end.
     */
    private SharedPreferencesUtil util;
    private ArticleDbVo.ArticleVo articleVo;
    /**
     * Row waiting for a goods link from GoodsActivity; -1 when no link is pending, and reset to -1
     * once a link is applied.
     */
    private int curGuanlianPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_graphic);

        // May be null for a new article; the new-article branch below creates an empty one in that
        // case.
        articleVo = (ArticleDbVo.ArticleVo) getIntent().getSerializableExtra("graphic");
        //首页新建图文获取图片
        List<String> selectPhotos = (List<String>) getIntent().getSerializableExtra("pic");
        //首页新建图文
        List<GoodsLibVo.GoodsItemsBean> goodsData = (List<GoodsLibVo.GoodsItemsBean>) getIntent().getSerializableExtra("data");

        // An empty list lets the size checks below run without null checks.
        if (selectPhotos == null) {
            selectPhotos = new ArrayList<>();
        }

        isNew = getIntent().getBooleanExtra("new", false);
        backBtn = (Button) findViewById(R.id.titlebar_btn_left);
        backBtn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.titlebar_textview);
        tvTitle.setText("编辑");
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        tvChoiceTitle = (TextView) findViewById(R.id.tv_choice_title);
        tvChoiceImage = (TextView) findViewById(R.id.tv_choice_picture);
        tvChoiceTitle.setOnClickListener(this);
        tvChoiceImage.setOnClickListener(this);

        ivAddBtn = (ImageView) findViewById(R.id.iv_add_btn);
        ivAddBtn.setOnClickListener(this);
        llMenu = (LinearLayout) findViewById(R.id.ll_show_graphic_menu);
        rlAddWenzi = (RelativeLayout) findViewById(R.id.rl_wenzi_view);
        rlAddTupian = (RelativeLayout) findViewById(R.id.rl_tupian_view);
        rlAddGoods = (RelativeLayout) findViewById(R.id.rl_goods_view);
        rlAddWenzi.setOnClickListener(this);
        rlAddTupian.setOnClickListener(this);
        rlAddGoods.setOnClickListener(this);

        tvSave = (TextView) findViewById(R.id.tv_baocun);
        tvProShow = (TextView) findViewById(R.id.tv_yulan);
        tvPublish = (TextView) findViewById(R.id.tv_fabu);
        tvSave.setOnClickListener(this);
        tvProShow.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        ivMainImage.setOnClickListener(this);

        listView = (MyListView) findViewById(R.id.listview);
        mEditGraphicVoList = new ArrayList<>();
        adapter = new EditGraphicLVAdapter(EditGraphicActivity.this, mEditGraphicVoList);
        listView.setAdapter(adapter);
        // A fresh cover starts as a draft; a stored article replaces it with its own cover object
        // below.
        mCover = new ArticleDbVo.Cover();
        mCover.isDraft = true;
        if (isNew) {
            if (articleVo == null) {
                articleVo = new ArticleDbVo.ArticleVo();
            }

            // Goods are used only when no photos were passed; if both extras are present the
            // photos win and the goods are ignored.
            if (selectPhotos.size() == 0 && goodsData != null && goodsData.size() > 0) {
                addFromGoods(goodsData, null);
            } else {
                // Each photo path becomes a row holding only a picture, in the order it was
                // passed.
                for (int i = 0; i < selectPhotos.size(); i++) {
                    EditGraphicVo vo = new EditGraphicVo();
                    vo.picture = selectPhotos.get(i);
                    mEditGraphicVoList.add(vo);
                }
            }
        } else {
            // With no stored article the list stays empty and the cover stays a blank draft.
            if (articleVo != null) {
                ArticleDbVo.Cover coverOld = articleVo.cover;
                List<EditGraphicVo> items = articleVo.items;
                if (coverOld != null) {
                    mCover = coverOld;
                    // A draft cover is shown from its local file, while a published cover is shown
                    // from its URL and also copied to a local file so it can be uploaded again.
                    if (coverOld.isDraft) {
                        if (!TextUtils.isEmpty(coverOld.picPath)) {
                            Picasso.with(this).load(new File(coverOld.picPath)).fit().centerCrop().into(ivMainImage);
                        }
                    } else {
                        if (!TextUtils.isEmpty(coverOld.imgPath)) {
                            Picasso.with(this).load(coverOld.imgPath).fit().centerCrop().into(ivMainImage);
                            // The local path from savePicture is the download target;
                            // mCover.picPath is set only after the download succeeds, and a failed
                            // download leaves it unchanged.
                            final String localPicPath = SavePicUtils.savePicture(this, coverOld.imgPath);
                            HttpRequest.download(coverOld.imgPath, localPicPath, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    mCover.picPath = localPicPath;
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {

                                }
                            });
                        }
                    }
                    tvChoiceTitle.setText(coverOld.title);
                }

                if (items != null && items.size() > 0) {
                    mEditGraphicVoList.addAll(items);
                    // lastIndex is found by walking back from the last row; for a draft the loop
                    // always runs down to 0, otherwise it stops at the last row with an image.
                    // Example: rows [image, text, image, text] on a published article give last =
                    // 3, then 2, where an image is found, so lastIndex is 2. The loop stops at 0
                    // even when row 0 has no image.
                    final int size = mEditGraphicVoList.size();
                    int last = size - 1;
                    while (last > 0 && (mCover.isDraft || TextUtils.isEmpty(mEditGraphicVoList.get(last).image))) {
                        last--;
                    }
                    final int lastIndex = last;
                    // lastIndex and finalI are captured so that a callback can tell whether it
                    // belongs to the last item with an image. Only that callback closes the progress
                    // dialog, even if earlier downloads finish later.
                    for (int i = 0; i < size; i++) {
                        final int finalI = i;
                        EditGraphicVo editGraphicVo = mEditGraphicVoList.get(i);
                        // Only a published article's rows carry remote image names; the local copy
                        // lives at the private image folder plus that name.
                        if (!mCover.isDraft && !TextUtils.isEmpty(editGraphicVo.image)) {
                            //将网址转成本地的图片地址判断是否存在，不存在则重新下载并更新
                            String picPath = Config.getPrivateImgDir(this) + editGraphicVo.image;
                            final File file = new File(picPath);

                            // A file already on disk is reused without a download, and the row
                            // points at it straight away.
                            if (!file.exists()) {
                                final String localPicPath = picPath;
                                HttpRequest.singleDownLoad(editGraphicVo.image, picPath, new RequestCallBack<File>() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // Each pending download opens the loading dialog when it
                                        // starts, so several downloads may open it in turn.
                                        startProgressDialog("加载中...", false);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // The row is found by the index captured when the loop
                                        // ran, and gets the local path only on success; on failure
                                        // its picture stays as it was.
                                        mEditGraphicVoList.get(finalI).picture = localPicPath;
                                        if (finalI == lastIndex) {
                                            stopProgressDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        if (finalI == lastIndex) {
                                            stopProgressDialog();
                                        }
                                    }
                                });
                            } else {
                                mEditGraphicVoList.get(finalI).picture = picPath;
                                if (finalI == lastIndex) {
                                    stopProgressDialog();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each row action arrives as a type string plus the row index it came from.
        adapter.setOnSomeOperateListener(new EditGraphicLVAdapter.OnSomeOperateListener() {
            @Override
            public void onMenuOperate(String type, int position) {
                switch (type) {
                    // Opens the inline add menu on one row only: every other row's flag is cleared
                    // and the bottom menu is hidden.
                    case "addBtn":
                        ivAddBtn.setVisibility(View.VISIBLE);
                        llMenu.setVisibility(View.GONE);
                        for (int i = 0; i < mEditGraphicVoList.size(); i++) {
                            mEditGraphicVoList.get(i).menuOpen = false;
                        }
                        mEditGraphicVoList.get(position).menuOpen = true;
                        adapter.notifyDataSetChanged();
                        break;
                    case "delete":
                        // The list must keep at least one row, so deleting the only row is refused
                        // with a toast.
                        if (mEditGraphicVoList.size() == 1) {
                            showToast("至少保留一项");
                            return;
                        }

                        mEditGraphicVoList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case "editPicture":
                        // A row without a picture opens the single-picture picker; a row with one
                        // opens the picture editor on that file.
                        if (TextUtils.isEmpty(mEditGraphicVoList.get(position).picture)) {
                            Intent intentSelectOnePic = new Intent(EditGraphicActivity.this, SelectPicActivity.class);
                            editItemPosition = position;
                            intentSelectOnePic.putExtra("maxPic", 1);
                            startActivityForResult(intentSelectOnePic, ActivityResultCode.SELECT_ONE_PICTURE);
                        } else {
                            Intent intentEditPictureActivity = new Intent(EditGraphicActivity.this, EditPictureActivity.class);
                            editItemPosition = position;
                            // The editor is told it may not delete when this is the only row,
                            // which matches the at-least-one rule of "delete".
                            if (mEditGraphicVoList.size() == 1 && position == 0) {
                                intentEditPictureActivity.putExtra("canDelete", false);
                            }
                            intentEditPictureActivity.putExtra("picPath", mEditGraphicVoList.get(position).picture);
                            EditGraphicActivity.this.startActivityForResult(intentEditPictureActivity, ActivityResultCode.EDIT_PICTURE);
                        }
                        break;
                    case "moveUp":
                        // Removes and reinserts one slot earlier. Example: moving the row at index
                        // 2 puts it at index 1 and shifts the old index 1 row down to 2.
                        final EditGraphicVo vo1 = mEditGraphicVoList.get(position);
                        mEditGraphicVoList.remove(position);
                        mEditGraphicVoList.add(position - 1, vo1);
                        adapter.notifyDataSetChanged();
                        break;
                    case "moveDown":
                        // Removes and reinserts one slot later, so the row at index 2 ends at 3
                        // and the old index 3 row moves up to 2.
                        final EditGraphicVo vo2 = mEditGraphicVoList.get(position);
                        mEditGraphicVoList.remove(position);
                        mEditGraphicVoList.add(position + 1, vo2);
                        adapter.notifyDataSetChanged();
                        break;
                    case "editContent":
                        Intent intentEditContentActivity = new Intent(EditGraphicActivity.this, EditContentActivity.class);
                        editItemPosition = position;
                        // The row's current text is passed so the editor opens prefilled.
                        String content = mEditGraphicVoList.get(position).content;
                        intentEditContentActivity.putExtra("content", content);
                        EditGraphicActivity.this.startActivityForResult(intentEditContentActivity, ActivityResultCode.EDIT_CONTENT);
                        break;
                    case "addContent":
                        // No new row may be added once the list already holds MAX_PIC rows.
                        if (mEditGraphicVoList.size() >= MAX_PIC) {
                            showToast("最多上传" + MAX_PIC + "项");
                            return;
                        }
                        Intent intentEditContentActivity2 = new Intent(EditGraphicActivity.this, EditContentActivity.class);
                        addItemPosition = position;
                        EditGraphicActivity.this.startActivityForResult(intentEditContentActivity2, ActivityResultCode.ADD_CONTENT);
                        break;
                    case "addPicture":
                        if (mEditGraphicVoList.size() >= MAX_PIC) {
                            showToast("最多上传20张图片");
                            return;
                        }
                        Intent intentSelectPicActivity = new Intent(EditGraphicActivity.this, SelectPicActivity.class);
                        // The picker may return at most the free slots; with 15 rows it gets
                        // maxPic 5.
                        intentSelectPicActivity.putExtra("maxPic", MAX_PIC - mEditGraphicVoList.size());
                        addItemPosition = position;
                        EditGraphicActivity.this.startActivityForResult(intentSelectPicActivity, ActivityResultCode.ADD_PICTURE);
                        break;
                    case "addGoods":
                        if (mEditGraphicVoList.size() >= MAX_PIC) {
                            showToast("最多上传20张图片");
                            return;
                        }

                        Intent intentGoodsActivity = new Intent(EditGraphicActivity.this, GoodsActivity.class);
                        // Same free-slot limit for goods: 17 rows allow maxCount 3.
                        intentGoodsActivity.putExtra("maxCount", MAX_PIC - mEditGraphicVoList.size());
                        addItemPosition = position;
                        startActivityForResult(intentGoodsActivity, ActivityResultCode.ADD_GOODS);
                        break;
                    case "guanlian":
                        // Only a row with no goods id yet can be linked; a linked row ignores the
                        // action.
                        if(TextUtils.isEmpty(mEditGraphicVoList.get(position).goodsid)){
                            Intent intent_guanlian = new Intent(EditGraphicActivity.this, GoodsActivity.class);
                            intent_guanlian.putExtra("maxCount",1);
                            curGuanlianPosition = position;
                            startActivityForResult(intent_guanlian, ActivityResultCode.GOODS_GUANLIAN);
                        }
                        break;
                }
            }


        });
        adapter.notifyDataSetChanged();
        // Turning off focus on the list leaves focus to other views on the screen.
        listView.setFocusable(false);
        util = new SharedPreferencesUtil(this, "firstLoad");
    }

    /**
     * Turns each goods entry into a row holding the logo image, the goods name as text, and its
     * id, status and third_no. A logo already cached is used at once; otherwise it is downloaded
     * and the row is only added when the download succeeds, so a failed download adds no row. A
     * null position appends; otherwise each row is inserted at that same index, so cached entries
     * end up in reverse order and downloaded ones in the order their downloads finish.
     */
    private void addFromGoods(List<GoodsLibVo.GoodsItemsBean> goodsData, final Integer position) {
        final int size = goodsData.size();
        for (int i = 0; i < size; i++) {
            final int finalI = i;
            final GoodsLibVo.GoodsItemsBean goodsItemsBean = goodsData.get(i);
            // Logo images are cached in the private image folder under the goods' logo name, so
            // the same goods reuse one file.
            final String picPath = Config.getPrivateImgDir(EditGraphicActivity.this) + goodsItemsBean.logo_img;

            // A missing or zero-length file counts as not cached and is downloaded again.
            if (!new File(picPath).exists() || new File(picPath).length() <= 0) {
                RequestCallBack<File> callback = new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        startProgressDialog("加载中...", false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        EditGraphicVo vo = new EditGraphicVo();
                        vo.picture = picPath;
                        vo.content = goodsItemsBean.name;
                        vo.goodsid = goodsItemsBean.id;
                        vo.status = goodsItemsBean.status;
                        vo.third_no = goodsItemsBean.third_no;
                        if (position != null) {
                            mEditGraphicVoList.add(position, vo);
                        } else {
                            mEditGraphicVoList.add(vo);
                        }
                        // The dialog is closed by the callback for the last goods entry, even if
                        // downloads of earlier entries are still running.
                        if (finalI == size - 1) {
                            stopProgressDialog();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (finalI == size - 1) {
                            stopProgressDialog();
                        }
                    }
                };
                HttpRequest.singleDownLoad(goodsItemsBean.logo_img, picPath, callback);
            } else {
                EditGraphicVo vo = new EditGraphicVo();
                vo.picture = picPath;
                vo.content = goodsItemsBean.name;
                vo.goodsid = goodsItemsBean.id;
                vo.status = goodsItemsBean.status;
                vo.third_no = goodsItemsBean.third_no;
                if (position != null) {
                    mEditGraphicVoList.add(position, vo);
                } else {
                    mEditGraphicVoList.add(vo);
                }
                // The cached branch runs the same size - 1 check, so a cached last entry also
                // closes the dialog.
                if (finalI == size - 1) {
                    stopProgressDialog();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs each time the window gains focus, until the guide has been gone through once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !util.getBoolean("article")) {

            // The guide shows seven images: article1 first, then every dismiss call swaps in the
            // next image (steps 0 to 5) instead of closing. Only the seventh dismiss, at step 6,
            // closes the popup and saves the "article" flag, so the guide is not shown again.
            new PicPopupWindow(this) {
                int step = 0;

                @Override
                public void dismiss() {
                    switch (step) {
                        case 0:
                            setPicRes(R.drawable.article2);
                            step++;
                            break;

                        case 1:
                            setPicRes(R.drawable.article3);
                            step++;
                            break;

                        case 2:
                            setPicRes(R.drawable.article4);
                            step++;
                            break;

                        case 3:
                            setPicRes(R.drawable.article5);
                            step++;
                            break;

                        case 4:
                            setPicRes(R.drawable.article6);
                            step++;
                            break;

                        case 5:
                            setPicRes(R.drawable.article7);
                            step++;
                            break;

                        case 6:
                            super.dismiss();
                            util.saveBoolean("article", true);
                            break;
                        default:
                            break;
                    }
                }
            }.setPicRes(R.drawable.article1).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled screen leaves the list and the stored row indexes
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityResultCode.EDIT_CONTENT:
                    // editItemPosition was set when the content editor was opened from that row.
                    mEditGraphicVoList.get(editItemPosition).content = data.getStringExtra("content");
                    adapter.notifyDataSetChanged();
                    break;
                case ActivityResultCode.EDIT_PICTURE:
                    final String resultPath = data.getStringExtra("resultPath");
                    // An empty result path means the picture editor chose delete, so the whole row
                    // is removed, not just its picture.
                    if (TextUtils.isEmpty(resultPath)) {
                        //删除重置
                        mEditGraphicVoList.remove(editItemPosition);
                    } else {
                        mEditGraphicVoList.get(editItemPosition).picture = resultPath;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case ActivityResultCode.ADD_CONTENT:
                    final EditGraphicVo contentVo = new EditGraphicVo();
                    contentVo.content = data.getStringExtra("content");
                    // Inserts after the chosen row; from the bottom menu addItemPosition is -1, so
                    // the new text lands at index 0.
                    mEditGraphicVoList.add(addItemPosition + 1, contentVo);
                    adapter.notifyDataSetChanged();
                    break;
                case ActivityResultCode.ADD_PICTURE:
                    List<String> addSelectPhotos = (List<String>) data.getSerializableExtra("pic");
                    if (addSelectPhotos != null && addSelectPhotos.size() > 0) {
                        // Every photo is inserted at the same index, so the photos end up in
                        // reverse order. Example: with addItemPosition 2 and photos [p1, p2], p1
                        // goes to index 3, then p2 goes to index 3 and pushes p1 to 4.
                        for (int i = 0; i < addSelectPhotos.size(); i++) {
                            EditGraphicVo pictureVo = new EditGraphicVo();
                            pictureVo.picture = addSelectPhotos.get(i);
                            mEditGraphicVoList.add(addItemPosition + 1, pictureVo);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ActivityResultCode.SELECT_GRAPHIC_TITLE:
                    mCover.title = data.getStringExtra("content");
                    // Only the cover object and the label change; the row list is untouched.
                    tvChoiceTitle.setText(mCover.title);
                    break;
                case ActivityResultCode.SELECT_GRAPHIC_COVER:
                    List<String> coverPhotos = (List<String>) data.getSerializableExtra("pic");
                    if (coverPhotos != null && coverPhotos.size() > 0) {
                        // cropCover overwrites the file it gets, so it crops a copy in the app's
                        // folder and the user's photo stays as it was.
                        mCover.picPath = SavePicUtils.savePicture(this, coverPhotos.get(0));
                        cropCover(mCover.picPath);
                        // Picasso loads the cropped copy, so the preview shows the 4:3 result.
                        Picasso.with(this).load(new File(mCover.picPath)).centerCrop().fit().into(ivMainImage);
                    }
                    break;
                case ActivityResultCode.SELECT_ONE_PICTURE:
                    List<String> editPhotos = (List<String>) data.getSerializableExtra("pic");
                    if (editPhotos != null && editPhotos.size() > 0) {
                        // The picked photo replaces the picture of the row stored in
                        // editItemPosition; extra photos beyond the first are ignored.
                        mEditGraphicVoList.get(editItemPosition).picture = editPhotos.get(0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ActivityResultCode.EDIT_COVER_PICTURE:
                    final String coverResultPath = data.getStringExtra("resultPath");
                    // An empty result clears the cover, so a later publish stops at the cover
                    // check.
                    if (TextUtils.isEmpty(coverResultPath)) {
                        mCover.picPath = "";
                        ivMainImage.setImageDrawable(null);
                    } else {
                        // As with a picked cover, the edited image is copied before cropCover
                        // overwrites it.
                        mCover.picPath = SavePicUtils.savePicture(this, coverResultPath);
                        cropCover(mCover.picPath);
                        Picasso.with(this).load(new File(mCover.picPath)).centerCrop().fit().into(ivMainImage);
                    }
                    break;
                case ActivityResultCode.ADD_GOODS:
                    //从商品库添加
                    List<GoodsLibVo.GoodsItemsBean> goodsData = (List<GoodsLibVo.GoodsItemsBean>) data.getSerializableExtra("data");
                    // Goods rows go right after the chosen row, or at index 0 when the bottom menu
                    // set addItemPosition to -1.
                    addFromGoods(goodsData, addItemPosition + 1);
                    break;
                case ActivityResultCode.GOODS_GUANLIAN:
                    // A null result or an empty goods list throws here; the error is only logged
                    // and the row stays unlinked.
                    try {
                        if (curGuanlianPosition >= 0) {
                            List<GoodsLibVo.GoodsItemsBean> goods = (List<GoodsLibVo.GoodsItemsBean>) data.getSerializableExtra("data");
                            // Only the first goods entry is used, since the picker was opened with
                            // maxCount 1.
                            mEditGraphicVoList.get(curGuanlianPosition).goodsid = goods.get(0).id;
                            mEditGraphicVoList.get(curGuanlianPosition).status = goods.get(0).status;
                            adapter.notifyDataSetChanged();
                            curGuanlianPosition = -1;
                        }
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fabu:
                // Publishing marks the cover non-draft and stamps the time before upload, so the
                // stored article reads as published if the upload succeeds.
                mCover.isDraft = false;
                mCover.time = System.currentTimeMillis();
                articleVo.cover = mCover;
                articleVo.items = mEditGraphicVoList;
                upLoadGraphicData(articleVo, 1);
                break;
            case R.id.iv_main_image:
                // Tapping the cover image and the "choose picture" label open the same one-photo
                // picker with the same request code.
                Intent intentSelectCoverActivity = new Intent(this, SelectPicActivity.class);
                intentSelectCoverActivity.putExtra("maxPic", 1);
                EditGraphicActivity.this.startActivityForResult(intentSelectCoverActivity, ActivityResultCode.SELECT_GRAPHIC_COVER);
                break;
            case R.id.tv_choice_title:
                Intent intentEditContentActivity = new Intent(this, EditContentActivity.class);
                // The current title is passed so the editor opens with it; selectTitle tells that
                // screen it is editing the title.
                String content = tvChoiceTitle.getText().toString();
                intentEditContentActivity.putExtra("content", content);
                intentEditContentActivity.putExtra("selectTitle", true);
                EditGraphicActivity.this.startActivityForResult(intentEditContentActivity, ActivityResultCode.SELECT_GRAPHIC_TITLE);
                break;
            case R.id.tv_choice_picture:
                Intent intentSelectCoverPicActivity = new Intent(this, SelectPicActivity.class);
                intentSelectCoverPicActivity.putExtra("maxPic", 1);
                EditGraphicActivity.this.startActivityForResult(intentSelectCoverPicActivity, ActivityResultCode.SELECT_GRAPHIC_COVER);
                break;
            case R.id.iv_add_btn:
                // Opening the bottom menu closes every inline row menu, so only one add menu is
                // open at a time.
                ivAddBtn.setVisibility(View.GONE);
                llMenu.setVisibility(View.VISIBLE);
                for (int i = 0; i < mEditGraphicVoList.size(); i++) {
                    mEditGraphicVoList.get(i).menuOpen = false;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl_wenzi_view://文字
                Intent intentAddTextContent = new Intent(this, EditContentActivity.class);
                // -1 makes the added text land at index 0 once the editor returns.
                addItemPosition = -1;
                startActivityForResult(intentAddTextContent, ActivityResultCode.ADD_CONTENT);
                break;
            case R.id.rl_tupian_view://添加图片
                if (mEditGraphicVoList.size() >= MAX_PIC) {
                    showToast("最多上传" + MAX_PIC + "张图片");
                    return;
                }
                Intent intentSelectPicActivity = new Intent(this, SelectPicActivity.class);
                // The picker is limited to the free slots, for example 20 - 8 rows = 12 photos.
                addItemPosition = -1;
                intentSelectPicActivity.putExtra("maxPic", MAX_PIC - mEditGraphicVoList.size());
                EditGraphicActivity.this.startActivityForResult(intentSelectPicActivity, ActivityResultCode.ADD_PICTURE);
                break;
            case R.id.rl_goods_view://从商品库添加
                if (mEditGraphicVoList.size() >= MAX_PIC) {
                    showToast("最多上传" + MAX_PIC + "张图片");
                    Intent intent_add_goods = new Intent(this, GoodsActivity.class);
                    startActivityForResult(intent_add_goods, ActivityResultCode.ADD_GOODS);
                    return;
                }
                Intent intentChooseGoods = new Intent(this, GoodsActivity.class);
                addItemPosition = -1;
                startActivityForResult(intentChooseGoods, ActivityResultCode.ADD_GOODS);
                break;
            case R.id.tv_baocun:
                // The save button writes nothing; it only shows a progress dialog that mHandler
                // closes after 1000 ms.
                startProgressDialog("保存中", false);
                mHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.tv_yulan:
                Intent intent = new Intent(EditGraphicActivity.this, PreActivity.class);
                // The preview gets the current cover and the live row list through articleVo.
                articleVo.cover = mCover;
                articleVo.items = mEditGraphicVoList;
                intent.putExtra("data", articleVo);
                startActivity(intent);
                break;
            case R.id.titlebar_btn_left:
                // The title bar back button takes the same exit path as the hardware back key.
                saveDraftData(mCover.isDraft);
                break;
        }
    }

    /**
     * Coming back from any child screen resets both add menus to closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ivAddBtn.setVisibility(View.VISIBLE);
        llMenu.setVisibility(View.GONE);
        for (int i = 0; i < mEditGraphicVoList.size(); i++) {
            mEditGraphicVoList.get(i).menuOpen = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The back key is consumed and goes to saveDraftData; other keys return false without calling
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDraftData(mCover.isDraft);
            isDeal = true;
        }
        return isDeal;
    }

    /**
     * Chooses the exit dialog by the cover's draft flag. For a draft, left deletes the stored
     * local copy and closes the screen, and right saves the current cover and rows locally and
     * closes it. For a published article, left just closes the screen, and right marks it as a
     * draft and uploads it with status 2; the screen then closes only if that upload succeeds.
     */
    private void saveDraftData(boolean isDraft) {
        if (isDraft) {
            MyDialog.showGraphicDialog1(EditGraphicActivity.this, "", "请选择方式", new MyDialog.IButtonClick() {
                @Override
                public void onLeft() {
                    new ArticleDbUtil(getApplicationContext()).delete(articleVo);
                    finish();
                }

                @Override
                public void onRight() {
                    mCover.isDraft = true;
                    mCover.time = System.currentTimeMillis();
                    articleVo.cover = mCover;
                    articleVo.items = mEditGraphicVoList;
                    new ArticleDbUtil(getApplicationContext()).save(articleVo);
                    finish();
                }
            });
        } else {
            MyDialog.showGraphicDialog2(EditGraphicActivity.this, "", "请选择方式", new MyDialog.IButtonClick() {
                @Override
                public void onLeft() {
                    finish();
                }

                @Override
                public void onRight() {
                    mCover.isDraft = true;
                    mCover.time = System.currentTimeMillis();
                    articleVo.cover = mCover;
                    articleVo.items = mEditGraphicVoList;
                    upLoadGraphicData(articleVo, 2);
                }
            });
        }
    }

    /**
     * Builds a multipart request: a text body with the optional id and the status, plus, for
     * status 1 only, the title, a JSON list of row data and the image files. Status 2 sends only
     * id and status, with no files. Each failed check shows a toast and returns before any request
     * is sent.
     */
    private void upLoadGraphicData(ArticleDbVo.ArticleVo articleVo, int status) {
        RequestParams params = new RequestParams();
        List<NameValuePair> body = new ArrayList<>();

        if(articleVo.extra!=null)
            body.add(new BasicNameValuePair("id", articleVo.extra.id));

        body.add(new BasicNameValuePair("status", "" + status));

        if (status == 1) {
            if (articleVo.cover != null) {
                // A missing title stops publishing before anything is sent.
                if (TextUtils.isEmpty(articleVo.cover.title)) {
                    showToast("请先输入文章的标题吧！");
                    return;
                }
                body.add(new BasicNameValuePair("title", articleVo.cover.title));
            }

            List<GraphicContent> contentList = new ArrayList<>();
            if (articleVo.items != null) {
                for (int i = 0; i < articleVo.items.size(); i++) {
                    GraphicContent content = new GraphicContent();
                    if (TextUtils.isEmpty(articleVo.items.get(i).content)) {
                        // Rows without text send an empty title rather than null.
                        content.title = "";
                    } else {
                        content.title = articleVo.items.get(i).content;
                    }
                    // pic_key ties each JSON entry to the multipart part named file + index; the
                    // loop below uses the same index, so a row without a picture still has a key
                    // but no matching part. Example: rows [text, picture] give keys file0 and
                    // file1, and only file1 is attached.
                    content.pic_key = "file" + i;
                    content.goodsid = articleVo.items.get(i).goodsid;
                    content.status = articleVo.items.get(i).status;
                    content.third_no = articleVo.items.get(i).third_no;
                    contentList.add(content);
                }

                // fastjson serializes the GraphicContent list into the single "content" text
                // field.
                String content = JSONArray.toJSONString(contentList);
                L.d("upLoadGraphicData", content);
                body.add(new BasicNameValuePair("content", content));
            }


            if (articleVo.cover != null) {
                // A cover without a local file path stops publishing; the cover image is always
                // sent from the local copy.
                if (TextUtils.isEmpty(articleVo.cover.picPath)) {
                    showToast("请先选择1张封面照片吧！");
                    return;
                }
                File coverFile = new File(articleVo.cover.picPath);
                if (coverFile == null) {
                    showToast("请先选择1张封面照片吧！");
                    return;
                }
                params.addBodyParameter("cover", coverFile);
            }
            if (articleVo.items != null) {
                for (int i = 0; i < articleVo.items.size(); i++) {
                    // Rows with no picture are skipped but keep their index, so part names match
                    // the JSON keys.
                    if (articleVo.items.get(i) == null || TextUtils.isEmpty(articleVo.items.get(i).picture)) {
                        continue;
                    } else {
                        File file = new File(articleVo.items.get(i).picture);
                        if (file != null) {
                            params.addBodyParameter("file" + i, file);
                        }
                    }
                }
            }
        }

        // The text fields are added after all file parts, as one batch.
        params.addBodyParameter(body);
        HttpRequest.HttpAction result = new DialogHttpAction(EditGraphicActivity.this, false) {
            @Override
            public void onErrcodeIs0(String response) {
                // The reply's "data" object is read; if it is missing nothing else happens and the
                // screen stays open.
                JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
                if (object != null) {
                    L.d("upLoadGraphicData:onErrcodeIs0:", response);

                    // After a publish, an edited article's local copy is deleted; the screen
                    // returns the server id to its caller and closes only when that id is not
                    // empty.
                    if (status == 1) {
                        if (!isNew) {
                            new ArticleDbUtil(getApplicationContext()).delete(articleVo);
                        }
                        String id = object.getString("id");
                        if (!TextUtils.isEmpty(id)) {
                            Intent intent = new Intent();
                            intent.putExtra("graphic_id", id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else if (status == 2) {
                        // A status 2 upload also stores the article locally, with its cover marked
                        // as a draft, before closing.
                        new ArticleDbUtil(getApplicationContext()).save(articleVo);
                        finish();
                    }
                }
            }
        };
        HttpRequest.postFileWithToken(UrlUtil.SAVE_GRAPHIC, params, result, this);
    }

    /**
     * Crops the image at path to a centered 4:3 area and writes it back over the same file.
     * Example: a 4000x2000 image has ratio 2, above 4/3, so it keeps the full height and a width
     * of 2666, starting at x = 666. A 3000x4000 image has ratio 0.75, so it keeps the full width
     * and a height of 2250, starting at y = 875. An exact 4:3 image goes through the second branch
     * with y = 0 and keeps its full size.
     */
    private void cropCover(String path) {
        try {
            boolean isLandscape = false;
            Bitmap bmp = BitmapFactory.decodeFile(path);
            float bmpH = bmp.getHeight();
            float bmpW = bmp.getWidth();
            float bmpRatios = 1.0f * bmpW / bmpH;

            if(bmpRatios>4/3f){
                isLandscape = true;
            }

            if (isLandscape) { //横张
                bmp = Bitmap.createBitmap(bmp, (int)((bmpW - (bmpH * (4/3f))) / 2), 0, (int) (bmpH * (4/3f)), (int) bmpH);
            } else { //竖张
                bmp = Bitmap.createBitmap(bmp, 0, (int)((bmpH - (bmpW / (4/3f))) / 2), (int) bmpW, (int) (bmpW / (4/3f)));
            }

            BitmapUtil.saveBmp2File(bmp, path, 250);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
