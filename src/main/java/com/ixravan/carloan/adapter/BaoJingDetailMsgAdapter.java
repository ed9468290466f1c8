/*
 * Feeds a list of IndustryDataVo records to a ListView, one row per record, each showing a
 * two-part alert message and a formatted time. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag. It builds each part of the message with setKeyWordHighLignt so the
 * bracketed value is colored, then joins the parts. The alert type text bjtype comes from the
 * constructor and is the same for every row.
 */
package com.ixravan.carloan.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.vo.IndustryDataVo;

import java.util.List;

public class BaoJingDetailMsgAdapter extends BaseAdapter{
	
	private BaseActivity baseActivity;
	private List<IndustryDataVo> lt;
	private String  bjtype ;
	private String  carname;
	
	public BaoJingDetailMsgAdapter(List<IndustryDataVo> DetailData,BaseActivity baseActivity,String bjtype,String carname){
		this.lt=DetailData;
		this.baseActivity=baseActivity;
		this.bjtype=bjtype;
		this.carname=carname;
	}

	@Override
	public int getCount() {
		return lt.size();
	}

	@Override
	public Object getItem(int position) {
		return lt.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(baseActivity);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.industry_list_item, null);
			holder = new ViewHolder();
			holder.tvMsg = (TextView) convertView.findViewById(R.id.industry_msg);
			holder.tvTime = (TextView) convertView.findViewById(R.id.industry_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The first part's brackets hold the record's L value and the second part's hold bjtype.
		// Each part is highlighted on its own because setKeyWordHighLignt colors only the first
		// bracket pair in its string.
		IndustryDataVo inDataVo = lt.get(position);
		SpannableStringBuilder msg = setKeyWordHighLignt("您好,您的车辆:["+inDataVo.getL()+"]");
		SpannableStringBuilder msgs = setKeyWordHighLignt("发生了:["+bjtype +"],请查看详情!");
		holder.tvMsg.setText(msg.append(msgs));
		holder.tvTime.setText(PublicFunctions.setTimeFormatdetail(inDataVo.getT()));
		return convertView;
	}
	private static class ViewHolder {
	    TextView tvMsg;
	    TextView tvTime;
	}
	 
	 /**
	  * Colors from the first '[' through the first ']' inclusive, using end + 1 because the span
	  * end is exclusive. For "发生了:[X],请查看详情!", start is 4 and end is 6, so the span 4..7 covers
	  * "[X]".
	  */
	 private SpannableStringBuilder setKeyWordHighLignt(String msg) {
			int start = msg.indexOf("[");
			int end = msg.indexOf("]");
			SpannableStringBuilder builder = new SpannableStringBuilder(msg);
			ForegroundColorSpan greenspan = new ForegroundColorSpan(
					Color.parseColor("#11ADAD"));
			builder.setSpan(greenspan, start, end + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return builder;
		}

}
