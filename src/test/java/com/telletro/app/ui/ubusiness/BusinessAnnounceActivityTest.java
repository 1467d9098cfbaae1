/*
 * Drives BusinessAnnounceActivity under Robolectric against the server from StandIn.server(),
 * checking one paid post end to end and one post refused for lacking a type. setUp logs in a user
 * with a balance of 100.00 and waits until the form shows the price and that balance, so each test
 * starts from a loaded form. The paid test fills the text fields, picks a type, and fills all five
 * picture slots through PostSteps.fillSlot. It then pays from the balance and follows the post
 * into the public BusinessListActivity and the detail page's web content, comparing each slot's
 * picture bytes and text.
 */
package com.telletro.app.ui.ubusiness;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.BusinessModel;
import com.telletro.app.model.BusinessTypeModel;
import com.telletro.app.ui.business.BusinessListActivity;
import com.telletro.main.R;
import com.telletro.stubs.server.BusinessActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessAnnounceActivityTest {

    /**
     * Resource ids of the five picture slots in order; slot n is SLOTS[n - 1], so a test can fill
     * them by number in any order.
     */
    private static final int[] SLOTS = {R.id.myB_btn1, R.id.myB_btn2, R.id.myB_btn3, R.id.myB_btn4, R.id.myB_btn5};

    private StandInServer server;
    private BusinessAnnounceActivity announce;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // The balance string "100.00" must match both the wait condition below and the payment
        // sheet label tapped in the paid test.
        PostSteps.logIn(server, "100.00");
        // Built after logIn so the activity sees the logged-in user; setup() drives it through
        // create, start and resume before the test touches its views.
        announce = Robolectric.buildActivity(BusinessAnnounceActivity.class, new Intent()).setup().get();
        // price and balance are in
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the price tip ("5.0元") and the pay-type line (the balance) must be filled
                // before the form is used.
                return text(R.id.tips_layout).contains("5.0元") && text(R.id.slect_payType).contains("100.00");
            }
        });
    }

    @Test
    public void postOfAChosenTypePaidByBalanceIsListedAndShowsItsDetailPage() throws Exception {
        // The nanoTime suffix keeps the name unique, so the store lookup and the list search
        // cannot hit a post left by another run.
        String name = "老街面馆" + System.nanoTime();
        fillForm("招牌牛肉面", name);
        chooseType("休闲娱乐");
        // slots picked out of order, each with its own picture
        String[] paths = new String[5];
        // Filling in the order 3, 1, 5, 2, 4 checks that a slot keeps its own picture whatever the
        // fill order; paths is indexed by slot - 1, so it still ends up in slot order.
        for (int slot : new int[]{3, 1, 5, 2, 4}) {
            // Width 100 + 20 * slot makes every picture differ, e.g. slot 3 is 160x80 and slot 1
            // is 120x80, so the byte comparison below can tell them apart.
            File picture = StandIn.picture(announce, "slot" + slot + ".png", 100 + 20 * slot, 80);
            paths[slot - 1] = PostSteps.fillSlot(announce, SLOTS[slot - 1], BusinessSelectPicActivity.class,
                    picture, "第" + slot + "栏描述");
        }

        announce.findViewById(R.id.commit).performClick();
        // The sheet label embeds the balance from setUp; tapSheet also idles the main looper for a
        // second after the click.
        tapSheet("账户余额支付(余额:100.00元)");
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The activity finishing marks the post as done; the toast, the started activity
                // and the store are checked only after that.
                return announce.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Fully qualified because the imported BusinessListActivity is the one in the business
        // package, while posting opens the one in ubusiness.
        assertEquals(com.telletro.app.ui.ubusiness.BusinessListActivity.class.getName(),
                shadowOf(announce).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> saved = server.store().find(BusinessActions.BUSINESSES, "businessName", name);
        // Paying from the balance is stored as payType "1".
        assertEquals("1", saved.get("payType"));

        // the public list (home "商家") has it; its row opens the detail page
        final BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class, new Intent()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.hourse_list);
        // One-element array so the anonymous Callable can hand the found position back to the
        // test.
        final int[] position = {-1};
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                position[0] = rowOf(rows, name);
                // rowOf counts the header as row 0, so a real match is above 0 and -1 means not
                // listed yet.
                return position[0] > 0;
            }
        });
        // A null view is passed with the found position; the list must then start the detail
        // activity with the BusinessModel under "businessModel".
        rows.performItemClick(null, position[0], 0);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(BusinessDetialsActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(name, ((BusinessModel) toDetail.getSerializableExtra("businessModel")).getBusinessName());

        BusinessDetialsActivity detail = Robolectric.buildActivity(BusinessDetialsActivity.class, toDetail).setup().get();
        // The detail page shows its content in a WebView; the URL the shadow recorded is fetched
        // directly so its HTML can be inspected.
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        String page = new String(fetch(url), StandardCharsets.UTF_8);
        // The whole page is the failure message, so a mismatch shows what was served.
        assertTrue(page, page.contains("招牌牛肉面") && page.contains(name) && page.contains("休闲娱乐"));
        // each slot's picture comes with that slot's text
        Matcher images = Pattern.compile("<img[^>]*src=\"([^\"]+)\"[^>]*></p><p>([^<]*)</p>").matcher(page);
        List<String> texts = new ArrayList<String>();
        while (images.find()) {
            int slot = texts.size() + 1;
            texts.add(images.group(2));
            // The src may be relative, so it is resolved against the page URL; the served bytes
            // must equal the file fillSlot returned for that slot.
            assertArrayEquals(Files.readAllBytes(new File(paths[slot - 1]).toPath()),
                    fetch(new URL(new URL(url), images.group(1)).toString()));
        }
        // Comparing the full list also proves exactly five matches were found, in slot order.
        assertEquals(Arrays.asList("第1栏描述", "第2栏描述", "第3栏描述", "第4栏描述", "第5栏描述"), texts);
    }

    /**
     * Fills the form and one slot but picks no type; committing must show "商家类型不能为空", keep the
     * activity open, never offer the "微信支付" sheet entry, and store nothing under the name.
     */
    @Test
    public void postWithoutATypeIsRefused() throws Exception {
        String name = "无类型商家" + System.nanoTime();
        fillForm("没有类型", name);
        PostSteps.fillSlot(announce, R.id.myB_btn1, BusinessSelectPicActivity.class,
                StandIn.picture(announce, "notype.png", 120, 80), "描述");

        announce.findViewById(R.id.commit).performClick();
        assertEquals("商家类型不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(announce.isFinishing());
        assertNull(findClickable(announce.findViewById(android.R.id.content), "微信支付"));
        assertNull(server.store().find(BusinessActions.BUSINESSES, "businessName", name));
    }

    /**
     * Title and name come from the caller; address and phone are the same fixed values for every
     * post.
     */
    private void fillForm(String title, String name) {
        ((EditText) announce.findViewById(R.id.slect_title_et)).setText(title);
        ((EditText) announce.findViewById(R.id.slect_xiaoyu_et)).setText(name);
        ((EditText) announce.findViewById(R.id.slect_address_et)).setText("长安路 8 号");
        ((EditText) announce.findViewById(R.id.slect_phone_et)).setText("13800000000");
    }

    /**
     * Opens the type picker, waits for types to load, clicks each row whose BusinessTypeModel type
     * equals typeName, then confirms with btn_ok; if no row matches, nothing is clicked and the
     * last assertion fails.
     */
    private void chooseType(String typeName) throws Exception {
        announce.findViewById(R.id.businessType_layout).performClick();
        final ListView types = (ListView) announce.findViewById(R.id.type_list);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (typeName.equals(((BusinessTypeModel) types.getAdapter().getItem(i)).getBusinessType())) {
                // getView builds a fresh row so the click carries a real view; the position
                // doubles as the id.
                types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
            }
        }
        announce.findViewById(R.id.btn_ok).performClick();
        // Confirming must hide the picker panel and copy the chosen name into the form.
        assertEquals(View.GONE, announce.findViewById(R.id.select_type).getVisibility());
        assertEquals(typeName, text(R.id.slect_businessType));
    }

    private void tapSheet(String text) {
        // Searches the whole content view, because the payment sheet's entries are found by their
        // text.
        View item = findClickable(announce.findViewById(android.R.id.content), text);
        assertNotNull(text, item);
        item.performClick();
        // Runs main-looper work due within one second, so tasks posted by the click run before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the current text of a TextView on the announce screen as a String.
     */
    private String text(int id) {
        return ((TextView) announce.findViewById(id)).getText().toString();
    }

    /** The list position (header row = 0) of the row showing this name, or -1. */
    private static int rowOf(ListView rows, String name) {
        // Besides finding the item, the match also renders its row and asserts its shopname view
        // shows the name.
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BusinessModel && name.equals(((BusinessModel) item).getBusinessName())) {
                View row = adapter.getView(i, null, rows);
                assertEquals(name, ((TextView) row.findViewById(R.id.shopname)).getText().toString());
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first, children in order; returns the first clickable TextView (a Button counts, being
     * a subclass) whose text equals the given text exactly, or null.
     */
    private static View findClickable(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole response into memory in 8 KB chunks until read stops returning bytes, so
     * both the HTML page and the picture files can be compared.
     */
    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
