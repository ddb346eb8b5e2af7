/*
 * Reads and writes whole text files, each method opening and closing its own streams. Writing
 * replaces any existing content with the text encoded as UTF-8, after creating the immediate
 * parent directory. Reading returns every line followed by "\n". Open, read and write failures are
 * rethrown as RuntimeException, while failures during cleanup are ignored.
 */
package com.lanrara.mobile.engine.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

@SuppressWarnings("WeakerAccess")
public final class UtilityFile {

    public static void writeTextFile(File file, String text) {
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {
            File dir = file.getParentFile();
            // mkdir creates only one directory level and its result is not checked. If a higher
            // ancestor is missing, the FileOutputStream below throws instead.
            dir.mkdir();

            // Passing false truncates an existing file rather than appending to it.
            fOut = new FileOutputStream(file, false);
            // A CharsetEncoder from newEncoder reports malformed or unmappable input by default,
            // so text such as an unpaired surrogate makes write or flush throw rather than
            // substitute a character.
            osw = new OutputStreamWriter(fOut, Charset.forName("UTF-8").newEncoder());
            osw.write(text);
            // Flushed here, so a failed write reaches the catch below instead of the close.
            osw.flush();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            if (osw != null) {
                try {
                    osw.flush();
                    osw.close();
                } catch (IOException ex) {
                    // Ignored.
                }
            }
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException ex) {
                    // Ignored.
                }
            }
        }
    }

    /**
     * FileReader decodes with the platform default charset. Each line gets "\n" appended, so
     * "\r\n" endings become "\n" and a non-empty result always ends in a newline. An empty file
     * gives "".
     */
    public static String readTextFile(File file) {
        FileReader fin = null;
        BufferedReader inputBuffer = null;
        StringBuilder builder;

        try {
            fin = new FileReader(file);
            inputBuffer = new BufferedReader(fin);
            builder = new StringBuilder();
            String line = inputBuffer.readLine();
            while (line != null) {
                builder.append(line);
                builder.append("\n");
                line = inputBuffer.readLine();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            if (inputBuffer != null) {
                try {
                    inputBuffer.close();
                } catch (IOException ex) {
                    // Ignored.
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ex) {
                    // Ignored.
                }
            }
        }

        // builder is always assigned when execution reaches here, because the catch rethrows
        // before the return.
        return builder.toString();
    }

    private UtilityFile() { }
}
