/*
 * Keeps the one application object reachable through getInstance, starts the image loader with its
 * default configuration before any screen runs, and collects the activities passed to addActivity.
 */
package com.dalvilia.friend.comm;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the opened screens and sets up the image loader.
 */
public class CarApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null only before the application is created.
	 */
	private static CarApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * True while the dealer list shows a category, false while it shows the favourites.
	 */
	public boolean isCategoryShown;

	public static CarApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Only appends, so an activity added twice is held twice.
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
