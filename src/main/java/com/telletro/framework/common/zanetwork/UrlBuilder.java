/*
 * Rebuilds a slash-separated URL, swapping each segment containing "{id}" for the next pathParams
 * value and consuming the list.
 */
package com.telletro.framework.common.zanetwork;

import java.util.List;

public class UrlBuilder {
    // Replaces "{id}" path segments with values taken (and removed) from pathParams.
    public static String buildUrl(String actionUrl, List<String> pathParams) {
        String s[] = ("" + actionUrl).split("/");
        String payUrl = "";
        for (int i = 0; i < s.length; i++) {
            if (s[i].contains("{id}")) {
                // Once the list runs out, the remaining "{id}" segments stay unchanged.
                if (!pathParams.isEmpty()) {
                    s[i] = pathParams.get(0);
                    pathParams.remove(0);
                }
            }
            payUrl += s[i] + "/";
        }
        // Removes the slash added after the final segment.
        payUrl = payUrl.substring(0, payUrl.length() - 1);
        return payUrl;
    }
}
