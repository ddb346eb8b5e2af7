/*
 * Builds and shows AlertDialog prompts (text entry, message, OK/Cancel, Yes/No, error, progress)
 * and passes button presses to small callback interfaces. It also turns exceptions into text and
 * writes each one to its own timestamped file in the folder returned by
 * UtilityAndroid.getExceptionFolder(). Every dialog method returns as soon as the dialog is shown,
 * and the user's choice arrives later through the callback. Most dialog builders catch any
 * exception raised while building or showing the dialog and log it with saveExceptionOnFile
 * instead of throwing it. The showError overloads that take an Exception show no dialog at all.
 */
package com.lanrara.mobile.engine.utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lanrara.mobile.engine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility for Activities.
 */
public final class UtilityApplication {

    /**
     * Callback for UtilityApplication.showEditText() method
     */
    public static interface IUtilityShowEditTextCallback {

        /**
         * Receives the EditText content when OK is pressed. Cancel makes no call.
         */
        void textInserted(String value);
    }

    /**
     * Interface UtilityApplication.showMessage() callback method.
     */
    public static interface IUtilityApplicationMessageCallback {

        /**
         * Pressed OK UtilityApplication.showMessage().
         */
        void pressedOk();
    }

    /**
     * Interface UtilityApplication.showError() callback method.
     */
    public static interface IUtilityApplicationErrorCallback {

        /**
         * Pressed OK UtilityApplication.showError().
         */
        void pressedOk();
    }

    /**
     * Callback for showOkCancel. One of its two methods runs for each button press. The callback
     * must not be null, because the handlers call it without a check.
     */
    public static interface IUtilityApplicationOkCancelCallback {

        void pressedOk();

        void pressedCancel();
    }

    /**
     * Callback for showConfirmationRequest. Both handlers call it without a null check, so a
     * callback is required.
     */
    public static interface IUtilityApplicationConfirmationRequestCallback {

        /**
         * Pressed Yes UtilityApplication.showConfirmationRequest().
         */
        void pressedYes();

        /**
         * Pressed No UtilityApplication.showConfirmationRequest().
         */
        void pressedNo();
    }

    /**
     * PRivate Utility.
     */
    private UtilityApplication() {

        super();
    }

