/*
 * Runs main's login against the Host's server, which is filled either with Host.DATA or with one
 * pipe-separated row from Host.dataWith. login() creates the Host and submits the code and
 * password. Each test then waits with host.until for a condition that depends on the round trip
 * and reads the server's request log, the toasts, Host.errors and the views of main.mostCurrent.
 * tearDown closes host, so every test must assign it, either through login() or directly.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login button of main against the stand-in, one test per outcome that main tells apart. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * A new Host is made per call, so calling this twice in one test would leave the first Host
     * unclosed.
     */
    private void login(String data, String code, String password) throws Exception {
        host = new Host(data);
        host.login(code, password);
    }

    /**
     * True if any recorded request carries flag1=login, whatever the outcome.
     */
    private boolean loginSent() {
        return host.server.requests().stream().anyMatch(r -> r.contains("flag1=login"));
    }

    @Test
    public void knownDriverReachesTheWaitingScreen() throws Exception {
        login(Host.DATA, "1001", "1234");
        assertTrue(host.until(() -> !main.mostCurrent._panelvorod.getVisible(), 5000));
        // flag2 joins the code, password and device ID with underscores: 1001, 1234 and
        // 9774-0560-6820-549 give 1001_1234_9774-0560-6820-549.
        assertTrue(host.server.requests().stream().anyMatch(r -> r.contains("flag1=login&flag2=1001_1234_9774-0560-6820-549")));
        assertTrue(main.mostCurrent._lbl_entezar.getVisible());
        assertTrue(main.mostCurrent._lbl_entezar1.getVisible());
        // The progress bar's width is sampled, and after three more seconds it must have grown, so
        // the waiting animation is running.
        int width = main.mostCurrent._lbl_progress.getWidth();
        host.run(3000);
        assertTrue(main.mostCurrent._lbl_progress.getWidth() > width);
        assertTrue(code_module._chk_serverv);
    }

    @Test
    public void theDownloadThatFollowsStopsAtTheHiddenCipherAndTheRetryButtonShowsAfter20Ticks() throws Exception {
        login(Host.DATA, "1001", "1234");
        // This wait is not asserted; the next line fails if the login never completes.
        host.until(() -> !main.mostCurrent._panelvorod.getVisible(), 5000);
        assertTrue(host.until(() -> host.server.requests().stream().anyMatch(r -> r.endsWith("/dw/900022/VersionD.txt")), 5000));
        // 21 seconds covers the 20 ticks named in the test, after which the retry button replaces
        // the waiting label.
        host.run(21000);
        assertTrue(main.mostCurrent._btn_downloadagain.getVisible());
        assertFalse(main.mostCurrent._lbl_entezar.getVisible());
        // The web version read during the download is "2.2", the same as the app's own version.
        assertEquals("2.2", main.mostCurrent._apkupdt._getwebvn());
        // Errors are recorded as "method: exception", so the tick handler and the retry click can
        // each be matched by their own prefix.
        assertTrue(Host.errors().stream().anyMatch(e -> e.contains("main.tmr_download_tick: java.lang.IllegalArgumentException: Missing provider")));
        main.mostCurrent._btn_downloadagain.getObject().performClick();
        assertTrue(Host.errors().stream().anyMatch(e -> e.contains("main.btn_downloadagain_click: java.lang.IllegalArgumentException")));
    }

    @Test
    public void passwordWithQuerySeparatorsReachesTheServerWhole() throws Exception {
        // The password ab&12#3 contains & and #, which would end a query parameter or start a
        // fragment if sent unencoded. Reaching the waiting screen shows the server received it
        // whole.
        login(Host.dataWith("driver | 1001 | ab&12#3 | \u0639\u0644\u06cc | 900022 | 12 | 0"), "1001", "ab&12#3");
        assertTrue(host.until(() -> !main.mostCurrent._panelvorod.getVisible(), 5000));
        assertTrue(main.mostCurrent._lbl_entezar.getVisible());
    }

    @Test
    public void wrongPasswordShowsTheServersText() throws Exception {
        login(Host.DATA, "1001", "9999");
        // The wait requires both a sent login and a last toast containing the server's word, so a
        // toast from before the request does not count.
        assertTrue(host.until(() -> loginSent() && !host.toasts().isEmpty()
                && host.toasts().get(host.toasts().size() - 1).contains("اشتباه"), 5000));
        assertTrue(main.mostCurrent._panelvorod.getVisible());
        assertFalse(code_module._user_login);
    }

    @Test
    public void olderVersionShowsTheUpdatePanel() throws Exception {
        // A minimum version of 3.0 is above the app's 2.2, so the update panel shows and its text
        // names 2.2.
        login(Host.dataWith("min-version | 3.0"), "1001", "1234");
        assertTrue(host.until(() -> main.mostCurrent._pnl_update.getVisible(), 5000));
        assertTrue(main.mostCurrent._lbl_updatedesc.getText().contains("2.2"));
        int width = main.mostCurrent._lbl_progress.getWidth();
        host.run(3000);
        // Unlike a successful login, the progress width stays the same here.
        assertEquals(width, main.mostCurrent._lbl_progress.getWidth());
    }

    @Test
    public void emptyCodeGivesItsToastAndSendsNothing() throws Exception {
        // The empty code is rejected first. The code is then filled and the password emptied,
        // which hits the second check, and neither attempt sends a login request.
        login(Host.DATA, "", "1234");
        host.run(1000);
        assertTrue(host.toasts().contains("User code not entered"));
        main.mostCurrent._txt_namecarbar.setText("1001");
        main.mostCurrent._txt_calameobor.setText("");
        main.mostCurrent._btn_vorod.getObject().performClick();
        host.run(1000);
        assertTrue(host.toasts().contains("Password not entered"));
        assertFalse(loginSent());
    }

    @Test
    public void serverThatDoesNotAnswerGivesTheInternetErrorToast() throws Exception {
        // A Host with no data argument is used; the login is submitted through the password
        // field's Done action rather than the button.
        host = new Host();
        host.launch(main.class);
        host.run(1000);
        // The server is stopped after main is showing, so the request fails and only the
        // internet-error toast and the login panel remain.
        host.server.stop();
        main.mostCurrent._txt_namecarbar.setText("1001");
        main.mostCurrent._txt_calameobor.setText("1234");
        main.mostCurrent._txt_calameobor.getObject().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // A 10-second wait leaves room for the failed request to finish.
        assertTrue(host.until(() -> host.toasts().contains("Internet response error"), 10000));
        assertTrue(main.mostCurrent._panelvorod.getVisible());
    }
}
