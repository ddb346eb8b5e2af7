/*
 * Saves throwable stack traces as text files in the folder returned by
 * UtilityAndroid.getExceptionFolder. saveExceptionOnFile renders the trace with exceptionToString,
 * then writeExceptionOnFile opens a timestamped file and writes it. Exceptions at each step are
 * logged under the "LanraraEngine" tag rather than rethrown, so saving a report does not raise an
 * Exception to the caller.
 */
package com.lanrara.mobile.engine.utility;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UtilityError {
    private static final String TAG = "LanraraEngine";
    private static final String EXCEPTION_NAME_PREFIX = "exception_";

    /**
     * This catch covers anything escaping writeExceptionOnFile. The trace is then sent to the log
     * instead of a file.
     */
    public static void saveExceptionOnFile(Throwable exception) {
        try {
            writeExceptionOnFile(exceptionToString(exception));
        }
        catch (Exception ex) {
            Log.e(TAG, exceptionToString(ex));
        }
    }

    /**
     * The file name has a resolution of one second. The stream is opened with append, so a second
     * report within the same second is added after the first.
     */
    private static void writeExceptionOnFile(String exception) {
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {
            File file = new File(UtilityAndroid.getExceptionFolder(), createUniqueFilename());
            fOut = new FileOutputStream(file, true);
            osw = new OutputStreamWriter(fOut);
            osw.write(exception);
        } catch (Exception ex) {
            Log.e(TAG, exceptionToString(ex));
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException ex) {
                    Log.e(TAG, exceptionToString(ex));
                }
            }
            // The underlying stream is closed separately to cover the case where the writer was
            // never created, for example when the OutputStreamWriter constructor failed.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ex) { }
            }
        }
    }

    /**
     * Builds a name such as "exception_" plus an eight-digit date, an underscore and a six-digit
     * time, ending in ".txt".
     */
    private static String createUniqueFilename() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return String.format("%s%s.txt", EXCEPTION_NAME_PREFIX, dateFormat.format(new Date()));
    }
    /**
     * Returns the printStackTrace text, including the cause chain. If printing fails, the result
     * stays null.
     */
    private static String exceptionToString(Throwable exception) {
        StringWriter sw = null;
        PrintWriter pw = null;
        String result = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            result = sw.toString();
        } catch (Exception ex) {
            Log.e(TAG, exceptionToString(ex));
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException ignore) { }
            }
        }

        return result;
    }

    private UtilityError() { }
}
