/*
 * Lists convenience-info entries, each row showing a name, address, phone numbers and a map label.
 * getView inflates a fresh row and stores the entry and its ViewHolder in the shared thisMdl and
 * holder fields, then fills the row through setInfo. It also wires two click handlers: one dials
 * the first listed number, and the other broadcasts the row position under the "jump" action for a
 * receiver to handle. setInfo reads those shared fields instead of parameters, so getView must
 * assign both fields before calling it.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.gxyxy.R;
import com.belrero.gxyxy.model.BianMinInfoMDL;
import com.belrero.util.SystemUtil;

import java.util.List;

public class BianminAdapter extends BaseAdapter{

	Context mContext;
	List<BianMinInfoMDL> list;
	LayoutInflater inflater;
	BianMinInfoMDL thisMdl;
	ViewHolder holder;
	/**
	 * Action string of the broadcast sent when a row's map area is clicked. A receiver must
	 * register for this same value.
	 */
	public static final String JUMP="jump";
	/**
	 * Scratch array shared by setInfo and the call handler. Each split overwrites it.
	 */
	String[] phones;

	public BianminAdapter(Context context, List<BianMinInfoMDL> list) {
		super();
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so every ViewHolder is
		// fresh and holds no state from another position.
		convertView=inflater.inflate(R.layout.item_bianmininfo, null);
		thisMdl=list.get(position);
		holder=new ViewHolder();
		
		holder.infoTitle=(TextView) convertView.findViewById(R.id.info_title);
		holder.infoAddress=(TextView) convertView.findViewById(R.id.info_address);
		holder.infoPhone=(TextView) convertView.findViewById(R.id.info_phone);
		holder.phonehint=(TextView) convertView.findViewById(R.id.phonehint);
		holder.infoCall=(LinearLayout) convertView.findViewById(R.id.info_call);
		holder.infoMap=(LinearLayout) convertView.findViewById(R.id.info_map);
		holder.tvCheckout=(TextView) convertView.findViewById(R.id.tv_check_out);
		
		setInfo();
		
		holder.infoCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String temp;
				// The entry is read again at click time through the captured final position. A
				// phone string like "123,456" dials only "123", and a string with no comma is
				// dialled whole.
				if (list.get(position).getPhone().indexOf(",")==-1) {
					temp=list.get(position).getPhone();
				}else {
					phones=list.get(position).getPhone().split(",");
					temp=phones[0];
				}
				SystemUtil.CallPhone(mContext, temp);
			}
		});
		holder.infoMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setAction(JUMP);
				// The receiver gets only the index, so it has to resolve it against the list this
				// adapter was given.
				intent.putExtra("position", position);
				mContext.sendBroadcast(intent);
				
			}
		});
		
		return convertView;
	}
	
	private void setInfo(){
		// An entry with no name leaves the row as inflated: address, phone and label are not set
		// either.
		if (thisMdl.getName()==null||thisMdl.getName().equals("")) {
			return;
		}
		
		holder.infoTitle.setText(thisMdl.getName());
		holder.infoAddress.setText(thisMdl.getAddress());
		String temp;
		if (thisMdl.getPhone()==null||thisMdl.getPhone().equals("")) {
			hidePhone();
		}else{
			
			// Comma-separated numbers are shown one per line. For example, "123,456" becomes
			// "123\n456\n", with a newline after the last number too.
			if (thisMdl.getPhone().indexOf(",")!=-1) {
				temp="";
				phones=thisMdl.getPhone().split(",");
				for (int i = 0; i < phones.length; i++) {
					temp+=phones[i];
					temp+="\n";
				}
				holder.infoPhone.setText(temp);
			}else {
				holder.infoPhone.setText(thisMdl.getPhone());
			}
		}
		// getType must not be null here, or equals throws. Types "403", "404" and "405" get the
		// "开始导航" label, and every other type gets "查看地图".
		if (thisMdl.getType().equals("403")||thisMdl.getType().equals("404")||thisMdl.getType().equals("405")) {
			holder.tvCheckout.setText("开始导航");
		}else{
			holder.tvCheckout.setText("查看地图");
		}
	}
	
	/**
	 * GONE removes the hint, number and call button from the layout, so they take no space.
	 */
	private void hidePhone()
	{
		holder.phonehint.setVisibility(View.GONE);
		holder.infoPhone.setVisibility(View.GONE);
		holder.infoCall.setVisibility(View.GONE);
	}
	
	class ViewHolder{
		TextView infoTitle,
		         infoAddress,
		         infoPhone,
		         phonehint,
		         tvCheckout;
		LinearLayout infoCall,infoMap;
	}

}
