/*
 * Tests two public calls that no screen of the app makes, each run after main has been launched
 * through the host. The image test passes imagedownloader._download maps from ImageView to URL and
 * counts the .png requests the host's server receives, so a repeated URL must be served from the
 * cached bitmap. The geocoder test registers a Caller as the events target of a class-instance BA
 * and waits for its geo_geocodedone sub to receive the Robolectric-shadowed address.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import uk.co.jalmevik.b4a.location.AddressWrapper;
import uk.co.jalmevik.b4a.location.GeocoderWrapper;

/** The public calls that no screen makes: imagedownloader._download and the Geocoder wrapper. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.launch(main.class);
        host.run(1000);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The placeholder tag "wait" is replaced by the downloaded file's name, as the car1.png check
     * below shows.
     */
    private ImageView waitingView() {
        ImageView v = new ImageView(main.mostCurrent);
        v.setTag("wait");
        return v;
    }

    /**
     * Counts only requests whose text ends in .png, so other requests from main do not change the
     * expected totals.
     */
    private long imageRequests() {
        return host.server.requests().stream().filter(r -> r.endsWith(".png")).count();
    }

    @Test
    public void downloaderFetchesEachImageOnceAndUsesItsCache() throws Exception {
        host.app.startService(new Intent(host.app, imagedownloader.class));
        host.run(200);
        ImageView a = waitingView(), b = waitingView(), c = waitingView();
        Map images = new Map();
        images.Initialize();
        images.Put(a, "http://www.vendor.example/upload/cars/car1.png");
        images.Put(b, "http://www.vendor.example/upload/cars/car2.png");
        imagedownloader._download(images);
        // Both downloads finish later, so the test polls up to 5 s for both backgrounds before it
        // expects exactly one request per URL.
        assertTrue(host.until(() -> b.getBackground() != null && a.getBackground() != null, 5000));
        assertEquals(2, imageRequests());
        assertEquals("car1.png", a.getTag());
        assertTrue(((BitmapDrawable) a.getBackground()).getBitmap().getWidth() > 0);
        Map again = new Map();
        again.Initialize();
        again.Put(c, "http://www.vendor.example/upload/cars/car2.png");
        imagedownloader._download(again);
        // Checked right after the second _download with no host.run between, so c must already
        // share b's very Bitmap object, which a new fetch could not have set yet.
        assertSame(((BitmapDrawable) b.getBackground()).getBitmap(), ((BitmapDrawable) c.getBackground()).getBitmap());
        // Gives any late request time to reach the server before the count is checked again.
        host.run(500);
        assertEquals(2, imageRequests());
    }

    /** A caller of the library: its sub geo_geocodedone receives the results. */
    public static class Caller {
        AddressWrapper[] results;
        Object tag;

        /**
         * loadHtSubs strips the underscore and lowercases, so this method answers the
         * geo_geocodedone event of the prefix "Geo".
         */
        public String _geo_geocodedone(AddressWrapper[] results, Object tag) {
            this.results = results;
            this.tag = tag;
            return "";
        }
    }

    @Test
    public void reverseGeocodeRaisesGeocodeDoneWithTheAddress() throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Azadi Square, Tehran");
        address.setLocality("Tehran");
        address.setLatitude(35.6997);
        address.setLongitude(51.3380);
        Caller caller = new Caller();
        // Events of this BA go to caller; its sub table starts null until loadHtSubs fills it.
        BA ba = new BA(main.mostCurrent.activityBA, caller, null, "caller");
        ba.loadHtSubs(Caller.class);
        GeocoderWrapper geo = new GeocoderWrapper();
        geo.Initialize(ba, "Geo");
        shadowOf(geo.getObject()).setFromLocation(List.of(address));
        geo.GetFromLocation(ba, 35.6997, 51.3380, 1, "azadi");
        assertTrue(host.until(() -> caller.results != null, 3000));
        assertEquals("azadi", caller.tag);
        assertEquals(1, caller.results.length);
        assertEquals("Tehran", caller.results[0].getLocality());
        assertEquals("Azadi Square, Tehran", caller.results[0].getAddressLines().Get(0));
    }
}
