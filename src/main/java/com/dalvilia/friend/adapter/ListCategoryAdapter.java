/*
 * Feeds an expandable list in which each group title is read from a map's "firstChar" entry and
 * each group's children are the CarCategory list at the same index in childData. Group rows show
 * the title, and child rows show the category name and an image loaded through ImageLoader. Child
 * rows are recycled through a ViewHolder kept in the view tag, and an optional listener is told
 * about every child row as it is bound.
 */
package com.dalvilia.friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilia.friend.R;
import com.dalvilia.friend.entity.CarCategory;
import com.dalvilia.friend.util.AsyncImageLoader;
import com.dalvilia.friend.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListCategoryAdapter extends BaseExpandableListAdapter {	
	private Activity mainActivity;  
	private int mHideGroupPos = -1; 
	/**
	 * groupData and childData must line up index for index, because one group index is used to
	 * look up both.
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String,String>>();
	List<List<CarCategory>> childData = new ArrayList<List<CarCategory>>();
	public int SelectedGroupPosition = -1;
	public int SelectedChildPosition = -1;
	private AsyncImageLoader asyncImageLoader;
	
	
	public ListCategoryAdapter(Activity mainActivity,List<Map<String, String>> groupData,List<List<CarCategory>> childData) {
		this.mainActivity =mainActivity;
		this.groupData = groupData;
		this.childData = childData;
		asyncImageLoader = new AsyncImageLoader();
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
		
		// Inflates only when there is no view to reuse; a recycled group row just gets its title
		// replaced.
		if(convertView == null){
	        LayoutInflater layoutInflater = (LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
	        convertView = layoutInflater.inflate(R.layout.listviewgroupcategory,null); 
		}        
        
        TextView title = (TextView) convertView.findViewById(R.id.txtGroupName);  
        title.setText(getGroup(groupPosition).toString());        
       
        return convertView;  
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	// Returns the index of the group with the given title, or -1 if none matches.
	public int getGroupID(String str){
		// Scans in group order and stops at the first match, so with duplicate titles the lowest
		// index wins; str must be non-null because equals is called on it. For titles ★, A, B a
		// search for A returns 1 and a search for Z returns -1.
		int id = -1;
		for(int i = 0; i < groupData.size();i++)
		{
			String g = getGroup(i).toString();
			if(str.equals(g))
			{
				id = i;
				break;
			}
		}
		
		return id;
	}
	@Override
	public Object getGroup(int groupPosition) {
		// Each group map must hold a "firstChar" key; a missing key makes toString throw a
		// NullPointerException.
		return groupData.get(groupPosition).get("firstChar").toString();
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}
	public interface OnSelectedPositionListener{
		public void OnSelectedItemPosition(View v,int groupPosition,int childPosition);
	}
	
	public OnSelectedPositionListener mSelectedPositionListener;
	
	public void SetSelectedPositionListener(OnSelectedPositionListener listener){
		this.mSelectedPositionListener = listener; 
    }

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// The holder is created once per inflated row and stored as the tag, so later binds skip
		// findViewById.
		if(convertView == null){
	        LayoutInflater layoutInflater = (LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
	        convertView = layoutInflater.inflate(R.layout.listviewitemcategory,null);
	        holder = new ViewHolder();
			holder.setImgView((ImageView)convertView.findViewById(R.id.imgItemImg));
			holder.setTxtNameView((TextView)convertView.findViewById(R.id.txtItemName));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		CarCategory entity = (CarCategory)getChild(groupPosition,childPosition);
		
		holder.getTxtNameView().setText(entity.getName());
		// Only the child with the fixed name in this condition, inside the ★ group, takes this
		// branch: it passes an empty URI with options built from R.drawable.shouchang instead of a
		// server image path.
		if("★".equals(getGroup(groupPosition)) && "我的收藏".equals(entity.getName())){
			ImageLoader.getInstance().displayImage("", holder.getImgView(), Options.getListOptions(R.drawable.shouchang));
		}else{
			ImageLoader.getInstance().displayImage("http://carpart.example:8090/" + entity.getImage(), holder.getImgView(), Options.getListOptions(R.drawable.no));
		}
		
		// Called on every bind, recycled rows included, so any styling the listener applies is
		// redone each time a row appears.
		if(mSelectedPositionListener != null){
			mSelectedPositionListener.OnSelectedItemPosition(convertView, groupPosition,childPosition);
		}
		Log.d("TAG", "load child0");
		return convertView;
		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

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
	
	public void hideGroup(int groupPos) 
	{ 
	    mHideGroupPos = groupPos; 
	}
	
}