    /**
     * Shows an EditText prefilled with defaultText. OK sends the edited text to the callback when
     * one is given, and Cancel only closes the dialog.
     */
    public static void showEditText(Context context, String title, String message, String defaultText,
                                    final IUtilityShowEditTextCallback utilityShowEditTextCallback) {

        // Declared final so the anonymous OK listener can read the field later, at click time.
        final EditText inputEditText = new EditText(context);
        inputEditText.setText(defaultText);

        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(inputEditText)
                .setPositiveButton(context.getString(R.string.buttonOk), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (utilityShowEditTextCallback != null) {
                            // The text is read when OK is clicked, so it holds the user's edits
                            // and not the original defaultText.
                            String value = inputEditText.getText().toString();
                            utilityShowEditTextCallback.textInserted(value);
                        }
                    }
                })

                .setNegativeButton(context.getString(R.string.buttonCancel), new DialogInterface.OnClickListener() {
                    // The listener is empty, but the button is still shown. Clicking it closes the
                    // dialog through AlertDialog's default dismiss-on-click.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    /**
     * @param context
     * @param title
     * @param message
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String message) {

        // The dialog is returned because this method never dismisses it. The caller must dismiss
        // it when the work ends.
        ProgressDialog dialog = new ProgressDialog(context);

        // A null or empty title leaves the dialog without a title. The message check below works
        // the same way.
        if (title != null && title.length() > 0) {
            dialog.setTitle(title);
        }

        if (message != null && message.length() > 0) {
            dialog.setMessage(message);
        }

        dialog.show();

        return dialog;
    }

    /**
     * Show a message for an operation not implemented.
     *
     * @param context
     */
    public static void showTodo(Context context) {

        // Both texts are literals here, not string resources, so they are not localized.
        showMessage(context, "Error", "Todo");
    }

    /**
     * Utility for show message.
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showMessage(Context context, String title, String message) {

        // A null callback makes OK just close the dialog, because the listener checks for null.
        showMessage(context, title, message, null);
    }

    /**
     * Utility for show message.
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showMessage(Context context, String title, String message,
                                   final IUtilityApplicationMessageCallback utilityApplicationMessageCallback) {

        // Any exception from building or showing the dialog is written to an exception file and
        // not rethrown, so the caller keeps running.
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // An empty title such as "" skips setTitle, so the dialog has no title row.
            if (title != null && title.length() > 0) {

                builder.setTitle(title);
            }

            builder.setMessage(message);

            builder.setPositiveButton(context.getString(R.string.buttonOk), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (utilityApplicationMessageCallback != null) {
                        utilityApplicationMessageCallback.pressedOk();
                    }
                }
            });

            // builder.show() creates and shows the dialog in one call.
            builder.show();

        } catch (Exception exc) {

            UtilityApplication.saveExceptionOnFile(exc);
        }
    }

    /**
     * Utility for show an ok/cancel message.
     *
     * @param context
     * @param message
     */
    public static void showOkCancel(Context context, String message, final IUtilityApplicationOkCancelCallback utilityApplicationOkCancelCallback) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(message);

            builder.setPositiveButton(context.getString(R.string.buttonOk), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Runs at click time, outside the surrounding try, so an exception thrown here
                    // is not logged by this method.
                    utilityApplicationOkCancelCallback.pressedOk();

                    // The dialog is dismissed after the callback runs, so the callback still sees
                    // the dialog open.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            builder.setNegativeButton(context.getString(R.string.buttonCancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    utilityApplicationOkCancelCallback.pressedCancel();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // create() followed by show() has the same effect as builder.show() in the other
            // methods.
            Dialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception exc) {

            saveExceptionOnFile(exc);
        }
    }

    /**
     * Utility for show message.
     *
     * @param context
     * @param message
     */
    public static void showConfirmationRequest(Context context, String message,
                                               final IUtilityApplicationConfirmationRequestCallback utilityApplicationConfirmationRequestCallback) {

        // Passing a null title makes the four-argument overload skip setTitle.
        showConfirmationRequest(context, null, message, utilityApplicationConfirmationRequestCallback);
    }

    /**
     * Utility for show message.
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showConfirmationRequest(Context context, String title, String message,
                                               final IUtilityApplicationConfirmationRequestCallback utilityApplicationConfirmationRequestCallback) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (title != null && title.length() > 0) {

                builder.setTitle(title);
            }

            builder.setMessage(message);

            // The buttons use the Yes/No string resources, not OK/Cancel.
            builder.setPositiveButton(context.getString(R.string.buttonYes), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Called without a null check, so the callback passed to either overload must
                    // be non-null.
                    utilityApplicationConfirmationRequestCallback.pressedYes();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            builder.setNegativeButton(context.getString(R.string.buttonNo), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    utilityApplicationConfirmationRequestCallback.pressedNo();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            builder.create().show();

        } catch (Exception exc) {

            saveExceptionOnFile(exc);
        }
    }

    /**
     * Save the exception stack trace on file.
     *
     * @param ex
     */
    public static void saveExceptionOnFile(Exception ex) {

        // Turns the exception into message plus stack trace, then writes that text to a new file.
        saveExceptionOnFile(exceptionToString(ex));
    }

    /**
     * Save the exception on file; no dialog is shown.
     *
     * @param context
     * @param ex
     */
    public static void showError(Context context, Exception ex) {

        // Shows no dialog and does not use context. If logging itself throws, that second
        // exception is logged instead.
        try {
            saveExceptionOnFile(ex);

        } catch (Exception exc) {

            saveExceptionOnFile(exc);
        }
    }

    /**
     * Utility for show error.
     *
     * @param context
     * @param errorMessage
     */
    public static void showError(Context context, String errorMessage) {

        try {
            // This overload takes no callback, so OK only closes the dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setMessage(errorMessage);

            alertDialogBuilder.setPositiveButton(context.getString(R.string.buttonOk), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialogBuilder.show();
        } catch (Exception exc) {
            saveExceptionOnFile(exc);
        }
    }

    /**
     * Utility for show error.
     *
     * @param context
     * @param errorMessage
     */
    public static void showError(Context context, String errorMessage, final IUtilityApplicationErrorCallback utilityApplicationErrorCallback) {

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(errorMessage);
            alertDialogBuilder.setPositiveButton(context.getString(R.string.buttonOk), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The null check lets callers pass no callback and still get a working OK
                    // button.
                    if (utilityApplicationErrorCallback != null) {
                        utilityApplicationErrorCallback.pressedOk();
                    }
                }
            });
            alertDialogBuilder.show();
        } catch (Exception exc) {
            saveExceptionOnFile(exc);
        }
    }

    /**
     * Save the exception on file and notify the callback.
     *
     * @param context
     * @param exception
     */
    public static void showError(Context context, Exception exception, final IUtilityApplicationErrorCallback utilityApplicationErrorCallback) {

        // The callback runs right away, with no user action, because no dialog is shown.
        saveExceptionOnFile(exception);

        if (utilityApplicationErrorCallback != null) {
            utilityApplicationErrorCallback.pressedOk();
        }
    }

    /**
     * Utility for converint a Throwable into a String.
     *
     * @param exception
     * @return
     */
    public static String exceptionToString(Throwable exception) {

        // Declared outside the try so the finally block can close them.
        PrintWriter pwriter = null;
        StringWriter swriter = null;

        try {
            swriter = new StringWriter();
            pwriter = new PrintWriter(swriter);

            // The message goes before the trace. printStackTrace also starts with the throwable's
            // toString, so for a message "boom" the text begins "boom\r\n" and then a line ending
            // in ": boom".
            if (exception.getMessage() != null && exception.getMessage().length() > 0) {
                swriter.append(exception.getMessage()).append("\r\n");
            }

            // Writes into swriter through pwriter. The string is read just after.
            exception.printStackTrace(pwriter);

            return swriter.toString();
        } catch (Exception exc2) {
            // For example, a null exception throws at getMessage() and ends up here, so the caller
            // gets this fixed text and not an exception.
            return "Error converting Throwable to String";
        } finally {

            // Errors on close are ignored because the result string has already been built.
            if (pwriter != null) {
                try {
                    pwriter.close();
                } catch (Exception exc) {

                }
            }

            if (swriter != null) {
                try {
                    swriter.close();
                } catch (IOException exc) {

                }
            }
        }
    }

    /**
     * Save exception on file.
     *
     * @param loggedError
     */
    public static void saveExceptionOnFile(String loggedError) {

        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        // Each call gets a timestamp-based name. Two saves in the same millisecond get the same
        // name, and the second write replaces the first file's content.
        File file = new File(UtilityAndroid.getExceptionFolder(), createUniqueFileName());
        try {
            out = new FileOutputStream(file);
            writer = new OutputStreamWriter(out);
            // Written with the platform default charset, because no encoding is given to the
            // OutputStreamWriter.
            writer.write(loggedError);

        } catch (Exception exc) {
            // Failures are only printed. Nothing is thrown, so callers that log from inside their
            // own catch blocks never get a second exception.
            exc.printStackTrace();
        } finally {

            if (writer != null) {
                try {
                    // Flush before close so the buffered characters reach the file.
                    writer.flush();
                    writer.close();

                } catch (Exception exc) {
                }
            }

            if (out != null) {
                try {
                    out.close();

                } catch (Exception exc) {
                }
            }
        }
    }

    /**
     * The name of the exception
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private static String createUniqueFileName() {
        // Fields go from year down to milliseconds, separated by underscores, with a double
        // underscore between date and time, so names sort in time order.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss_SSS");
        // Yields a name of the form EXCEPTION_<timestamp>.txt. The single %s takes only the
        // formatted date.
        return String.format("EXCEPTION_%s.txt", formatter.format(new Date()), Locale.getDefault());
    }
}
