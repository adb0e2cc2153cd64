package com.dalvilia.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvilia.friend.adapter.ListCategoryAdapter;

public class GroupHeaderIndicator extends TextView implements AbsListView.OnScrollListener {

	public GroupHeaderIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GroupHeaderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupHeaderIndicator(Context context) {
		super(context);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		ExpandableListView gview = (ExpandableListView) view;
		final int commentGroup = ExpandableListView
				.getPackedPositionGroup(gview
						.getExpandableListPosition(firstVisibleItem));
		final int firstGroup = ExpandableListView.getPackedPositionChild(gview
				.getExpandableListPosition(firstVisibleItem));
		final int nextFirstGroup = ExpandableListView
				.getPackedPositionChild(gview
						.getExpandableListPosition(firstVisibleItem + 1));

		ListCategoryAdapter mAdapter = (ListCategoryAdapter) gview.getExpandableListAdapter();
		String title ="";
		if (commentGroup>-1)
		{  
			title=mAdapter.getGroup(commentGroup).toString();
		}
		
		Log.d("EE",title);
		if (firstGroup == -1 && nextFirstGroup == -1) {
			this.setVisibility(GONE);
		} else if (nextFirstGroup == -1 && firstGroup >= 0) { // last comment in
																// section
																// exists.
			this.setVisibility(GONE);
		} else {

			this.setVisibility(VISIBLE);
			this.setText(title);
			postInvalidate();

		}

	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}
}
