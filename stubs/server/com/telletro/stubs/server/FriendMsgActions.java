// Stand-in for the app's backend (see StandInServer): the moments (优e圈) and the lost-and-found
// feed. A post is a row of table "friendmsg": friendmsgId, userId, nickName, userFace, content,
// images ("a.jpg,b.jpg"), isfindthing ("0" moment, "1" lost and found), createTime, and inside it
// zanList [{userId, nickName}] and commentList [{userId, nickName, toNickName, content,
// createTime}], as FriendMsgModelResult reads them.
package com.telletro.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FriendMsgActions {

    public static final String POSTS = "friendmsg";

    private FriendMsgActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        // AddMomentsActivity: the text and the uploaded images' names, by the logged-in user.
        server.register("saveFriendMsg", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                String content = p.get("content", "");
                String images = p.get("images", "");
                if (content.isEmpty() && images.isEmpty()) {
                    throw new Failure("说点什么吧，要不然不能发送哦");
                }
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("userId", user.get("userId"));
                fields.put("nickName", p.get("nickName", ""));
                fields.put("userFace", p.get("userFace", ""));
                fields.put("content", content);
                fields.put("images", images);
                fields.put("isfindthing", p.get("isfindthing", "0"));
                fields.put("zanList", new ArrayList<Map<String, Object>>());
                fields.put("commentList", new ArrayList<Map<String, Object>>());
                return view(store.insert(POSTS, "friendmsgId", fields, null));
            }
        });

        // FriendMsgFragment (isfindthing "0"), FindThingActivity ("1"): newest first, paged.
        server.register("getFriendMsgList", new Action() {
            @Override
            public Object handle(Params p) {
                String isfindthing = p.get("isfindthing", null);
                List<Map<String, Object>> posts = isfindthing == null
                        ? store.select(POSTS) : store.select(POSTS, "isfindthing", isfindthing);
                Collections.reverse(posts);
                List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> post : p.page(posts)) {
                    page.add(view(post));
                }
                return StandInServer.content(page);
            }
        });

        // One call likes and the next one takes the like back: the app sends no like/unlike flag.
        server.register("saveZan", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                List<Map<String, Object>> zans = list(post(store, p), "zanList");
                for (Iterator<Map<String, Object>> it = zans.iterator(); it.hasNext(); ) {
                    if (String.valueOf(it.next().get("userId")).equals(String.valueOf(user.get("userId")))) {
                        it.remove();
                        return null;
                    }
                }
                Map<String, Object> zan = new LinkedHashMap<String, Object>();
                zan.put("userId", user.get("userId"));
                zan.put("nickName", p.get("nickName", ""));
                zans.add(zan);
                return null;
            }
        });

        // A comment on the post, or with toNickName a reply to one of its comments.
        server.register("saveComment", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                String content = p.require("content");
                Map<String, Object> comment = new LinkedHashMap<String, Object>();
                comment.put("userId", user.get("userId"));
                comment.put("nickName", p.get("nickName", ""));
                comment.put("toNickName", p.get("toNickName", ""));
                comment.put("content", content);
                comment.put("createTime", Store.now());
                list(post(store, p), "commentList").add(comment);
                return null;
            }
        });

        // Only the post's own user may delete it (the app shows the button on own posts only).
        server.register("deleteFriendMsgById", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> post = post(store, p);
                if (!String.valueOf(post.get("userId")).equals(p.userId())) {
                    throw new Failure("只能删除自己的动态");
                }
                store.delete(POSTS, "friendmsgId", post.get("friendmsgId"));
                return null;
            }
        });
    }

    private static Map<String, Object> post(Store store, Params p) throws Failure {
        Map<String, Object> post = store.find(POSTS, "friendmsgId", p.require("friendmsgId"));
        if (post == null) {
            throw new Failure("动态不存在");
        }
        return post;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> post, String key) {
        return (List<Map<String, Object>>) post.get(key);
    }

    /** A copy of the post with copies of its likes and comments, so the reply is not changed while it is written. */
    private static Map<String, Object> view(Map<String, Object> post) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(post);
        view.put("zanList", new ArrayList<Map<String, Object>>(list(post, "zanList")));
        view.put("commentList", new ArrayList<Map<String, Object>>(list(post, "commentList")));
        return view;
    }
}
