/*
 * Lists withdrawal accounts in a ListView from a list of BankCardVO. getView reuses convertView
 * and keeps its TextViews in a tagged holder. An account whose type matches AccountType.Aliy shows
 * its full account number. Every other account shows the bank name and only the last four
 * characters of its number.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.constant.AccountType;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.BankCardVO;

import java.util.List;

public class GetCashListAdapter extends BaseAdapter {

	List<BankCardVO> data ;
	Context context;
	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BankCardVO vo = data.get(position);
		// Views are inflated and looked up only once per row view; later binds fetch them from the
		// tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bankaccount_item, null);
			holder = new ViewHolder();
			holder.cardName = (TextView)convertView.findViewById(R.id.cardname);
			holder.cardNum = (TextView)convertView.findViewById(R.id.cardnum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		String accountType = vo.getType();
		// Trimmed first, so surrounding spaces neither show nor shift the last-four calculation.
		String accountNo= vo.getAccount().trim();
		// equals is called on the card's type, so every BankCardVO needs a non-null type.
		if(accountType.equals(AccountType.Aliy.getType())){
			holder.cardName.setText("支付宝账号");
			holder.cardNum.setText("账号"+accountNo);
		}else{
			holder.cardName.setText(vo.getBank_name());
			// Takes the final four bytes of the number, which for digits are the final four
			// characters, e.g. "6222001234567890" shows "尾号7890"; the number must be at least four
			// characters long.
			holder.cardNum.setText("尾号"+new String(accountNo.getBytes(), accountNo.length()-4, 4));
		}
		return convertView;
	}

	public GetCashListAdapter(Context context,List<BankCardVO> data){
		this.context = context;
		this.data = data;
	}
	
	private class ViewHolder{
		TextView cardName;
		TextView cardNum;
	}
}
