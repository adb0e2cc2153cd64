/*
 * Shows one store passed in the launching intent: its text fields, its logo, a favourite toggle
 * and a row of product images. The favourite state is read from ShouChangDao when the screen opens
 * and flipped by clicks only when the database call reports a changed row. Two requests go out on
 * creation: one that counts a page view and ignores the reply, and one whose JSON fills the shared
 * list of image URLs. That same list backs the horizontal adapter and is handed to the image
 * pager, so a tapped position maps straight to its URL. The call button collects the non-empty
 * phone numbers and opens the call screen.
 */
package com.dalvilia.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilia.friend.entity.CarStore;
import com.dalvilia.friend.photo.ImagePagerActivity;
import com.dalvilia.friend.util.AsyncImageLoader;
import com.dalvilia.friend.util.HttpUtil;
import com.dalvilia.friend.util.Options;
import com.dalvilia.friend.util.ShouChangDao;
import com.dalvilia.friend.view.HorizontalListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商家显示信息的activity
 * 
 */
public class MainTabStoreDetail extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private AsyncImageLoader asyncImageLoader;
	CarStore entity; // 商家对象
	private TextView txtNameDetail = null; // 存储的text
	private TextView txtDescriptionDetail = null;
	private TextView txtBankNumberDetail = null;
	private TextView txtFaxDetail = null;
	private TextView txtFixedPhoneDetail = null;
	private TextView txtSiteUrlDetail = null;
	private TextView txtAddressDetail = null;
	private TextView txtLinkManDetail = null;
	private TextView txtMobilePhoneDetail = null;
	private ImageView imgBtnCall;

	private ImageView imgLogoDetail = null; // 标志
	
	ImageView shouchang_img; // 收藏
	ShouChangDao scDAO;
	boolean isSave; // 是否储存消息
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Screen size in pixels, read in onCreate; the width sizes the product thumbnails in
	 * MyAdapter.
	 */
	int window_width = 0;
	int window_height = 0;
	LinearLayout product_item;
	HorizontalListView product_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maintabdetail);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		window_width = dm.widthPixels;
		window_height = dm.heightPixels;
		// The store is required; a missing extra makes the getId call below throw.
		entity = (CarStore) this.getIntent().getSerializableExtra("entity"); // 获取对象
		asyncImageLoader = new AsyncImageLoader();

		imgLogoDetail = (ImageView) this.findViewById(R.id.imgLogoDetail);
		imgBtnCall = (ImageView) this.findViewById(R.id.imgBtnCall);

		txtNameDetail = (TextView) this.findViewById(R.id.txtNameDetail);
		txtDescriptionDetail = (TextView) this
				.findViewById(R.id.txtDescriptionDetail);
		txtAddressDetail = (TextView) this.findViewById(R.id.txtAddressDetail);
		txtMobilePhoneDetail = (TextView) this
				.findViewById(R.id.txtMobilePhoneDetail);
		txtFixedPhoneDetail = (TextView) this
				.findViewById(R.id.txtFixedPhoneDetail);
		txtFaxDetail = (TextView) this.findViewById(R.id.txtFaxDetail);
		txtLinkManDetail = (TextView) this.findViewById(R.id.txtLinkManDetail);
		txtBankNumberDetail = (TextView) this
				.findViewById(R.id.txtBankNumberDetail);
		txtSiteUrlDetail = (TextView) this.findViewById(R.id.txtSiteUrlDetail);
		shouchang_img = (ImageView) findViewById(R.id.shouchang_img);
		product_item = (LinearLayout) this.findViewById(R.id.product_item);
		product_list = (HorizontalListView) this
				.findViewById(R.id.product_list);
		product_list.setOnItemClickListener(this);

		scDAO = new ShouChangDao<CarStore>(MainTabStoreDetail.this); // 获取数据库操作对象
		// A store counts as saved when a row matches both its id and its name; the icon is chosen
		// from that.
		isSave = scDAO.isExist(entity.getId(), entity.getName()); // 查询是否已经收藏
		if (isSave) // 判断是否已收藏，根据编号
		{
			shouchang_img.setImageResource(R.drawable.shouchang);
		} else {
			shouchang_img.setImageResource(R.drawable.shouchang1);
		}
		shouchang_img.setOnClickListener(this);

		this.findViewById(R.id.imgBackDetail).setOnClickListener(this); // 返回listview
		this.findViewById(R.id.back).setOnClickListener(this); // 返回listview
		// The store rides on the view's tag so the click handler reads it from the clicked view.
		imgBtnCall.setTag(entity);
		imgBtnCall.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CarStore e = (CarStore) v.getTag();
				ArrayList<String> lstMobilePhone = new ArrayList<String>();
				ArrayList<String> lstFixedPhone = new ArrayList<String>();
				// Only numbers that are non-null and non-empty are kept; with mobile numbers "a",
				// "" and null, the list holds just "a".
				if (e.getMobilePhone1() != null
						&& e.getMobilePhone1().length() > 0) {
					lstMobilePhone.add(e.getMobilePhone1());
				}
				if (e.getMobilePhone2() != null
						&& e.getMobilePhone2().length() > 0) {
					lstMobilePhone.add(e.getMobilePhone2());
				}
				if (e.getMobilePhone3() != null
						&& e.getMobilePhone3().length() > 0) {
					lstMobilePhone.add(e.getMobilePhone3());
				}

				if (e.getFixedPhone1() != null
						&& e.getFixedPhone1().length() > 0) {
					lstFixedPhone.add(e.getFixedPhone1());
				}
				if (e.getFixedPhone2() != null
						&& e.getFixedPhone2().length() > 0) {
					lstFixedPhone.add(e.getFixedPhone2());
				}
				if (e.getFixedPhone3() != null
						&& e.getFixedPhone3().length() > 0) {
					lstFixedPhone.add(e.getFixedPhone3());
				}

				Intent i = new Intent(MainTabStoreDetail.this,
						MainCallPhone.class);
				i.putStringArrayListExtra("MobilePhone", lstMobilePhone);
				i.putStringArrayListExtra("FixedPhone", lstFixedPhone);
				i.putExtra("type", "2");
				i.putExtra("id", entity.getId());
				startActivity(i);

			}
		});

		txtNameDetail.setText(entity.getName());
		txtDescriptionDetail.setText(entity.getDescription());
		txtBankNumberDetail.setText(entity.getBankNumber());
		txtFaxDetail.setText(entity.getFax1() + " " + entity.getFax2());
		txtFixedPhoneDetail.setText(entity.getFixedPhone1() + " "
				+ entity.getFixedPhone2() + " " + entity.getFixedPhone3());
		txtLinkManDetail.setText(entity.getLinkman());
		txtSiteUrlDetail.setText(entity.getSiteUrl());
		txtAddressDetail.setText(entity.getAddress());
		txtMobilePhoneDetail.setText(entity.getMobilePhone1() + " "
				+ entity.getMobilePhone2() + " " + entity.getMobilePhone3());

		/**
		 * 多线程的获取图片
		 */
		getFilesDir().getAbsolutePath();
		imgLogoDetail.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The logo URL is the server base plus the store's image path, with a placeholder drawable
		// used while loading or on failure.
		ImageLoader.getInstance().displayImage("http://www.parts-server.example:8090/" + entity.getImage(), imgLogoDetail, Options.getListOptions(R.drawable.no));
		getData();
		getPageView();
	}

	/**
	 * Reports a view of this store; every callback is empty, so the reply and any failure are
	 * ignored.
	 */
	private void getPageView() {
		RequestParams params = new RequestParams();
		params.add("id", "" + entity.getId());
		HttpUtil.get("http://www.parts-server.example:8090/api/addCarStorePageView.html", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

					}

					@Override
					public void onFailure(Throwable error) {
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.add("id", "" + entity.getId());
		// Uses the handler field below, which is built when the activity object is constructed and
		// so exists before onCreate runs.
		HttpUtil.get("http://www.parts-server.example:8090/api/getCarStoreProduct.html", params, handler);
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(JSONObject json) {
			try {
				// "success" refills the URL list and sets a new adapter; "empty" hides the product
				// section; any other status leaves the screen as it is.
				if ("success".equals(json.getString("status"))) {
					// Refilled in place, because the same list is later passed to the image viewer
					// by position.
					list.clear();
					list.addAll(getJSON(json.getJSONArray("result")));
					product_list.setAdapter(new MyAdapter(list));
				} else if ("empty".equals(json.getString("status"))) {
					product_item.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			Toast.makeText(MainTabStoreDetail.this,
					getResources().getString(R.string.NoSignalException), 3000)
					.show();
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	};

	/**
	 * Converts dp to pixels, rounding to nearest: with density 1.5, 5 dp gives 7.5 + 0.5 = 8
	 * pixels.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Turns each element's image path into a full URL; a parse error stops the loop but keeps the
	 * URLs gathered before it.
	 */
	private ArrayList<String> getJSON(JSONArray json) {
		ArrayList<String> jsonList = new ArrayList<String>();
		try {
			for (int i = 0; i < json.length(); i++) {
				JSONObject object = json.getJSONObject(i);
				jsonList.add("http://www.parts-server.example:8090/" + object.getString("image"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonList;
	}

	/**
	 * click事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouchang_img: // 收藏
			// Flips the favourite state; the icon and flag change only when the delete or insert
			// reports more than zero rows.
			if (isSave) // 判断是否已收藏，根据编号
			{
				// Deletion is keyed by the same id and name pair used by isExist.
				long del = scDAO.deleteById(new String[] { entity.getId() + "",
						entity.getName() });// 取消收藏
				if (del > 0) {
					Toast.makeText(MainTabStoreDetail.this, "取消收藏！",
							3000).show();
					shouchang_img.setImageResource(R.drawable.shouchang1);
					isSave = false;
				}
			} else {
				long lis = scDAO.insert(entity, "2"); // 将实体的值插入备份表
				if (lis > 0) {
					Toast.makeText(MainTabStoreDetail.this, "收藏成功！",
							3000).show();
					shouchang_img.setImageResource(R.drawable.shouchang);
					isSave = true;
				}
			}
			break;
		case R.id.imgBackDetail:
			this.finish();
			break;
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes the same list the adapter shows.
		imageBrowser(position, list);
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls
	 */
	private void imageBrowser(int position, ArrayList<String> urls) {
		Intent intent = new Intent(MainTabStoreDetail.this,
				ImagePagerActivity.class);
		// The viewer gets every URL plus the start index, so it can page through all product
		// images.
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	/**
	 * Adapter for the horizontal product row; each cell holds one image loaded from its URL.
	 */
	class MyAdapter extends BaseAdapter {

		ArrayList<String> lists;

		MyAdapter(ArrayList<String> lists) {
			this.lists = lists;
		}

		public int getCount() {
			return lists.size();
		}

		public Object getItem(int position) {
			return lists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class Holder {
			ImageView image;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a cell only when there is no view to reuse, and keeps its ImageView in a
			// holder tag to skip the lookup on reuse.
			if (convertView == null) {
				convertView = View.inflate(MainTabStoreDetail.this,
						R.layout.product_item, null);
				holder = new Holder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (window_width > 0) {
				LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
				// Fits three thumbnails across the screen after 45 pixels of margin: a
				// 720-pixel-wide screen gives (720 - 45) / 3 = 225 pixels each.
				lps.width = (window_width - 45) / 3;
				holder.image.setLayoutParams(lps);
			}
			ImageLoader.getInstance().displayImage(lists.get(position), holder.image,Options.getListOptions(R.drawable.no));
			// Adds 5 dp of right padding so adjacent thumbnails do not touch.
			convertView.setPadding(0, 0, MainTabStoreDetail.dip2px(
					MainTabStoreDetail.this, 5), 0);
			return convertView;
		}
	}
}
