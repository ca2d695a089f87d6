/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if the platform lacks
 * MD5.
 */
package app.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	public static String md5(String in) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text is hashed in that
			// encoding.
			digest.update(in.getBytes());

			byte messageDigest[] = digest.digest();
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < messageDigest.length; i++) {
				int value = messageDigest[i];
				if (value < 0) {
					// Java bytes are signed, so for example -1 becomes 255 and is written ff,
					// while 5 gets a leading 0 and reads 05.
					value = 256 + value;
				}
				if (value < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(value));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;

	}
}
