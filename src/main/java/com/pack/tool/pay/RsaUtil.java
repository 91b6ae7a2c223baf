/*
 * Signs content with SHA1withRSA using a Base64 PKCS#8 private key and returns the signature as
 * Base64.
 */
package com.pack.tool.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名 (SHA1WithRSA, PKCS8格式Base64私钥)
 */
public class RsaUtil {

	// 签名失败(如私钥无效)时返回空字符串
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 output free of line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from key decoding to signing, yields "" after printing the stack trace,
			// so an empty result means signing failed.
			return "";
		}
	}
}
