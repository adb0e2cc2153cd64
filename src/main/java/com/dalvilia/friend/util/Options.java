/*
 * Each call builds fresh options around one drawable id, so different lists can use different
 * placeholders while sharing the loader's caches.
 */
package com.dalvilia.friend.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {
	/**
	 * Shows the drawable while loading, for an empty URI and on failure (0: none); cached in
	 * memory and on disk.
	 */
	public static DisplayImageOptions getListOptions(int drawableId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawableId)
				.showImageForEmptyUri(drawableId).showImageOnFail(drawableId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
