/*
 * Lists cars with their license number, SIM id and bind time, with an optional single-choice radio
 * button on each row. The shared selectedIndex decides which row's button is checked. Checking a
 * button sets selectedIndex and redraws the list. While the buttons are visible, getView stores
 * the selected row's record so getCurrentCarInfo can return it. refreshData and setRadioBtnShow
 * only store values, so the caller must redraw the list for them to take effect.
 */
package com.ixravan.carloan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixravan.carloan.R;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.vo.CarResultDataVo;

import java.util.List;

public class CarManagerAdapter extends BaseAdapter {

    private List<CarResultDataVo> dataList;
    /**
     * Row position of the checked car, or -1 (set by savestatus) for none. It starts at 0, so row
     * 0 is checked before any choice is made.
     */
    private int selectedIndex;
    /**
     * getView compares this only with View.VISIBLE; any other value hides the buttons.
     */
    private int isShow = View.GONE;
    public Context context;
    private CarResultDataVo currentCarResultDataVo;

    public CarManagerAdapter(Context context, List<CarResultDataVo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void refreshData(List<CarResultDataVo> dataList) {
        this.dataList = dataList;
    }

    public void setRadioBtnShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Clears the selection with -1, which matches no row, whatever the argument is. It does not
     * redraw the list itself.
     */
    public void savestatus(boolean Status){
        selectedIndex = -1;
    }

    /**
     * Returns the record last matched to selectedIndex in getView while the buttons were shown. It
     * is null until then, and savestatus does not clear it.
     */
    public CarResultDataVo getCurrentCarInfo() {
        return currentCarResultDataVo;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CarResultDataVo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes a one-based position: setSelectedIndex(1) checks row 0, and setSelectedIndex(3) checks
     * row 2.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position - 1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.carmanage_listitem,null);
            holder = new ViewHolder();
            holder.radioButton = (RadioButton) view.findViewById(R.id.rdbtn_carinfo);
            holder.carname_tv = (TextView) view.findViewById(R.id.carname_tv);
            holder.imei_tv = (TextView) view.findViewById(R.id.imei_tv);
            holder.carbind_time = (TextView) view.findViewById(R.id.carbind_time);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        holder.radioButton.setId(position);
        holder.carname_tv.setText(dataList.get(position).getLicenseNumber());
        holder.imei_tv.setText(dataList.get(position).getSimId());
        holder.carbind_time.setText(PublicFunctions.setTimeFormat(dataList.get(position).getCreated()));

        // currentCarResultDataVo only changes while the radio buttons are visible, and follows the
        // selected row, which is the one shown checked below.
        if(isShow == View.VISIBLE){
            holder.radioButton.setVisibility(View.VISIBLE);
            if (selectedIndex == position){
                currentCarResultDataVo = dataList.get(position);
            }
        }else{
            holder.radioButton.setVisibility(View.GONE);
        }

        // A new listener capturing this row's position replaces the one left from the row this
        // view was recycled from. It is set before the setChecked call below, so a state change
        // made by that call also runs it.
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            }
        });
        // Sets the checked state on every bind, so a recycled view never keeps the previous row's
        // checked state.
        if(selectedIndex == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        return view;
    }

    class ViewHolder {
        RadioButton radioButton;
        TextView carname_tv;
        TextView imei_tv;
        TextView carbind_time;
    }
}
