/*
 * Edits a list of route entries. Every row but the last is a finished entry shown locked, and the
 * last row is the input row the user fills in. Text watchers and time pickers on the input row
 * copy its values into map under keys 1 to 5 (route name, vehicle count, along-route address,
 * start time, end time), and its spinner sets vehicleBean and currentPosition. Tapping the add
 * icon checks the input row's fields, appends them as a new entry and opens a fresh empty input
 * row. getList finally replaces the input row with the entry that getEndValue builds from map, and
 * returns the whole list.
 */
package com.talnevo.bus.adapter;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.listener.CallBackClick;
import com.talnevo.bus.model.VehiceTypeInfosEntity;
import com.talnevo.bus.model.VehicleBean;
import com.talnevo.bus.model.VehicleLineInfosEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookInsteadAdapter extends RecyclerView.Adapter<BookInsteadAdapter.BookHolder> {

    /**
     * The last element is treated as the input row. Callers must pass at least one element,
     * because the last index is taken as size minus one.
     */
    public List<VehicleLineInfosEntity> beanList;
    private Context context;
    private VehicleBean vehicleBean = new VehicleBean();
    /**
     * Choices for the vehicle-type spinner. When this is null or empty, no spinner adapter is set
     * and vehicleBean stays a blank VehicleBean.
     */
    List<VehicleBean> vehicleBeanList;
    /**
     * Spinner index of the input row's chosen vehicle type. It is stored as the entry's vehicle id
     * and passed back to setSelection when that entry is bound again.
     */
    private int currentPosition = 0;
    /**
     * Input-row values keyed 1 route name, 2 vehicle count, 3 along-route address, 4 start time, 5
     * end time. Writers use replace, which does nothing for a missing key, so nothing is recorded
     * until the input row has been bound once and the keys put.
     */
    Map<Integer, String> map = new HashMap<>();
    ArrayAdapter<VehicleBean> adapterMeans;

    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    /**
     * Last time picked in either picker, shared by all rows. Each new picker opens at this time,
     * starting at 00:00 because int fields default to zero.
     */
    private int mMinute;
    private CallBackClick click;
    private BookHolder bookHolder;
    private Calendar calendar;

    public BookInsteadAdapter(List<VehicleLineInfosEntity> beanList, List<VehicleBean> vehicleBeanList, Context context) {
        this.beanList = beanList;
        this.vehicleBeanList = vehicleBeanList;
        this.context = context;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.item_book_instead, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookHolder holder, final int position) {
        //清除map旧值, only when the input row itself is bound
        if (position == beanList.size() - 1) {
            // Keys are put with empty values instead of being removed, so the replace calls in the
            // watchers and pickers have entries to overwrite. currentPosition returns to the first
            // spinner item to match.
            map.clear();
            map.put(1, "");
            map.put(2, "");
            map.put(3, "");
            map.put(4, "");
            map.put(5, "");
            currentPosition = 0;
        }
        // context must be an Activity or this cast throws ClassCastException. Clearing focus takes
        // the caret out of whichever field held it before the rows are refilled.
        View v = ((Activity) context).getCurrentFocus();
        if (v != null) {
            v.clearFocus();
        }
        bookHolder = holder;

        holder.ed_road.setText(beanList.get(position).getCustomerLineName() != null ? beanList.get(position).getCustomerLineName() : "");
        holder.ed_carNum.setText(beanList.get(position).getVehicleNum() != null ? beanList.get(position).getVehicleNum() + "" : "");
        holder.ed_roadLine.setText(beanList.get(position).getAlongAddress() != null ? beanList.get(position).getAlongAddress() : "");
        holder.ed_startTime.setText(beanList.get(position).getBeginTime() != null ? beanList.get(position).getBeginTime() : "");
        holder.ed_endTime.setText(beanList.get(position).getEndTime() != null ? beanList.get(position).getEndTime() : "");

        // Every bind builds a new ArrayAdapter; binding the input row returns vehicleBean to the
        // first vehicle until a selection event fires.
        if (vehicleBeanList != null && vehicleBeanList.size() > 0) {

            // Items are displayed through VehicleBean.toString, which is how ArrayAdapter renders
            // objects that are not text.
            adapterMeans = new ArrayAdapter<>(context, R.layout.withdraw_spinner_dropdown_style);

            for (int i = 0; i < vehicleBeanList.size(); i++) {
                adapterMeans.add(vehicleBeanList.get(i));
            }
            adapterMeans.setDropDownViewResource(R.layout.withdraw_spinner_dropdown_style);
            holder.spin_carParma.setAdapter(adapterMeans);
            // Resets vehicleBean for the input row, so an add without touching the spinner uses
            // the first vehicle type, matching currentPosition 0.
            if (position == beanList.size() - 1) vehicleBean = vehicleBeanList.get(0);
            // The stored vehicle id is a spinner index, so a finished entry with id 2 reopens
            // showing the third vehicle type. A null id falls back to 0, the first item.
            holder.spin_carParma.setSelection(beanList.get(position).getVehicleId() != null ? beanList.get(position).getVehicleId() : 0);

            holder.spin_carParma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    // Only the input row's spinner picks the vehicle of the row being entered.
                    if (holder.getLayoutPosition() == beanList.size() - 1) {
                        // adapterMeans is the adapter built by the most recent bind. It holds the
                        // same vehicleBeanList items in the same order, so the index picks the
                        // same vehicle.
                        vehicleBean = adapterMeans.getItem(index);
                        currentPosition = index;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


        if (position == beanList.size() - 1) {
            holder.img_add.setVisibility(View.VISIBLE);//添加+，显示
            // A recycled holder that showed an earlier row is unlocked again.
            holder.ed_road.setFocusableInTouchMode(true);
            holder.ed_carNum.setFocusableInTouchMode(true);
            holder.ed_roadLine.setFocusableInTouchMode(true);
            holder.ed_startTime.setEnabled(true);
            holder.ed_endTime.setEnabled(true);
            holder.spin_carParma.setEnabled(true);
        } else {
            holder.img_add.setVisibility(View.GONE);//其余添加按钮则隐藏
            if (beanList.size() > 1 && position != beanList.size() - 1) {
                // Finished rows become read-only: the text fields lose focusability, and the time
                // fields and spinner are disabled, so their clicks and selection no longer fire.
                holder.ed_road.setFocusable(false);
                holder.ed_carNum.setFocusable(false);
                holder.ed_roadLine.setFocusable(false);
                holder.ed_startTime.setEnabled(false);
                holder.ed_endTime.setEnabled(false);
                holder.spin_carParma.setEnabled(false);
            }
        }

        holder.ed_startTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mHour = hourOfDay;
                        mMinute = minute;
                        // Pads both parts to two digits, so hour 9 and minute 5 give "09:05". The
                        // picker is not in 24-hour view, but the text uses the 0 to 23 hour.
                        holder.ed_startTime.setText(new StringBuilder()
                                .append(mHour < 10 ? "0" + (mHour) : (mHour)).append(":")
                                .append(mMinute < 10 ? "0" + mMinute : mMinute));
                        map.replace(4, holder.ed_startTime.getText().toString());
                    }
                }, mHour, mMinute, false).show();
            }
        });
        holder.ed_endTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mHour = hourOfDay;
                        mMinute = minute;
                        holder.ed_endTime.setText(new StringBuilder()
                                .append(mHour < 10 ? "0" + (mHour) : (mHour)).append(":")
                                .append(mMinute < 10 ? "0" + mMinute : mMinute));
                        map.replace(5, holder.ed_endTime.getText().toString());
                    }
                }, mHour, mMinute, false).show();

            }
        });
        holder.ed_road.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text watchers are added again on every bind, so a recycled holder collects
                // several; only while the holder shows the input row do they write into the map.
                if (holder.getLayoutPosition() == beanList.size() - 1) map.replace(1, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        holder.ed_carNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Key 2 is later parsed with Integer.valueOf, so text that is not a whole number
                // makes getEndValue throw NumberFormatException.
                if (holder.getLayoutPosition() == beanList.size() - 1) map.replace(2, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        holder.ed_roadLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Key 3 is the one field that getEndValue and the add check do not require, so it
                // may stay empty.
                if (holder.getLayoutPosition() == beanList.size() - 1) map.replace(3, s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleLineInfosEntity be = new VehicleLineInfosEntity();
                // Route name, vehicle count and both times must be filled; the along-route address
                // may be empty.
                if (!isEmpty(holder.ed_road) && !isEmpty(holder.ed_carNum) && !isEmpty(holder.ed_startTime) && !isEmpty(holder.ed_endTime)) {
                    Log.e("BookInsteadAdapter", "if!!!!!!!!!!!!---------" + beanList.size());
                    be.setCustomerLineName(holder.ed_road.getText().toString());
                    if (holder.ed_carNum.getText() != null && !holder.ed_carNum.getText().toString().equals("")) {
                        be.setVehicleNum(Integer.valueOf(holder.ed_carNum.getText().toString()));
                    }
                    be.setVehicleId(currentPosition);
                    be.setCategory(2);
                    be.setAlongAddress(holder.ed_roadLine.getText().toString());
                    be.setBeginTime(holder.ed_startTime.getText().toString());
                    be.setEndTime(holder.ed_endTime.getText().toString());

                    List<VehiceTypeInfosEntity> vehiceTypeInfos = new ArrayList<>();
                    VehiceTypeInfosEntity vehiceTypeInfosEntity = new VehiceTypeInfosEntity();
                    // The single type entry carries the spinner's vehicle type and the same count
                    // as the entry itself.
                    vehiceTypeInfosEntity.setVehicleTypeAlisaId(vehicleBean.getVEHICLE_TYPE_ALIAS_ID());
                    vehiceTypeInfosEntity.setVehicleTypeAlisaName(vehicleBean.getNAME());
                    vehiceTypeInfosEntity.setVehicleNum(be.getVehicleNum());
                    vehiceTypeInfos.add(vehiceTypeInfosEntity);
                    be.setVehiceTypeInfos(vehiceTypeInfos);

                    // Drops the input row, then the next lines append the new entry and a fresh
                    // empty input row. [input] becomes [new, empty], and [a, input] becomes [a,
                    // new, empty].
                    if(beanList.size()==1){
                        Log.e("BookInsteadAdapter", "beanList----0000000000-----" + beanList.size());
                        beanList.clear();

                    }else{
                        Log.e("BookInsteadAdapter", "beanList------11111111111111---" + beanList.size());
                        beanList.remove(beanList.size() - 1);
                    }

                    beanList.add(be);
                    beanList.add(new VehicleLineInfosEntity());
                    Log.e("BookInsteadAdapter", "beanList-----222222222----" + beanList.size());
                    // The fresh input row starts on the first vehicle type, like the reset done
                    // when it is bound.
                    currentPosition = 0;

                    // Rebinding every row locks the new entry and, through the input-row branch,
                    // clears map for the empty row.
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, "请完整填写完线路信息");
                }
            }
        });


    }

    /**
     * Builds an entry from map rather than from the views, so it reflects what the input row's
     * watchers and pickers recorded. If route name, count or either time is missing, it returns a
     * blank entity and shows a toast only when the input row is the sole row. When finished rows
     * are present, the blank entity is returned without a toast.
     */
    public VehicleLineInfosEntity getEndValue() {
        VehicleLineInfosEntity be = new VehicleLineInfosEntity();
        // TextUtils.isEmpty is also true for null, so a map never filled by a bind counts as
        // missing.
        if (!TextUtils.isEmpty(map.get(1)) && !TextUtils.isEmpty(map.get(2)) && !TextUtils.isEmpty(map.get(4)) && !TextUtils.isEmpty(map.get(5))) {

            be.setCustomerLineName(map.get(1));
            if (!map.get(2).equals("")) {
                be.setVehicleNum(Integer.valueOf(map.get(2)));
            }
            be.setVehicleId(currentPosition);
            be.setCategory(2);
            be.setAlongAddress(map.get(3));
            be.setBeginTime(map.get(4));
            be.setEndTime(map.get(5));
            List<VehiceTypeInfosEntity> vehiceTypeInfos = new ArrayList<>();
            VehiceTypeInfosEntity vehiceTypeInfosEntity = new VehiceTypeInfosEntity();
            vehiceTypeInfosEntity.setVehicleTypeAlisaId(vehicleBean.getVEHICLE_TYPE_ALIAS_ID());
            vehiceTypeInfosEntity.setVehicleTypeAlisaName(vehicleBean.getNAME());
            vehiceTypeInfosEntity.setVehicleNum(be.getVehicleNum());
            vehiceTypeInfos.add(vehiceTypeInfosEntity);
            be.setVehiceTypeInfos(vehiceTypeInfos);
        } else {
            if (beanList.size() == 1) {
                ToastUtils.showToast(context, "请完整填写完线路信息");
            }
        }

        return be;

    }

    /**
     * Replaces the last element, the input row, with getEndValue's result and returns the
     * adapter's own list. Each call repeats the replacement, and an empty list makes remove(-1)
     * throw IndexOutOfBoundsException. The adapter is not notified of the change.
     */
    public List<VehicleLineInfosEntity> getList() {
        VehicleLineInfosEntity endValue = getEndValue();
        beanList.remove(beanList.size() - 1);
        beanList.add(endValue);
        Log.e("BookInsteadAdapter", "线路00000000长度" + beanList.size());
        return beanList;
    }


    private boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class BookHolder extends RecyclerView.ViewHolder {
        EditText ed_road;
        EditText ed_carNum;
        EditText ed_roadLine;
        EditText ed_startTime;
        EditText ed_endTime;
        ImageView img_add;
        Spinner spin_carParma;


        public BookHolder(View itemView) {
            super(itemView);
            ed_road = itemView.findViewById(R.id.ed_road);
            ed_carNum = itemView.findViewById(R.id.ed_carNum);
            ed_roadLine = itemView.findViewById(R.id.ed_roadLine);
            ed_startTime = itemView.findViewById(R.id.ed_startTime);
            ed_endTime = itemView.findViewById(R.id.ed_endTime);
            img_add = itemView.findViewById(R.id.img_add);
            spin_carParma = itemView.findViewById(R.id.spin_carParma);
        }
    }
}
