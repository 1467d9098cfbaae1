package com.telletro.app.ui.hourseforannounce;

import android.content.Context;

import com.telletro.app.model.LeaseHourseModel;

import java.util.List;

/**
 * Rows of HourseForAnnouceSelectListActivity: the same rental rows as the list screen
 * (HourseForAnnouceAdapter, whose public field list the screen reassigns).
 */
public class HourseForAnnouceSelectAdapter extends HourseForAnnouceAdapter {

    /**
     * Adds no behaviour, so rows look exactly as in HourseForAnnouceAdapter.
     */
    public HourseForAnnouceSelectAdapter(Context context, List<LeaseHourseModel> data) {
        super(context, data);
    }
}
