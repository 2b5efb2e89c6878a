/*
 * Collects static string checks and helpers. It has null-safe length and equality built on
 * TextUtils, and regex validators for phone numbers, emails, passwords, ID numbers and plates. It
 * also formats durations and numbers, makes random strings, looks up resource strings through
 * ApplicationContextUtil, and removes tag-like fragments. The only shared state is the fixed
 * idWeights table read by isValidIdCard. Validators that hand their argument straight to a
 * matcher, such as isEmail, need a non-null argument.
 */
package com.bradarix.tlx.library.util.string;

import android.content.Context;
import android.text.TextUtils;

import com.bradarix.tlx.library.util.context.ApplicationContextUtil;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil
{
    /**
     * Multiplied position by position with the first 17 digits in isValidIdCard; its 17 entries
     * cover that loop's range of 0 to 16.
     */
    private static final int[] idWeights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Null and empty both give 0.
     */
    public static int length(CharSequence sequence)
    {
        return isEmpty(sequence) ? 0 : sequence.length();
    }

    public static boolean isEmpty(CharSequence sequence)
    {
        return TextUtils.isEmpty(sequence);
    }

    /**
     * Null-safe: two nulls are equal, and otherwise the characters are compared one by one.
     */
    public static boolean equals(CharSequence source, CharSequence target)
    {
        return TextUtils.equals(source, target);
    }

    /**
     * Requires exactly 11 digits starting with 1, for example "10000000000"; spaces or a leading
     * plus fail.
     */
    public static boolean isPhoneNumber(CharSequence sequence)
    {
        if(sequence == null || sequence.length() == 0)
        {
            return false;
        }

        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(sequence);

        return matcher.matches();
    }

    /**
     * Strips every occurrence of ch first, so "100-0000-0000" with '-' passes.
     */
    public static boolean isPhoneNumberIgnoringChar(CharSequence sequence, char ch)
    {
        if(sequence == null || sequence.length() == 0)
        {
            return false;
        }

        sequence = removeChar(sequence, ch);
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(sequence);

        return matcher.matches();
    }

    public static CharSequence removeChar(CharSequence sequence, char ch)
    {
        CharSequence result = sequence;

        // Once the character is found, replace drops all its occurrences, so later passes of the
        // loop find no more; "1-2-3" with '-' gives "123". Without a match the same sequence
        // object comes back.
        for(int i = 0; i < result.length(); i++)
        {
            if(ch == result.charAt(i))
            {
                result = result.toString().replace(String.valueOf(ch), "");
            }
        }

        return result;
    }

    public static boolean isEmail(CharSequence sequence)
    {
        // The whole input must match: a local part, "@", a domain, and a final dot followed by 1
        // to 10 letters.
        Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,10}");
        Matcher matcher = pattern.matcher(sequence);

        return matcher.matches();
    }

    public static boolean isLettersAndSpaces(CharSequence sequence)
    {
        // Needs at least one character, and only ASCII letters and spaces.
        Pattern pattern = Pattern.compile("^[A-Za-z ]+$");
        Matcher matcher = pattern.matcher(sequence);

        return matcher.matches();
    }

    public static boolean isDigitsOnly(CharSequence sequence)
    {
        // The "*" lets an empty sequence pass.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(sequence);

        return matcher.matches();
    }

    /**
     * Returns 0 when the length is 6 to 16, it has a digit and a letter, and every character is
     * printable ASCII other than space. Returns 1 when non-empty but outside that length, and 2
     * otherwise, including empty input. "abc123" gives 0, "abc" gives 1, and "abcdef" gives 2.
     */
    public static int getPasswordStrength(CharSequence sequence)
    {
        if(!isEmpty(sequence))
        {
            if(length(sequence) >= 6 && length(sequence) <= 16)
            {
                Pattern patternDigit = Pattern.compile("(^.*[0-9]+.*$)");
                Pattern patternLetter = Pattern.compile("(^.*[A-Za-z]+.*$)");
                Matcher matcherDigit = patternDigit.matcher(sequence);
                Matcher matcherLetter = patternLetter.matcher(sequence);

                if(matcherDigit.matches() && matcherLetter.matches())
                {
                    // Rejects spaces and any character outside 0x21 to 0x7E, such as accented
                    // letters.
                    Pattern patternOther = Pattern.compile("^[0-9a-zA-Z\\x21-\\x7E]+$");
                    Matcher matcherOther = patternOther.matcher(sequence);

                    if(matcherOther.matches())
                    {
                        return 0;
                    }
                }

                return 2;
            }
            else
            {
                return 1;
            }
        }

        return 2;
    }

    public static boolean isValidIdCard(CharSequence sequence)
    {
        // Only the 18-character form passes: 17 digits and a final digit or X/x; 15-character
        // numbers are rejected here.
        Pattern pattern = Pattern.compile("^(\\d{18}$|^\\d{17}(\\d|X|x))$");
        Matcher matcher = pattern.matcher(sequence);

        if(!matcher.matches())
        {
            return false;
        }

        int result = 0;

        for(int i = 0; i <= 16; i++)
        {
            result += idWeights[i] * (sequence.charAt(i) - '0');
        }

        // The check value is (12 - sum % 11) % 11, with X standing for 10. A sum leaving remainder
        // 2 needs X, and remainder 1 needs 0.
        if(((12 - result % 11) % 11) == (sequence.charAt(17) == 'X' || sequence.charAt(17) == 'x' ? 10 : sequence.charAt(17) - '0'))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // one letter followed by eight digits
    public static boolean isLicensePlate(CharSequence sequence)
    {
        // The first character may also be a space, since isLettersAndSpaces allows it; the other
        // eight must be digits.
        return !isEmpty(sequence) && sequence.length() == 9 && isDigitsOnly(sequence.subSequence(1, sequence.length())) && isLettersAndSpaces(sequence.subSequence(0, 1));
    }

    public static boolean isValidUsername(CharSequence sequence)
    {
        return !isEmpty(sequence) && (length(sequence) >= 6 && length(sequence) <= 12);
    }

    public static boolean isIdCardLength(CharSequence sequence)
    {
        return !isEmpty(sequence) && (length(sequence) >= 15 && length(sequence) <= 18);
    }

    public static boolean isLicensePlateStrict(CharSequence sequence)
    {
        // Applies the same rule as isLicensePlate.
        return !isEmpty(sequence) && (length(sequence) == 9 && isDigitsOnly(sequence.subSequence(1, sequence.length())) && isLettersAndSpaces(sequence.subSequence(0, 1)));
    }

    /**
     * acceptAll and acceptAnything both ignore the argument, even null, and return true.
     */
    public static boolean acceptAll(CharSequence sequence)
    {
        return true;
    }

    public static boolean acceptAnything(CharSequence sequence)
    {
        return true;
    }

    public static String formatDuration(int duration)
    {
        // Turns seconds into mm:ss with no hour field: 125 gives "02:05", and 3725 gives "62:05".
        int minute = duration / 60;
        int second = duration - (minute * 60);
        return ((minute < 10 ? ("0" + minute) : ("" + minute)) + ":" + (second < 10 ? ("0" + second) : ("" + second)));
    }

    public static String formatInteger(double d)
    {
        // Rounds to a whole number, half up, using the default locale, so 2.5 gives "3".
        return String.format("%.0f", d);
    }

    public static String joinWithComma(List<String> list)
    {
        // Joins with the ideographic comma "、", not ","; ["a","b","c"] gives "a、b、c", and null or
        // empty gives "".
        String splitter = "、";
        StringBuilder builder = new StringBuilder();

        if(list != null && list.size() > 0)
        {
            for(int i = 0; i < list.size(); i++)
            {
                builder.append(list.get(i));

                if(i != list.size() - 1)
                {
                    builder.append(splitter);
                }
            }
        }

        return builder.toString();
    }

    public static String addHttpPrefix(String url)
    {
        // url must not be null, because startsWith runs first. Anything that already starts with
        // http, including https, is kept, and an empty string stays empty.
        if(!url.startsWith("http") && !StringUtil.isEmpty(url))
        {
            url = "http://" + url;
        }

        return url;
    }

    /**
     * Each character is a lowercase letter or a digit with even odds, drawn from a new
     * java.util.Random; zero or negative length gives "".
     */
    public static String randomAlphanumeric(int length)
    {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();

        for(int i = 0; i < length; i++)
        {
            if(random.nextBoolean())
            {
                int temp = random.nextInt(26);
                char ch = (char) ('a' + temp);
                builder.append(ch);
            }
            else
            {
                builder.append(random.nextInt(10));
            }
        }

        return builder.toString();
    }

    public static String getString(int id)
    {
        Context context = ApplicationContextUtil.getContext();
        String value = context.getString(id);
        // A null lookup result becomes ""; an unknown id makes getString throw instead.
        value = value == null ? "" : value;
        return value;
    }

    public static String getFormattedString(int id, String param)
    {
        Context context = ApplicationContextUtil.getContext();
        // param is passed as the only format argument for the string resource's placeholders.
        String value = context.getString(id, param);
        value = value == null ? "" : value;
        return value;
    }

    /**
     * Removes every fragment running from an occurrence of tag through the next ">": tag "<b"
     * turns "x<b>y<b class=c>z" into "xyz". Matching is by prefix, so "<b" also removes "<br>".
     */
    public static String removeTags(String tag, String content)
    {
        if(content.contains(tag))
        {
            int start;
            int end;

            while(content.contains(tag))
            {
                start = content.indexOf(tag);
                end = content.indexOf(">", start);

                // unclosed tag: nothing more can be removed
                if(end < 0)
                {
                    break;
                }

                content = content.substring(0, start) + content.substring(end + 1, content.length());
            }
        }

        return content;
    }
}
