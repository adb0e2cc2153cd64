/*
 * Shows car categories in an expandable list with a letter index bar, and shows dealers in a
 * sliding drawer, either for the chosen category or from saved favourites. onCreate builds the
 * handler first, then the views and adapters, and calls InitDataCategory last. Each load posts a
 * message to that handler, which applies list changes on the main thread to adapters the earlier
 * steps created. Data is first read from the local DBManager store. Background threads then fetch
 * JSON, replace the stored rows and post again so the lists reload. The static IS_SHOWRIGHT flag
 * records whether the drawer is treated as shown.
 */
package com.dalvilia.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dalvilia.friend.adapter.ListCategoryAdapter;
import com.dalvilia.friend.adapter.ListDealerAdapter;
import com.dalvilia.friend.comm.CarApplication;
import com.dalvilia.friend.entity.CarCategory;
import com.dalvilia.friend.entity.CarDealer;
import com.dalvilia.friend.entity.JsonArrayEntity;
import com.dalvilia.friend.util.DBManager;
import com.dalvilia.friend.util.JsonUtil;
import com.dalvilia.friend.util.NetUtil;
import com.dalvilia.friend.util.ShouChangDao;
import com.dalvilia.friend.view.MySlidingDrawer;
import com.dalvilia.friend.view.SideBarListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MainTabDealer extends Activity {
	/**
	 * Static, so it is shared by every instance. Child clicks, scroll starts and the back key all
	 * read it to decide whether to toggle the drawer.
	 */
	public static boolean IS_SHOWRIGHT = false;
	/**
	 * Message codes for the handler. Background threads post these instead of touching views
	 * themselves.
	 */
	public static final int WHAT_SHOWMESSAGE = 0;
	public static final int WHAT_LOADING_GONE = 1;
	public static final int WHAT_UPDATE_DEALERLIST = 2;
	public static final int WHAT_UPDATE_CATEGORYLIST = 3;
	private RelativeLayout linearHandle;
	private LinearLayout linearRight;
	private ViewFlipper car_flipper;
	private LinearLayout linearLoading;
	private MySlidingDrawer mDrawer;
	private ExpandableListView exList;
	private LinearLayout linearGroupTop;
	private ListView lstDealer;
	/**
	 * Group and child position of the last clicked category. The selection listener greys the one
	 * row matching both and paints every other row white. -1 means nothing is chosen yet.
	 */
	private int mGroupIndex = -1, mChildIndex = -1;
	private ListCategoryAdapter adapter;
	private ListDealerAdapter adapterDealer;
	/**
	 * Parallel lists: entry i here is a header map keyed "firstChar", and entry i of childData
	 * holds that group's categories. The adapter holds both lists, so they are cleared and
	 * refilled in place.
	 */
	private List<Map<String, String>> groupData = null;
	private List<List<CarCategory>> childData = null;
	/**
	 * Shared with the dealer adapter. The favourites branch and the database reload both refill it
	 * in place.
	 */
	private List<CarDealer> dealerData = null;
	private SideBarListView indexBar = null;
	private TextView txtLetter = null;
	private Handler handler = null;
	/**
	 * Most recently clicked category. Both the stored-dealer query and the network request use its
	 * id.
	 */
	private CarCategory category = null;
	/**
	 * Group whose header copy is pinned above the category list, or -1 when none is.
	 */
	public int pinnedGroupIndex = -1;
	private DBManager dbManager = null;
	/**
	 * Its isCategoryShown flag is false while favourites are listed.
	 */
	CarApplication application;
	ShouChangDao shouChangDao=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabdealer);
		CarApplication.getInstance().addActivity(this);
		dbManager = new DBManager(this);
		shouChangDao=new ShouChangDao(this);
		application = CarApplication.getInstance();
		InitHandler();
		InitView();
		InitCategoryView();
		InitDealerView();
		InitDataCategory();
	}

	/**
	 * Every exception is caught and printed. A failed dealer reload also shows a toast.
	 */
	private void InitHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case WHAT_SHOWMESSAGE:
						Toast.makeText(MainTabDealer.this,
								msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					case WHAT_LOADING_GONE:
						linearLoading.setVisibility(View.GONE);
						break;
					case WHAT_UPDATE_DEALERLIST:
						// A late update after the favourites entry was chosen leaves that list alone.
						if (!application.isCategoryShown)
							break;
						// Reads the current category's dealers from storage, highest Sort first.
						// For example, category id 7 gives the clause "CategoryID=7 order by Sort
						// desc".
						List<CarDealer> lstTmp = dbManager.queryList("CategoryID="
								+ category.getId()
								+ " order by Sort desc", CarDealer.class);
						dealerData.clear();
						dealerData.addAll(lstTmp);
						adapterDealer.notifyDataSetChanged();
						break;

					case WHAT_UPDATE_CATEGORYLIST:
						Map<String, String> sc = null;
						List<CarCategory> lists = null;
						CarCategory favourites = null;
						Map<String, String> scA = null;
						List<CarCategory> listsA = null;
						List<Map<Map<String, String>, List<CarCategory>>> charCategoryData = null;
						List<CarCategory> lstCarCategories = dbManager
								.queryList(null, CarCategory.class);
						// When nothing is stored, charCategoryData stays null and the old groups
						// are kept, but notify and expand still run.
						if (lstCarCategories != null)
							charCategoryData = CarCategory
									.GetCharList(lstCarCategories);
						if (charCategoryData != null) {
							groupData.clear();
							childData.clear();
							//-----------------我的收藏--------------------
							sc = new HashMap<String, String>();
							sc.put("firstChar", "★");
							lists = new ArrayList<CarCategory>();
							favourites = new CarCategory();
							favourites.setFirstChar("★");
							favourites.setId(-1);
							favourites.setName("我的收藏");
							lists.add(favourites);
							scA = new HashMap<String, String>();
							scA.put("firstChar", "A");
							listsA = new ArrayList<CarCategory>();
							for (Map<Map<String, String>, List<CarCategory>> map : charCategoryData) {
								for (Map.Entry<Map<String, String>, List<CarCategory>> mapItem : map
										.entrySet()) {
									// The ★ and A groups are added only when an A group arrives,
									// and they take its place. The two named categories move from
									// A into ★ after favourites, and the rest stay in a new A
									// list.
									if (mapItem.getKey().get("firstChar")
											.equals("A")) {
										List<CarCategory> list = mapItem
												.getValue();
										for (CarCategory carCategory : list) {
											if (carCategory.getName().equals(
													"各类皮卡")
													|| carCategory.getName()
															.equals("各类微型车")) {
												// This changes the CarCategory object itself, so its
												// first char now reads ★ wherever it is referenced.
												carCategory.setFirstChar("★");
												lists.add(carCategory);
											} else {
												listsA.add(carCategory);
											}
										}

										groupData.add(sc);
										childData.add(lists);

										groupData.add(scA);
										childData.add(listsA);
									} else {
										groupData.add(mapItem.getKey());
										childData.add(mapItem.getValue());
									}
								}
							}

						}
						adapter.notifyDataSetChanged();
						// Every group is re-expanded after each rebuild, because group clicks are
						// consumed and cannot expand them.
						for (int i = 0; i < groupData.size(); i++) {
							exList.expandGroup(i);
						}

						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (msg.what == WHAT_UPDATE_DEALERLIST) {
						Toast.makeText(getApplicationContext(),
								"加载失败,请查看网络设置或者联系管理员", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	/**
	 * Toggles the drawer by IS_SHOWRIGHT rather than by the drawer's own state. When the flag is
	 * set, it closes the drawer if open and clears the flag. Otherwise it opens the drawer, calls
	 * Display and sets the flag.
	 */
	public void ChangeListViewDealer() {
		if (IS_SHOWRIGHT) {
			if (mDrawer.isOpened()) {
				mDrawer.close();
			}
			IS_SHOWRIGHT = false;
		} else {
			if (!mDrawer.isOpened()) {
				mDrawer.open();
				mDrawer.Display();
			}
			IS_SHOWRIGHT = true;
		}
	}

	/**
	 * Creates the empty shared data lists that InitCategoryView and InitDealerView give to their
	 * adapters, so it must run before both.
	 */
	@SuppressLint("ResourceAsColor") private void InitView() {
		indexBar = (SideBarListView) findViewById(R.id.sideBar1);
		exList = (ExpandableListView) findViewById(R.id.lvCategory);
		lstDealer = (ListView) findViewById(R.id.lvDealer);
		linearRight = (LinearLayout) findViewById(R.id.linearright);
		linearHandle = (RelativeLayout) findViewById(R.id.handle);
		linearLoading = (LinearLayout) findViewById(R.id.linearLoading);
		car_flipper = (ViewFlipper) findViewById(R.id.car_flipper);
		car_flipper.setDisplayedChild(0);
		mDrawer = (MySlidingDrawer) findViewById(R.id.slidingdrawer);
		mDrawer.setView(linearHandle, linearRight);
		mDrawer.Init();
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				mDrawer.setVisibility(View.VISIBLE);
			}
		});
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				// However the drawer closes, it is hidden, the flag is cleared and the adapter's
				// selected child is reset.
				mDrawer.setVisibility(View.GONE);
				IS_SHOWRIGHT = false;
				adapter.SelectedChildPosition = -1;
			}
		});
		// The drawer starts hidden, matching IS_SHOWRIGHT being false.
		mDrawer.setVisibility(View.GONE);
		IS_SHOWRIGHT = false;
		txtLetter = (TextView) findViewById(R.id.txtletter);
		indexBar.setOnLetterTouchListener(new SideBarListView.OnLetterTouchListener() {
			@Override
			public void onLetterTouch(String letter, int position) {
				txtLetter.setVisibility(View.VISIBLE);
				txtLetter.setText(letter);
				int index;
				indexBar.setBackgroundColor(getResources().getColor(R.color.city_bg));
				// getGroupID maps the touched letter to a group position. -1 means no group has
				// that letter, so the list does not move.
				index = adapter.getGroupID(letter);
				if (index > -1) {
					exList.setSelectedGroup(index);
				}
			}

			@Override
			public void onActionUp() {
				txtLetter.setVisibility(View.GONE);
				indexBar.setBackgroundColor(0);
			}
		});
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<CarCategory>>();
		dealerData = new ArrayList<CarDealer>();
	}

	private void InitCategoryView() {
		adapter = new ListCategoryAdapter(this, groupData, childData);
		adapter.SetSelectedPositionListener(new ListCategoryAdapter.OnSelectedPositionListener() {
			@Override
			public void OnSelectedItemPosition(View v, int mGroup, int mChild) {
				LinearLayout lBackLayout = (LinearLayout) v
						.findViewById(R.id.linearItembg);
				if (mGroup == mGroupIndex && mChild == mChildIndex) {
					lBackLayout.setBackgroundResource(R.color.Grey);
				} else {
					lBackLayout.setBackgroundResource(R.color.white);
				}
			}
		});
		exList.setAdapter(adapter);
		exList.setGroupIndicator(null);
		exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so groups cannot be collapsed.
				return true;
			}
		});
		exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// A child click opens the drawer first if it is not already shown.
				if (!IS_SHOWRIGHT) {
					ChangeListViewDealer();
				}
				mGroupIndex = groupPosition;
				mChildIndex = childPosition;
				category = childData.get(groupPosition).get(childPosition);
				// Favourites come from ShouChangDao instead of the category table. Clearing
				// isCategoryShown makes later dealer reloads leave this list alone.
				if (groupPosition == 0 && childPosition == 0) {// 我的收藏
					application.isCategoryShown=false;
					List<CarDealer> list = shouChangDao.queryList(CarDealer.class);
					// With no favourites, the list is emptied and a toast says there are none.
					if (list.size() > 0) {
						dealerData.clear();
						dealerData.addAll(list);
						if (adapterDealer == null) {// 首次进去我的收藏中
							adapterDealer = new ListDealerAdapter(
									MainTabDealer.this, dealerData);
							lstDealer.setAdapter(adapterDealer);
						} else {
							adapterDealer.notifyDataSetInvalidated();
						}
					} else {
						dealerData.clear();
						adapterDealer.notifyDataSetInvalidated();

						Toast.makeText(MainTabDealer.this, "暂无收藏！", Toast.LENGTH_LONG).show();
					}
				} else {
					 // Any other category sets the flag again and loads its dealers, first from
					 // storage and then, when online, from the network.
					 application.isCategoryShown=true;
					InitDataDealerList();
				}

				// Redraws the category rows so the new selection colours apply.
				adapter.notifyDataSetChanged();
				return true;
			}
		});
		exList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Starting any scroll closes a shown drawer.
				if (IS_SHOWRIGHT)
					ChangeListViewDealer();
			}

			// Keeps a copy of the current group header pinned above the list
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Takes the item at the top-left corner. A child row makes its group the
				// candidate, and a header row gives -1. A lower group empties and hides the pinned
				// copy. A higher group replaces it with a fresh group view, 50 px high, added on
				// top of the RelativeLayout that holds exList. For example, scrolling from group 2
				// into group 3's children swaps in group 3's header.
				int ptp = view.pointToPosition(0, 0);
				if (ptp != -1) {
					long pos = exList.getExpandableListPosition(ptp);
					int groupPos = ExpandableListView.getPackedPositionGroup(pos);
					int childPos = ExpandableListView.getPackedPositionChild(pos);
					if (childPos < 0)
						groupPos = -1;
					if (groupPos < pinnedGroupIndex) {
						pinnedGroupIndex = groupPos;
						if (linearGroupTop != null) {
							linearGroupTop.removeAllViews();
							linearGroupTop.setVisibility(View.GONE);
						}
					} else if (groupPos > pinnedGroupIndex) {
						RelativeLayout parent = (RelativeLayout) exList.getParent();
						pinnedGroupIndex = groupPos;
						if (linearGroupTop != null)
							parent.removeView(linearGroupTop);
						linearGroupTop = (LinearLayout) adapter.getGroupView(
								groupPos, true, null, null);
						parent.addView(linearGroupTop, parent.getChildCount(),
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										50));
					}
				}
			}
		});
	}

	private void InitDealerView() {
		adapterDealer = new ListDealerAdapter(this, dealerData);
		lstDealer.setAdapter(adapterDealer);
		lstDealer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the adapter's count are ignored.
				if (position < adapterDealer.getCount()) {
					CarDealer modelDealerEntity = (CarDealer) adapterDealer
							.getItem(position);
					Intent intent = new Intent();
					// The chosen CarDealer goes to the detail screen in the "entity" extra.
					intent.putExtra("entity", modelDealerEntity);
					intent.setClass(MainTabDealer.this, MainTabDealerDetail.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shows the stored categories at once. When online, it fetches the list on a background
	 * thread, replaces every stored category and posts another rebuild. The finally block hides
	 * the loading overlay whether or not the fetch worked.
	 */
	private void InitDataCategory() {
		LoadCategoryData();
		if (NetUtil.checkNet(this)) {
			linearLoading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String url = "http://www.dealerinfo.example:8090/api/getcategory.html?type=Dealerlist";
						JsonArrayEntity result = JsonUtil.GetHttpJsonArray(url);
						Log.e("url", url);
						if (result.Success) {
							List<CarCategory> lstCarCategories = CarCategory
									.JsonArrayToList(result.List);
							// A null parse result keeps the stored categories as they are.
							if (lstCarCategories != null) {
								dbManager.deleteAll(CarCategory.class);
								dbManager.addObjects(lstCarCategories);
								LoadCategoryData();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						Message message = new Message();
						message.what = WHAT_LOADING_GONE;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	private void LoadCategoryData() {
		Message message = new Message();
		message.what = WHAT_UPDATE_CATEGORYLIST;
		handler.sendMessage(message);
	}

	/**
	 * Posts a reload from storage first. When online, it fetches this category's dealers on a
	 * worker thread, stores them and posts the reload again. Only JSONException is caught, and the
	 * finally block posts the hide message in every case.
	 */
	private void InitDataDealerList() {
		LoadDealerListData();
		if (NetUtil.checkNet(this)) {
			linearLoading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String url = "http://www.dealerinfo.example:8090/api/getdealer.html?type=list&cid="
								+ category.getId();
						JsonArrayEntity result = JsonUtil
								.GetHttpJsonArray(url);
						Log.e("url",url);
						if (result.Success) {
							List<CarDealer> lstTmp = CarDealer
									.JsonArrayToList(result.List);
							// Stores the fetched dealers through DBManager, and the reload that
							// follows reads them back by category id.
							dbManager.deleteAll(CarDealer.class);
							dbManager.addObjects(lstTmp);
							LoadDealerListData();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						Message message = new Message();
						message.what = WHAT_LOADING_GONE;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	private void LoadDealerListData() {
		Message message = new Message();
		message.what = WHAT_UPDATE_DEALERLIST;
		handler.sendMessage(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Back while the drawer is shown closes it and consumes the key. Any other key, or Back with
	 * the drawer hidden, gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN && IS_SHOWRIGHT) {
			ChangeListViewDealer();
			Log.d("YYY", "Back Dealer");
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}
}
