/*
 * Shows one car dealer's details, passed in as a serialized CarDealer under the "entity" extra,
 * and lets the user save or unsave it as a favourite, place a call, and browse its product images.
 * onCreate fills the text fields and logo, reads the favourite state and its stored type from
 * ShouChangDao, then starts two asynchronous GET requests. The product request's JSON reply goes
 * through handler and getJSON into the shared list field, which MyAdapter renders in the
 * horizontal strip. Tapping a strip item opens the image pager at that index. The stored type
 * decides which product and page-view endpoints are called; a missing or empty type counts as "1".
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

import com.dalvilia.friend.entity.CarDealer;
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

public class MainTabDealerDetail extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private AsyncImageLoader asyncImageLoader;
	private ImageView imgLogoDetail, imgBtnCall;
	private TextView txtNameDetail, txtDescriptionDetail, txtAddressDetail,
			txtMobilePhoneDetail, txtFixedPhoneDetail, txtFaxDetail,
			txtLinkManDetail, txtBankNumberDetail, txtSiteUrlDetail;
	CarDealer entity;
	ShouChangDao scDAO;
	ImageView shouchang_img;
	/**
	 * Whether this dealer is currently in the favourites store; it is set in onCreate and flipped
	 * only after a successful insert or delete, so the icon and this flag stay in step.
	 */
	boolean isSave;
	/**
	 * Favourite type recorded by ShouChangDao for this dealer; null, "" and "1" all select the
	 * dealer endpoints, and any other value selects the store endpoints.
	 */
	String myType;
    LinearLayout product_item;
	HorizontalListView product_list;
	/**
	 * Image URLs backing the product strip; the same instance is handed to MyAdapter and to the
	 * image pager, so a tapped position indexes the displayed list.
	 */
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Screen width in pixels, used to size product thumbnails; it stays 0 until onCreate reads the
	 * display metrics, and at 0 the sizing step is skipped.
	 */
	int window_width = 0;
	int window_height = 0;
	/**
	 * Handles the product reply: "success" replaces the list contents and sets a fresh adapter,
	 * "empty" hides the whole product row, and any other status leaves the screen unchanged.
	 */
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(JSONObject response) {
			try {
				String status = response.getString("status");
				if ("success".equals(status)) {
					list.clear();
					JSONArray jsonLst = response.getJSONArray("result");
					list.addAll(getJSON(jsonLst));
					product_list.setAdapter(new MyAdapter(list));
				}else if("empty".equals(status)){
					product_item.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};

		@Override
		public void onFailure(Throwable error) {
			Toast.makeText(MainTabDealerDetail.this,
					getResources().getString(R.string.NoSignalException), 3000)
					.show();
		};

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabdetail);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		window_width = dm.widthPixels;
		window_height = dm.heightPixels;
		// The launching Intent must carry the dealer; without it the getId call a few lines down
		// fails.
		entity = (CarDealer) getIntent().getSerializableExtra("entity");
		asyncImageLoader = new AsyncImageLoader();
		imgLogoDetail = (ImageView) findViewById(R.id.imgLogoDetail);
		imgBtnCall = (ImageView) findViewById(R.id.imgBtnCall);
		txtNameDetail = (TextView) findViewById(R.id.txtNameDetail);
		txtDescriptionDetail = (TextView) findViewById(R.id.txtDescriptionDetail);
		txtAddressDetail = (TextView) findViewById(R.id.txtAddressDetail);
		txtMobilePhoneDetail = (TextView) findViewById(R.id.txtMobilePhoneDetail);
		txtFixedPhoneDetail = (TextView) findViewById(R.id.txtFixedPhoneDetail);
		txtFaxDetail = (TextView) findViewById(R.id.txtFaxDetail);
		txtLinkManDetail = (TextView) findViewById(R.id.txtLinkManDetail);
		txtBankNumberDetail = (TextView) findViewById(R.id.txtBankNumberDetail);
		txtSiteUrlDetail = (TextView) findViewById(R.id.txtSiteUrlDetail);
		shouchang_img = (ImageView) findViewById(R.id.shouchang_img);
		product_item = (LinearLayout) findViewById(R.id.product_item);
		product_list = (HorizontalListView) findViewById(R.id.product_list);
		product_list.setOnItemClickListener(this);
		scDAO = new ShouChangDao(this);
		// Favourites are matched by both id and name, and the same pair is used for deletion
		// below.
		isSave = scDAO.isExist(entity.getId(), entity.getName());
		if (isSave) {
			shouchang_img.setImageResource(R.drawable.shouchang);
		} else {
			shouchang_img.setImageResource(R.drawable.shouchang1);
		}
		myType = scDAO.getShouChangType(entity.getId(), entity.getName());
		shouchang_img.setOnClickListener(this);
		findViewById(R.id.imgBackDetail).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// The dealer rides on the button's tag, and the listener reads it back from the view
		// rather than from the field.
		imgBtnCall.setTag(entity);
		imgBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarDealer cd = (CarDealer) v.getTag();
				ArrayList<String> lstMobilePhone = new ArrayList<String>();
				ArrayList<String> lstFixedPhone = new ArrayList<String>();
				// Only non-null, non-empty numbers are passed on, so with phone1 "123", phone2 ""
				// and phone3 null the mobile list holds just "123".
				if (cd.getMobilePhone1() != null
						&& cd.getMobilePhone1().length() > 0) {
					lstMobilePhone.add(cd.getMobilePhone1());
				}
				if (cd.getMobilePhone2() != null
						&& cd.getMobilePhone2().length() > 0) {
					lstMobilePhone.add(cd.getMobilePhone2());
				}
				if (cd.getMobilePhone3() != null
						&& cd.getMobilePhone3().length() > 0) {
					lstMobilePhone.add(cd.getMobilePhone3());
				}
				if (cd.getFixedPhone1() != null
						&& cd.getFixedPhone1().length() > 0) {
					lstFixedPhone.add(cd.getFixedPhone1());
				}
				if (cd.getFixedPhone2() != null
						&& cd.getFixedPhone2().length() > 0) {
					lstFixedPhone.add(cd.getFixedPhone2());
				}
				if (cd.getFixedPhone3() != null
						&& cd.getFixedPhone3().length() > 0) {
					lstFixedPhone.add(cd.getFixedPhone3());
				}
				Intent i = new Intent(MainTabDealerDetail.this,
						MainCallPhone.class);
				i.putStringArrayListExtra("MobilePhone", lstMobilePhone);
				i.putStringArrayListExtra("FixedPhone", lstFixedPhone);
				// A missing type is sent as "1", matching the default used for saving favourites.
				if (myType == null || "".equals(myType)) {
					i.putExtra("type", "1");
				} else {
					i.putExtra("type", myType);
				}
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
		imgLogoDetail.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The logo path from the entity is appended to the server base, and the "no" drawable is
		// shown by the image options while loading or on failure.
		ImageLoader.getInstance().displayImage("http://www.carparts.example:8090/" + 
				entity.getImage(), imgLogoDetail, Options.getListOptions(R.drawable.no));
		getData();
		getPageView();
	}

	private void getPageView() {
		// Records a view hit: the store endpoint is used for any stored type other than "1",
		// otherwise the dealer endpoint; the reply is ignored either way.
		if (myType != null && !"".equals(myType) && !"1".equals(myType)) {
			RequestParams params = new RequestParams();
			params.add("id", entity.getId() + "");
			HttpUtil.get("http://www.carparts.example:8090/api/addCarStorePageView.html", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
						};

						@Override
						public void onFailure(Throwable error) {
						};

						@Override
						public void onFinish() {
							super.onFinish();
						};
					});
		} else {
			RequestParams params = new RequestParams();
			params.add("id", entity.getId() + "");
			HttpUtil.get("http://www.carparts.example:8090/api/addCarDealerPageView.html", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
						};

						@Override
						public void onFailure(Throwable error) {
						};

						@Override
						public void onFinish() {
							super.onFinish();
						};
					});
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.add("id", entity.getId() + "");
		// Mirrors the split in getPageView: type "1", null or "" loads dealer products, any other
		// type loads store products, and both replies go to the shared handler.
		if ("1".equals(myType) || myType == null || "".equals(myType)) {
			HttpUtil.get("http://www.carparts.example:8090/api/getCarDealerProduct.html", params, handler);
		} else {
			HttpUtil.get("http://www.carparts.example:8090/api/getCarStoreProduct.html", params, handler);
		}
	}

	/**
	 * Converts dp to pixels with rounding to nearest, e.g. 5 dp at density 2.0 gives 5*2+0.5 =
	 * 10.5, cast to 10; at density 1.5 it gives 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Builds full image URLs from each object's "image" field; if an element fails to parse, the
	 * URLs collected before it are still returned.
	 */
	private ArrayList<String> getJSON(JSONArray jsonLst) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonLst.length(); i++) {
				JSONObject object = jsonLst.getJSONObject(i);
				list.add("http://www.carparts.example:8090/"
						+ object.getString("image"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Adapter for the product strip, one thumbnail per URL, reusing row views through a Holder
	 * kept in the view tag.
	 */
	class MyAdapter extends BaseAdapter {
		ArrayList<String> lists;

		MyAdapter(ArrayList<String> lists) {
			this.lists = lists;
		}

		class Holder {
			ImageView image;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A fresh row is inflated only when no recycled view is offered; otherwise its cached
			// ImageView is reused.
			if (convertView == null) {
				convertView = View.inflate(MainTabDealerDetail.this,
						R.layout.product_item, null);
				holder = new Holder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Fits three thumbnails across the screen after a fixed 45-pixel allowance, e.g. width
			// 720 gives (720-45)/3 = 225 pixels each.
			if (window_width > 0) {
				LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.image
						.getLayoutParams();
				lps.width = (window_width - 45) / 3;
				holder.image.setLayoutParams(lps);
			}
			ImageLoader.getInstance().displayImage(lists.get(position),
					holder.image, Options.getListOptions(R.drawable.no));
			// Adds a 5 dp right-hand gap between thumbnails, converted to pixels for the device
			// density.
			convertView.setPadding(0, 0, dip2px(MainTabDealerDetail.this, 5),
					0);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouchang_img:
			// Saving uses the stored type, or "1" when none is recorded; the flag and icon change
			// only when insert returns a positive result, so a failed insert leaves both as they
			// were.
			if (!isSave) {
				long result = 0;
				if (myType != null && !"".equals(myType)) {
					result = scDAO.insert(entity, myType);
				} else {
					result = scDAO.insert(entity, "1");
				}
				if (result > 0) {
					Toast.makeText(this, "收藏成功！", 3000).show();
					shouchang_img.setImageResource(R.drawable.shouchang);
					isSave = true;
				}
			} else {
				// Deletes by the id and name pair; a zero result leaves the item marked as saved
				// and shows no message.
				long result = scDAO.deleteById(new String[] { entity.getId()
						+ "", entity.getName() });
				if (result > 0) {
					Toast.makeText(this, "取消收藏！", 3000).show();
					shouchang_img.setImageResource(R.drawable.shouchang1);
					isSave = false;
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.imgBackDetail:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // The position from the strip indexes the same list the adapter shows, so the pager opens
		 // on the tapped image.
		 imageBrowser(position, list);
	}
	/**
	 * Passes the full URL list and the start index to the pager, with "type" set to 0.
	 */
	private void imageBrowser(int position, ArrayList<String> urls) {
		Intent intent = new Intent(MainTabDealerDetail.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
}
