package com.bradarix.tlx.tools.pay.ali;

/**
 * Result string of the Alipay SDK's PayTask.pay, in the form
 * resultStatus={9000};memo={...};result={...}. resultStatus 9000 means paid, 8000 means the result
 * is still being confirmed, 6001 means the user cancelled. A value may itself hold braces or
 * semicolons; only the closing brace that balances the opening one ends it. Missing keys, or a
 * null or malformed string, leave the values null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        int i = 0;
        int length = rawResult.length();
        while (i < length) {
            int eq = rawResult.indexOf("={", i);
            if (eq < 0) {
                break;
            }
            String key = rawResult.substring(i, eq).trim();
            int start = eq + 2;
            int depth = 1;
            int end = start;
            while (end < length && depth > 0) {
                char c = rawResult.charAt(end);
                if (c == '{') {
                    depth++;
                } else if (c == '}') {
                    depth--;
                }
                end++;
            }
            if (depth != 0) {
                break;
            }
            // end is just past the closing brace
            String value = rawResult.substring(start, end - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
            i = end;
            while (i < length && (rawResult.charAt(i) == ';' || Character.isWhitespace(rawResult.charAt(i)))) {
                i++;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
