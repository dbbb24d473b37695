/*
 * Shows one page of home feature entries in a grid, chosen by the type argument that getInstance
 * stores. Page 1 holds the first six HomeItemVo constants and records clicks on the grab entry;
 * page 2 holds the remaining constants and keeps Live only for users whose anchor flag is "1";
 * type 3 only fills data3. The host toggles the order and grab badges through setOrderPoint and
 * setGrabPoint, which act on the page-1 adapter.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixnotix.android.qcgjl.shop.adapter.HomeItemAdapter;
import com.ixnotix.android.qcgjl.shop.constant.CacheTime;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.vo.HomeItemVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeItemFragment extends BaseFragment {
    public static final int TYPE_PAGE1 = 1;
    public static final int TYPE_PAGE2 = 2;
    private static final int TYPE_3 = 3;
    /**
     * Copied from the arguments in onCreateView; it is one of TYPE_PAGE1, TYPE_PAGE2 or TYPE_3.
     */
    int type;
    GridView grid;
    List<HomeItemVo> data1 = new ArrayList<>();
    private HomeItemAdapter firstPageAdapter;
    private List<HomeItemVo> data2;
    private List<HomeItemVo> data3 = new ArrayList<>();
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    private HomeItemAdapter homeItemAdapter2;
    private HomeItemAdapter homeItemAdapter3;
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gridview, null);
        grid = (GridView) view.findViewById(R.id.gridView1);
        // The arguments bundle is set only by getInstance, so instances must be created through
        // it.
        type = getArguments().getInt("type");
        final HomeItemVo[] values = HomeItemVo.values();
        switch (type) {
            case TYPE_PAGE1:
                data1.clear();
                // Needs HomeItemVo to have at least six constants; data1 is cleared first so that
                // recreating the view does not append a second copy.
                for (int i = 0; i < 6; i++) {
                    data1.add(HomeItemVo.values()[i]);
                }
                firstPageAdapter = new HomeItemAdapter(getActivity(), data1);
                grid.setAdapter(firstPageAdapter);
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (checkStatus()) {

                            // As in HomeFragment2, clicking the grab entry stores the click time
                            // in seconds for the grab badge request.
                            if (data1.get(position) == HomeItemVo.QiangDan) {
                                CacheTime.saveGrabClick(getActivity(), (System.currentTimeMillis() / 1000) + "");
                            }
                            startActivity(new Intent(getActivity(), data1.get(position).getClassName()));
                        }
                    }
                });
                break;
            case TYPE_PAGE2:
                data2 = new ArrayList<HomeItemVo>();
                // With six or fewer constants, page 2 gets no adapter and stays empty. For
                // example, with nine constants, indices 6, 7 and 8 are checked.
                if (values.length > 6) {
                    for (int i = 6; i < values.length; i++) {
                        // 直播入口只对主播显示
                        if (values[i] != HomeItemVo.Live
                                || TextUtils.equals(UserInfo.loadUser(getActivity()).getAnchor(), "1")) {
                            data2.add(values[i]);
                        }
                    }
                    homeItemAdapter2 = new HomeItemAdapter(getActivity(), data2);
                    grid.setAdapter(homeItemAdapter2);
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (checkStatus()) {
                                startActivity(new Intent(getActivity(), data2.get(position).getClassName()));
                            }
                        }
                    });
                }
                break;
            case TYPE_3:
                data3.add(HomeItemVo.SongPinPai);
                data3.add(HomeItemVo.TuiJian);
                data3.add(HomeItemVo.QiangDan);
                data3.add(HomeItemVo.Fabu);
                data3.add(HomeItemVo.FabuDiscount);
                if (!TextUtils.equals(UserInfo.loadUser(getActivity()).getAnchor(), "1"))
                    data3.add(HomeItemVo.Live);
                break;
        }

        return view;
    }

    /**
     * Builds a filter for loginSuccess and a receiver for it. On that broadcast the receiver
     * appends Live to page 2 when page 2 already has entries and the logged-in user's anchor flag
     * is "1", then redraws that grid.
     */
    private void initReceiver() {
        filter = new IntentFilter();
        filter.addAction("loginSuccess");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "loginSuccess":
                        L.d("BroadCastActionLOGIN_SUCCESS", "do it");
                        if (data2 != null && data2.size() > 0
                                && TextUtils.equals(UserInfo.loadUser(getActivity()).getAnchor(), "1")) {
                            data2.add(HomeItemVo.Live);
                            homeItemAdapter2.notifyDataSetChanged();
                        }
                        break;

                }

            }
        };
    }

    /**
     * Stores type in the arguments bundle, which the fragment keeps across recreation, so
     * onCreateView can read it back.
     */
    public static HomeItemFragment getInstance(int type) {
        HomeItemFragment f = new HomeItemFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    /**
     * Has an effect only in a page-1 fragment whose view has been created, because
     * firstPageAdapter is set nowhere else; exceptions from the adapter are caught and printed.
     */
    public void setOrderPoint(boolean b) {
        if (firstPageAdapter != null) {
            try {
                firstPageAdapter.setShowOrderPoint(b);
                firstPageAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Grab-entry counterpart of setOrderPoint, likewise acting only on the page-1 adapter.
     */
    public void setGrabPoint(boolean b) {
        if (firstPageAdapter != null) {
            try {
                firstPageAdapter.setShowGrabPoint(b);
                firstPageAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
