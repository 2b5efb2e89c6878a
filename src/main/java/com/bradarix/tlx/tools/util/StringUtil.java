/*
 * Static text helpers: formatting numbers, minutes and URLs, reading string resources, splitting a
 * URL query into a map, and validating input such as e-mail, mobile number, password and several
 * identity-document formats. The validators build on isEmpty, length, isNumber and isLetter, so
 * changing one of those changes the document checks too. Every regex is compiled anew on each
 * call, and the class keeps no state beyond its constants.
 */
package com.bradarix.tlx.tools.util;

import android.text.TextUtils;

import com.bradarix.BradarixApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Multiplier for each of the first 17 characters in isSFZ; index i weights character i, so the
     * array must keep exactly 17 entries.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static final int PASSWORD_CORRECT = 0;
    public static final int PASSWORD_LENGTH_ERROR = 1;
    public static final int PASSWORD_FORMAT_ERROR = 2;

    /** double整数化 */
    public static String double2Integer(double d) {
        // %.0f rounds half up, so 2.5 gives "3" and 2.4 gives "2".
        return String.format("%.0f", d);
    }

    /** 分钟转时间 */
    public static String format2HM(int minutes) {
        // Hours are not wrapped at 24: 125 gives h=2, m=5 and "02:05", while 1500 gives "25:00".
        int h = minutes / 60;
        int m = minutes - h * 60;
        String hs = h < 10 ? "0" + h : h + "";
        String ms = m < 10 ? "0" + m : m + "";
        return hs + ":" + ms;
    }

    /** 转化url */
    public static String formatUrl(String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        return url;
    }

    /** 快捷获取string.xml */
    public static String getStringRes(int resId) {
        BradarixApplication application = BradarixApplication.instance();
        String s = application.getString(resId);
        return s == null ? "" : s;
    }

    /** 获取Url参数 */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> p = new HashMap<>();
        // The whole URL is lowercased first, so keys and values come back in lower case; only the
        // text between the first and second '?' is parsed.
        String[] parts = url.toLowerCase().split("[?]");
        String paramString = parts.length > 1 ? parts[1] : null;
        if (paramString != null) {
            String[] params = paramString.split("[&]");
            for (String param : params) {
                // For "a=b=c" kv is [a, b, c] and only "b" is stored; a bare "flag" maps to "",
                // empty pieces from "&&" are skipped, and a repeated key keeps its last value.
                String[] kv = param.split("[=]");
                if (kv.length > 1) {
                    p.put(kv[0], kv[1]);
                } else if (!"".equals(kv[0])) {
                    p.put(kv[0], "");
                }
            }
        }
        return p;
    }

    /** 正则匹配邮箱 */
    public static boolean isEmail(CharSequence mailText) {
        String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,10}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mailText);
        return matcher.matches();
    }

    /** 是不是空字符串 */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /** 是不是字母加8位数字(l + 8位数字) */
    public static boolean isGATXZ(CharSequence text) {
        // Length 9 makes the digit check see exactly 8 characters; the first character must pass
        // isLetter, which also accepts a space.
        return !isEmpty(text) && text.length() == 9 && isNumber(text.subSequence(1, text.length())) && isLetter(text.subSequence(0, 1));
    }

    /** 验证长度在15到18位之间 */
    public static boolean isHKB(CharSequence text) {
        return !isEmpty(text) && length(text) >= 15 && length(text) <= 18;
    }

    /** 验证护照格式 */
    public static boolean isHZ(CharSequence text) {
        return !isEmpty(text) && length(text) >= 6 && length(text) <= 12;
    }

    /** 是不是外文(包括空格) */
    public static boolean isLetter(CharSequence text) {
        String regex = "^[A-Za-z ]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /** 是不是手机号 */
    public static boolean isMobile(CharSequence mobile) {
        if (mobile != null && mobile.length() != 0) {
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            Matcher matcher = pattern.matcher(mobile);
            return matcher.matches();
        } else {
            return false;
        }
    }

    /** 是不是数字 */
    public static boolean isNumber(CharSequence str) {
        // The * quantifier lets an empty sequence match, so "" returns true.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /** 是不是合理的密码 */
    public static int isPassword(CharSequence password) {
        // Starts as FORMAT_ERROR, which is also what an empty or null password returns.
        int correct = PASSWORD_FORMAT_ERROR;
        if(!isEmpty(password)) {
            if (length(password) < 6 || length(password) > 16) {
                correct = PASSWORD_LENGTH_ERROR;
            } else {
                String number = "(^.*[0-9]+.*$)";
                Matcher numberMatcher = Pattern.compile(number).matcher(password);
                String letter = "(^.*[A-Za-z]+.*$)";
                Matcher letterMatcher = Pattern.compile(letter).matcher(password);
                // \x21-\x7E is printable ASCII without space, so spaces or non-ASCII characters
                // fail; "abc123" gives CORRECT while "abcdef" lacks a digit and gives
                // FORMAT_ERROR.
                String regex = "^[0-9a-zA-Z\\x21-\\x7E]+$";
                Matcher matcher = Pattern.compile(regex).matcher(password);
                if (numberMatcher.matches() && letterMatcher.matches() && matcher.matches()) {
                    correct = PASSWORD_CORRECT;
                }
            }
        }
        return correct;
    }

    /** 验证身份证校验位是否有效 */
    public static boolean isSFZ(CharSequence sfz) {
        boolean isTrue = false;
        // The pattern guarantees 18 characters with 17 leading digits, so the charAt calls below
        // stay in range and each subtraction of '0' yields 0 to 9.
        String regex = "^(\\d{18}$|^\\d{17}(\\d|X|x))$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sfz);
        if (matcher.matches()) {
            int sum = 0;    //求和
            for (int i = 0; i <= 16; i++) {
                sum += (sfz.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
            }
            int mod = sum % 11;
            // Maps the remainder to the expected last character: mod 0 gives 1, mod 1 gives 0, mod
            // 2 gives 10 (written X or x), mod 3 gives 9.
            int verifyBit = (12 - mod) % 11;
            int lastBit = (sfz.charAt(17) == 'X' || sfz.charAt(17) == 'x') ?
                    10 : sfz.charAt(17) - '0';
            if (verifyBit == lastBit) {
                isTrue = true;
            }
        }
        return isTrue;
    }

    /** 是不是字母加8位数字(l + 8位数字) */
    public static boolean isTWTXZ(CharSequence text) {
        return !isEmpty(text) && length(text) == 9 &&
                isNumber(text.subSequence(1, text.length())) &&
                isLetter(text.subSequence(0, 1));
    }

    /** 安全获取字符串的长度 */
    public static int length(CharSequence str) {
        // Null and "" both give 0, which the length-range checks in isHKB, isHZ and isPassword
        // rely on.
        return isEmpty(str) ? 0 : str.length();
    }
}
