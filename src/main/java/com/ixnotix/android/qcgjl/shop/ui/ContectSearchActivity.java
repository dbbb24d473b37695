package com.ixnotix.android.qcgjl.shop.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.SortAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.BaseHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.view.SideBar;
import com.ixnotix.android.qcgjl.shop.vo.ContectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录邀请：列出手机联系人，查出哪些已下载，未下载的可单个或多选邀请
 */
public class ContectSearchActivity extends BaseActivity implements View.OnClickListener {

    private String code;
    private SortAdapter adapter;
    private ListView listView;
    private TextView titleRight;
    /**
     * allList holds every contact and showList the filtered rows. They share the same bean
     * objects, so status set on allList shows in showList.
     */
    private List<ContectBean> allList = new ArrayList<ContectBean>();
    private List<ContectBean> showList = new ArrayList<ContectBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contect_search);
        code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.titlebar_textview)).setText("邀请好友");
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        titleRight = (TextView) findViewById(R.id.titlebar_btn_right);
        titleRight.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.contect_list);
        // The adapter starts with the empty showList; filter later hands it new lists through
        // updateListView.
        adapter = new SortAdapter(this, showList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // filter reassigns showList, so this reads the rows currently shown.
                ContectBean bean = showList.get(position);
                // Only status "0" can be invited; tapping any other row does nothing.
                if (!"0".equals(bean.getStatus())) {
                    return;
                }
                if (adapter.isShowCheckBox()) {
                    // In multi-select mode a tap toggles the row's selection, keyed by its
                    // position in showList.
                    adapter.getIsSelected().put(position, !adapter.getIsSelected().get(position));
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside multi-select, one tap sends the invite at once.
                    List<ContectBean> one = new ArrayList<ContectBean>();
                    one.add(bean);
                    sendInvite(one);
                }
            }
        });
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no contact sorts under that letter, so the list is left where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        EditText search = (EditText) findViewById(R.id.filter_edit);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; the text is trimmed, so spaces alone show everyone.
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        readContacts();
        callStatus();
    }

    /** 读手机通讯录，按首字母排序 */
    private void readContacts() {
        // This needs the READ_CONTACTS permission. The Phone table has one row per number, so a
        // contact with two numbers appears twice. A null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                ContectBean bean = new ContectBean();
                // A nameless contact uses its number as its name, so sorting and search still
                // work.
                bean.setName(TextUtils.isEmpty(name) ? phone : name);
                // Only digits are kept, for example "(010) 1234" becomes "0101234".
                bean.setPhone(phone.replaceAll("[^0-9]", ""));
                // Every contact starts as "1", not invitable, until callStatus marks the invitable
                // ones "0".
                bean.setStatus("1");
                // The name is never empty here, so substring is safe. Anything outside A-Z, such
                // as Chinese characters or digits, goes under "#".
                String first = bean.getName().substring(0, 1).toUpperCase();
                bean.setSortLetters(first.matches("[A-Z]") ? first : "#");
                allList.add(bean);
            }
            cursor.close();
        }
        // Sorting groups contacts by letter with "#" last, then orders each group by name using
        // String order.
        Collections.sort(allList, new Comparator<ContectBean>() {
            @Override
            public int compare(ContectBean l, ContectBean r) {
                if (l.getSortLetters().equals(r.getSortLetters())) {
                    return l.getName().compareTo(r.getName());
                }
                if ("#".equals(l.getSortLetters())) {
                    return 1;
                }
                if ("#".equals(r.getSortLetters())) {
                    return -1;
                }
                return l.getSortLetters().compareTo(r.getSortLetters());
            }
        });
        // This builds showList from the full list and resets the selection.
        filter("");
    }

    private void filter(String key) {
        showList = new ArrayList<ContectBean>();
        for (ContectBean bean : allList) {
            // Plain substring match on the name or the digits-only phone, so "138" matches but
            // "138-" does not.
            if (TextUtils.isEmpty(key) || bean.getName().contains(key) || bean.getPhone().contains(key)) {
                showList.add(bean);
            }
        }
        adapter.updateListView(showList);
        // A new list makes the old selection positions meaningless, so the selection is cleared.
        adapter.initMap(false);
    }

    /**
     * Numbers are joined with commas, for example two contacts give "0101234,0105678".
     */
    private String joinMobiles(List<ContectBean> list) {
        StringBuilder sb = new StringBuilder();
        for (ContectBean bean : list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(bean.getPhone());
        }
        return sb.toString();
    }

    /** 查询联系人是否已下载：data 为 [{mobile, status}]，status 为 "0" 可邀请 */
    private void callStatus() {
        // No request is sent when there are no numbers.
        if (allList.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobiles", joinMobiles(allList));
        HttpRequest.getWithToken(UrlUtil.INVITELIST_MOBILES, map, new BaseHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONArray array = JSONObject.parseObject(response).getJSONArray("data");
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Matching uses the digits-only phone, and every contact sharing that number
                    // gets the status.
                    for (ContectBean bean : allList) {
                        if (bean.getPhone().equals(item.getString("mobile"))) {
                            bean.setStatus(item.getString("status"));
                        }
                    }
                }
                // The shown rows refresh because the beans are shared with allList.
                adapter.notifyDataSetChanged();
            }
        }, this);
    }

    /** 发送邀请短信 */
    private void sendInvite(final List<ContectBean> list) {
        // This catches a multi-select send with nothing chosen.
        if (list.isEmpty()) {
            showToast("请选择要邀请的联系人");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobiles", joinMobiles(list));
        // A missing code is sent as an empty string, not left out.
        map.put("code", code == null ? "" : code);
        HttpRequest.postWithToken(UrlUtil.SENDINVITE, map, new BaseHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                showToast("邀请已发送");
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.titlebar_btn_right:
                if (adapter.isShowCheckBox()) {
                    List<ContectBean> selected = new ArrayList<ContectBean>();
                    for (int i = 0; i < showList.size(); i++) {
                        // Status is checked again so only invitable contacts are sent, whatever
                        // the selection map holds.
                        if (adapter.getIsSelected().get(i) && "0".equals(showList.get(i).getStatus())) {
                            selected.add(showList.get(i));
                        }
                    }
                    // Multi-select ends and the selection clears right after the request starts,
                    // whatever its result.
                    sendInvite(selected);
                    adapter.initMap(false);
                    adapter.setShowCheckBox(false);
                    titleRight.setText("多选");
                } else {
                    // The first press enters multi-select and turns the button into "发送"; the next
                    // press sends.
                    adapter.setShowCheckBox(true);
                    titleRight.setText("发送");
                }
                break;
            default:
                break;
        }
    }
}
