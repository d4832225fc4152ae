/*
 * Signs a string map: keys are sorted, entries with non-empty values are joined as key=value pairs
 * separated by &, the manifest CID metadata is appended, and the text is hashed with MD5 into
 * lowercase hex. addSignatrue stores that result back into the given map under "signatrue" and
 * returns the same map.
 */
package com.zalvenex.foreign.sdk.common.oss;

import android.text.TextUtils;

import com.zalvenex.foreign.sdk.tools.RobustUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OSSSignatrueUtil {

    private static final String TAG = "OSSSignatrueUtil";
    private static final boolean debug = false;

    /**
     * Mutates and returns the caller's map; a null map is signed as empty, but the put then throws
     * NullPointerException.
     */
    public static Map<String, String> addSignatrue(Map<String, String> params) {
        String sign = signatrue(params);
        params.put("signatrue", sign);
        return params;
    }

    /**
     * 将参数用key的字典排序拼接，拼接后的字符串用cid拼接
     * 签名流程
     * 1 先按key字典排序,拼接成"key=value&"
     * 2 第一步得到的字符串用cid拼接
     * 3 用第二步得到的字符串md5编码
     */
    public static String signatrue(Map<String, String> map) {
        // Sorting first makes the signature independent of the input map's iteration order.
        map = sortMap(map);
        String str = buildSignatrueText(map);
        return md5(str);
    }

    //拼接成key=value&key=value形式的字符串并追加终端标识
    private static String buildSignatrueText(Map<String, String> map) {
        map = map == null ? new HashMap<String, String>() : map;
        StringBuilder builder = new StringBuilder();

        //key=value&key=value形式的字符串
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null or empty values drop the whole entry, key included, so the later isEmpty check
            // never fires and only the literal "null" is rewritten: {b:"2", a:"null", c:""} yields
            // "a=&b=2".
            if (TextUtils.isEmpty(entry.getValue()))
                continue;

            builder.append(entry.getKey())
                    .append("=")//传入null字符串时打印的是"null" ,这里处理成空字符串""
                    .append("null".equals(entry.getValue()) || TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue())
                    .append("&");
        }

        //去掉末尾多余的&
        if (builder.length() > 0 && builder.toString().endsWith("&"))
            builder.deleteCharAt(builder.length() - 1);

        //拼接终端标识
        builder.append(RobustUtils.getMetaData("MANIFEST_META_CID", ""));
        // The CID is appended with no separator, so "a=1&b=2" with CID "X" is hashed as
        // "a=1&b=2X"; an empty map hashes the CID alone.
        return builder.toString();
    }

    //map按key字典排序
    private static Map<String, String> sortMap(Map<String, String> map) {
        map = map == null ? new HashMap<String, String>() : map;
        List<String> keyList = new ArrayList<String>(map.keySet());
        // Natural String order compares UTF-16 code units, so uppercase keys sort before
        // lowercase, e.g. "Z" before "a".
        Collections.sort(keyList);
        // LinkedHashMap keeps insertion order, which here is the sorted key order that
        // buildSignatrueText iterates.
        Map<String, String> sortedMap = new LinkedHashMap<String, String>();
        for (String key : keyList) {
            sortedMap.put(key, map.get(key));
        }
        return sortedMap;
    }

    /**
     * 字符串转MD5
     */
    private static String md5(String s) {
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF8"));
            System.out.println(digest.toString());
            return hex(digest.digest());
        } catch (Exception e) {
            // Any failure yields an empty string, which callers receive as the signature instead
            // of an error.
            return "";
        }
    }

    //将bytes转成16进制
    private static String hex(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            // OR-ing 0x100 forces three hex digits and substring keeps the last two, giving zero
            // padding: byte 0x0A becomes "10a" and then "0a", so 16 MD5 bytes give 32 characters.
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(
                    1, 3));
        }
        return sb.toString();
    }
}
