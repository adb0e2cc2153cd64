/*
 * Shows a flat list of StoreCategory items, each row with the category name and an image fetched
 * by ImageLoader from a path appended to a fixed server base. Rows are recycled through a
 * ViewHolder kept in the view tag, and an optional listener is told about each row as it is bound.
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
import com.dalvilia.friend.entity.StoreCategory;
import com.dalvilia.friend.util.AsyncImageLoader;
import com.dalvilia.friend.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListCategoryStoreAdapter extends ArrayAdapter {	
	private AsyncImageLoader asyncImageLoader;
	public int SelectedPosition = -1;
	public ListCategoryStoreAdapter(Activity context, List<StoreCategory> objects) {
		// The application context is handed to ArrayAdapter, so getContext() below inflates with
		// it rather than with the activity.
		super(context.getApplicationContext(), R.layout.listviewitemcategorystore,
				objects);
	
		asyncImageLoader = new AsyncImageLoader();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its holder built once; a recycled row reuses the holder from its tag, and
		// the name and image are overwritten on every bind either way.
		if(convertView == null){
	        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
	        convertView = layoutInflater.inflate(R.layout.listviewitemcategorystore,null);
	        holder = new ViewHolder();
			holder.setImgView((ImageView)convertView.findViewById(R.id.imgItemImg));
			holder.setTxtNameView((TextView)convertView.findViewById(R.id.txtItemName));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		StoreCategory entity = (StoreCategory)getItem(position);
		holder.getTxtNameView().setText(entity.getName());
		
		ImageLoader.getInstance().displayImage("http://carpart.example:8090/" + entity.getImage(), holder.getImgView(), Options.getListOptions(R.drawable.no));
		
		// Runs on every bind with the row view and its position, so outside code can restyle each
		// row as it appears.
		if(mSelectedPositionListener != null){
			mSelectedPositionListener.OnSelectedItemPosition(convertView, position);
		}
		
		return convertView;
	}



	public interface OnSelectedPositionListener{
		public void OnSelectedItemPosition(View v,int position);
	}
	public OnSelectedPositionListener mSelectedPositionListener;
	public void SetSelectedPositionListener(OnSelectedPositionListener listener){
		this.mSelectedPositionListener = listener;
    }

	/**
	 * getView fills only the text and image views and never calls SetRootLayout, so getRootView
	 * returns null for these holders.
	 */
	public class ViewHolder{
		private LinearLayout rootLayout;		
		private TextView txtView;
		private ImageView imgView;		
		
		public void SetRootLayout(LinearLayout root){
			this.rootLayout  = root;
		}
		public void setTxtNameView(TextView txt){
			this.txtView = txt;
		}

		public void setImgView(ImageView img){
			this.imgView  = img;
		}
		
		public LinearLayout getRootView(){
			return rootLayout;
		}

		public TextView getTxtNameView(){
			return txtView;
		}
		public ImageView getImgView(){
			return imgView;
		}
	}
	
}
