/*
 * Splits a raw payment result string into resultStatus and result in the constructor; null input
 * leaves both fields null.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 支付宝支付结果，解析形如 resultStatus={9000};result={...};memo={...} 的字符串
 */
public class PayResult {
    private String resultStatus; //9000：支付成功 8000：处理中
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * 取 key={...} 花括号中的内容，没有时返回null
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        // Skip past the prefix: in "resultStatus={9000};" start goes from 0 to 14 and "};" is at
        // 18, giving 9000.
        start += prefix.length();
        int end = content.indexOf("};", start);
        if (end < 0) {
            // There is no "};" after the value, as when it comes last, so the final "}" in the
            // text closes it.
            end = content.lastIndexOf("}");
        }
        return end < start ? null : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
