/*
 * Holds shared constants and helpers: server endpoints, the GCM sender and tags, and the launcher
 * icon and app name that the push receiver puts on its notifications. displayMessage sends a
 * broadcast with text in the "message" extra under DISPLAY_MESSAGE_ACTION. unzip opens a file and
 * passes the stream to unZipInputStream, which extracts regular entries below a target folder.
 * isUpdateRequired compares two timestamps in the "yyyy-MM-dd HH:mm:ss" pattern.
 */
package com.syvilix.weldavio.utilities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvilix.weldavio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CommonUtilities {

    public static String        SERVER_URL          = "http://203.0.113.10/weldavio_app/home/get_json/";
    public static String        GCM_URL             = "http://203.0.113.10/weldavio_app/home/gcm_pushtoken/";
    public static final String  SENDER_ID           = "YOUR_GCM_SENDER_ID";
    public static final String  GCM_TAG             = "GCM";
    /**
     * Tag used on log messages.
     */
    public static final String  LOG_TAG             = "WELDAVIO";
    public static int           LAUNCHER_ICON       = R.drawable.ic_launcher_weldavio;
    public static String        APP_NAME            = "Weldavio";
    public static String        ACCESS_KEY          = "";
    public static String        APPLICATION_DIR     = "";
    public static String        APPLICATION_TEMP_DIR= "";

    /**
     * Intent used to display a message in the screen.
     */
    static final String         DISPLAY_MESSAGE_ACTION =
                                                                 "com.syvilix.weldavio.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String         EXTRA_MESSAGE          = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context
     *            application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Only receivers registered for this action string get the message, read under the
        // EXTRA_MESSAGE key.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /**
     * The opened stream is closed by unZipInputStream's finally block, including on failure.
     */
    public static void unzip(String zipFile, String location) throws Exception, Error {

        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        unZipInputStream(zin, location);

    }

    public static void unZipInputStream(ZipInputStream zin, String location) throws Exception, Error {

        FileOutputStream fout = null;
        try {
            // A null location extracts into the current working directory, since dir becomes ""
            // and basePath falls back to ".".
            String dir = (location == null) ? "" : (location + File.separator);
            File fDirs = new File(dir);
            if (fDirs.exists()) {
                fDirs.delete();
            }
            fDirs.mkdir();
            // basePath is canonical and ends with a separator, so the prefix test below cannot
            // match a sibling folder such as "out2" against "out".
            String basePath = new File(dir.length() == 0 ? "." : dir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            byte[] buffer = new byte[1024];
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {

                // Directory entries are skipped; folders are created on demand from each file's
                // parent path.
                if (ze.isDirectory()) {
                    continue;
                }

                File file = new File(dir + ze.getName());
                // Each name is resolved and canonicalized before writing: with location "out", the
                // name "../a.txt" resolves outside out/, fails this check and aborts the whole
                // extraction with IOException.
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                }

                if (!new File(file.getParent()).exists()) {
                    new File(file.getParent()).mkdirs();
                }

                // A file already at that path is overwritten; the entry is copied 1024 bytes at a
                // time until read returns -1 at the end of this entry.
                fout = new FileOutputStream(file);
                int c = 0;
                while ((c = zin.read(buffer)) != -1) {
                    fout.write(buffer, 0, c);
                }
                fout.flush();
                fout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions and errors are printed and rethrown, so callers still see the failure
            // after the finally block closes the streams.
            throw e;
        } catch (Error e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fout != null) {
                fout.close();
            }
            if (zin != null) {
                zin.closeEntry();
                zin.close();
            }
        }
    }

    public static boolean isUpdateRequired(String currentDate, String serverDate) {
        Date dateCurrent = null;
        boolean updateRequired = false;
        try {
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                dateCurrent = sdfDate.parse(currentDate.trim());
            } catch (Exception e) {
            } catch (Error e) {
            }
            // An unparsable, empty or null current date returns true straight away, so a device
            // with no usable recorded date always updates.
            if (dateCurrent == null) {
                return true;
            }
            // An unparsable server date, by contrast, is logged below and yields false.
            Date dateServer = sdfDate.parse(serverDate.trim());

            // Only a strictly later server timestamp triggers an update; equal timestamps give
            // false.
            updateRequired = dateServer.after(dateCurrent);

        } catch (Exception e) {
            Log.e("isUpdateRequired", "ERROR compaing versions..." + "Current date:"
                    + currentDate + "\t" + "Server date:" + serverDate);
        } catch (Error e) {
            Log.e("isUpdateRequired", "ERROR compaing versions..." + "Current date:"
                    + currentDate + "\t" + "Server date:" + serverDate);
        }
        return updateRequired;
    }
}
