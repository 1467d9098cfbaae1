/*
 * Checks the positions AlertView hands to its OnItemClickListener for each button. A fresh action
 * sheet or alert is shown on a TestScreen for every tap, and the button is found by its text in
 * the content view and clicked. The main looper then runs for one second. The listener records
 * each source and position in order, and the expected lists show that cancel gives -1 while the
 * other buttons count from 0.
 */
package com.telletro.framework.common.alertview;

import android.os.Looper;
import android.view.ViewGroup;

import com.telletro.StandIn;
import com.telletro.framework.common.baseui.TestScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    private TestScreen screen;
    private final List<Integer> positions = new ArrayList<Integer>();
    private final List<Object> sources = new ArrayList<Object>();
    /**
     * One listener is shared by every AlertView in a test, so positions and sources accumulate
     * across taps in tap order.
     */
    private final OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            sources.add(o);
            positions.add(position);
        }
    };

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
    }

    @Test
    public void actionSheetGivesCancelMinusOneThenDestructiveThenOthers() {
        String[] destructive = {"删除"};
        String[] others = {"拍照", "从相册中选择"};
        String[] taps = {"从相册中选择", "取消", "删除", "拍照"};
        for (String tap : taps) {
            // A new sheet is built for each tap because each tap hides the one it was made on.
            AlertView alertView = new AlertView("上传图片", null, "取消", destructive, others, screen,
                    AlertView.Style.ActionSheet, listener);
            alertView.show();
            click(tap);
            // The source passed to the listener is the AlertView that was tapped.
            assertSame(alertView, sources.get(sources.size() - 1));
        }
        // In the action sheet, the destructive "删除" is 0 and the others follow as 1 and 2. So
        // "从相册中选择" gives 2, "取消" -1, "删除" 0 and "拍照" 1.
        assertEquals(Arrays.asList(2, -1, 0, 1), positions);
        // each tap hid its sheet
        assertNull(StandIn.find(content(), "拍照"));
    }

    @Test
    public void alertGivesCancelMinusOneAndButtonsInOrder() {
        new AlertView("提示", "当前的位置在【雁塔区】，需要切换吗？", "取消", new String[]{"切换"}, null, screen,
                AlertView.Style.Alert, listener).setCancelable(true).show();
        click("切换");
        new AlertView("提示", "确定吗?", "取消", new String[]{"确定"}, null, screen,
                AlertView.Style.Alert, listener).setCancelable(true).show();
        click("取消");
        new AlertView("学历", null, "取消", null, new String[]{"高中", "大专", "本科"}, screen,
                AlertView.Style.Alert, listener).show();
        click("本科");
        // Alert buttons count from 0 in the order given and cancel is -1. With no destructive
        // array, "本科" as the third of the others gives 2.
        assertEquals(Arrays.asList(0, -1, 2), positions);
    }

    private ViewGroup content() {
        return (ViewGroup) screen.findViewById(android.R.id.content);
    }

    /** Taps the button with this text and lets the alert finish hiding. */
    private void click(String text) {
        StandIn.find(content(), text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
