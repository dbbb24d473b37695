/*
 * Binds a list of ContectBean rows into item_sort views, showing a letter header on the first row
 * of each initial-letter group and, per row, either a checkbox or an invite label chosen by
 * showCheckBox and the bean's status. Selection state lives in the isSelected map keyed by row
 * position; initMap fills it from the current list size, and getView reads it to check each box.
 * getView unboxes the map entry for every rendered position, so after updateListView swaps in a
 * list of another length the map must again hold a key for each position.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.ContectBean;

import java.util.HashMap;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<ContectBean> list = null;
	private Context mContext;
	private HashMap<Integer, Boolean> isSelected;
	public SortAdapter(Context mContext, List<ContectBean> list) {
		this.mContext = mContext;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// initMap reads list.size(), so the list given here must be non-null even though getCount
		// tolerates a null list.
		initMap(false);
	}

	public void updateListView(List<ContectBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Writes isItemSelect under keys 0 to size-1, overwriting old values; keys at or beyond the
	 * current size are left as they were. For a list of 3, initMap(true) gives {0:true, 1:true,
	 * 2:true}.
	 */
	public void initMap(boolean isItemSelect) {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, isItemSelect);
		}
	}

	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;
		final ContectBean bean = list.get(position);
		// Inflates the row once and caches its child views in the tag, so a recycled view skips
		// the findViewById lookups.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort,
					null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.sort_name);
			viewHolder.tvPhone = (TextView) view.findViewById(R.id.sort_phone);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.invite = (TextView) view.findViewById(R.id.sort_invite);
			viewHolder.checkbox = (CheckBox) view.findViewById(R.id.sort_checkbox);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		viewHolder.checkbox.setChecked(getIsSelected().get(position));
		// The header shows only on the first index whose upper-cased sort letter equals this row's
		// section; with letters A, A, B, rows 0 and 2 show "A" and "B" and row 1 hides it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(bean.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}


		viewHolder.tvName.setText(bean.getName());
		viewHolder.tvPhone.setText(bean.getPhone());

		// In checkbox mode, status "0" rows get a checkbox; other rows show the downloaded label
		// and make the checkbox INVISIBLE, so it still keeps its space.
		if (showCheckBox){
			if (bean.getStatus().equals("0")){
				viewHolder.invite.setVisibility(View.GONE);
				viewHolder.checkbox.setVisibility(View.VISIBLE);
			}else {
				viewHolder.invite.setVisibility(View.VISIBLE);
				viewHolder.checkbox.setVisibility(View.INVISIBLE);
				viewHolder.invite.setText("已下载");
				viewHolder.invite.setBackground(null);
				viewHolder.invite.setTextColor(mContext.getResources().getColor(R.color.gray_light_light));
			}
		}else {
			viewHolder.invite.setVisibility(View.VISIBLE);
			viewHolder.checkbox.setVisibility(View.GONE);
			if (bean.getStatus().equals("0")){
				viewHolder.invite.setText("去邀请");
				viewHolder.invite.setBackground(mContext.getResources().getDrawable(R.drawable.button_style));
				viewHolder.invite.setTextColor(mContext.getResources().getColor(R.color.white));
			}else {
				viewHolder.invite.setText("已下载");
				viewHolder.invite.setBackground(null);
				viewHolder.invite.setTextColor(mContext.getResources().getColor(R.color.gray_light_light));
			}
		}
		return view;

	}


	public class ViewHolder {
		public TextView tvLetter;
		public TextView tvName;
		public TextView tvPhone;
		public TextView invite;
		public CheckBox checkbox;
	}

	/**
	 * The section number is the char code of the first sort letter, so "B" gives 66.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan that returns -1 when no row matches, so each getView call costs a pass over the
	 * list.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private boolean showCheckBox = false;

	public boolean isShowCheckBox() {
		return showCheckBox;
	}

	/**
	 * Switching mode redraws every row, since both branches of getView set visibility for the
	 * label and the checkbox.
	 */
	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * The replacement map must hold an entry for every position getView will render.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}
}
