/*
 * Uploads one file as a multipart POST on a ThreadPool thread and reports back through
 * UploadListener on the main looper. upload() is the only way in: it queues a new instance, and
 * run() builds the form in this order: the StorageBucket token, the key, extras with non-empty
 * names, then the whole file read into memory. run() sends the form wrapped in ProgressEntity and
 * turns the reply into onSuccess or onFailure. Progress posts are made while the body is written,
 * so they are queued ahead of the final callback.
 */
package com.pack.tool.net.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pack.tool.http.ServerConfig;
import com.pack.tool.http.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 把文件以 multipart 表单 POST 到存储服务器 (地址: server.properties 的 host + uploadPath),
 * 字段 token (上传凭证), key (保存路径), 自定义扩展信息, file (文件内容);
 * 服务器应答 200 和 JSON {"key": ...} 即成功. 在后台线程上传, 回调在主线程
 */
public class FileUploader implements Runnable {
	/**
	 * Shared by all uploads; posting through it is what moves every listener call from the worker
	 * thread onto the main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;
	private final StorageBucket bucket;
	private final String key;
	private final Uri fileUri;
	private final UploadParams params;
	private final UploadListener listener;

	private FileUploader(Context context, StorageBucket bucket, String key, Uri fileUri,
			UploadParams params, UploadListener listener) {
		this.context = context;
		this.bucket = bucket;
		this.key = key;
		this.fileUri = fileUri;
		this.params = params;
		this.listener = listener;
	}

	public static void upload(Context context, StorageBucket bucket, String key, Uri fileUri,
			UploadParams params, UploadListener listener) {
		ThreadPool.execute(new FileUploader(context, bucket, key, fileUri, params, listener));
	}

	@Override
	public void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			ContentType text = ContentType.create("text/plain", "UTF-8");
			// String.valueOf turns a token that startUpload never set into the text "null" rather
			// than failing here.
			builder.addTextBody("token", String.valueOf(bucket.uploadToken), text);
			builder.addTextBody("key", key, text);
			if (params != null && params.extras != null) {
				for (Map.Entry<String, Object> extra : params.extras.entrySet()) {
					// Entries with a null or empty name are skipped; a null value is sent as
					// "null".
					if (extra.getKey() != null && extra.getKey().length() > 0) {
						builder.addTextBody(extra.getKey(), String.valueOf(extra.getValue()), text);
					}
				}
			}
			String type = context.getContentResolver().getType(fileUri);
			// The part's file name is whatever follows the last '/' of key, e.g. "img/7/a.jpg"
			// gives "a.jpg"; with no '/', lastIndexOf is -1 and the whole key is used. When the
			// resolver gives no type, the part is sent as application/octet-stream.
			builder.addBinaryBody("file", readFile(), type == null ? ContentType.DEFAULT_BINARY
					: ContentType.create(type), key.substring(key.lastIndexOf('/') + 1));

			HttpPost post = new HttpPost("http://" + ServerConfig.getHost() + ServerConfig.getUploadPath());
			post.setEntity(new ProgressEntity(builder.build()));
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status is checked, so a non-200 reply can carry it into
			// the error.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status == 200) {
				// A 200 body that is not JSON throws here and ends in fail(-1, ...); a JSON body
				// without "key" keeps the requested key.
				String savedKey = new JSONObject(body).optString("key", key);
				final UploadResult result = new UploadResult(savedKey, body);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(result);
					}
				});
			} else {
				fail(status, body);
			}
		} catch (Exception e) {
			// -1 marks failures with no usable status, such as read, build, network or JSON
			// errors.
			fail(-1, e.toString());
		} finally {
			// Each run makes its own client, so it is shut down every time, on success or failure.
			client.getConnectionManager().shutdown();
		}
	}

	private byte[] readFile() throws IOException {
		InputStream in = context.getContentResolver().openInputStream(fileUri);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private void fail(int status, String message) {
		final UploadError error = new UploadError(status, message);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(error);
			}
		});
	}

	// 发送时按块统计字节数, 报告进度
	private class ProgressEntity extends HttpEntityWrapper {
		ProgressEntity(HttpEntity entity) {
			super(entity);
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			final long total = getContentLength();
			super.writeTo(new FilterOutputStream(out) {
				long sent = 0;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					while (len > 0) {
						// Writes are split into chunks of at most 8192 bytes, with one progress
						// post per chunk: a 20000-byte write reports 8192, 16384, then 20000.
						int n = Math.min(len, 8192);
						out.write(b, off, n);
						off += n;
						len -= n;
						sent += n;
						// sent keeps changing, so each post captures its own copy.
						final long current = sent;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onProgress(current, total);
							}
						});
					}
				}
			});
		}
	}
}
