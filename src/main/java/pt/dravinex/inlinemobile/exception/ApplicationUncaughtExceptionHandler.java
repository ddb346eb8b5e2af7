package pt.dravinex.inlinemobile.exception;

import android.content.Context;

import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

public class ApplicationUncaughtExceptionHandler implements
		Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Keeps the application context, not the screen, and the default handler that this one
	 * replaces; an earlier screen's handler is skipped, so the crash reaches the system's once.
	 */
	public ApplicationUncaughtExceptionHandler(Context context) {
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		this.defaultHandler = (current instanceof ApplicationUncaughtExceptionHandler ? ((ApplicationUncaughtExceptionHandler) current).defaultHandler : current);
	}

	/**
	 * Writes the trace to a file first, then emails it. An Exception from either step is only
	 * printed, so it does not escape. The crash then goes on to the default handler, which ends
	 * the process.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		try {
			String error = UtilityApplication.exceptionToString(e);
			UtilityApplication.saveExceptionOnFile(error);
			UtilityAndroid.sendEmail(context, error);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
