/*
 * Checks the publish sheet of MainActivity: each of its buttons starts its own publishing screen.
 * The two job buttons first open a second dialog that picks full time or part time. The sheet is
 * fetched once with ShadowDialog.getLatestDialog and reused for every click. Each job choice is
 * read from the newest dialog right after its button is clicked.
 */
package com.telletro.app.ui.shouye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.telletro.StandIn;
import com.telletro.app.ui.companyjob.AddCompanyAllJobActivity;
import com.telletro.app.ui.companyjob.AddCompanyDayJobActivity;
import com.telletro.app.ui.hourseforannounce.HourseForAnnounceActivity;
import com.telletro.app.ui.hourseforseal.HourseForSaleAnnounceActivity;
import com.telletro.app.ui.marray.MarrayForAnnounceActivity;
import com.telletro.app.ui.moments.AddMomentsActivity;
import com.telletro.app.ui.personjob.AddPersonAllJobActivity;
import com.telletro.app.ui.personjob.AddPersonDayJobActivity;
import com.telletro.app.ui.secondhand.AddSHInfoActivity;
import com.telletro.app.ui.uMovie.MovieListsActivity;
import com.telletro.app.ui.ubusiness.BusinessAnnounceActivity;
import com.telletro.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    private MainActivity main;

    @Test
    public void eachPublishButtonOpensItsScreen() {
        StandIn.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // opened from the moments tab, the sheet leaves that tab's header in place
        main.findViewById(R.id.footer4).performClick();
        // The sheet is fetched right after this click, so it must be the latest dialog shown.
        main.findViewById(R.id.footer3).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_header).getVisibility());

        opens(sheet, R.id.btn3, MarrayForAnnounceActivity.class);
        opens(sheet, R.id.btn4, AddSHInfoActivity.class);
        opens(sheet, R.id.btn5, HourseForAnnounceActivity.class);
        opens(sheet, R.id.btn6, HourseForSaleAnnounceActivity.class);
        opens(sheet, R.id.btn7, BusinessAnnounceActivity.class);
        opens(sheet, R.id.btn8, MovieListsActivity.class);
        opens(sheet, R.id.btn9, AddMomentsActivity.class);

        // jobs: company (btn1) or person (btn2), then full time or part time
        sheet.findViewById(R.id.btn1).performClick();
        // The job button is clicked again before every choice, so a fresh choice dialog is the
        // latest one each time.
        opens(ShadowDialog.getLatestDialog(), R.id.btn_take, AddCompanyAllJobActivity.class);
        sheet.findViewById(R.id.btn1).performClick();
        opens(ShadowDialog.getLatestDialog(), R.id.btn_choose, AddCompanyDayJobActivity.class);
        sheet.findViewById(R.id.btn2).performClick();
        opens(ShadowDialog.getLatestDialog(), R.id.btn_take, AddPersonAllJobActivity.class);
        sheet.findViewById(R.id.btn2).performClick();
        opens(ShadowDialog.getLatestDialog(), R.id.btn_choose, AddPersonDayJobActivity.class);
    }

    /**
     * Clicks a button on the given dialog and compares the class of the next activity started from
     * main. The shadow hands out that intent only once.
     */
    private void opens(Dialog dialog, int button, Class<?> screen) {
        dialog.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
