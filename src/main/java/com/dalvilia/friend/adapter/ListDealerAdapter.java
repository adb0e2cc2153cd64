/*
 * Shows CarDealer entries in a list, each row with a name, a description, an image and an optional
 * page-view count. Rows are recycled through a ViewHolder kept in the view tag. The first three
 * rows get distinct name colours and the rest black, and the count depends both on the entity's
 * flag and on the shared isCategoryShown setting of CarApplication.
 */
package com.dalvilia.friend.adapter;

import android.annotation.SuppressLint;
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
import com.dalvilia.friend.comm.CarApplication;
import com.dalvilia.friend.entity.CarDealer;
import com.dalvilia.friend.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListDealerAdapter extends ArrayAdapter{
	private Activity mainActivity;
	private List<CarDealer> data;
	CarApplication application;
	public ListDealerAdapter(Activity context, List<CarDealer> objects) {
		super(context.getApplicationContext(), R.layout.listitemdealer,objects);
		this.mainActivity = context;
		this.data = objects;
		// The shared application object is fetched once here, and its isCategoryShown flag is read
		// on every bind.
		application = CarApplication.getInstance();
	}
	/**
	 * Count and items come from the list kept in data; ArrayAdapter holds the same list object, so
	 * both agree as long as neither side replaces it.
	 */
	public int getCount() {
		
		return data.size();
	}
	public Object getItem(int position) {
		return data.get(position);
	}
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.listitemdealer,
					null);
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
		// Every branch sets a colour, so a recycled row never keeps an earlier one; a view first
		// used at position 0 and reused at position 5 turns from red to black.
		if(position == 0){
			holder.getTxtNameView().setTextColor(mainActivity.getResources().getColor(R.color.red));
		}else if(position == 1){
			holder.getTxtNameView().setTextColor(mainActivity.getResources().getColor(R.color.jiehong));
		}else if(position == 2){
			holder.getTxtNameView().setTextColor(mainActivity.getResources().getColor(R.color.jiehuang));
		}else{
			holder.getTxtNameView().setTextColor(mainActivity.getResources().getColor(R.color.black));
		}
		CarDealer entity = (CarDealer) getItem(position);
		holder.getTxtNameView().setText(entity.getName());
		holder.getTxtDescView().setText(entity.getDescription());
		// Every branch sets max lines and page-view visibility, so a recycled row never shows
		// stale state. The count appears only when the flag is 1 and application.isCategoryShown is
		// true.
		if (entity.getIsShowPageView() == 1) {
			holder.getTxtDescView().setMaxLines(2);
			// The count text is the number from getPageView followed by the R.string.pageView
			// string.
			holder.getPageView().setText(
					entity.getPageView()
							+ mainActivity.getResources().getString(
									R.string.pageView));
			if (application.isCategoryShown) {
				holder.getPageView().setVisibility(View.VISIBLE);
			} else {
				holder.getPageView().setVisibility(View.GONE);
			}
		} else {
			holder.getTxtDescView().setMaxLines(2);
			holder.getPageView().setVisibility(View.GONE);
		}
		// The image URL is a fixed server base with the entity's image path appended, and
		// R.drawable.no is passed to the list options.
		ImageLoader.getInstance().displayImage("http://carpart.example:8090/" + entity.getImage(), holder.getImageView1(), Options.getListOptions(R.drawable.no));
		return convertView;
	}

	/**
	 * getView fills only the name, description, image and page-view fields, so rootLayout stays
	 * null in holders made there.
	 */
	public class ViewHolder {
		private LinearLayout rootLayout;
		private TextView txtView;
		private TextView txtDescription;
		private ImageView imageView1;
		private TextView pageView;

		public TextView getPageView() {
			return pageView;
		}

		public void setPageView(TextView pageView) {
			this.pageView = pageView;
		}

		public ImageView getImageView1() {
			return imageView1;
		}

		public void setImageView1(ImageView imageView1) {
			this.imageView1 = imageView1;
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
