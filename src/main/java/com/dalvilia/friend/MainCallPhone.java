/*
 * Shows a title-less, dialog-like screen that closes when touched outside and lists two kinds of
 * phone numbers, mobile and fixed-line, each in its own ListView. Both lists and the "type" and
 * "id" values come from the launching intent's extras. Each list gets its own CallPhoneAdapter,
 * and both adapters receive the same type and id.
 */
package com.dalvilia.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.dalvilia.friend.adapter.CallPhoneAdapter;

import java.util.List;

public class MainCallPhone extends Activity{
	private ListView lvMobilePhone;
	private ListView lvFixedPhone;
	private List<String> lstMobilePhone=null;
	private List<String> lstFixedPhone=null;
	@SuppressLint("NewApi")
	@Override     
	public void onCreate(Bundle savedInstanceState) {     
		super.onCreate(savedInstanceState);
	    // 去除标题栏     
	    requestWindowFeature(Window.FEATURE_NO_TITLE);     
//	    点击窗口外部区域关闭此窗口     
	    setFinishOnTouchOutside(true);     
	    setContentView(R.layout.maincallphone);     
	    lvMobilePhone=(ListView)findViewById(R.id.lstMobilePhone);
	    lvFixedPhone=(ListView)findViewById(R.id.lstFixedPhone);
	    // getStringArrayListExtra returns null when the extra is missing, and the adapter then
	    // receives that null list.
	    lstMobilePhone=getIntent().getStringArrayListExtra("MobilePhone");
	    lstFixedPhone=getIntent().getStringArrayListExtra("FixedPhone");
	    // When the caller sent no "id" extra this is -1, and that value goes unchanged to both
	    // adapters.
	    int id=getIntent().getIntExtra("id", -1);
	    String type=getIntent().getStringExtra("type");
	    CallPhoneAdapter adapterMobile=new CallPhoneAdapter(MainCallPhone.this, lstMobilePhone,type,id);
	    lvMobilePhone.setAdapter(adapterMobile);
	    CallPhoneAdapter adapterFixed=new CallPhoneAdapter(MainCallPhone.this, lstFixedPhone,type,id);
	    lvFixedPhone.setAdapter(adapterFixed);
	}
	
	
}
