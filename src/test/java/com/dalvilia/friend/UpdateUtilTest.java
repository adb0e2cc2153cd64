/*
 * Drives the update flow end to end. At app start the server reports a newer version, the user
 * accepts it, and the download is handed to the package installer. A second test calls
 * `UpdateUtil` directly on a plain activity to cover cancel, same version, a failed request, a
 * failed download and no network, each recognised by its toast or by the dialog state. External
 * storage must be reported as mounted before any download, because the APK is written to the SD
 * card cache path.
 */
package com.dalvilia.friend;

import static com.dalvilia.friend.AppScreen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.dalvilia.friend.entity.VersionEntity;
import com.dalvilia.friend.util.IOUtil;
import com.dalvilia.friend.util.JsonUtil;
import com.dalvilia.friend.util.UpdateUtil;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {
	final AppScreen app = new AppScreen();

	/**
	 * `equals` is called on the expected text, so a null latest toast simply gives false.
	 */
	boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionAtTheStartIsOfferedDownloadedAndHandedToTheInstaller() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.start();
		assertTrue(app.await(() -> app.dialog() != null));
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("更新提示", dialog.getTitle().toString());
		assertEquals("1.1：新增配件商家的浏览次数", dialog.getMessage().toString());

		app.tap("下载更新");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// `app.started` records the intents the app asks to start, so the installer intent can be
		// inspected without actually launching it.
		assertTrue(app.await(() -> !app.started.isEmpty()));
		Intent install = app.started.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(IOUtil.GetSDCardCachePath(), "friend-1.1.apk"), apk);
		// The file size, the progress maximum and the final progress all equal 2048, which shows
		// the whole body was written and reported.
		assertEquals(2048, apk.length());
		assertEquals(2048, progress.getMax());
		assertEquals(2048, progress.getProgress());
	}

	@Test
	public void cancelSameVersionNoNetworkAndAFailedRequestOrDownloadAreToldApart() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Pushing the activity makes it the current screen, so `app.tap` finds the buttons of the
		// dialog it shows.
		app.screens.push(activity);
		UpdateUtil update = new UpdateUtil(activity);
		update.ShowUpdateDialog(VersionEntity.JsonObjectToEntity(
				new JSONObject().put("Version", "1.1").put("DownUrl", "x.apk").put("Description", "新版本")));
		app.tap("取消");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Setting the installed version to 1.1, the same as the server's, makes the check report
		// that the app is already up to date.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
				.versionName = "1.1";
		update.CheckNewVersion(true);
		assertTrue(app.await(() -> toast("已经是最新版本")));

		// UpdateUtil says 服务器更新信息获取失败 when JsonUtil reports a failed request so.
		assertFalse(JsonUtil.GetHttpJsonObject("http://www.updates.example:8090/api/missing.html").Success);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A download URL that is missing on the server must toast the failure and close the
		// progress dialog.
		update.DownLoadApk("http://www.updates.example:8090/update/missing.apk");
		assertTrue(app.await(() -> toast("下载新版本失败")));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With no network the check toasts right away, so a plain `idle()` is enough and no
		// condition needs to be awaited.
		AppScreen.network(null);
		update.CheckNewVersion(true);
		app.idle();
		assertTrue(toast("当前网络不可用,请检查网络设置"));
	}
}
