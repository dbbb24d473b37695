/*
 * Shows the user's articles as one list that merges locally stored drafts from ArticleDbUtil with
 * pages fetched from the server, all kept in mData, which backs the adapter. Pulling down reloads
 * from page 1, and pulling up follows the next_page_url that the last response returned. Menu
 * actions open the editor, upload a draft or open the share sheet, and delete drafts locally or
 * published articles through the server. New articles start from a blurred popup that picks goods
 * or pictures, then go through EditGraphicActivity; on return the share sheet opens and the list
 * reloads. The refresh field and onResume work together so that one automatic reload is skipped
 * after such a return.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import bakerj.backgroundblurpopupwindow.BackgroundBlurPopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.ixnotix.android.qcgjl.shop.constant.ActivityResultCode;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.SelectPicActivity;
import com.ixnotix.android.qcgjl.shop.util.ArticleDbUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ShareUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.MyDialog;
import com.ixnotix.android.qcgjl.shop.vo.ArticleDbVo;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 图文界面
 */
public class PublishGraphicListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prefix for the debug log lines written by the response handlers.
     */
    private static String TAG_LOG = "PublishGraphicListActivity";

    private Button backBtn;
    private TextView tvTitle;

    /**
     * Server items from the latest page-1 load; mData holds their converted copies. Load-more
     * pages go straight into mData and are not added here.
     */
    private List<GraphicVo> mGraphicVoList;
    /**
     * Backing list of the adapter: local drafts first, then server articles converted by
     * toArticleVo. Menu and click positions index into it.
     */
    private List<ArticleDbVo.ArticleVo> mData;

    private PublishGraphicLVAdapter adapter;

    private PullToRefreshListView listView;
    private TextView tvPublish;
    private BackgroundBlurPopupWindow mPopupWindow;
    private View emptyView;

    /**
     * Address of the next page to fetch; initUrl resets it to page 1, and an empty value means
     * there is no further page.
     */
    private String url;

    /**
     * True means the next onResume reloads page 1. onActivityResult runs before onResume and sets
     * it to false, so that single resume only resets it.
     */
    private boolean refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_graphic_list);

        // Must run before any click, because onClick and onDestroy use the popup window that
        // initPop stores in mPopupWindow.
        initPop();
        mGraphicVoList = new ArrayList<>();

        backBtn = (Button) findViewById(R.id.titlebar_btn_left);
        backBtn.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.titlebar_textview);
        tvTitle.setText("我的文章");

        tvPublish = (TextView) findViewById(R.id.tv_fabu);
        tvPublish.setOnClickListener(this);

        emptyView = findViewById(R.id.empty_view);

        listView = (PullToRefreshListView) findViewById(R.id.view_pulltorefresh_listview);
        // BOTH enables pull-down (reload page 1) and pull-up (next page) in the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGraphicData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGraphicData(false);
            }
        });
        mData = new ArrayList<>();
        adapter = new PublishGraphicLVAdapter(this, mData);
        listView.setAdapter(adapter);

        adapter.setOnMenuOperateListener(new PublishGraphicLVAdapter.OnMenuOperateListener() {
            @Override
            public void onMenuOperate(String type, final int position) {
                Intent intent;
                // Type strings come from the adapter's menu: "edit", "publish" or "delete". Any
                // other value does nothing.
                switch (type) {
                    case "edit":
                        ArticleDbVo.ArticleVo articleVo = mData.get(position);
                        intent = new Intent(PublishGraphicListActivity.this, EditGraphicActivity.class);
                        intent.putExtra("graphic", articleVo);
                        startActivityForResult(intent, ActivityResultCode.GO_EDITGRAPHICACTIVITY);
                        break;
                    case "publish":
                        // A draft is uploaded with status 1 to publish it; an article already on
                        // the server only opens its share sheet by id.
                        if (mData.get(position).cover.isDraft) {
                            upLoadGraphicData(mData.get(position), 1);
                        } else {
                            getShare(mData.get(position).extra.id);
                        }
                        break;
                    case "delete":
                        if (mData.get(position).cover.isDraft) {
                            MyDialog.showBaseDialog(PublishGraphicListActivity.this, "提示", "是否删除该草稿？", new MyDialog.IButtonClick() {
                                @Override
                                public void onLeft() {

                                }

                                @Override
                                public void onRight() {
                                    // The draft is removed from the database and from mData at the
                                    // position captured when the menu was opened, with no server
                                    // call.
                                    new ArticleDbUtil(getApplicationContext()).delete(mData.get(position));
                                    mData.remove(position);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            MyDialog.showBaseDialog(PublishGraphicListActivity.this, "提示", "是否删除该文章？", new MyDialog.IButtonClick() {
                                @Override
                                public void onLeft() {

                                }

                                @Override
                                public void onRight() {
                                    // Published articles are deleted through the server with
                                    // status 3, and the row leaves the list only when that call
                                    // succeeds.
                                    upLoadGraphicData(mData.get(position), 3);
                                }
                            });
                        }
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Click positions here run one ahead of mData indexes, so one is subtracted; for
                // example, the first article arrives as position 1 and maps to mData.get(0).
                ArticleDbVo.ArticleVo articleVo = mData.get(position - 1);
                Intent intent = new Intent(PublishGraphicListActivity.this, EditGraphicActivity.class);
                intent.putExtra("graphic", articleVo);
                startActivityForResult(intent, ActivityResultCode.GO_EDITGRAPHICACTIVITY);
            }
        });
    }

    /**
     * Appends every locally saved draft to mData and then sorts the whole list with the items' own
     * ordering. When notify is false the caller adds more rows and notifies the adapter itself.
     * Drafts are appended, not replaced, so callers clear mData first when they want a fresh list.
     */
    private void loadLocalData(boolean notify) {
        List<ArticleDbVo.ArticleVo> articleVoList = new ArticleDbUtil(getApplicationContext()).loadAll();
        if (articleVoList != null && articleVoList.size() > 0) {
            mData.addAll(articleVoList);
        }
        Collections.sort(mData);
        if (notify) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fabu:
                // The blur settings are applied again each time before the popup is shown,
                // anchored to the bottom of the window through the title view.
                mPopupWindow.setBlurRadius(10);//设置模糊半径
                mPopupWindow.setDownScaleFactor(1.2f); //图片的缩放比例
                mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
                mPopupWindow.resetDarkPosition();   //模糊图片的位置
                mPopupWindow.darkFillScreen();       //是否全屏变黑，状态栏的高度
                mPopupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.titlebar_btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent;
            switch (requestCode) {
                // ADD_PICTURE returns from SelectPicActivity with "pic", and ADD_GOODS from
                // GoodsActivity with "data". Both open a new article in the editor.
                case ActivityResultCode.ADD_PICTURE:
                    // Setting refresh to false makes the onResume after this result skip its
                    // automatic reload while the editor is opened.
                    refresh = false;
                    intent = new Intent(this, EditGraphicActivity.class);
                    intent.putExtra("pic", (Serializable) data.getSerializableExtra("pic"));
                    intent.putExtra("new", true);
                    startActivityForResult(intent, ActivityResultCode.GO_EDITGRAPHICACTIVITY);
                    break;
                case ActivityResultCode.ADD_GOODS:
                    refresh = false;
                    Intent intent_addGoods = new Intent(this, EditGraphicActivity.class);
                    intent_addGoods.putExtra("data", (Serializable) data.getSerializableExtra("data"));
                    intent_addGoods.putExtra("new", true);
                    startActivityForResult(intent_addGoods, ActivityResultCode.GO_EDITGRAPHICACTIVITY);
                    break;
                case ActivityResultCode.GO_EDITGRAPHICACTIVITY:
                    refresh = false;
                    // The editor comes back with the saved article's id. The share
                    // sheet opens for it and the list is reloaded from page 1.
                    String graphicId = data.getStringExtra("graphic_id");
                    getShare(graphicId);
                    getGraphicData(true);
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, so inside this method refresh means
     * "reload from page 1", not the onResume flag. On a refresh the url is reset to page 1 first;
     * otherwise the stored next_page_url is used.
     */
    private void getGraphicData(final boolean refresh) {
        if (refresh) {
            initUrl();
        }
        if (StringUtil.isEmpty(url)) {
            // With no next page, no request is sent; after 300 ms a "reached the end" toast shows
            // and the pull indicator is closed.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("已经到底了");
                    listView.onRefreshComplete();
                }
            }, 300);
        } else {
            HttpRequest.HttpAction result = new PullHttpAction(this, listView, emptyView) {
                @Override
                public void onErrcodeIs0(String response) {
                    L.d(TAG_LOG + "onErrcodeIs0:", response);
                    JSONObject object = JSONObject.parseObject(response);
                    object = object.getJSONObject("data");
                    // Missing or empty "data" still shows the local drafts. On refresh the list is
                    // cleared first, otherwise they are added to whatever mData already holds.
                    if (refresh) {
                        mData.clear();
                        mGraphicVoList.clear();
                    }
                    if (object == null) {
                        loadLocalData(true);
                    } else {
                        if (TextUtils.isEmpty(object.getString("data"))) {
                            loadLocalData(true);
                        } else {
                            // The next page address is taken from this response and will be used
                            // by the following pull-up.
                            url = object.getString("next_page_url");
                            List<GraphicVo> graphicVoList = JSONArray.parseArray(object.getString("data"), GraphicVo.class);
                            if (refresh) {
                                if (graphicVoList != null && graphicVoList.size() > 0) {
                                    // On a page-1 load the drafts go in first and are sorted, then
                                    // the server items are appended in server order. For example,
                                    // 2 drafts and 3 server items give 5 rows: the 2 sorted
                                    // drafts, then the 3 server articles.
                                    loadLocalData(false);
                                    mGraphicVoList.addAll(graphicVoList);
                                    for (int i = 0; i < mGraphicVoList.size(); i++) {
                                        mData.add(mGraphicVoList.get(i).toArticleVo());
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    loadLocalData(true);
                                }
                            } else {
                                // A load-more page only appends its items; an empty page leaves
                                // the list unchanged.
                                if (graphicVoList != null && graphicVoList.size() > 0) {
                                    for (int i = 0; i < graphicVoList.size(); i++) {
                                        mData.add(graphicVoList.get(i).toArticleVo());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // A failed page-1 load falls back to showing only the local drafts. A failed
                    // load-more leaves the list as it was.
                    if (refresh) {
                        mData.clear();
                        mGraphicVoList.clear();
                        loadLocalData(true);
                    }
                }
            };
            // The request is sent with the user's token, and the PullHttpAction receives the list
            // view and the empty view.
            HttpRequest.getWithToken(url, null, result, this);
        }
    }

    private void initUrl() {
        // Page numbering starts at 1, and the server's next_page_url takes over from there.
        url = UrlUtil.GRAPHIC_LIST + "?page=" + 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips exactly one reload after onActivityResult cleared the flag, and sets it back so
        // the following resumes reload page 1 again.
        if (!refresh) {
            refresh = true;
        } else {
            getGraphicData(true);
        }
    }

    /**
     * Builds one multipart request for the save endpoint. Status 1 is used by the publish action
     * and sends title, content and images. Status 3 is used to delete a published article and
     * sends only id and status. The success handler uses the status to decide whether to remove
     * the row or to publish and share.
     */
    private void upLoadGraphicData(final ArticleDbVo.ArticleVo articleVo, final int status) {
        RequestParams map = new RequestParams();
        List<NameValuePair> body = new ArrayList<>();
        // The id is sent only when the article has an extra part, which is how server copies are
        // identified in this list.
        if (articleVo.extra != null) {
            body.add(new BasicNameValuePair("id", articleVo.extra.id));
        }
        body.add(new BasicNameValuePair("status", status + ""));
        // For publishing, a cover with a non-empty title is required; otherwise a toast asks for
        // the title and nothing is sent.
        if (status == 1) {
            if (articleVo.cover == null) {
                showToast("请先输入文章的标题吧！");
                return;
            }
            if (TextUtils.isEmpty(articleVo.cover.title)) {
                showToast("请先输入文章的标题吧！");
                return;
            }
            body.add(new BasicNameValuePair("title", articleVo.cover.title));

            List<GraphicContent> contentList = new ArrayList<>();
            if (articleVo.items != null) {
                // Each item becomes a content entry whose pic_key names the multipart part that
                // carries its picture. For example, two items give pic_key values "file0" and
                // "file1", and an item without text gets an empty title.
                for (int i = 0; i < articleVo.items.size(); i++) {
                    GraphicContent content = new GraphicContent();
                    if (!TextUtils.isEmpty(articleVo.items.get(i).content)) {
                        content.title = articleVo.items.get(i).content;
                    } else {
                        content.title = "";
                    }
                    content.pic_key = "file" + i;
                    contentList.add(content);
                }
                String content = JSONArray.toJSONString(contentList);
                L.d("upLoadGraphicData", content);
                BasicNameValuePair contentPair = new BasicNameValuePair("content", content);
                body.add(contentPair);
            }

            //封面
            File coverFile;
            if (articleVo.cover != null && articleVo.cover != null) {
                // An empty cover picture path stops the upload with a toast asking for one cover
                // photo.
                if (TextUtils.isEmpty(articleVo.cover.picPath)) {
                    showToast("请先选择1张封面照片吧！");
                    return;
                } else {
                    coverFile = new File(articleVo.cover.picPath);
                    if (coverFile == null) {
                        showToast("请先选择1张封面照片吧！");
                        return;
                    } else {
                        map.addBodyParameter("cover", coverFile);
                    }
                }
            }

            File file;
            if (articleVo.items != null) {
                for (int i = 0; i < articleVo.items.size(); i++) {
                    if (articleVo.items.get(i) != null) {
                        // Only items with a non-empty picture path add a "file" + index part, so a
                        // text-only item keeps its pic_key even though no part with that name is
                        // sent.
                        if (!TextUtils.isEmpty(articleVo.items.get(i).picture)) {
                            file = new File(articleVo.items.get(i).picture);
                            if (file != null) {
                                map.addBodyParameter("file" + i, file);
                            }
                        }
                    }
                }
            }
        }

        // The plain fields (id, status and, when publishing, title and content) are added after
        // the file parts.
        map.addBodyParameter(body);

        HttpRequest.HttpAction result = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String response) {
                // On a successful delete, the local copy and the list row are removed by object,
                // not by position.
                if (status == 3) {
                    new ArticleDbUtil(getApplicationContext()).delete(articleVo);
                    mData.remove(articleVo);
                    adapter.notifyDataSetChanged();
                    showToast("删除成功！");
                } else if (status == 1) {
                    // After publishing, the local draft is deleted. If the response has a data
                    // object, the new id opens the share sheet and the list reloads from page 1.
                    new ArticleDbUtil(getApplicationContext()).delete(articleVo);
                    JSONObject object = JSONObject.parseObject(response);
                    object = object.getJSONObject("data");
                    if (object != null) {
                        L.d("upLoadGraphicData:onErrcodeIs0:", response);
                        String id = object.getString("id");
                        if (!TextUtils.isEmpty(id)) {
                            getShare(id);
                        }
                        getGraphicData(true);
                    }
                }
            }
        };

        HttpRequest.postFileWithToken(UrlUtil.SAVE_GRAPHIC, map, result, this);
    }

    /**
     * Requests the share details for an article id and, on success, opens the one-key share sheet
     * with the Sina option hidden. The "data" field is read as a string and parsed again as an
     * object, and when it is absent nothing is shown.
     */
    private void getShare(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpRequest.HttpAction action = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                L.d(TAG_LOG + "getShare", response);
                JSONObject object = JSONObject.parseObject(response);
                String data = object.getString("data");
                object = JSONObject.parseObject(data);
                if (object != null) {
                    ShareVo shareVo = new ShareVo();
                    shareVo.setTitle(object.getString("share_title"));
                    shareVo.setPic(object.getString("share_cover"));
                    shareVo.setLink(object.getString("share_url"));
                    shareVo.setContent(object.getString("share_content"));
                    shareVo.setContent_pyq(object.getString("share_content_pyq"));
                    ShareUtil.getNomalOnekeyShare(PublishGraphicListActivity.this, shareVo).hideSina().show();
                }
            }
        };
        // EmptyHttpAction is used, so this request shows no progress dialog of its own.
        HttpRequest.getWithToken(UrlUtil.GRAPHIC_SHAREINFO, params, action, this);
    }

    /**
     * Inflates the popup with two choices: the goods entry starts GoodsActivity for ADD_GOODS, and
     * the album entry starts SelectPicActivity for ADD_PICTURE. Both dismiss the popup first. The
     * window is stored in mPopupWindow as well as returned.
     */
    private BackgroundBlurPopupWindow initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_acticle, null);
        View tvShangpin = view.findViewById(R.id.tv_shangpinku);
        View tvXiangce = view.findViewById(R.id.tv_xiangce);
        tvShangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                startActivityForResult(new Intent(PublishGraphicListActivity.this, GoodsActivity.class), ActivityResultCode.ADD_GOODS);
            }
        });
        tvXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                startActivityForResult(new Intent(PublishGraphicListActivity.this, SelectPicActivity.class), ActivityResultCode.ADD_PICTURE);
            }
        });

        mPopupWindow = new BackgroundBlurPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, this, true);
        mPopupWindow.setFocusable(true);
        // The popup gets a focusable, drawable background so that it can take touch focus, and it
        // uses the platform dialog animation.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        return mPopupWindow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before its own onDestroy is called, so it is not left showing
        // when the activity is destroyed.
        mPopupWindow.dismiss();
        mPopupWindow.onDestroy();
    }
}
