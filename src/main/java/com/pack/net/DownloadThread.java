/*
 * Downloads the update package on a worker thread into a download folder on external storage. It
 * shares progress through UpdateManager fields and posts message codes to its handler: 1 after
 * each read, 2 when the stream ends, 3 on URL or I/O failure. Setting mIsCancel stops the loop
 * early.
 */
package com.pack.net;

import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载更新安装包的线程
 * @see UpdateManager
 *
 */
class DownloadThread extends Thread {
	final UpdateManager updateManager;

	DownloadThread(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void run() {
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				updateManager.mSavePath = sdpath + "download";
				URL url = new URL(UpdateManager.downloadUrl);
				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();

				File file = new File(updateManager.mSavePath);
				// 判断文件目录是否存在
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(updateManager.mSavePath, "忒合适");
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				// 缓存
				byte buf[] = new byte[1024];
				// 写入到文件中
				do {
					int numread = is.read(buf);
					// The percentage is the running byte total over the reported content length,
					// so after 1024 of 2048 bytes it is 50.
					count += numread;
					// 计算进度条位置
					updateManager.mProgressValue = (int) (((float) count / length) * 100);
					// 更新进度
					updateManager.mHandler.sendEmptyMessage(1);
					// A read of zero or less ends the loop and asks for installation, after the
					// progress message has already gone out.
					if (numread <= 0) {
						// 下载完成 - 将apk装
						updateManager.mHandler.sendEmptyMessage(2);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!updateManager.mIsCancel);// 点击取消就停止下载.
				fos.close();
				is.close();
			} else {
				System.out.println("请检查SD卡!");
				// A Toast needs a Looper on the calling thread, so one is prepared for this worker
				// thread before the toast is shown.
				Looper.prepare();
				Toast.makeText(updateManager.mContext, "下载失败,请检查SD卡!", Toast.LENGTH_LONG).show();
				updateManager.mDownloadDialog.dismiss();
				Looper.loop();

			}
		} catch (MalformedURLException e) {
			updateManager.mHandler.sendEmptyMessage(3);
			e.printStackTrace();
		} catch (IOException e) {
			updateManager.mHandler.sendEmptyMessage(3);
			e.printStackTrace();
		}
		updateManager.mDownloadDialog.dismiss();
	}
}
