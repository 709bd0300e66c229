package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loginScreenOpensWithItsViews() throws Exception {
        host = new Host();
        main m = host.launch(main.class);
        host.run(2000);
        System.out.println(Host.screen(m));
        assertTrue(main.mostCurrent._panelvorod.getVisible());
        assertEquals("Version : 2.2", main.mostCurrent._lbl_version.getText());
    }
}
