/*
 * Shows CarStore entries in a list, each row with a name, a description, an image and an optional
 * page-view count. Rows are recycled through a ViewHolder kept in the view tag, and the first
 * three rows get distinct name colours while the rest are black. Unlike the dealer rows, the count
 * is shown whenever the entity's flag equals 1, with no application-wide setting involved.
 */
package com.dalvilia.friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilia.friend.R;
import com.dalvilia.friend.entity.CarStore;
import com.dalvilia.friend.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListStoreAdapter extends ArrayAdapter {

	Activity mActivity;
	public ListStoreAdapter(Activity context, List<CarStore> objects) {
		// Inflation uses the application context handed to ArrayAdapter, while colours and strings
		// come from the activity kept in mActivity.
		super(context.getApplicationContext(), R.layout.listitemstore, objects);
		mActivity = context;
		
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.listitemstore, null);
			holder = new ViewHolder();
			holder.setTxtNameView((TextView) convertView
					.findViewById(R.id.txtItemName));
			holder.setTxtDescView((TextView) convertView
					.findViewById(R.id.txtItemDescription));
			holder.setImageView1((ImageView) convertView.findViewById(R.id.imageView1));
			holder.setPageView((TextView) convertView.findViewById(R.id.pageView));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch sets a colour so a recycled row cannot keep an earlier one; position 1 uses
		// R.color.jiehong and position 7 falls through to black.
		if(position == 0){
			holder.getTxtNameView().setTextColor(mActivity.getResources().getColor(R.color.red));
		}else if(position == 1){
			holder.getTxtNameView().setTextColor(mActivity.getResources().getColor(R.color.jiehong));
		}else if(position == 2){
			holder.getTxtNameView().setTextColor(mActivity.getResources().getColor(R.color.jiehuang));
		}else{
			holder.getTxtNameView().setTextColor(mActivity.getResources().getColor(R.color.black));
		}
		
		CarStore entity = (CarStore) getItem(position);
		holder.getTxtNameView().setText(entity.getName());
		holder.getTxtDescView().setText(entity.getDescription());
		// Both branches set max lines and visibility, so a reused row never shows the previous
		// entity's count; any flag value other than 1 hides it.
		if(entity.getIsShowPageView() == 1){
			holder.getTxtDescView().setMaxLines(2);
			holder.getPageView().setText(entity.getPageView()+mActivity.getResources().getString(R.string.pageView));
			holder.getPageView().setVisibility(View.VISIBLE);
		}else{
			holder.getTxtDescView().setMaxLines(2);
			holder.getPageView().setVisibility(View.GONE);
		}
		// The image URL joins a fixed server base with the entity's image path, and R.drawable.no
		// is passed to the list options.
		ImageLoader.getInstance().displayImage("http://carpart.example:8090/" + entity.getImage(), holder.getImageView1(), Options.getListOptions(R.drawable.no));
		return convertView;
	}

	/**
	 * getView never calls SetRootLayout, so getRootView returns null for holders made there.
	 */
	public class ViewHolder {
		private LinearLayout rootLayout;
		private TextView txtView;
		private TextView txtDescription;
		private ImageView imageView1;
		private TextView pageView;

		public ImageView getImageView1() {
			return imageView1;
		}

		public void setImageView1(ImageView imageView1) {
			this.imageView1 = imageView1;
		}
		/**
		 * @return the pageView
		 */
		public TextView getPageView() {
			return pageView;
		}

		/**
		 * @param pageView the pageView to set
		 */
		public void setPageView(TextView pageView) {
			this.pageView = pageView;
		}

		public void SetRootLayout(LinearLayout root) {
			this.rootLayout = root;
		}

		public void setTxtNameView(TextView txt) {
			this.txtView = txt;
		}

		public void setTxtDescView(TextView txt) {
			this.txtDescription = txt;
		}

		public LinearLayout getRootView() {
			return rootLayout;
		}

		public TextView getTxtNameView() {
			return txtView;
		}

		public TextView getTxtDescView() {
			return txtDescription;
		}
	}
}
