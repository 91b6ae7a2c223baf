/*
 * Decides whether the installed app is older than the version the server reports, and drives the
 * update. serverVersion and downloadUrl are static and must be filled in before needUpdate or the
 * download runs. showUpdateDialog opens a non-cancelable progress dialog and starts a
 * DownloadThread. installApk hands the downloaded file to the package installer, marks the next
 * launch as a first use, and ends the process.
 */
package com.pack.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.pack.ths.main.R;
import com.pack.ths.main.StartLogo_Activity;

import java.io.File;

/**
 * 自定义软件升级工具
 * 接受StartLogo_Activity的活动
 *
 */
public class UpdateManager {
	/**
	 * Shared by all instances. While it is still empty, it compares equal to an empty local
	 * version and lower than any numeric one, so no update is reported.
	 */
	public static String serverVersion = "";
	public static String downloadUrl = "";
	public boolean enabled = true;
	Context mContext;
	Handler mHandler = new UpdateHandler(this);
	Dialog mDownloadDialog;
	ProgressBar mProgress;
	String mSavePath;
	int mProgressValue = 0;
	/**
	 * Set by CancelUpdateListener when the user cancels. It is package-visible so other classes in
	 * this package can read it.
	 */
	boolean mIsCancel = false;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public boolean needUpdate() {
		return isNewerVersion();
	}

	private boolean isNewerVersion() {
		String localVersion = getLocalVersionName(mContext);
		String versionNew = serverVersion;
		System.out.println("本地APK版本号：" + localVersion);
		System.out.println("服务器APK版本号：" + versionNew);
		return compareVersions(versionNew, localVersion) > 0;
	}

	/**
	 * Compares dot-separated versions part by part, padding the shorter one with "0". Parts that
	 * parse as longs compare numerically, and other parts compare as strings. Example: "1.10"
	 * against "1.9" compares 10 with 9, which is positive. "1.0" against "1" is 0.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				// If either part is non-numeric, the pair falls back to string order. For example,
				// an empty local version "" against "2" gives a positive result, so an update is
				// reported.
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private String getLocalVersionName(Context context) {
		String versionName = "";
		try {
			// If the package is not found, the empty default stays, and compareVersions treats it
			// through the string fallback.
			versionName = context.getPackageManager().getPackageInfo("com.pack.ths.main", 0).versionName;
		} catch (PackageManager.NameNotFoundException mE) {
			mE.printStackTrace();
		}
		return versionName;
	}

	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// The cancel button does not just stop the download; CancelUpdateListener kills the whole
		// process.
		builder.setNegativeButton("取消", new CancelUpdateListener(this));
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// setCancelable(false) makes back-press dismissal impossible as well, so the cancel button
		// is the only way out.
		mDownloadDialog.setCancelable(false);// 点击其他地方不消失
		mDownloadDialog.setCanceledOnTouchOutside(false);
		// mProgress and mDownloadDialog are assigned before the thread starts, so they already
		// exist once the download runs.
		startDownload();
	}

	private void startDownload() {
		Thread downLoadThread = new DownloadThread(this);
		downLoadThread.start();
	}

	final void installApk() {
		File apkfile = new File(mSavePath, "忒合适");
		// If the file is missing, the method returns with nothing installed and the process left
		// running.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);

		// This needs StartLogo_Activity.instance to be set. commit writes synchronously, so the
		// flag is saved before the process is killed below.
		SharedPreferences settings = StartLogo_Activity.instance.getSharedPreferences("isFirstUse",
				StartLogo_Activity.instance.MODE_PRIVATE);
		// 生成一个Editor对象
		SharedPreferences.Editor editor = settings.edit();

		// 用putBoolean的方法保存数据
		editor.putBoolean("isFirstUse", true);

		// 提交当前数据
		editor.commit();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
