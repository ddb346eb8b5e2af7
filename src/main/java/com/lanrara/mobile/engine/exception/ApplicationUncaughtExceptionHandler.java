package com.lanrara.mobile.engine.exception;

import android.content.Context;

import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

/**
 * ApplicationUncaughtExceptionHandler, custom exception handler to get stack trace.
 */
public class ApplicationUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler 
{
	// Vars
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	// Keeps the application context and the default handler that this one replaces, skipping an
	// earlier handler of this class, so the crash reaches the system's handler once.
	public ApplicationUncaughtExceptionHandler(Context context) 
	{
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		this.defaultHandler = (current instanceof ApplicationUncaughtExceptionHandler ? ((ApplicationUncaughtExceptionHandler) current).defaultHandler : current);
	}
	
	@Override
	public void uncaughtException(Thread thread, final Throwable ex) 
	{  
		// The file is saved before the email is sent, so if sending fails the stack trace is still
		// on the device. Any failure is only printed, and the crash then goes on to the default
		// handler, which ends the process.
		try
		{
			String stackTrace = UtilityApplication.exceptionToString(ex);
			
			// Save the exception stacktrace as file in device.
			UtilityApplication.saveExceptionOnFile(stackTrace);
			
			// Send the stacktrace by email
			UtilityAndroid.sendEmail(context, stackTrace);
		}
		catch (Exception e)
			{
				e.printStackTrace();
			}
		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
	}	
}
