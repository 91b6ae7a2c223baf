/*
 * Reads and writes small files in the app's private storage and prepares a path for a share image.
 * readFile returns a whole file as text, or the marker "NoFile" when the file is absent. saveLogin
 * writes a map's toString text, which readFile can later return. getSharePicPath picks external
 * storage when it is mounted and the internal files directory otherwise, and writes the bundled
 * logo there as a JPEG only once.
 */
package com.pack.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.pack.ths.main.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

	// 读取应用私有文件内容，文件不存在时返回 NoFile
	public static String readFile(Activity act, String filename) {
		// Any IOException other than not-found leaves the result as "", so callers can tell a read
		// error from "NoFile".
		String str = "";
		try {
			FileInputStream inStream = act.openFileInput(filename);
			byte[] buffer = new byte[1024];
			int len = 0;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			outStream.close();
			// Bytes are decoded with the platform default charset.
			str = (new String(outStream.toByteArray())).toString();
		} catch (FileNotFoundException e) {
			str = "NoFile";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	// 保存登录信息
	public static void saveLogin(Activity act, String path, String phone,
			String pwd, String auto) {
		Map<String, String> aa = new HashMap<String, String>();
		aa.put("UserName", phone);
		aa.put("UserLoginPw", pwd);
		aa.put("AutoLogin", auto);
		// The text has the form {UserName=..., AutoLogin=...}; the entry order follows HashMap
		// iteration, so readers must match by key, not position.
		String str2 = aa.toString();
		FileOutputStream outStream;
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			outStream = act.openFileOutput(path, Context.MODE_PRIVATE);
			outStream.write(str2.getBytes());
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getSharePicPath(Context context) {
		FileOutputStream fos = null;
		String saveFilePath = null;
		File shareFile = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				// 有SD卡
				saveFilePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/hsb_share_pic.jpg";
				shareFile = new File(saveFilePath);
			} else {
				// 没有SD卡
				saveFilePath = context.getFilesDir().getAbsolutePath()
						+ "/hsb_share_pic.jpg";
				shareFile = new File(saveFilePath);
			}

			// The logo is written only when the file is missing; later calls return the existing
			// path without rewriting it.
			if (!shareFile.exists()) {
				shareFile.createNewFile();
				// 第一次 保存图片
				Bitmap sharePic = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.share_logo);// 自带分享logo
				fos = new FileOutputStream(shareFile);
				sharePic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace(); // 打印失败原因
			Log.i("", "分享图片错误");
			// Any failure, including a logo that fails to decode or a write error, returns null,
			// so callers must check for null.
			saveFilePath = null;
		}
		return saveFilePath;
	}
}
