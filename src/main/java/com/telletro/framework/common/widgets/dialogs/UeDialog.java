/*
 * Holds a single static ProgressDialog; showing a new one first dismisses the one before it.
 */
package com.telletro.framework.common.widgets.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog that services show while a request runs.
 */
public class UeDialog {

    private static ProgressDialog progressDialog;

    public static void showprogressDialog(Context context, String title, String msg, boolean cancelable) {
        // Any earlier dialog is closed first, so at most one is open.
        hideProgress();
        // A finishing activity gets no dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(context, title, msg, true, cancelable);
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // its activity is gone already
            }
            // Cleared even when dismiss threw, so the next hide does nothing.
            progressDialog = null;
        }
    }
}
