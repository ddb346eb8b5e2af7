package pt.dravinex.inlinemobile.exception;

import android.content.Context;

import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

public class ApplicationUncaughtExceptionHandler implements
		Thread.UncaughtExceptionHandler {

	private Context context;

	public ApplicationUncaughtExceptionHandler(Context context) {
		this.context = context;
	}

	/**
	 * Writes the trace to a file first, then emails it. An Exception from either step is only
	 * printed, so it does not escape.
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
	}
}
