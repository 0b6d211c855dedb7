/*
 * Shows one road-event Message in a dialog, with the message body in the centre and its remark in
 * the footer. Any touch that reaches the dialog dismisses it.
 */
package com.belrero.gxyxy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrero.gxyxy.R;
import com.belrero.gxyxy.model.Message;

public class RoadMapEventDialog extends Dialog
{
	Context mContext;
	TextView tvContent;
	Message message;
	public RoadMapEventDialog(Context context)
	{
		super(context);
		this.mContext = context;
	}

	/**
	 * onCreate reads message, so it must be non-null; the single-argument constructor leaves it
	 * unset.
	 */
	public RoadMapEventDialog(Context context, int theme,Message info)
	{
		super(context, theme);
		this.mContext = context;
		message = info;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		dismiss();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initSnapshot();
	}

	private void initSnapshot()
	{
		setContentView(R.layout.dialog_roadevent);
		tvContent = (TextView)findViewById(R.id.tv_roaddialog_centercontent);
		TextView tvfooter = (TextView)findViewById(R.id.tv_roaddialog_footer);
		tvContent.setText(message.getMessagebody());
		tvfooter.setText(message.getRemark());
	}


}
