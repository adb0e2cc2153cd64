/*
 * A TextView that acts as the scroll listener of an ExpandableListView and shows the title of the
 * group whose rows are at the top. onScroll turns the flat positions of the first and second
 * visible rows into packed group and child positions. It hides itself when both rows are group
 * headers or when the top row is a group's last child, and otherwise shows the group title.
 */
package com.dalvilia.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
		// The cast requires this listener to be attached only to an ExpandableListView.
		ExpandableListView listView = (ExpandableListView) view;
		final int group = ExpandableListView
				.getPackedPositionGroup(listView
						.getExpandableListPosition(firstVisibleItem));
		final int firstChild = ExpandableListView.getPackedPositionChild(listView
				.getExpandableListPosition(firstVisibleItem));
		final int nextFirstChild = ExpandableListView
				.getPackedPositionChild(listView
						.getExpandableListPosition(firstVisibleItem + 1));

		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		String title ="";
		// The group is -1 when the top position belongs to no group, and the title then stays "".
		if (group>-1)
		{  
			title=adapter.getGroup(group).toString();
		}
		
		Log.d("EE",title);
		// Both values are -1 when the top two rows are group headers, for example two collapsed
		// groups.
		if (firstChild == -1 && nextFirstChild == -1) {
			this.setVisibility(GONE);
		} else if (nextFirstChild == -1 && firstChild >= 0) { // the group's last child is at the top.
			this.setVisibility(GONE);
		} else {

			this.setVisibility(VISIBLE);
			this.setText(title);
			postInvalidate();

		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
