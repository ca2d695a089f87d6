/*
 * Checks account input with a regular expression for emails and with character-range scans for
 * passwords and emoji.
 */
package app.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号、密码输入校验。
 */
public class InputValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 邮箱格式是否正确。
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 密码长度6到20位，且只含可见的ASCII字符。
     */
    public static boolean isValidPassword(String password) {
        // Length counts UTF-16 chars; a space or any non-ASCII char fails through
        // containsSpecialChar.
        return password != null && password.length() >= 6 && password.length() <= 20
                && !containsSpecialChar(password);
    }

    /**
     * 是否含有表情符号。
     */
    public static boolean containsEmoji(String source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            // Any surrogate half counts, so every character beyond the Basic Multilingual Plane
            // does; inside it, symbols of type So count.
            if (Character.isSurrogate(c) || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否含有字母、数字和ASCII标点以外的字符。
     */
    public static boolean containsSpecialChar(String source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }
}
