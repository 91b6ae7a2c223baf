/*
 * Hex-string crypto helpers: an HMAC-SHA1 signature over a parameter map, a Unix-seconds
 * timestamp, and DES/CBC decryption. Keys, IVs, ciphertext and results travel as hex strings. The
 * private hexToBytes and bytesToHex pair does every conversion, so callers never handle raw bytes.
 */
package com.pack.tool;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Builds key + value + "||" for each key in case-insensitive order, e.g. {b=2, A=1} gives
     * "A1||b2||". It then HMACs the UTF-8 bytes with the hex-decoded key and returns uppercase
     * hex, or null if any MAC step throws. Keys that differ only in case count as one entry in the
     * TreeSet, and a null value is appended as the text "null".
     */
    public static String sign(String keyStr, HashMap<String, String> param) {
        StringBuilder sb = new StringBuilder();
        SortedSet<String> keys = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        keys.addAll(param.keySet());
        for (String key : keys) {
            sb.append(key);
            sb.append(param.get(key));
            sb.append("||");
        }
        SecretKeySpec signingKey = new SecretKeySpec(hexToBytes(keyStr), "HmacSHA1");
        String result = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(sb.toString().getBytes("UTF-8"));
            result = bytesToHex(rawHmac);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String currentTimestamp() {
        // Seconds since the epoch as a decimal string; the integer division drops the
        // milliseconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

	public static String desDecrypt(String keyStr, String ivStr, String src){
		byte[] desRet = null;
		try{
			Cipher cipher = Cipher.getInstance("DES/CBC/Nopadding");
			// The key length is half the hex key's length, i.e. its byte count.
			SecretKeySpec keySpec = new SecretKeySpec(hexToBytes(keyStr), 0, keyStr.length()/2, "DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(hexToBytes(ivStr)));
			// With NoPadding, src must decode to a whole number of 8-byte blocks, or doFinal
			// throws.
			desRet = cipher.doFinal(hexToBytes(src));
		}catch(Exception e){
			// Any failure, from a bad key to a bad block length, returns null instead of hex.
			return null;
		}
		return bytesToHex(desRet);
	}
	private static byte toByte(char c) {
		// Gives 0-15 for an uppercase hex digit; any other character, lowercase included, gives -1
		// from indexOf.
		byte b = (byte) "0123456789ABCDEF".indexOf(c);
		return b;
	}

	private static byte[] hexToBytes(String hexString) {

		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		char[] stringToCharArray = hexString.toCharArray();
		for (int i = 0; i < len; i++) {
			// Two characters form one byte, high nibble first, e.g. "1F" gives 0x1F; an odd
			// trailing character is ignored.
			result[i] = (byte) (toByte(stringToCharArray[2 * i]) << 4 | toByte(stringToCharArray[2 * i + 1]));
		}

		return result;
	}


	/**
	 * Null gives ""; each byte is masked to 0-255 and padded to two uppercase digits, e.g. 0x0A
	 * gives "0A".
	 */
	private static final String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(bytes.length);
		String sTemp;
		for (int i = 0; i < bytes.length; i++) {
			sTemp = Integer.toHexString(0xFF & bytes[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}
}
