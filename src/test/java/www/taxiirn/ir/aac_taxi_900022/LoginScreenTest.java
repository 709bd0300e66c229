/*
 * Checks main's first start in two setups. In a normal launch, the starter service must log its
 * start before main's create, no error may be recorded, and the login views must be filled in
 * while starter and auto_update keep running. In a launch with fine location denied, main asks for
 * that permission, gets a refusal and ends once its explanation dialog is confirmed. Each test
 * builds its own Host, and tearDown only closes it.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loginScreenOpensAfterTheStarterWithItsViews() throws Exception {
        host = new Host();
        main m = host.launch(main.class);
        host.run(2000);
        // These are the messages logged under the B4A tag, in order, so indexOf compares when the
        // two lifecycle lines were written.
        List<String> log = ShadowLog.getLogsForTag("B4A").stream().map(i -> i.msg).collect(Collectors.toList());
        assertTrue(log.indexOf("** Service (starter) Start **") < log.indexOf("** Activity (main) Create, isFirst = true **"));
        assertTrue(Host.errors().isEmpty());
        assertTrue(m._panelvorod.getVisible());
        assertEquals("User code", m._txt_namecarbar.getObject().getHint().toString());
        assertEquals("Enter password", m._txt_calameobor.getObject().getHint().toString());
        assertEquals("Login", m._btn_vorod.getText());
        // This version string matches the "2.2" the update check reads in LoginTest, which is why
        // no update panel shows after a normal login.
        assertEquals("Version : 2.2", m._lbl_version.getText());
        assertTrue(m._img_logo.getObject().getBackground() != null && m._activity.getObject().getBackground() != null);
        assertTrue(m._chk_gps.getVisible() && m._chk_gprs.getVisible() && m._chk_server.getVisible());
        assertEquals(6, m._lstlanguages.getObject().getAdapter().getCount());
        assertTrue(host.isRunning(starter.class) && host.isRunning(auto_update.class));
    }

    @Test
    public void withoutTheLocationPermissionTheAppExplainsAndEnds() throws Exception {
        host = new Host();
        // Denying before launch means main already sees the refusal when it checks at create.
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main m = host.launch(main.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        // Android's permission dialog covers main; the user refuses, and Android hands the answer to main.
        assertEquals(1, host.external.size());
        // The test passes request code 1 and a single denied result, as if Android had returned
        // the user's answer.
        m.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        host.back();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This app needs location access to run", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing() && host.current() == m);
        // The positive button ends the app: after 200 ms no activity is current and main is
        // destroyed.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        assertNull(host.current());
        assertTrue(m.isDestroyed());
    }
}
