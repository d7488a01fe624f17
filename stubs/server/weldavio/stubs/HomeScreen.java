/*
 * The start: plays Android's home screen under Robolectric. It starts the Weldavio server
 * stand-in, points the app's settings at it, taps the app's launcher icon, runs the splash and the
 * sync, and prints each screen that opens, the stored profiles and what the server kept.
 * Run it with: mvn -q test -Dtest=HomeScreen
 */
package weldavio.stubs;

import com.syvilix.weldavio.database.WeldavioDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    @Test
    public void start() throws Exception {
        WeldavioServer server = WeldavioServer.start();
        Device device = new Device(System.out);
        device.openApp();
        long end = System.currentTimeMillis() + 1000;
        device.runUntil(() -> System.currentTimeMillis() > end);

        String[][] profiles = new WeldavioDatabaseHelper(Device.app()).SelectAllData();
        for (String[] row : profiles == null ? new String[0][] : profiles) {
            System.out.println("stored profile: " + row[4] + " " + row[6] + ", modified " + row[7] + ", " + row[1]);
        }
        for (String[] registration : server.registrations) {
            System.out.println("server kept registration: access key " + registration[0] + ", id " + registration[1]);
        }
        server.stop();
    }
}
