/*
 * Lists goods drafts saved in the local database and lets the user tap one to edit it, long-press
 * one to delete it, or check several and upload them. submit() posts each checked draft through
 * submitItem. Each finished request advances curSubmitPosition and posts a message to mHandler.
 * mHandler either redraws the progress dialog built by initDlg or, once the counter passes the
 * checked count, shows the tally, clears the host's check-all state, tells the published-goods
 * list to reload and reloads the drafts. A "refresh_local_goods" broadcast also reloads the list;
 * its receiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.ixnotix.android.qcgjl.shop.adapter.FabuCaogaoAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.DoFabuGoodsActivity;
import com.ixnotix.android.qcgjl.shop.ui.FabuGoodsActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.LocalFabuGoodsDbUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.MyDialog;
import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsDbVo;
import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FabuCaogaoFragment extends BaseFragment {
    private ListView mListView;
    private FabuCaogaoAdapter adapter;
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    private LocalFabuGoodsDbUtil dbUtil;
    /**
     * The adapter holds this same list instance, so refresh and deleteItem change its contents in
     * place instead of replacing it.
     */
    List<LocalDoFabuGoodsDbVo> data;
    private Dialog dlg;
    private TextView tvTitle;
    private TextView tvTotal;
    private View rlLoading;
    private View rlResult;
    private TextView tvQueding;
    private TextView tvResult;
    /**
     * Counts replies with errcode 0 in the current batch; submit resets it to 0.
     */
    private int successCount = 0;
    /**
     * Kept here until onCreateView hands it to the adapter, so it only takes effect if it is set
     * before the view is created.
     */
    private FabuCaogaoAdapter.onItemCheckChangeListener onItemCheckListener;
    /**
     * 1-based count of requests in the current batch that have finished; the loading title shows
     * it, and mHandler compares it with the checked count to find the end of the batch.
     */
    private int curSubmitPosition = 0;
    /**
     * An empty list counts as all checked, since the loop then finds no unchecked row.
     */
    public boolean isAllChecked() {
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isChecked)
                return false;
        }
        return true;
    }

    public void setOnItemCheckListener(FabuCaogaoAdapter.onItemCheckChangeListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fabu_caogao, null);
        mListView = (ListView) view.findViewById(R.id.lv_caogao);
        View emptyView = view.findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The left button does nothing; only the right button deletes the pressed row.
                MyDialog.showSimpleDlg(getActivity(), "", "删除该商品？", "确定", "取消", new MyDialog.IButtonClick() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        deleteItem(position);

                    }
                });
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoEdit(position);
            }
        });
        dbUtil = new LocalFabuGoodsDbUtil(getActivity());
        // The drafts are read from the database once here; after that, deleteItem and refresh keep
        // data in step with the database.
        data = dbUtil.findAll();
        adapter = new FabuCaogaoAdapter(getActivity(), data);
        mListView.setAdapter(adapter);
        adapter.setOnItemCheckChangeListener(onItemCheckListener);
        initReceiver();
        // Registered on the activity, so onDestroy must unregister this same receiver object.
        getActivity().registerReceiver(receiver, filter);
        // Binds the dialog views that setLoadingLay and setLoadingResultLay update, so it must run
        // before any submit.
        initDlg();
        mListView.setDividerHeight(0);
        return view;
    }


    /**
     * Parses the draft's stored JSON into LocalDoFabuGoodsModel, sends its fields as form
     * parameters, and sends each non-empty image path as a file under imgs[i]. showDlg picks the
     * spinner progress dialog for a single upload; batch uploads show progress in dlg instead.
     */
    private void submitItem(final LocalDoFabuGoodsDbVo vo, final boolean showDlg) {
        String data = vo.data;
        LocalDoFabuGoodsModel model = JSONObject.parseObject(data, LocalDoFabuGoodsModel.class);
        RequestParams params = new RequestParams();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("no", model.goods_no));
        body.add(new BasicNameValuePair("name", model.name));
        body.add(new BasicNameValuePair("price", model.yuan_jia));
        body.add(new BasicNameValuePair("pref_price", model.zhekou_jia));
        body.add(new BasicNameValuePair("discount", model.zhe_kou));
        body.add(new BasicNameValuePair("color", model.yanse));
        body.add(new BasicNameValuePair("size", model.chi_ma));
        body.add(new BasicNameValuePair("bar_code", model.bar_code));
        params.addBodyParameter(body);
        if (model.imgs != null) {
            for (int i = 0; i < model.imgs.size(); i++) {
                if (!TextUtils.isEmpty(model.imgs.get(i))) {
                    // The index i is the position in model.imgs, so a skipped empty path leaves a
                    // gap in the imgs[...] numbering.
                    params.addBodyParameter("imgs[" + i + "]", new File(model.imgs.get(i)));
                }
            }
        }

        HttpRequest.HttpAction action = new EmptyHttpAction() {

            @Override
            public void onErrcodeIs0(String response) {
                // Only a successful upload removes the draft from the database; the in-memory list
                // still holds it until refresh runs at the end of the batch.
                dbUtil.delete(vo.id);
                successCount++;
            }

            @Override
            public void onRequestStart() {
                super.onRequestStart();
                if (showDlg) {
                    startProgressDialog("", false);
                }
            }

            @Override
            public void onDataOver() {
                super.onDataOver();
                if (showDlg) {
                    stopProgressDialog();
                }
                // Both completion paths advance the counter and notify mHandler, so a failed item
                // still counts toward finishing the batch.
                curSubmitPosition++;
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                if (showDlg) {
                    stopProgressDialog();
                }
                curSubmitPosition++;
                mHandler.sendEmptyMessage(1);
            }
        };
        HttpRequest.singlePostFileWithToken(UrlUtil.COMMIT_GOODS_INFO_NEW, params, action, getActivity());
    }

    /**
     * Handles one message per finished request on the main thread. Example with three checked
     * drafts: curSubmitPosition starts at 1 and becomes 2, 3 and then 4 as replies arrive; at 4 >
     * 3 the result view is shown, and for the earlier values the loading view is redrawn.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops here if the fragment has been detached, because both branches need the
            // activity.
            if (getActivity() == null) {
                return;
            }
            // The checked count comes from data, which stays unchanged during a batch because
            // successful uploads only delete from the database.
            if (curSubmitPosition > getCheckedItem().size()) {
                setLoadingResultLay();
                ((FabuGoodsActivity) getActivity()).changeCheckAll(false);
                // FabuGoodsFragment listens for this action and reloads its list from the first
                // page.
                Intent intent = new Intent("refresh_goods_daishenhe_list");
                intent.putExtra("checked", false);
                getActivity().sendBroadcast(intent);
                // Reloading from the database drops the drafts that uploaded successfully and
                // keeps the failed ones.
                refresh();
            } else {
                setLoadingLay();
            }
        }
    };

    private void initReceiver() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        filter = new IntentFilter("refresh_local_goods");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    private void deleteItem(int position) {
        // The database row is deleted by id before the list row is removed by the same position,
        // so both refer to the same draft.
        dbUtil.delete(data.get(position).id);
        data.remove(position);
        adapter.notifyDataSetChanged();
    }

    private void gotoEdit(int position) {
        Intent intent = new Intent(getActivity(), DoFabuGoodsActivity.class);
        // The draft is handed over by its local database id under "localId".
        intent.putExtra("localId", data.get(position).id);
        startActivity(intent);
    }

    private void refresh() {
        data.clear();
        data.addAll(dbUtil.findAll());
        adapter.notifyDataSetChanged();
    }

    /**
     * The host calls this to check or uncheck every row at once.
     */
    public void changeAll(boolean checked) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isChecked = checked;
        }
        adapter.notifyDataSetChanged();
    }

    private ArrayList<LocalDoFabuGoodsDbVo> getCheckedItem() {
        ArrayList<LocalDoFabuGoodsDbVo> checkedItem = new ArrayList<LocalDoFabuGoodsDbVo>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked) {
                checkedItem.add(data.get(i));
            }
        }
        return checkedItem;
    }

    /**
     * Switches dlg to its result state and reports the outcome. Example: 2 successes out of 3
     * gives "2件商品已发布，1件商品发布失败，请重新发布". The first pink span covers indices 0 to 1. The second starts
     * at 8, the length of "2件商品已发布，", and ends at 9.
     */
    private void setLoadingResultLay() {
        rlLoading.setVisibility(View.GONE);
        rlResult.setVisibility(View.VISIBLE);
        tvQueding.setVisibility(View.VISIBLE);
        dlg.show();
        String str;
        int total = getCheckedItem().size();
        int faliedCount = total - successCount;
        // The request to publish again is added only when at least one upload failed.
        if (faliedCount == 0) {
            str = successCount + "件商品已发布，" + (total - successCount) + "件商品发布失败";
        } else {
            str = successCount + "件商品已发布，" + (total - successCount) + "件商品发布失败，请重新发布";
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink));
        stringBuilder.setSpan(span1, 0, (successCount + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(span2, (successCount + "件商品已发布，").length(), (successCount + "件商品已发布，").length() + (faliedCount + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResult.setText(stringBuilder);
    }

    private void setLoadingLay() {
        rlLoading.setVisibility(View.VISIBLE);
        rlResult.setVisibility(View.GONE);
        // The total is the checked count, recomputed on each call.
        tvTotal.setText("(共" + getCheckedItem().size() + "件商品)");
        setLoadingTitle(curSubmitPosition + "");
    }

    private void setLoadingTitle(String position) {
        // The position digits are coloured pink, starting right after the five-character prefix
        // "正在发布第".
        StringUtil.setDiffColorString(getActivity(), tvTitle, "正在发布第" + position + "件商品", R.color.pink, "正在发布第".length(), "正在发布第".length() + position.length());
    }


    /**
     * With nothing checked, only a toast appears. A single item uses the spinner dialog and shows
     * dlg only for the result. Several items open dlg in its loading state at once and send every
     * request without waiting for the one before.
     */
    public void submit() {
        ArrayList<LocalDoFabuGoodsDbVo> checkedItem = getCheckedItem();
        if (checkedItem.size() == 0) {
            showToast("请选择要发布的商品");
        } else if (checkedItem.size() == 1) {
            successCount = 0;
            curSubmitPosition = 1;
            submitItem(checkedItem.get(0), true);
        } else {
            dlg.show();
            successCount = 0;
            curSubmitPosition = 1;
            setLoadingLay();
            // All requests start here together, so replies can arrive in any order; the counter
            // only counts them.
            for (int i = 0; i < checkedItem.size(); i++) {
                submitItem(checkedItem.get(i), false);
            }
        }
    }

    /**
     * Builds the one dialog used both for loading progress and for the result. It is half the
     * screen wide, centred, ignores touches outside it and is closed by tvQueding.
     */
    public Dialog initDlg() {
        dlg = new Dialog(getActivity(), R.style.Pop_Ui);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.lay_dlg_loading, null);
        tvResult = (TextView) layout.findViewById(R.id.tv_result);
        tvQueding = (TextView) layout.findViewById(R.id.tv_queding);
        tvQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        tvTitle = (TextView) layout.findViewById(io.rong.imkit.R.id.tv_title);
        tvTotal = (TextView) layout.findViewById(R.id.tv_total);
        rlResult = layout.findViewById(R.id.rl_result);
        rlLoading = layout.findViewById(R.id.rl_loading);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 设置窗口弹出动画
        dlg.getWindow().setWindowAnimations(R.style.popuStyle);
        WindowManager.LayoutParams lp2 = dlg.getWindow().getAttributes();
        lp2.x = 0;
        lp2.gravity = Gravity.CENTER;
        // 设置窗口宽度
        lp2.width = (int) display.getWidth() / 2;
        dlg.getWindow().setAttributes(lp2);
        return dlg;
    }
}
