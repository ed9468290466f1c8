/*
 * Feeds a list of FenceResultVo records to a ListView, one row per record, telling that a fence
 * was set for a car and when. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. It builds two message parts with setKeyWordHighLignt so the terminal id and the fence name
 * are each colored, then joins them. The time comes from the record's created value, formatted by
 * PublicFunctions.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.vo.FenceResultVo;

import java.util.List;

public class FenceDetailMsgAdapter extends BaseAdapter {
	private BaseActivity baseActivity;
	private List<FenceResultVo> lt;

	public FenceDetailMsgAdapter(List<FenceResultVo> DetailData,
			BaseActivity baseActivity) {
		lt = DetailData;
		this.baseActivity = baseActivity;
	}

	@Override
	public int getCount() {
		return lt.size();
	}

	@Override
	public FenceResultVo getItem(int position) {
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
			convertView = inflater.inflate(R.layout.messagelistitem, null);
			holder = new ViewHolder();
			holder.ivLeftIcon = (ImageView) convertView
					.findViewById(R.id.iv_lefticon);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each part is highlighted on its own because setKeyWordHighLignt colors only the first
		// bracket pair in its string.
		FenceResultVo resultVo = lt.get(position);
		SpannableStringBuilder car = setKeyWordHighLignt("您的车辆["
				+ resultVo.getTerminalId() + "]");
		SpannableStringBuilder fence = setKeyWordHighLignt("已设置围栏,围栏名称为:["
				+ resultVo.getName() + "]");
		holder.tvMsg.setText(car.append(fence));
		holder.tvTime.setText(PublicFunctions.setTimeFormat(resultVo.getCreated()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivLeftIcon;
		TextView tvMsg;
		TextView tvTime;
	}

	/**
	 * Colors from the first '[' through the first ']' inclusive, using end + 1 because the span
	 * end is exclusive. For "您的车辆[12]", start is 4 and end is 7, so the span 4..8 covers "[12]". A
	 * ']' inside the inserted value would end the colored span early.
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
