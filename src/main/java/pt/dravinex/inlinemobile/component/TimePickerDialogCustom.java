/*
 * A time picker dialog that can mute its own listener. The wrapper passed in is both handed to the
 * base dialog and kept in listenerWrapper. onStop switches the wrapper's enabled flag off around
 * the base onStop, so any onTimeSet raised during that call is dropped. Calls at other times still
 * reach the wrapped listener.
 */
package pt.dravinex.inlinemobile.component;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class TimePickerDialogCustom extends TimePickerDialog {

	/**
	 * The same object the base dialog calls back; it stays null only if a null wrapper is passed
	 * in.
	 */
	protected TimePickerDialogOnTimeSetListenerWrapper listenerWrapper = null;

	public TimePickerDialogCustom(Context context,
			TimePickerDialogOnTimeSetListenerWrapper callBack, int hourOfDay,
			int minute, boolean is24HourView) {
		super(context, callBack, hourOfDay, minute, is24HourView);
		this.listenerWrapper = callBack;

	}

	@Override
	protected void onStop() {
		// Suppress the time-set callback fired while the dialog is stopping
		if (listenerWrapper != null) {
			listenerWrapper.enabled = false;
		}

		super.onStop();

		// Turned back on afterwards so that later time-set events, once the dialog is shown again,
		// still reach the delegate.
		if (listenerWrapper != null) {
			listenerWrapper.enabled = true;
		}
	}

	public static final class TimePickerDialogOnTimeSetListenerWrapper implements
			TimePickerDialog.OnTimeSetListener {

		private final TimePickerDialog.OnTimeSetListener delegate;
		private boolean enabled;

		public TimePickerDialogOnTimeSetListenerWrapper(
				TimePickerDialog.OnTimeSetListener delegate) {
			this.delegate = delegate;
			enabled = true;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// While disabled the call is simply dropped, not queued for later.
			if (enabled) {
				this.delegate.onTimeSet(view, hourOfDay, minute);
			}
		}
	}
}
