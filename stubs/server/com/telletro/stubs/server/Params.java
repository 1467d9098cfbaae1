// Stand-in for the app's backend (see StandInServer): the fields of one request (query string,
// form body or multipart fields) and the names of the files it uploaded, in order.
package com.telletro.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Params {

    private final Map<String, String> fields;
    private final List<String> files;

    Params(Map<String, String> fields, List<String> files) {
        this.fields = Collections.unmodifiableMap(fields);
        this.files = Collections.unmodifiableList(files);
    }

    /** The field as sent, or null when absent. */
    public String get(String key) {
        return fields.get(key);
    }

    /** The field, or def when it is absent or empty. */
    public String get(String key, String def) {
        String value = fields.get(key);
        return value == null || value.isEmpty() ? def : value;
    }

    public int getInt(String key, int def) {
        String value = get(key, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The field, or a Failure when it is absent or empty. */
    public String require(String key) throws Failure {
        String value = get(key, null);
        if (value == null) {
            throw new Failure("缺少参数 " + key);
        }
        return value;
    }

    /** The user id HttpHelper adds to every form post (or the caller's own), or null. */
    public String userId() {
        return get("userId", null);
    }

    /** Stored names of the uploaded file parts, in request order. */
    public List<String> files() {
        return files;
    }

    public Map<String, String> fields() {
        return fields;
    }

    /** The page [pageNum*pageSize, (pageNum+1)*pageSize) of rows; all rows when no pageSize is sent. */
    public <T> List<T> page(List<T> rows) {
        int size = getInt("pageSize", 0);
        if (size <= 0) {
            return new ArrayList<T>(rows);
        }
        int from = Math.min(rows.size(), Math.max(0, getInt("pageNum", 0)) * size);
        int to = Math.min(rows.size(), from + size);
        return new ArrayList<T>(rows.subList(from, to));
    }
}
