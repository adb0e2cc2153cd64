/*
 * Shows a list of phone-number strings, one row each, with the number as text and a call icon that
 * places a call to that number straight away through an ACTION_CALL intent.
 */
package com.dalvilia.friend.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilia.friend.R;

import java.util.List;

public class CallPhoneAdapter extends ArrayAdapter{
	String type;
	int id;
	Context context;
	public CallPhoneAdapter(Context context,List<String> objects,String type,int id) {
		// The adapter keeps only the application context, so getContext() later returns that
		// rather than the activity.
		super(context.getApplicationContext(),R.layout.listitemphone,objects);
		this.type = type;
		this.id = id;
		this.context = context;
	}
	/**
	 * Builds a new row on every call and ignores convertView, so rows are never recycled.
	 */
	public View getView(int position,View convertView,ViewGroup parent){
	
		final String number = String.valueOf(getItem(position));
		LinearLayout userListItem = new LinearLayout(getContext());
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.listitemphone,userListItem,true);

		TextView txtPhoneText = (TextView)userListItem.findViewById(R.id.txtPhoneText); 
		ImageView imgPhoneCall = (ImageView)userListItem.findViewById(R.id.imgPhoneCall);

		txtPhoneText.setText(number);
		// The tag carries the number to the click handler, which reads it back from the clicked
		// view.
		imgPhoneCall.setTag(number);
		imgPhoneCall.setOnClickListener(new  View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String number =v.getTag().toString();
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				// Needed because getContext() is the application context, and starting an activity
				// from a non-activity context requires a new task.
				phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(phoneIntent);

			}

		});
		return userListItem;}
		
}
