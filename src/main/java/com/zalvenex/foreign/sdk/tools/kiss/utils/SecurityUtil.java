/*
 * Hashes strings to lowercase hex digests, MD5 in getMD5 and SHA-1 in getSHA1, and returns null
 * for empty input or when hashing throws. getMD5 hex-encodes inline while getSHA1 hands off to
 * bytes2Hex; both pad each byte to two hex digits.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/** 安全工具类 */
public class SecurityUtil {

	public static final String TAG = SecurityUtil.class.getSimpleName();
	
	public static String getMD5(String info) {
		
		if (TextUtils.isEmpty(info)) return null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The UTF-8 bytes are hashed, so ASCII text keeps its digest; empty input returns null.
			byte[] bytes = info.getBytes(StandardCharsets.UTF_8);

			byte[] digest = md.digest(bytes);

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				int tmp = digest[i] & 0xff;
				// A byte below 16 gets a leading zero so each byte takes two characters; 0x0a
				// becomes "0a", and a 16-byte MD5 digest always gives 32 characters.
				if (tmp < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(tmp));
			}

			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The & 0xFF mask stops sign extension, so byte -1 becomes "ff" rather than "ffffffff".
	 */
	public static String bytes2Hex(byte[] bytes) {
		String ret = "";
		String tmp = "";
		for (int i = 0; i < bytes.length; i++) {
			tmp = (Integer.toHexString(bytes[i] & 0xFF));
			if (tmp.length() == 1) {
				ret += "0" + tmp;
			} else {
				ret += tmp;
			}
		}

		return ret.toLowerCase(Locale.ENGLISH);
	}

	/**
	 * sha1加密
	 */
	public static String getSHA1(String info){

		if (TextUtils.isEmpty(info)) {
			return null;
		}

		try {

			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			// getBytes without a charset uses the platform default, which is UTF-8 on Android, the
			// same encoding getMD5 names explicitly.
			byte[] bytes = info.getBytes();
			messageDigest.update(bytes, 0, bytes.length);

			return bytes2Hex(messageDigest.digest());

		}catch (Exception e){}

		return  null;
	}
}
