package com.syvilix.weldavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;

import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import weldavio.stubs.Device;
import weldavio.stubs.WeldavioServer;

/** Each test runs the app on a new device, with the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected WeldavioServer server;
    protected final Device device = new Device(null);

    @Before
    public void startServer() throws Exception {
        server = WeldavioServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Picks a menu item, as from the menu the activity inflates. */
    protected void pickMenuItem(Activity activity, int id) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
        device.step();
    }

    protected static Profile storedProfile() {
        return new WeldavioDatabaseHelper(Device.app()).getAppProfileByKey(CommonUtilities.ACCESS_KEY);
    }

    protected static String page() throws Exception {
        return Files.readString(new File(CommonUtilities.APPLICATION_DIR + "phantom/index.html").toPath());
    }
}
