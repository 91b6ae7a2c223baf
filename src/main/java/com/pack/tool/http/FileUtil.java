/*
 * Static helpers for external storage. Images go to a fixed ths/image/ folder under the storage
 * root. Text files are written and read as UTF-8. Write failures are only printed, and a failed
 * read returns "".
 */
package com.pack.tool.http;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 存储卡文件工具类
 */
public class FileUtil
{
	/**
	 * 存储卡根目录
	 */
	public static String appDir = Environment.getExternalStorageDirectory() + "/";

	/**
	 * 登录信息文件名(应用私有文件)
	 */
	public static String userMessageFileName = "UserMessage";

	/**
	 * 图片保存目录
	 */
	private static String imageDir = appDir + "ths/image/";

	public static boolean isSdCardMounted()
	{
		// MEDIA_MOUNTED means the storage is mounted with read and write access.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void makeDir(String path)
	{
		// Missing parent folders are created too; an existing folder is left as is, and the result
		// is ignored.
		new File(path).mkdirs();
	}

	/**
	 * 图片以 name.jpg 保存到图片目录
	 */
	public static void saveImage(Bitmap bitmap, String name)
	{
		try
		{
			makeDir(imageDir);
			// Replaces any existing name.jpg.
			FileOutputStream out = new FileOutputStream(new File(imageDir, name + ".jpg"));
			// JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 图片目录中的文件是否存在
	 */
	public static boolean fileExists(String name)
	{
		// Expects the full file name, extension included, whereas saveImage appends ".jpg" itself.
		return new File(imageDir, name).exists();
	}

	/**
	 * 删除图片目录中的文件
	 */
	public static void deleteFile(String name)
	{
		new File(imageDir, name).delete();
	}

	/**
	 * 删除目录及其中所有文件
	 */
	public static void deleteDirectory(String path)
	{
		File dir = new File(path);
		// listFiles returns null for a missing path or a non-directory; only the final delete is
		// then attempted.
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					// Contents are removed first because File.delete does not remove a non-empty
					// directory.
					deleteDirectory(file.getPath());
				}
				else
				{
					file.delete();
				}
			}
		}
		dir.delete();
	}

	public static void saveTextFile(String dir, String name, String text)
	{
		try
		{
			makeDir(dir);
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// Overwrites the file with the UTF-8 bytes of the text.
			out.write(text.getBytes("UTF-8"));
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 读取文本文件, 文件不存在时返回空字符串
	 */
	public static String readTextFile(String dir, String name)
	{
		try
		{
			FileInputStream in = new FileInputStream(new File(dir, name));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		}
		catch (Exception e)
		{
			// Any failure, including a missing file, gives "".
			return "";
		}
	}
}
