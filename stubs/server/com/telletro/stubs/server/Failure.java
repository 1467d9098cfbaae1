// Stand-in for the app's backend (see StandInServer): a rule an action refuses, replied as
// {"code": code, "msg": message}, which the app's HttpHelper hands to onFailure.
package com.telletro.stubs.server;

public class Failure extends Exception {

    private final int code;

    public Failure(String msg) {
        this(1, msg);
    }

    public Failure(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
