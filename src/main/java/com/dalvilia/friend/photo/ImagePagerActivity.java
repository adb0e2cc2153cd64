/*
 * Shows a list of image URLs as swipeable pages, one ImageDetailFragment each, with a position
 * line from R.string.viewpager_indicator kept in step with the shown page. Either callback from a
 * fragment closes the screen.
 */
package com.dalvilia.friend.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalvilia.friend.R;

import java.util.ArrayList;

/**
 * Pages through the images of "image_urls", opening at "image_index".
 */
public class ImagePagerActivity extends FragmentActivity implements
		ImageDetailFragment.OnItemButtonClickListener {
	private ViewPager mPager;
	private TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// The caller must send "image_urls"; the list is used as given and its size is the page
		// count.
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		final int type = getIntent().getIntExtra("type", 0);
		int index = getIntent().getIntExtra("image_index", 0);
		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		// The state adapter keeps only pages near the shown one and rebuilds the others from urls
		// when they come back.
		mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls.get(position), type);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Moving to a page that is already current, such as index 0, does not report
		// onPageSelected, so the indicator is set by hand right after.
		mPager.setCurrentItem(index);
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// position counts from 0, so on the third of ten pages the string gets 3 and 10.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1,
				mPager.getAdapter().getCount()));
	}

	@Override
	public void onItemViewClick() {
		finish();
	}

	@Override
	public void onPublish_del_Click() {
		finish();
	}
}
