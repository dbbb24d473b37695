/*
 * Shows size labels as checkboxes and keeps their checked state by position in positionTag, so
 * getCheckedItem can return the chosen labels in list order. The constructor seeds one false entry
 * per initial item, and convert both reads and writes that map.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsSizeAdapter extends CommonAdapter<String> {
    /**
     * Position to checked state; seeded false for each index at construction.
     */
    private Map<Integer, Boolean> positionTag = new HashMap<>();

    public SelectGoodsSizeAdapter(Context context, List<String> mDatas) {
        super(context, mDatas, R.layout.item_select_goods);
        for (int i = 0; i < mDatas.size(); i++) {
            positionTag.put(i, false);
        }
    }

    @Override
    public void convert(ViewHolder helper, String item, final int position) {
        final CheckBox cb = helper.getView(R.id.cb);
        // The box's checked state is restored from positionTag on bind, before the listener is
        // attached, so a recycled box shows the state of its current position.
        cb.setOnCheckedChangeListener(null);
        // Boolean.TRUE.equals treats a missing entry as unchecked.
        cb.setChecked(Boolean.TRUE.equals(positionTag.get(position)));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses this bind's final position, so the change is stored for the row currently
                // shown.
                positionTag.put(position,isChecked);
            }
        });
        // The label is the checkbox's own text, so tapping it toggles the box.
        helper.setText(R.id.cb, item);

    }

    public List<String> getCheckedItem(){
        List<String> items=new ArrayList<>();
        // Walks indices in list order, e.g. data [S, M, L] with 0 and 2 checked returns [S, L];
        // get(i) is unboxed, so every index needs an entry, which the constructor seeds for the
        // initial list.
        for(int i=0;i<getmDatas().size();i++){
            if(positionTag.get(i)){
                items.add(getmDatas().get(i));
            }
        }
        return items;
    }

}
