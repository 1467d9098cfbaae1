// Stand-in for the app's backend (see StandInServer): one server action, the X of
// telletro/Controler.do?action=X. The object returned is sent back as JSON, as it is.
package com.telletro.stubs.server;

public interface Action {

    Object handle(Params p) throws Failure;
}
