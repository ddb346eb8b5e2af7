package com.lanrara.mobile.engine.utility;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.UUID;

/**
 * Utility methods for Android OS.
 */
public final class UtilityAndroid {

    /**
     * Folder for configuration.
     */
    private static final String FOLDER_CONFIGURATION = "configuration";

    /**
     * Folder for exception logs.
     */
    private static final String FOLDER_EXCEPTION = "exception";

    /**
     * The resource file that contains the server address.
     */
    private static final String SERVER_ADDRESS_FILE = "serverUrl.dat";

    /**
     * The configuration folder.
     */
    private static File configurationFolder;

    /**
     * The exception folder.
     */
    private static File exceptionFolder;

    /**
     * Root folder for application.
     */
    private static final String ROOT_ESTERNAL_DIR = "/LanraraApp";

    /**
     * The name of the application folder in the external storage.
     */
    private static final String APP_FOLDER = "InlineMobile";

    /**
     * Setup action bar.
     *
     * @param activity
     * @param context
     * @param backButton
     */
    public static void setupActionBar(Activity activity, Context context, boolean backButton) {
        ActionBar bar = activity.getActionBar();
        bar.setIcon(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        bar.setDisplayHomeAsUpEnabled(backButton);
    }

    /**
     * Return the server address saved in the application's private folder, where no other app
     * can write it.
     *
     * @return
     */
    public static String getServerAddress(Context context, String defaultServerAddress) {

        File file = new File(context.getFilesDir(), SERVER_ADDRESS_FILE);

        if (file.exists()) {

            return readTextFile(file);
        } else {

            return defaultServerAddress;
        }

    }

    /**
     * Set the server address in a file in the application's private folder.
     *
     * @param context
     * @param serverAddress
     */
    public static void setServerAddress(Context context, String serverAddress) {

        File file = new File(context.getFilesDir(), SERVER_ADDRESS_FILE);

        writeTextFile(file, serverAddress);
    }

    /**
     * Create application folder (external storage).
     *
     * @return
     */
    public static File createAppFolder() {

        File appFolder = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);

        appFolder.mkdirs();

        return appFolder;
    }

    /**
     * Get information about the device.
     *
     * @param context
     * @return
     */
    @Deprecated
    public static String getDeviceInfo(Context context) {

        String info = "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("board = ").append(Build.BOARD).append("\n");
            builder.append("brand = ").append(Build.BRAND).append("\n");
            builder.append("device = ").append(Build.DEVICE).append("\n");
            builder.append("display").append(Build.DISPLAY).append("\n");
            builder.append("manufacturer = ").append(Build.MANUFACTURER).append("\n");
            builder.append("model = ").append(Build.MODEL).append("\n");
            builder.append("product = ").append(Build.PRODUCT).append("\n");
            builder.append("code = ").append(getDeviceId(context)).append("\n");
            builder.append("imei = ").append(getDeviceImei(context)).append("\n");

            info = builder.toString();
        } catch (Exception exc) {

            UtilityError.saveExceptionOnFile(exc);
        }

        return info;

    }

    /**
     * Retrieve the device ID stored in the configuration folder, creating a new one if missing.
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {

        try {
            File configurationDir = getConfigurationFolder();
            File file = new File(configurationDir, "config.dat");

            String idDevice;

            if (file.exists()) {
                String s = UtilityFile.readTextFile(file);

                if (s != null && s.trim().length() > 0) {
                    idDevice = s.replaceAll("\n", "").replaceAll("\r", "");

                } else {
                    idDevice = writeDeviceId(file);

                }
            } else {
                idDevice = writeDeviceId(file);

            }
            return idDevice;

        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Return the IMEI of the device, or an empty string on error.
     *
     * @param context
     * @return
     */
    public static String getDeviceImei(Context context) {
        String imei;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            imei = tm.getDeviceId();

        } catch (Exception exc) {
            UtilityError.saveExceptionOnFile(exc);
            imei = "";

        }

        return imei;
    }

    /**
     * Return the Android version information.
     *
     * @param context
     * @return
     */
    public static String getSystemInformation(Context context) {
        String info = "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("codename = ").append(Build.VERSION.CODENAME).append("\n");
            builder.append("incremental = ").append(Build.VERSION.INCREMENTAL).append("\n");
            builder.append("release = ").append(Build.VERSION.RELEASE).append("\n");
            builder.append("sdk = ").append(Build.VERSION.SDK_INT).append("\n");
            info = builder.toString();
        } catch (Exception exc) {

            UtilityError.saveExceptionOnFile(exc);
        }

        return info;
    }

    /**
     * The configuration folder on the external storage, created if needed.
     *
     * @return
     */
    public static File getConfigurationFolder() {

        if (configurationFolder == null) {

            configurationFolder = new File(getRootExternalDir(), FOLDER_CONFIGURATION);
            configurationFolder.mkdirs();
        }

        return configurationFolder;
    }

    /**
     * The folder of the exception dump
     *
     * @return
     */
    public static File getExceptionFolder() {

        if (exceptionFolder == null) {

            exceptionFolder = new File(getRootExternalDir(), FOLDER_EXCEPTION);
            exceptionFolder.mkdirs();
        }

        return exceptionFolder;
    }

    /**
     * Hands the exception detail to the device's email app; the user picks the recipient.
     * Returns false when no app can send it.
     *
     * @param context
     * @param errorMessage
     */
    public static boolean sendEmail(Context context, String errorMessage) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, errorMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Utility.
     */
    private UtilityAndroid() {

        super();
    }

    /**
     * Return the root folder on the external storage, creating it if needed.
     *
     * @return
     */
    private static File getRootExternalDir() {

        File file = new File(Environment.getExternalStorageDirectory(), ROOT_ESTERNAL_DIR);

        file.mkdirs();

        return file;
    }

    /**
     * Generate a random device ID and write it to the file.
     *
     * @param file
     * @return
     */
    private static String writeDeviceId(File file) {

        String id = UUID.randomUUID().toString();

        UtilityFile.writeTextFile(file, id);

        return id;
    }

    /**
     * Read the first line of a text file.
     *
     * @param file
     * @return
     */
    private static String readTextFile(File file) {

        FileInputStream in = null;
        DataInputStream reader = null;

        try {
            StringBuffer buffer = new StringBuffer();

            in = new FileInputStream(file);

            reader = new DataInputStream(in);

            String sTemp = reader.readLine();

            if (sTemp != null) {

                buffer.append(sTemp);
            }

            return buffer.toString();
        } catch (Exception exc) {

            throw new RuntimeException(exc);
        } finally {

            if (reader != null) {

                try {
                    reader.close();
                } catch (IOException exc) {
                }
            }

            if (in != null) {

                try {
                    in.close();
                } catch (IOException exc) {
                }
            }
        }
    }

    /**
     * Write the text to the file.
     *
     * @param file
     * @param buffer
     */
    private static void writeTextFile(File file, String buffer) {

        FileOutputStream out = null;
        OutputStreamWriter writer = null;

        try {

            out = new FileOutputStream(file);

            writer = new OutputStreamWriter(out);

            writer.write(buffer);
        } catch (Exception exc) {

            throw new RuntimeException(exc);
        } finally {

            if (writer != null) {

                try {
                    writer.close();
                } catch (IOException exc) {
                }
            }

            if (out != null) {

                try {
                    out.close();
                } catch (IOException exc) {
                }
            }
        }
    }
}
