/*
 * Maps a decimal number string to one of three classes by its leading hex digit.
 */
package app.common;

public class ClassifyUtil {
	public static int classify(String c)
	{
		// For example "400" is hex 190 and gives 1, and "50" is hex 32 and gives 0. "5" stays 5
		// and gives 2. A non-numeric string throws NumberFormatException.
		String hexString=	Integer.toHexString(Integer.parseInt(c));
		if(hexString.startsWith("1") || hexString.startsWith("2"))
		 return 1;
 else if(hexString.startsWith("3"))
		 return 0;
 else  return	2;
	}
}
