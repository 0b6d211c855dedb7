/*
 * Lists detachment records as rows with a name, a two-coloured address and a button that opens
 * GenalMapActivity on the record's location with marker type M002. Rows are recycled through a
 * ViewHolder kept in the view's tag. The phone text and phone button are hidden on every bind, and
 * the postcode line is hidden when a row is first inflated. So although their text is filled in,
 * only the name, address and map button are visible.
 */
package com.belrero.gxyxy.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.gxyxy.GenalMapActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.common.MarkerType;
import com.belrero.gxyxy.model.Detachment;
import com.belrero.util.ActivityUtil;

import java.util.List;

public class DetachmentAdapter extends BaseAdapter {

    private List<Detachment> dataList;
    private Context mContext;

    public DetachmentAdapter(Context context, List<Detachment> dataList) {
        super();
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Declared final so the click handlers capture this row's record, not whatever the row
        // shows later.
        final Detachment payPoint = dataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_tpgroup, null);
            holder.tvAddress = (TextView) convertView
                    .findViewById(R.id.tvAddress);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.tvPostNo=(TextView)convertView.findViewById(R.id.tvPostNo);

            // Set only when the row is created. Nothing makes it visible again, so recycled rows
            // keep it hidden too.
            holder.tvPostNo.setVisibility(View.GONE);
            holder.btnToMap = (Button) convertView.findViewById(R.id.btnToMap);
            holder.btnPhone = (Button) convertView.findViewById(R.id.btnPhone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty treats null and "" alike. In that case only the button label changes.
        if (TextUtils.isEmpty(payPoint.getPhone())) {
            holder.btnPhone.setText("暂无电话");
        } else {
            holder.btnPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonMethod.CallPhone(mContext, payPoint.getPhone());
                }
            });
        }

        holder.btnToMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map screen receives the record as strings under these keys. "maker" carries
                // the M002 marker value.
                Bundle bundle = new Bundle();
                bundle.putString("lat", payPoint.getLatitude());
                bundle.putString("lon", payPoint.getLongitude());
                bundle.putString("name", payPoint.getName());
                bundle.putString("address", payPoint.getAddress());
                bundle.putString("phone", payPoint.getPhone());
                bundle.putString("maker", MarkerType.M002.getValue());

                // Casting mContext to Activity means the adapter must be built with an Activity
                // context, or the click throws ClassCastException.
                ActivityUtil.openActivity(((Activity) mContext),
                        GenalMapActivity.class, bundle);
            }
        });

        // Both phone views are hidden on every bind after the listener above is set, whichever
        // branch was taken.
        holder.tvPhone.setVisibility(View.GONE);
        holder.btnPhone.setVisibility(View.GONE);
        holder.tvName.setText(payPoint.getName());
        holder.tvPhone.setText("电话：" + payPoint.getPhone());
        holder.tvPostNo.setText("邮编："+payPoint.getPostcode());
        // Html.fromHtml renders the "地址：" label in black and the address in grey as one styled
        // text.
        holder.tvAddress.setText(Html.fromHtml("<font color='black'>地址："
                + "</font><font color='gray'>" + payPoint.getAddress()
                + "</font>"));

        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvAddress, tvPhone, tvPostNo;
        Button btnToMap, btnPhone;
    }

}
