package com.syvilix.weldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.syvilix.weldavio.client.MainClientActivity;
import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import weldavio.stubs.Device;

/** The splash, the first run with the bundled app, the sync and the push registration. */
public class AppStartTest extends AppTestBase {

    @Test
    public void splashSetsTheAppUpAndOpensSyncAfterThreeSeconds() {
        MainClientActivity splash = (MainClientActivity) device.launch();
        assertEquals("phantom-demo-key", CommonUtilities.ACCESS_KEY);
        assertEquals("Phantom", CommonUtilities.APP_NAME);
        assertEquals(com.weldavio.djiphantom.R.drawable.ic_launcher, CommonUtilities.LAUNCHER_ICON);
        splash.onBackPressed();
        device.step();
        assertFalse(splash.isFinishing());
        device.idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertEquals(SyncActivity.class, device.opened.get(1).getClass());
    }

    @Test
    public void firstRunOfflineStoresAndOpensTheBundledApp() throws Exception {
        goOffline();
        device.openApp();
        assertTrue(device.top() instanceof LocalPageActivity);
        assertEquals("2014-05-01 10:00:00", storedProfile().get("modified_date"));
        assertTrue(page().contains("Phantom 1.0"));

        // unzipping again leaves no file of the archive open
        CommonUtilities.unZipInputStream(new ZipInputStream(Device.app().getAssets().open("phantom.zip")), CommonUtilities.APPLICATION_DIR);
        assertEquals(0, openFilesIn(CommonUtilities.APPLICATION_DIR + "phantom"));
    }

    @Test
    public void offlineWithoutStoredAppOrWithoutKeyShowsAnError() throws Exception {
        device.openApp();
        goOffline();
        CommonUtilities.ACCESS_KEY = "key-with-no-app";
        device.start(new Intent(Device.app(), SyncActivity.class));
        device.step();
        assertEquals("No Internet Connection. Please review your network settings.", message());

        CommonUtilities.ACCESS_KEY = "";
        device.start(new Intent(Device.app(), SyncActivity.class));
        assertEquals("Invalid activation key!", message());
    }

    @Test
    public void syncDownloadsTheServersNewerAppAndOpensIt() throws Exception {
        device.openApp();
        assertTrue(device.top() instanceof LocalPageActivity);
        assertEquals("2014-06-15 12:00:00", storedProfile().get("modified_date"));
        assertTrue(page().contains("Phantom 1.1"));
    }

    @Test
    public void syncWithNothingNewerOpensTheStoredAppAtOnce() throws Exception {
        device.openApp();
        device.top().onBackPressed();
        device.step();
        device.openApp();
        assertTrue(device.top() instanceof LocalPageActivity);
        assertEquals(2, new WeldavioDatabaseHelper(Device.app()).SelectAllData().length);
    }

    @Test
    public void serverErrorsFallBackToTheStoredAppOrShowAnError() throws Exception {
        CommonUtilities.ACCESS_KEY = "key-with-no-app";
        device.start(new Intent(Device.app(), SyncActivity.class));
        device.runUntil(() -> message() != null);
        assertEquals("Application not found in server..please contact application administrator!!", message());

        server.stop();
        device.start(new Intent(Device.app(), SyncActivity.class));
        device.runUntil(() -> message() != null && message().startsWith("There is a problem validating"));

        device.openApp();
        assertTrue(device.top() instanceof LocalPageActivity);
        assertEquals("2014-05-01 10:00:00", storedProfile().get("modified_date"));
    }

    @Test
    public void openingTheAppRegistersWithGcmAndTheServer() throws Exception {
        device.openApp();
        device.runUntil(() -> server.registrations.size() == 1);
        assertEquals("phantom-demo-key", server.registrations.get(0)[0]);
        assertTrue(server.registrations.get(0)[1].startsWith(CommonUtilities.SENDER_ID));
    }

    /** Counts this process's open files under the folder (Linux). */
    private static long openFilesIn(String folder) throws IOException {
        String path = new File(folder).getCanonicalPath();
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().startsWith(path);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    private String message() {
        return device.dialog() instanceof AlertDialog
                ? String.valueOf(shadowOf((AlertDialog) device.dialog()).getMessage()) : null;
    }
}
