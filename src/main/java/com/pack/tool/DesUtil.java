/*
 * Encrypts a string with DES in CBC mode without padding, using a hex-encoded key and an all-zero
 * IV, and returns the ciphertext as hex through HexUtils; it returns null on any failure.
 */
package com.pack.tool;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密, 与 CryptoUtils.desDecrypt 相同的方式: DES/CBC/NoPadding, 十六进制密钥, 全零向量, 大写十六进制输出
 */
public class DesUtil {

	/**
	 * Any exception, including a key that does not decode to a usable DES key, is printed and
	 * turned into null. The length is rounded up to whole 8-byte blocks: 3 bytes become 8 and 9
	 * bytes become 16.
	 */
	public static String encrypt(String data, String keyHex) {
		try {
			byte[] src = data.getBytes("UTF-8");
			// 不足8字节的部分补零
			byte[] block = new byte[(src.length + 7) / 8 * 8];
			System.arraycopy(src, 0, block, 0, src.length);
			Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
			SecretKeySpec keySpec = new SecretKeySpec(HexUtils.hexToBytes(keyHex), "DES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[8]));
			return HexUtils.bytesToHex(cipher.doFinal(block));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
