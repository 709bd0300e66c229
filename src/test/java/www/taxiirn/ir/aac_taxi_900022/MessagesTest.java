/*
 * Exercises the driver's messaging after a successful login: the pm activity, the payam panel
 * inside p1, and main's customtoast. setUp logs in, waits for the login panel to hide, then
 * appends two _payamheader records to payam.afr. Every test therefore starts with one conversation
 * holding a message from CENTRE and one of the driver's own. Tests click rows found by their text
 * in the scroll panels, read the texts shown there and match parts of the Host server's request
 * log.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

/** The driver's messages: the pm screen, the payam panel in p1, and the custom toast. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * CENTRE is the sender name written into the first record and looked up in the views; AGENCY
     * is the sender type set on both records.
     */
    static final String CENTRE = "\u0645\u0631\u06a9\u0632 \u062a\u0645\u0627\u0633";
    static final String AGENCY = "\u0622\u0698\u0627\u0646\u0633";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.login("1001", "1234");
        // This wait is not asserted; the tests below fail later if the login did not complete.
        host.until(() -> !main.mostCurrent._panelvorod.getVisible(), 5000);
        // payam.afr as the app keeps it: one message from the centre and one of the driver's own.
        RandomAccessFile raf = new RandomAccessFile();
        raf.Initialize(code_module._app_path, "payam.afr", false);
        // Both records carry id_e "5", so they belong to one conversation; only the first is named
        // CENTRE.
        raf.WriteObject(message("7", "5", "\u0633\u0644\u0627\u0645 \u0631\u0627\u0646\u0646\u062f\u0647", CENTRE), true, raf.getSize());
        raf.WriteObject(message("0", "5", "\u0628\u0627 \u0633\u0644\u0627\u0645", "me"), true, raf.getSize());
        raf.Close();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Initialize runs before the fields are set. Time, date and type_e are fixed for every record.
     */
    private static code_module._payamheader message(String id, String from, String text, String name) {
        code_module._payamheader h = new code_module._payamheader();
        h.Initialize();
        h.id = id;
        h.id_e = from;
        h.type_e = AGENCY;
        h.text = text;
        h.time = "09:30";
        h.date = "2026/12/15";
        h.name_e = name;
        return h;
    }

    /**
     * Only direct children are read, and non-TextView children are skipped, so text inside nested
     * groups is not included. Each text is trimmed.
     */
    static List<String> texts(ViewGroup g) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof TextView)
                l.add(((TextView) g.getChildAt(i)).getText().toString().trim());
        return l;
    }

    /**
     * Returns the first direct child whose trimmed text matches exactly; on no match, the error
     * lists every text the group shows.
     */
    static View withText(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof TextView && ((TextView) g.getChildAt(i)).getText().toString().trim().equals(text))
                return g.getChildAt(i);
        throw new AssertionError("no view shows " + text + " in " + texts(g));
    }

    @Test
    public void pmShowsTheConversationsAndTheContactsOfTheStandIn() throws Exception {
        pm p = host.launch(pm.class);
        host.run(1000);
        List<String> home = texts(p._scrollview1.getPanel().getObject());
        assertTrue(home.toString(), home.contains(CENTRE) && home.contains("\u06f1"));
        // The view switches to the contacts, and refresh asks the server for them with
        // flag1=ListContact. The list must then show exactly four texts in this order.
        p._lbl_contact.getObject().performClick();
        p._lbl_refresh.getObject().performClick();
        host.run(1000);
        assertTrue(host.server.requests().stream().anyMatch(r -> r.contains("flag1=ListContact")));
        List<String> contacts = texts(p._scrollview1.getPanel().getObject());
        assertEquals(List.of(CENTRE, "\u06f5", "\u062d\u0633\u0646 \u06a9\u0631\u064a\u0645\u064a", "\u06f1\u06f0\u06f0\u06f2"), contacts);
    }

    @Test
    public void pmOpensAChatAndSendsAMessage() throws Exception {
        pm p = host.launch(pm.class);
        host.run(1000);
        // Clicking the CENTRE row opens that conversation, sets _currentlayout to "chat" and shows
        // panel2.
        withText(p._scrollview1.getPanel().getObject(), CENTRE).performClick();
        host.run(1000);
        assertEquals("chat", code_module._currentlayout);
        assertTrue(p._panel2.getVisible());
        List<String> chat = texts(p._scrollview1.getPanel().getObject());
        assertTrue(chat.toString(), chat.contains("\u0633\u0644\u0627\u0645 \u0631\u0627\u0646\u0646\u062f\u0647") && chat.contains("\u0628\u0627 \u0633\u0644\u0627\u0645"));
        // Opening a chat also sends an UpdatePm request.
        assertTrue(host.server.requests().stream().anyMatch(r -> r.contains("flag1=UpdatePm")));
        p._text_pm.setText("\u062f\u0631 \u0631\u0627\u0647\u0645");
        p._button_sendpm.getObject().performClick();
        // A ProgressDialog shows while sending, and the cleared text field marks the end of the
        // send.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.until(() -> p._text_pm.getText().equals(""), 5000));
        // %3D is an encoded "=", so the request carries id_d=5, the sender id of the opened
        // conversation.
        assertTrue(host.server.requests().stream().anyMatch(r -> r.contains("flag1=SendPm&flag2=type_e%3Did_d%3D5type_d%3D")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // code_module._savenewpm reads markers that are empty in the app's code, so the message is not saved.
        assertTrue(host.toasts().contains("\u062e\u0637\u0627 \u062f\u0631 \u0630\u062e\u06cc\u0631\u0647 \u067e\u06cc\u0627\u0645"));
        // Back goes to the conversations, and from there to p1.
        p.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        host.run(1000);
        assertEquals("homepm", code_module._currentlayout);
        assertTrue(texts(p._scrollview1.getPanel().getObject()).contains("\u062f\u0631 \u0631\u0627\u0647\u0645"));
        // The second back leaves pm: p1 becomes current and pm is destroyed.
        p.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        host.run(1000);
        assertTrue(host.current() instanceof p1);
        assertTrue(p.isDestroyed());
    }

    @Test
    public void payamPanelInP1ShowsTheConversationsAndClosesThroughClosePayam() throws Exception {
        // p1 is launched directly, and its payam button shows the panel with the same
        // conversations.
        p1 screen = host.launch(p1.class);
        screen._btn_payam.getObject().performClick();
        host.run(1000);
        assertTrue(screen._pnl_payam.getVisible());
        assertTrue(texts(screen._payam._scrollview1.getPanel().getObject()).contains(CENTRE));
        withText(screen._payam._scrollview1.getPanel().getObject(), CENTRE).performClick();
        host.run(1000);
        assertTrue(texts(screen._payam._scrollview1.getPanel().getObject()).contains("\u0633\u0644\u0627\u0645 \u0631\u0627\u0646\u0646\u062f\u0647"));
        screen._payam._text_pm.setText("\u0628\u0627\u0634\u0647 & #5");
        screen._payam._button_sendpm.getObject().performClick();
        assertTrue(host.until(() -> screen._payam._text_pm.getText().equals(""), 5000));
        // The form encoding turns spaces into "+", & into %26 and # into %23, and writes the
        // letters as UTF-8 percent bytes, so the sent text ends the request unchanged.
        assertTrue(host.server.requests().stream().anyMatch(r -> r.contains("flag1=SendPm") && r.endsWith("pm%3D%D8%A8%D8%A7%D8%B4%D9%87+%26+%235")));
        // img_back hides the payam panel again.
        screen._payam._img_back.getObject().performClick();
        host.run(200);
        assertFalse(screen._pnl_payam.getVisible());
    }

    @Test
    public void customToastFadesInAndOutAndATapClosesIt() throws Exception {
        customtoast t = main.mostCurrent._toast;
        // With 2000 as the last argument, the toast is still visible at 1.5 s and gone by 3.5 s.
        t._show("\u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a", 0, 200, 2000);
        assertTrue(t._pnl_toast.getVisible());
        assertEquals("\u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a", t._toast.getText());
        host.run(1500);
        assertTrue(t._pnl_toast.getVisible());
        host.run(2000);
        assertFalse(t._pnl_toast.getVisible());
        // With 60000 the toast would stay for a minute, so its hiding within a second after the
        // tap can only come from the click.
        t._show("\u062a\u0648\u062c\u0647", 0, 200, 60000);
        host.run(1000);
        t._toast.getObject().performClick();
        host.run(1000);
        assertFalse(t._pnl_toast.getVisible());
    }
}
