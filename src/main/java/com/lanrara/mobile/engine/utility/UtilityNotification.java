/*
 * Posts a notification whose tap opens a given activity. notify gets its content from
 * createBuilder (icon, title, text, timestamp, auto-cancel on tap, optional vibration), attaches a
 * PendingIntent for activityClass and posts it under notificationId.
 */
package com.lanrara.mobile.engine.utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public final class UtilityNotification {
	
	public static void notify(Context context, int icon, String contentTitle, String contentText, long when, boolean vibrate, int notificationId, Class<?> activityClass) {
	   NotificationCompat.Builder builder=createBuilder(context, icon, contentTitle, contentText, when, vibrate, notificationId, activityClass);
	   Intent notificationIntent=new Intent(context, activityClass);
	   // notificationId is also the request code, and FLAG_UPDATE_CURRENT updates an existing
	   // matching PendingIntent rather than creating a new one.
	   PendingIntent contentIntent=PendingIntent.getActivity(context, notificationId, notificationIntent , PendingIntent.FLAG_UPDATE_CURRENT);
	   builder.setContentIntent(contentIntent);
	   NotificationManager notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	   notificationManager.notify(notificationId, builder.getNotification());
	}
	
	@SuppressWarnings("deprecation")
	private static NotificationCompat.Builder createBuilder(Context context, int icon, String contentTitle, String contentText, long when, boolean vibrate, int notificationId, Class<?> activityClass) {
		NotificationCompat.Builder builder=new NotificationCompat.Builder(context)
			.setSmallIcon(icon)
			.setContentTitle(contentTitle)
			.setWhen(when)
			.setAutoCancel(true)
			.setContentText(contentText);
		
		if (vibrate) {
			// setDefaults replaces all default flags, so only vibration is turned on.
			builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
		}
		
		return builder;
	}

	private UtilityNotification() {
	}
}
