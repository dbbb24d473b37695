/*
 * Previews an article by loading a local HTML template into a WebView and, once the template page
 * finishes loading, passing the article as JSON to the page's callHandler function. The article
 * arrives as a Serializable ArticleVo under the "data" extra. loadJs flattens it into ArticleBean
 * and ContentsBean objects, which fastjson turns into the string passed to the script. The Back
 * key walks the WebView history before leaving the screen.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.constant.Config;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.FileUtils;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.vo.ArticleDbVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreActivity extends BaseActivity {

    private WebView wv;

    /**
     * Null when the "data" extra is absent, in which case loadJs sends nothing to the page.
     */
    ArticleDbVo.ArticleVo  data;

    private boolean loadJs=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre);
        wv = (WebView) findViewById(R.id.webview);
        data = (ArticleDbVo.ArticleVo) getIntent().getSerializableExtra("data");
        WebSettings settings = wv.getSettings();
        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // The app cache path is the app's private "cache" directory.
        String cache = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //设置结缓存路径
        settings.setAppCachePath(cache);

        if (Build.VERSION.SDK_INT>=16){
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        wv.setWebChromeClient(new WebChromeClient() {

        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs only when there is no back history, which is the case on the template page
                // itself. Pages reached from it get no data, while going back to the template and
                // reloading it runs the call again.
                if (!wv.canGoBack()) {
                    loadJs();
                }
            }
        });

         String filePath= Config.getPrivateFileDir(this)+"/editPicTemplate/template";
        String s=FileUtils.readStringFile(filePath);
        L.e(s);
        wv.loadUrl("file:///" + filePath);
    }


    /**
     * Converts data into an ArticleBean and calls the page's callHandler with it. This needs the
     * template's script to be loaded, which is why it runs from onPageFinished.
     */
    private void loadJs(){
        if(data!=null) {
            ArticleBean articBean=new ArticleBean();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Defaults to today's date, used when the article has no extra record.
            String post_time=sdf.format(new Date(System.currentTimeMillis()));
            if(data.extra!=null){
                try {
                    // updateTime is multiplied by 1000 before formatting, so it is read as
                    // seconds; for example, 86400 becomes 86,400,000 ms, one day after the epoch.
                    post_time=sdf.format(new Date(data.extra.updateTime*1000L));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            articBean.post_time=post_time;
            // The article-level salesclerk_id receives the user's name, while each content bean
            // below gets the id and the name in separate fields.
            articBean.salesclerk_id=app.getUserInfo().getName();
            if(data.cover!=null) {
                articBean.title = data.cover.title;
                // The cover comes from picPath; GraphicVo.toArticleVo fills only imgPath.
                articBean.cover = data.cover.picPath;
            }
            List<ContentsBean> contents=new ArrayList<>();
            List<EditGraphicVo> items=data.items;
            if(items!=null&&items.size()>0) {
                for (int i = 0; i < items.size(); i++) {
                    ContentsBean bean = new ContentsBean();
                    if (TextUtils.isEmpty(items.get(i).content)) {
                        bean.title = "";
                    } else {
                        bean.title = items.get(i).content;
                    }
                    // The picture field wins over image, and "" is sent when both are empty, so
                    // the JSON never carries null for pic.
                    if (TextUtils.isEmpty(items.get(i).picture)) {
                        if (TextUtils.isEmpty(items.get(i).image)) {
                            bean.pic = "";
                        } else {
                            bean.pic = items.get(i).image;
                        }
                    } else {
                        bean.pic =items.get(i).picture;
                    }
                    bean.goodsid = items.get(i).goodsid;
                    bean.third_no = items.get(i).third_no;
                    bean.status = items.get(i).status;
                    bean.salesclerk_id = app.getUserInfo().getId();
                    bean.salesclerk_name = app.getUserInfo().getName();
                    contents.add(bean);
                }
            }
            articBean.contents=contents;
            String s= JSONObject.toJSONString(articBean);
            L.e(s);
            // escape for embedding in a single-quoted JS string literal
            String escaped = s.replace("\\", "\\\\").replace("'", "\\'");
            wv.loadUrl("javascript: callHandler('"+escaped+"')");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through pages opened inside the WebView, and closes the screen only
        // when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();   //后退
            return true;//已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * fastjson uses these field names as the JSON keys passed to callHandler.
     */
    public static class ArticleBean{
        public String salesclerk_id;
        public String title;
        public String cover;
        public String post_time;
        public List<ContentsBean> contents;
    }

    public static class ContentsBean{
        public String title;
        public String pic;
        public String salesclerk_name;
        public String salesclerk_id;
        public String goodsid;
        public String status;
        public String third_no;
    }
}
