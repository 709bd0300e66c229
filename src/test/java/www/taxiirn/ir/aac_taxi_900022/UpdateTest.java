/*
 * Each test builds its own host, most through loginWithWebVersion, which puts the given web
 * version into the host's data and logs in as 1001 with 1234; tearDown closes it. The tests read
 * main.mostCurrent's update panel, progress label and button, and the intents for other apps
 * recorded in host.external, to follow the update from the version check to the install request.
 * The last test instead sends the package-replaced broadcast straight to the app's receiver.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The app update: the version check after login, the APK download and install, the restart after the update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    private void loginWithWebVersion(String version) throws Exception {
        host = new Host(Host.dataWith("web-version | " + version));
        host.login("1001", "1234");
        // The result of until is not checked here; each test asserts what it needs afterwards.
        host.until(() -> !main.mostCurrent._panelvorod.getVisible(), 5000);
    }

    @Test
    public void newerVersionStopsTheWaitAndShowsTheUpdatePanel() throws Exception {
        loginWithWebVersion("3.0");
        assertTrue(host.until(() -> main.mostCurrent._pnl_update.getVisible(), 10000));
        String text = main.mostCurrent._lbl_updatedesc.getText();
        // The description names both the running version, 2.2, and the newer web one.
        assertTrue(text, text.contains("2.2") && text.contains("3.0"));
        // The waiting bar and the status boxes stop.
        int width = main.mostCurrent._lbl_progress.getWidth();
        // Setting the GPS flag and running 3.5 s gives the periodic work a chance to move the bar
        // and tick the GPS box; the unchanged width and the unchecked box show it has stopped.
        code_module._chk_gpsv = true;
        host.run(3500);
        assertEquals(width, main.mostCurrent._lbl_progress.getWidth());
        assertFalse(main.mostCurrent._chk_gps.getChecked());
    }

    @Test
    public void sameVersionLetsTheDownloadGoOn() throws Exception {
        loginWithWebVersion("2.2");
        host.run(7000);
        // With equal versions the panel stays hidden and the bar still grows over two more
        // seconds.
        assertEquals("2.2", main.mostCurrent._apkupdt._getwebvn());
        assertFalse(main.mostCurrent._pnl_update.getVisible());
        int width = main.mostCurrent._lbl_progress.getWidth();
        host.run(2000);
        assertTrue(main.mostCurrent._lbl_progress.getWidth() > width);
    }

    @Test
    public void updateButtonAsksForThePermissionDownloadsTheApkAndAsksToInstallIt() throws Exception {
        loginWithWebVersion("3.0");
        host.until(() -> main.mostCurrent._pnl_update.getVisible(), 10000);
        main m = main.mostCurrent;
        m._btn_update.getObject().performClick();
        host.run(200);
        // Android 8 and later: installing needs the user's permission for this app; the app explains and opens the settings.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        // The first external intent opens the unknown-sources settings for this package through a
        // package: URI.
        Intent settings = host.external.get(0);
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + host.app.getPackageName(), settings.getDataString());
        // Grants the permission and returns to the app; the APK download follows, and a second
        // intent asks the system to install it.
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        host.back();
        assertTrue(host.until(() -> host.external.size() == 2, 10000));
        assertFalse(m._btn_update.getVisible());
        Intent install = host.external.get(1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a file whose bytes equal the APK the assertion reads from the stubs
        // folder.
        byte[] apk = Files.readAllBytes(Paths.get(install.getData().getPath()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/Driver.apk")), apk);
        assertTrue(starter._installappready);
        // Back in the app, main asks again to install the file it has.
        host.back();
        assertEquals(3, host.external.size());
        assertEquals(install.getData(), host.external.get(2).getData());
    }

    @Test
    public void replacedPackageBringsMainBack() throws Exception {
        host = new Host();
        // Android hands the package-replaced broadcast to the receiver that the manifest declares.
        new autoupdateapk.autoupdateapk_BR().onReceive(host.app,
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + host.app.getPackageName())));
        // main must become the current activity and the autoupdateapk service must be running
        // within 3 s.
        assertTrue(host.until(() -> host.current() instanceof main, 3000));
        assertTrue(host.isRunning(autoupdateapk.class));
    }
}
