/*
 * Shows one zoomable image and reports taps to its host. newInstance stores the URL and a mode in
 * the arguments; onAttach takes the host activity as tap listener, onCreate reads the arguments,
 * onCreateView builds the view, attacher and display options, and onActivityCreated starts the
 * load, driving the progress bar and failure toasts from the loader callbacks.
 */
package com.dalvilia.friend.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvilia.friend.R;
import com.dalvilia.friend.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;

	private ProgressBar progressBar;
	private PhotoViewAttacher mAttacher;
	/**
	 * Mode from the "types" argument: 2 and 3 send taps to the listener, 3 also marks a file path;
	 * other values close the activity on tap.
	 */
	int type;
	DisplayImageOptions options ;
	OnItemButtonClickListener buttonClickListener;
	public interface OnItemButtonClickListener {
		public void onItemViewClick();
		public void onPublish_del_Click();
	}
	/**
	 * Kept in the arguments so the system can restore them when it recreates the fragment through
	 * the empty constructor.
	 */
	public static ImageDetailFragment newInstance(String imageUrl,int type) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		args.putInt("types", type);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL is null and type is 0, so a tap finishes the activity.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		type = getArguments() != null ? getArguments().getInt("types") : 0;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);
		// Set here because onActivityCreated runs after onCreateView and passes these options to
		// the loader.
		options = Options.getListOptions(0);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if(type==2){
					buttonClickListener.onPublish_del_Click();
				}else if(type==3){
					buttonClickListener.onPublish_del_Click();
				}else{
					getActivity().finish();
				}
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (type==3){
			mImageUrl = "file:///" + mImageUrl;
		}
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
					case IO_ERROR:
						message = "下载错误";
						break;
					case DECODING_ERROR:
						message = "图片无法显示";
						break;
					case NETWORK_DENIED:
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY:
						message = "图片太大无法显示";
						// Drops cached bitmaps to free memory after an out-of-memory failure.
						ImageLoader.getInstance().clearMemoryCache();
						break;
					case UNKNOWN:
						message = "未知的错误";
						break;
					default:
						break;
				}
				// After the screen is left there is no activity to show the message on.
				if (getActivity() != null)
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// Runs after the bitmap is set, so the attacher works from the loaded image.
				mAttacher.update();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnItemButtonClickListener, otherwise this cast throws
		// ClassCastException on attach.
		buttonClickListener= (OnItemButtonClickListener) activity;
	}
}
