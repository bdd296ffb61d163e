/* Replacement for KJFrame's StringUtils: the string checks that the app calls. */
package org.kymjs.kjframe.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9_%+-]+(\\.[A-Za-z0-9_%+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** True for null or "" (a text of spaces is not empty). */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.length() == 0;
    }

    /** True for an address such as name@example.com; false for null or "". */
    public static boolean isEmail(CharSequence email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /** True when the text is one or more decimal digits; false for null or "". */
    public static boolean isNumber(CharSequence str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }
}
