// Stand-in for the app's backend (see StandInServer): the notices. A notice is a row of table
// "notice": noticeId, receiverId (the user it is for), type ("1" plain, "2" trip, "3" system,
// "4" order), message, isRead ("0"/"1"), createTime. Whatever raises a notice inserts such a row.
package com.telletro.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NoticeActions {

    public static final String NOTICES = "notice";

    private NoticeActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        // NoticeActivity: the receiver's notices of one type, newest first, a page at a time.
        server.register("getNoticeList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return StandInServer.content(copies(p.page(notices(store, p, false))));
            }
        });

        // BootBroadcastReceiver's poll: the newest notices not yet told (type "0" = any type);
        // the ones replied count as read, so the next poll does not tell them again.
        server.register("getMessageList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                List<Map<String, Object>> page = p.page(notices(store, p, true));
                for (Map<String, Object> notice : page) {
                    notice.put("isRead", "1");
                }
                return StandInServer.content(copies(page));
            }
        });
    }

    /** The notices of receiverId with the type sent (all types for "0" or none), newest first. */
    private static List<Map<String, Object>> notices(Store store, Params p, boolean unreadOnly) throws Failure {
        String type = p.get("type", "0");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> notice : store.select(NOTICES, "receiverId", p.require("receiverId"))) {
            if (("0".equals(type) || type.equals(String.valueOf(notice.get("type"))))
                    && !(unreadOnly && "1".equals(notice.get("isRead")))) {
                found.add(notice);
            }
        }
        Collections.reverse(found);
        return found;
    }

    /** Copies of the rows, so the reply is not changed while it is written. */
    private static List<Map<String, Object>> copies(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            copies.add(new LinkedHashMap<String, Object>(row));
        }
        return copies;
    }
}
