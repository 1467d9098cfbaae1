// Stand-in for fluffycommons (com.azcltd.fluffycommons.utils.Views): findViewById typed by the
// caller's variable.
package com.azcltd.fluffycommons.utils;

import android.app.Activity;
import android.view.View;

public final class Views {

    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
