/*
 * Drives the login screen, main, through a Host that launches activities, runs queued work for a
 * given number of milliseconds, and records toasts and stopped services. The tests then check
 * which panels show, which files appear under code_module._app_path, and what main does after a
 * restart. setUp gives each test a fresh main that has already run for one second. Several tests
 * set or read static fields of code_module directly, so those values are shared between main, its
 * services and the test. tearDown closes the Host and puts the default locale back to US.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The login screen's menu, server choice, language choice, phone info, exit, status boxes, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenJobsTest {
    /**
     * The Host for the current test; the server-choice test replaces it with a second one to
     * simulate the next start of the app.
     */
    private Host host;
    /**
     * The main instance launched in setUp; after a language choice the test expects a different
     * instance to take its place.
     */
    private main m;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        m = host.launch(main.class);
        host.run(1000);
    }

    @After
    public void tearDown() {
        host.close();
        Locale.setDefault(Locale.US);
    }

    /**
     * Builds each row's view from the adapter and reads its text, so each row view must be a
     * TextView or the cast throws. An empty adapter gives an empty list.
     */
    private static List<String> items(ListView l) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            texts.add(((TextView) l.getAdapter().getView(i, null, l)).getText().toString());
        return texts;
    }

    @Test
    public void menuButtonAndMenuKeyShowAndHideTheMenuPanel() throws Exception {
        // menubtn toggles the panel: the first click shows it and a later click hides it.
        // imageview1 only hides it, and the menu key shows it.
        assertFalse(m._panel1.getVisible());
        m._menubtn.getObject().performClick();
        assertTrue(m._panel1.getVisible());
        m._imageview1.getObject().performClick();
        assertFalse(m._panel1.getVisible());
        // onKeyDown is called directly, so this checks main's own key handling rather than event
        // dispatch.
        m.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(m._panel1.getVisible());
        m._menubtn.getObject().performClick();
        assertFalse(m._panel1.getVisible());
    }

    @Test
    public void serverChoiceIsSavedAndTheNextStartFallsBackToServer1() throws Exception {
        m._menubtn.getObject().performClick();
        m._menuserver.getObject().performClick();
        // Opening the server settings swaps the login panel for the server panel.
        assertTrue(m._panel_serversetting.getVisible());
        assertFalse(m._panelvorod.getVisible());
        // Server 3 has server 1's address; radio buttons of one panel exclude each other.
        assertTrue(m._rbtn3.getChecked());
        m._rbtn2.getObject().performClick();
        assertFalse(m._rbtn3.getChecked());
        // Saving switches _url_str to server 2, writes default_server.afr, toasts the exact text
        // on the next line (trailing space included) and brings the login panel back.
        m._btn_sabt.getObject().performClick();
        assertEquals(code_module._server2, code_module._url_str);
        assertTrue(new java.io.File(code_module._app_path, "default_server.afr").length() > 0);
        assertTrue(host.toasts().contains("\u0633\u0631\u0648\u0631 \u06f2 Saved "));
        assertTrue(m._panelvorod.getVisible());
        m._menuserver.getObject().performClick();
        // btn_back2 is checked only for the panels it switches; the URL is not read again after
        // it.
        m._btn_back2.getObject().performClick();
        assertTrue(m._panelvorod.getVisible());
        assertFalse(m._panel_serversetting.getVisible());
        // The next start reads the file with another password than it was written with (a hidden string).
        host.close();
        host = new Host();
        host.launch(main.class);
        host.run(1000);
        // Only code_module is checked here, because m still refers to the first instance.
        assertEquals(code_module._server1, code_module._url_str);
    }

    @Test
    public void languageChoiceRestartsMainInThatLanguage() throws Exception {
        m._lbl_language.getObject().performClick();
        // PerYToCurrent turns 40 percent of the screen height into pixels for the current screen,
        // so the expected height does not depend on the screen size.
        assertEquals(perY(40), m._scv_language.getHeight());
        ListView list = m._lstlanguages.getObject();
        assertEquals(List.of("Persian", "English", "Greek", "French", "Polish", "Arabic"), items(list));
        assertEquals("Login", m._btn_vorod.getText());
        // Row 0 is "Persian" in the list read above; the view and id arguments are unused by this
        // check.
        list.performItemClick(null, 0, 0);
        host.run(1000);
        // After the choice, the current activity must be a new main, and the old one must be
        // destroyed.
        main fresh = (main) host.current();
        assertNotSame(m, fresh);
        assertTrue(m.isDestroyed());
        assertEquals("\u0641\u0627\u0631\u0633\u06cc", fresh._lbl_language.getText());
        assertEquals("\u0648\u0631\u0648\u062f", fresh._btn_vorod.getText());
        assertEquals(List.of("\u0641\u0627\u0631\u0633\u06cc", "\u0627\u0646\u06af\u0644\u06cc\u0633\u06cc",
                "\u06cc\u0648\u0646\u0627\u0646\u06cc", "\u0641\u0631\u0627\u0646\u0633\u0648\u06cc",
                "\u0644\u0647\u0633\u062a\u0627\u0646\u06cc", "\u0639\u0631\u0628\u06cc"), items(fresh._lstlanguages.getObject()));
        // The choice is kept in Defaultlang.afr for later starts.
        assertTrue(new java.io.File(code_module._app_path, "Defaultlang.afr").length() > 0);
    }

    private int perY(float percent) {
        return anywheresoftware.b4a.keywords.Common.PerYToCurrent(percent, m.activityBA);
    }

    @Test
    public void phoneInfoListsTheDeviceAndTheCellFromTheStandIn() throws Exception {
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 678 and CID 12345 are set before the phone-info panel opens, so it reads them on
        // opening.
        cell.setLacAndCid(678, 12345);
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
        m._menubtn.getObject().performClick();
        m._menuphone.getObject().performClick();
        assertTrue(m._pnl_imei.getVisible());
        assertFalse(m._panelvorod.getVisible());
        List<String> lines = items(m._listview1.getObject());
        // The same ID string appears as the last part of flag2 in the login request checked in
        // LoginTest.
        assertEquals("ID: 9774-0560-6820-549", lines.get(0));
        // Only the prefix is checked, because the data-state value depends on the emulated radio.
        assertTrue(lines.get(1).startsWith("GetDataState: "));
        assertEquals("Manufacturer: " + android.os.Build.MANUFACTURER, lines.get(6));
        // Rows 9 to 11 hold the cell fields; the CID 12345 is shown with a grouping separator as
        // "12,345".
        assertEquals(List.of("BTS_CID: 12,345", "BTS_LAC: 678", "BTS_location: 35689200,51389000"), lines.subList(9, 12));
        m._btn_back.getObject().performClick();
        assertTrue(m._panelvorod.getVisible());
        assertFalse(m._pnl_imei.getVisible());
    }

    /** The exit dialog is modal: the user's answer is queued before it opens. */
    private void answerExitDialog(int button) {
        // The lambda runs only when the B4A handler processes its queue, after the modal dialog is
        // showing. It clicks the most recent AlertDialog, so any other dialog opened in between
        // would get the click instead.
        anywheresoftware.b4a.BA.handler.post(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Exit the app?", shadowOf(d).getMessage().toString());
            d.getButton(button).performClick();
        });
    }

    @Test
    public void exitAsksAndNoStays() throws Exception {
        // The back key opens the exit dialog, and "no" is queued right after it.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        host.run(500);
        // "No" leaves main current and not finishing, and stops no service.
        assertTrue(host.current() == m && !m.isFinishing());
        assertTrue(host.stopped.isEmpty());
    }

    @Test
    public void exitAsksAndYesStopsTheServicesAndEndsTheApp() throws Exception {
        m._menubtn.getObject().performClick();
        // The answer must be queued before menuexit is clicked, because the dialog blocks once it
        // opens.
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        m._menuexit.getObject().performClick();
        // The menu panel hides as soon as exit is clicked, before any time passes.
        assertFalse(m._panel1.getVisible());
        host.run(500);
        // "Yes" stops both services by class name, leaves no current activity and destroys main.
        assertTrue(host.stopped.contains(aac_gps.class.getName()));
        assertTrue(host.stopped.contains(aac_control.class.getName()));
        assertNull(host.current());
        assertTrue(m.isDestroyed());
    }

    @Test
    public void statusBoxesFollowTheFlagsEveryThreeSeconds() throws Exception {
        code_module._chk_gpsv = true;
        code_module._chk_serverv = true;
        // 3100 ms is just past one three-second period. The GPRS box stays unchecked because its
        // flag is not set here.
        host.run(3100);
        assertTrue(m._chk_gps.getChecked());
        assertTrue(m._chk_server.getChecked());
        assertFalse(m._chk_gprs.getChecked());
    }

    @Test
    public void pauseSavesTheStatusAndResumeAfterLoginOffersOperations() throws Exception {
        // A car code is set so the status files written on pause have content.
        code_module._namecarbar = "1001";
        host.resumed.pause();
        host.run(100);
        // Every status file must be non-empty after the pause; the file name is the assertion
        // message, so a failure names the missing file.
        for (String f : new String[] {"av.afr", "Log_status.afr", "Name_status.afr", "Calame_status.afr", "user_ready_status.afr",
                "FlagDriver_status.afr"})
            assertTrue(f, new java.io.File(code_module._app_path, f).length() > 0);
        code_module._user_login = true;
        // With _user_login set, resuming turns the login button into "Start work" and hides the
        // code and password fields.
        host.resumed.resume();
        host.run(100);
        assertEquals("Start work", m._btn_vorod.getText());
        assertFalse(m._txt_namecarbar.getVisible());
        assertFalse(m._txt_calameobor.getVisible());
    }
}
