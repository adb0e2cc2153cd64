/*
 * Shows store categories in one list and the stores of the picked category in a sliding drawer,
 * keeping both in a local database. Each load first posts a message so the main-thread handler
 * reads the cached rows from the database into the adapter lists, then, if the network is up, a
 * background thread fetches fresh JSON, replaces the matching rows and posts the same message
 * again. Every fetch ends with a message that hides the loading view. The static IS_SHOWRIGHT flag
 * mirrors whether the drawer is open and is read by the click, scroll and back-key handlers.
 */
package com.dalvilia.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dalvilia.friend.adapter.ListCategoryStoreAdapter;
import com.dalvilia.friend.adapter.ListStoreAdapter;
import com.dalvilia.friend.comm.CarApplication;
import com.dalvilia.friend.entity.CarStore;
import com.dalvilia.friend.entity.JsonArrayEntity;
import com.dalvilia.friend.entity.StoreCategory;
import com.dalvilia.friend.util.DBManager;
import com.dalvilia.friend.util.JsonUtil;
import com.dalvilia.friend.util.NetUtil;
import com.dalvilia.friend.view.MySlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * 商家的列表界面
 *
 */
public class MainTabStore extends Activity{

	
	/**
	 * Message codes read by the handler's switch; each post from a worker thread picks one of
	 * these cases.
	 */
	public static final int WHAT_SHOWMESSAGE = 0;			//显示消息
	public static final int WHAT_LOADING_GONE=1;			//加载隐藏
	public static final int WHAT_UPDATE_STORELIST=2;		//更新商家列表
	public static final int WHAT_UPDATE_CATEGORYLIST=3;		//更新分类列表
	
	/**
	 * Index of the selected category, -1 until one is clicked; the selection listener compares
	 * each row against it to paint the highlight.
	 */
	private int position=-1;		//点击的位置
	
