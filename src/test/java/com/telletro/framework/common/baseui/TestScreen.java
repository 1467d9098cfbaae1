package com.telletro.framework.common.baseui;

import android.os.Bundle;

import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.List;

/** Test-only screen on UeBaseActivity (no real screen is in the build yet); it keeps what TakePhoto hands back. */
public class TestScreen extends UeBaseActivity {

    /**
     * Keeps every takeSuccess result in arrival order, so a test can check both how many came back
     * and which images.
     */
    public final List<TResult> results = new ArrayList<TResult>();
    /**
     * Counts takeCancel calls; a cancelled camera start should add exactly one.
     */
    public int cancels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // simple_list_item_1 is a single TextView with id text1, which the base layout tests look
        // for.
        baseSetContentView(android.R.layout.simple_list_item_1);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        results.add(result);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        cancels++;
    }
}
