// Stand-in for the app's backend (see StandInServer): its database, in memory. A table is a list
// of rows (maps whose keys are the JSON keys the app reads); each table numbers its own ids.
package com.telletro.stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, Integer> lastIds = new HashMap<String, Integer>();

    /** The live rows of a table, oldest first (created empty on first use). */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The next id of a table: 1, 2, 3 ... */
    public synchronized int nextId(String table) {
        Integer last = lastIds.get(table);
        int id = last == null ? 1 : last + 1;
        lastIds.put(table, id);
        return id;
    }

    /**
     * Adds a row: idKey = the table's next id (an int), then the fields, then userId (when not
     * null and not among the fields) and createTime (now, unless among the fields). Returns the
     * live row.
     */
    public synchronized Map<String, Object> insert(String table, String idKey, Map<String, ?> fields, String userId) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put(idKey, nextId(table));
        row.putAll(fields);
        if (userId != null && !row.containsKey("userId")) {
            row.put("userId", userId);
        }
        if (!row.containsKey("createTime")) {
            row.put("createTime", now());
        }
        table(table).add(row);
        return row;
    }

    /** The first row whose key has this value (compared as strings), or null. */
    public synchronized Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> rows = select(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows matching every key/value pair (compared as strings), oldest first, in a new list. */
    public synchronized List<Map<String, Object>> select(String table, Object... keysAndValues) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table)) {
            if (matches(row, keysAndValues)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Removes the rows whose key has this value; returns how many were removed. */
    public synchronized int delete(String table, String key, Object value) {
        int removed = 0;
        for (Iterator<Map<String, Object>> it = table(table).iterator(); it.hasNext(); ) {
            if (matches(it.next(), key, value)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    public static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    private static boolean matches(Map<String, Object> row, Object... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object actual = row.get(String.valueOf(keysAndValues[i]));
            if (actual == null || !String.valueOf(actual).equals(String.valueOf(keysAndValues[i + 1]))) {
                return false;
            }
        }
        return true;
    }
}