	private List<StoreCategory> categoryData = null;			//数据
	private List<CarStore> storeData = null;
	private ListView lvCategory = null;						//分类的listview
	private ListView lvStore = null;						//商家的listview
	private ListStoreAdapter adapterStore = null;			//商家的adapter
	private ListCategoryStoreAdapter adapterCategory = null;	//商家分类
	private LinearLayout linearLoading=null;					//加载的提示
	private LinearLayout linearRight=null;		//标签view
	private RelativeLayout linearHandle=null;
	private Handler handler=null;				//handler异步处理
	private StoreCategory category=null;		//商家分类
	private ViewFlipper car_flipper;
	/**
	 * Static, so it outlives this activity instance; InitView resets it to false on each creation.
	 */
	public static boolean IS_SHOWRIGHT=false;		//是否显示右侧
	
/**
 * 滑动组件
 */
	private MySlidingDrawer mDrawer = null;
	private DBManager dbManager = null;										// 数据访问
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the handler must exist before InitCategory posts messages, and InitView
		// creates the data lists before the two adapters wrap them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabstore);
		CarApplication.getInstance().addActivity(this);
		dbManager = new DBManager(MainTabStore.this);
		InitHandler();
		InitView();							//view的设置
		InitCategoryView();					//分类view
		InitStoreView();					// 商家view
		InitCategory();						//分类初始化
	}
	
	/**
	 * 描述：Handler处理异步处理
	 */
	private void InitHandler()
	{
		// Created on the main thread, so handleMessage runs there; database queries and adapter
		// updates happen on that thread even when the message was sent from a worker thread.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				try{
					
					switch(msg.what)
					{
					case WHAT_LOADING_GONE:		//加载隐藏
						linearLoading.setVisibility(View.GONE);
						break;
					case WHAT_SHOWMESSAGE:		//显示消息
						Toast.makeText(MainTabStore.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					case WHAT_UPDATE_CATEGORYLIST:		//更新一级分类商家
						// The "1=1" clause keeps every row, so all categories are loaded, highest
						// Sort first.
						List<StoreCategory> lsCategories=dbManager.queryList("1=1 order by Sort desc",StoreCategory.class);
						// The list is cleared and refilled in place rather than replaced, because
						// the adapter holds this same list instance.
						categoryData.clear();
						categoryData.addAll(lsCategories);
						adapterCategory.notifyDataSetChanged();
						break;
					case WHAT_UPDATE_STORELIST:			//更新二级分类商家
						// With no category the clause is just the ordering, so all stores load;
						// with a category id of 7 it becomes "CategoryID=7 order by Sort desc". A
						// non-numeric id makes parseLong throw and lands in the catch.
						List<CarStore> lstTmp=dbManager.queryList((category==null?"":"CategoryID="+Long.parseLong(category.getId().toString())) + " order by Sort desc",CarStore.class);
						storeData.clear();
						storeData.addAll(lstTmp);
						adapterStore.notifyDataSetChanged();
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
					// Only a failed store-list update shows a toast; a failed category update is
					// just logged.
					if(msg.what==WHAT_UPDATE_STORELIST)
					{
						Toast.makeText(getApplicationContext(), "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7,\u951f\u65a4\u62f7\u69ad\u8fbe\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6ca1\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8f83\u7889\u62f7\u951f\u65a4\u62f7\u951f\u7686", Toast.LENGTH_SHORT).show();
					}
				}
			};
		};
	}

	/**
	 * 描述：设置基本view
	 */
	private void InitView()
	{
		lvCategory=(ListView)this.findViewById(R.id.lvCategory);		//分类listview
		lvStore=(ListView)this.findViewById(R.id.lvStore);				//商家信息的listview
		linearRight=(LinearLayout)this.findViewById(R.id.linearright);
		linearHandle=(RelativeLayout)this.findViewById(R.id.handle);		//分类拖动
		linearLoading=(LinearLayout)this.findViewById(R.id.linearLoading);	//加载的layout
		car_flipper=(ViewFlipper)this.findViewById(R.id.flipper);		
		car_flipper.setDisplayedChild(0);
		mDrawer=(MySlidingDrawer)this.findViewById(R.id.slidingdrawer);		//抽屉组件
		// The drawer is given its handle and content views before Init is called on it.
		mDrawer.setView(linearHandle, linearRight);							//设置view
		mDrawer.Init();
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				mDrawer.setVisibility(View.VISIBLE);
			}
		});
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				// Closing by any means hides the drawer and clears the flag, so the back key and
				// scroll handlers stop trying to close it.
				mDrawer.setVisibility(View.GONE);
				IS_SHOWRIGHT=false;
			}
		});
		// The drawer starts hidden, and so does the static flag left by an earlier instance. The
		// open and close listeners switch its visibility from here on.
		mDrawer.setVisibility(View.GONE);
		IS_SHOWRIGHT=false;
		categoryData = new ArrayList<StoreCategory>();
		storeData = new ArrayList<CarStore>();
	}
	/**
	 * 描述：切换ListView
	 */
	private void ChangeListView() {
		// Toggles the drawer; the flag is set to the target state even when the drawer was already
		// there.
		if (IS_SHOWRIGHT) {
			if (mDrawer.isOpened())
				mDrawer.close();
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
	 * 设置分类
	 */
	private void InitCategoryView()
	{
		//分类listview的adapter
		adapterCategory=new ListCategoryStoreAdapter(MainTabStore.this, categoryData);
		
		//点击状态的设置
		adapterCategory.SetSelectedPositionListener(new ListCategoryStoreAdapter.OnSelectedPositionListener() {

			// Called per row view: the row whose position equals the selected index gets the grey
			// background, every other row the normal item background.
			public void OnSelectedItemPosition(View v, int position) {
				Log.d("YYY", "SetSelectedPositionListenerposition:"+ position);
				LinearLayout lBackLayout = (LinearLayout) v.findViewById(R.id.linearItembg);
				if (MainTabStore.this.position == position) {
					lBackLayout.setBackgroundResource(R.color.Grey);
				} else {
					lBackLayout.setBackgroundResource(R.drawable.bg_item);
				}
			}
		});
		lvCategory.setAdapter(adapterCategory);
		//子项目点击的事件
		lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// The first click on a category opens the drawer; later clicks only change its
				// contents.
				if(!IS_SHOWRIGHT)
				{
					ChangeListView();
				}
				// The adapter's item id, not the raw position, becomes the selected index and then
				// indexes categoryData, so the two must line up.
				MainTabStore.this.position= (int) lvCategory.getItemIdAtPosition(position);
				Log.d("YYY", "post:"+ MainTabStore.this.position);
				category=categoryData.get(MainTabStore.this.position);
				Log.d("YYY", "post:"+category.getName());
				InitDataList();
				// Redraws the category rows so the highlight moves to the new selection.
				adapterCategory.notifyDataSetChanged();
			}
		});
		
		//滚动事件
		lvCategory.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state of the category list closes an open drawer.
				if(IS_SHOWRIGHT)
				{
					ChangeListView();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * 描述：设置商家列表
	 */
	private void InitStoreView()
	{
		adapterStore=new ListStoreAdapter(MainTabStore.this, storeData);
		lvStore.setAdapter(adapterStore);
		lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
		   public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		   {
			   // Ignores clicks on positions past the adapter's items.
			   if(position<adapterStore.getCount())
			   {
				   CarStore model=(CarStore) adapterStore.getItem(position);
				   Intent intent=new Intent();
				   // The store travels as a Serializable extra; the detail screen reads it back
				   // under the same "entity" key.
				   intent.putExtra("entity", model);
				   intent.setClass(MainTabStore.this, MainTabStoreDetail.class);
				   startActivity(intent);
			   }
		   }
		 });
		
	}
	
	/**
	 * 描述：初始化初始化分类
	 */
	private void InitCategory()
	{
		// Cached categories are shown first, so an offline start still lists what was stored last
		// time.
		LoadCategoryData();		//载入分类数据
		if(!NetUtil.checkNet(MainTabStore.this))
			return;
		linearLoading.setVisibility(View.VISIBLE);		//显示加载
		Thread launch=new Thread(new Runnable() {
			
			public void run() {
				try{
					
					JsonArrayEntity result=JsonUtil.GetHttpJsonArray("http://www.parts-server.example:8090/api/getcategory.html?type=Storelist");
					Log.e("listurl", "http://www.parts-server.example:8090/api/getcategory.html?type=Storelist");
					if(result.Success)
					{
						List<StoreCategory> lstCategories=StoreCategory.JsonArrayToList(result.List);
						// On success the whole category table is replaced, then the handler is
						// asked to reload it from the database.
						dbManager.deleteAll(StoreCategory.class);
						dbManager.addObjects(lstCategories);
						LoadCategoryData();
					}
				}catch(JSONException e){
					Log.d("YYY", "InitCategory ee:"+e.getMessage());
					e.printStackTrace();
				}finally{
					// Runs on success, on an unsuccessful result and on a JSON error alike, so the
					// loading view is hidden after each attempt.
					Message message=new Message();
					message.what=WHAT_LOADING_GONE;
					handler.sendMessage(message);
				}
			}
		});
		launch.start();
	}
	
	/**
	 * 加载分类数据
	 */
	private void LoadCategoryData()
	{
		// Posting instead of querying directly lets this be called from the worker thread while
		// the query runs on the main thread.
		Message message=new Message();
		message.what=WHAT_UPDATE_CATEGORYLIST;
		handler.sendMessage(message);
	}
	
	/**
	 * 描述：初始化商家列表
	 */
	private void InitDataList() {

		// Shows the cached stores for the current category at once; the fetch below refreshes
		// them.
		LoadDataList();
		if(!NetUtil.checkNet(MainTabStore.this))
			return;
		linearLoading.setVisibility(View.VISIBLE);			//显示加载
		
		Thread launch=new Thread(new Runnable() {
			public void run() {
				try{
					
					// The category is read when the thread runs, so a newer click before that
					// point decides which stores are fetched.
					String cid=category==null?"":category.getId().toString();	//分类ID
					// The CategoryID parameter is added only when an id is known; with no category
					// every store is requested.
					JsonArrayEntity result=JsonUtil.GetHttpJsonArray("http://www.parts-server.example:8090/api/getstore.html?type=list"+(cid==null||cid.length()<=0?"":"&CategoryID="+cid));
					String detail = "http://www.parts-server.example:8090/api/getstore.html?type=list"+(cid==null||cid.length()<=0?"":"&CategoryID="+cid);
					Log.e("detail", detail);
					if(result.Success)
					{
						List<CarStore> lstTmp=CarStore.JsonArrayToList(result.List);
						// A null parse result leaves the cached rows untouched.
						if(lstTmp!=null)
						{
							// Deletes only the rows of this category, or every store when there is
							// none, before inserting the fresh ones.
							dbManager.execSQL("delete from CarStore" + (cid==null||cid.length()<=0?"":" where CategoryID="+Long.parseLong(cid)));
							dbManager.addObjects(lstTmp);
							LoadDataList();
						}
					}
				}catch(final Exception e){
					e.printStackTrace();
				}finally{
					Message message=new Message();
					message.what=WHAT_LOADING_GONE;
					handler.sendMessage(message);
				}
			}
		});
		launch.start();
	}
	
	/**
	 * 描述：加载数据
	 */
	private void LoadDataList()
	{
		Message message=new Message();
		message.what=WHAT_UPDATE_STORELIST;
		handler.sendMessage(message);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer and consumes the key; only when the drawer is closed
		// does it go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if(IS_SHOWRIGHT)
				{
					ChangeListView();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
