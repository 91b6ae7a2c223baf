/*
 * Computes MD5 hex digests of a string's bytes in the default charset. md5 returns all 32
 * lowercase digits; md5Short returns the 16 digits from index 8 through 23. If MD5 is unavailable,
 * both return an empty string.
 */
package com.pack.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	/*
	 * 生成MD5
	 * @param s
	 */
	public static String md5(String s){
		String str = new String();
		try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for(int i=0;i<bytes.length;i++){
            	// Java bytes are signed, so negatives are shifted into 0-255, e.g. -16 becomes
            	// 240, which prints as "f0".
            	int c = bytes[i];
            	if(c<0){
            		c+=256;
            	}
            	// Values below 16 get a leading zero so each byte always takes two digits.
            	if(c<16){
            		sb.append("0");
            	}
            	sb.append(Integer.toHexString(c));
            }
            str=sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
		return str;
	}
	
	public static String md5Short(String s){
		String str = new String();
		try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for(int i=0;i<bytes.length;i++){
            	int c = bytes[i];
            	if(c<0){
            		c+=256;
            	}
            	if(c<16){
            		sb.append("0");
            	}
            	sb.append(Integer.toHexString(c));
            }
            // substring(8,24) keeps characters 8 to 23, the hex of digest bytes 4 through 11.
            str=sb.toString().substring(8,24);//取中间16位
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
		return str;
	}
}
