package com.pack.tool.net.upload;

import java.util.HashMap;

/**
 * 上传的附加参数
 */
public class UploadParams {
	/** 自定义扩展信息, 作为表单字段一并上传 (名字为空的不传) */
	public HashMap<String, Object> extras;
}
