/*
 * Checks a server for a different app version and offers to download and install it.
 * CheckNewVersion fetches the version JSON on a worker thread and compares it with the installed
 * versionName from GetAppVersion. It then posts a message to handler, which runs on the creating
 * thread and shows either a toast or ShowUpdateDialog. Choosing to download calls DownLoadApk,
 * which fetches the APK on another thread behind a progress dialog, and InstallApk then passes the
 * file to the package installer.
 */
package com.dalvilia.friend.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalvilia.friend.entity.JsonObjectEntity;
import com.dalvilia.friend.entity.VersionEntity;

import java.io.File;

public class UpdateUtil {
	/**
	 * Message codes for handler: with WHAT_SHOWTIP, obj is the toast text; with WHAT_SHOWUPDATE,
	 * obj is a VersionEntity.
	 */
	public static final int WHAT_SHOWTIP = 0;
	public static final int WHAT_SHOWUPDATE = 1;
	private Context context;
	private Handler handler;

	/**
	 * Returns "" when the package lookup fails.
	 */
	public String GetAppVersion() {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("EE", ex.getMessage());
		}
		return version;
	}

	public UpdateUtil(Context context) {
		this.context = context;
		// The no-argument Handler binds to the constructing thread's Looper, so worker threads
		// route all dialogs and toasts through it. UpdateUtil must therefore be built on a thread
		// that has a Looper.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case WHAT_SHOWTIP:
					Toast.makeText(UpdateUtil.this.context,
							message.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case WHAT_SHOWUPDATE:
					ShowUpdateDialog((VersionEntity) message.obj);
					break;
				}
			}
		};
	}

	public void InstallApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Needed so the installer can start even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * The progress dialog is dismissed on both the success path and the exception path. Failures
	 * reach the user only through handler, because the download runs off the creating thread.
	 */
	public void DownLoadApk(final String appUrl) {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		final Message msgMessage = new Message();
		new Thread() {
			public void run() {
				try {
					final File file = CommUtil.getFileFromServer(appUrl, pd);
					sleep(3000);
					if (file != null) {
						InstallApk(file);
					} else {
						msgMessage.what = WHAT_SHOWTIP;
						msgMessage.obj = "下载新版本失败";
						handler.sendMessage(msgMessage);
					}
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.d("EE", "" + ex.getMessage());
					pd.dismiss();
					msgMessage.what = WHAT_SHOWTIP;
					msgMessage.obj = "下载新版本失败";
					handler.sendMessage(msgMessage);
				}
			}
		}.start();
	}

	public void ShowUpdateDialog(final VersionEntity entity) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle("更新提示");
		ab.setMessage(entity.Description);
		ab.setPositiveButton("下载更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownLoadApk("http://www.updates.example:8090/"+entity.DownUrl);
					}
				});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog ad = ab.create();
		ad.show();
	}

	public void CheckNewVersion(final Boolean showTip) {
		// One Message per call, sent at most once on whichever branch runs.
		final Message msg = new Message();
		if (NetUtil.checkNet(context)) {
			new Thread(new Runnable() {
				public void run() {
					try {
						JsonObjectEntity result = JsonUtil.GetHttpJsonObject("http://www.updates.example:8090/api/getversion.html");
						Log.e("update_url", "http://www.updates.example:8090/api/getversion.html");
						if (result.Success) {
							VersionEntity entity = VersionEntity
									.JsonObjectToEntity(result.Data);
							// Any difference prompts, not only a newer version. For example,
							// server "1.2" against installed "1.3" still shows the dialog, and so
							// does an empty result from GetAppVersion.
							if (!entity.Version.equals(GetAppVersion())) {
								msg.what = WHAT_SHOWUPDATE;
								msg.obj = entity;
								handler.sendMessage(msg);
							} else {
								// When showTip is false, a matching version produces no message at
								// all.
								if (showTip) {
									msg.what = WHAT_SHOWTIP;
									msg.obj = "已经是最新版本";
									handler.sendMessage(msg);
								}
							}
						} else {
							msg.what = WHAT_SHOWTIP;
							msg.obj = "服务器更新信息获取失败";
							handler.sendMessage(msg);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						msg.what = WHAT_SHOWTIP;
						msg.obj = ex.getMessage();
						handler.sendMessage(msg);
					}
				}
			}).start();
		} else {
			msg.what = WHAT_SHOWTIP;
			msg.obj = "当前网络不可用,请检查网络设置";
			handler.sendMessage(msg);
		}
	}
}
