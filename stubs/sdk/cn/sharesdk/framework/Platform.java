// 替身: ShareSDK 的 Platform (分享平台) 和它的 ShareParams (分享内容)。
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		/**
		 * Only the title setter exists here, unlike ShareSDK's ShareParams.
		 */
		public void setTitle(String title) {
			params.put("title", title);
		}
	}
}
