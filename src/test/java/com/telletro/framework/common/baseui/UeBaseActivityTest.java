/*
 * Checks the title bar and frame that UeBaseActivity puts around a screen's layout, using
 * TestScreen, which sets a simple list-item layout through baseSetContentView. The back button
 * starts gone, becomes visible after showGoBackBtn, and finishes the activity when clicked. The
 * right and update texts stay gone until text is set, and the footer starts visible. The header
 * and footer hide and show again through the matching calls.
 */
package com.telletro.framework.common.baseui;

import android.view.View;
import android.widget.TextView;

import com.telletro.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UeBaseActivityTest {

    @Test
    public void backButtonIsHiddenUntilShownAndFinishesTheScreen() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        assertEquals(View.GONE, screen.getGoBackBtn().getVisibility());

        screen.showGoBackBtn();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.goback).getVisibility());

        screen.getGoBackBtn().performClick();
        // The back button click must call finish(), which is what makes isFinishing() true.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void titleRightAndUpdateTextsShowWhatTheScreenSets() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // the screen's own layout sits inside the base layout
        assertNotNull(screen.findViewById(android.R.id.text1));
        assertEquals(View.GONE, screen.getRightTextView().getVisibility());
        assertEquals(View.GONE, screen.getUpdateText().getVisibility());

        screen.setTitleText("二手房");
        // Setting the right and update texts is what turns those views visible.
        screen.setRightText("写动态");
        screen.setUpdateText("修改商城");

        assertEquals("二手房", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, screen.getRightTextView().getVisibility());
        assertEquals("写动态", ((TextView) screen.findViewById(R.id.right)).getText().toString());
        assertEquals(View.VISIBLE, screen.getUpdateText().getVisibility());
        assertEquals("修改商城", ((TextView) screen.findViewById(R.id.update)).getText().toString());

        // hiddenRightTextView hides the right text again even after text was set.
        screen.hiddenRightTextView();
        assertEquals(View.GONE, screen.getRightTextView().getVisibility());
    }

    @Test
    public void footerShowsByDefaultAndHeaderAndFooterHide() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Both footer1 and base_footer start visible without any call from the screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footer1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.base_footer).getVisibility());

        screen.hiddenFooter();
        screen.hiddenHeader();
        assertEquals(View.GONE, screen.findViewById(R.id.base_footer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.base_header).getVisibility());

        screen.showFooter();
        screen.showHeader();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.base_footer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.base_header).getVisibility());
    }
}
