package com.telletro.framework.common.zanetwork;

import java.util.List;

public class UrlBuilder {
    // Replaces "{id}" path segments with values taken (and removed) from pathParams.
    public static String buildUrl(String actionUrl, List<String> pathParams) {
        String s[] = ("" + actionUrl).split("/");
        String payUrl = "";
        for (int i = 0; i < s.length; i++) {
            if (s[i].contains("{id}")) {
                for (int j = 0; j < pathParams.size(); j++) {
                    s[i] = pathParams.get(j);
                    pathParams.remove(j);
                }
            }
            payUrl += s[i] + "/";
        }
        payUrl = payUrl.substring(0, payUrl.length() - 1);
        return payUrl;
    }
}
