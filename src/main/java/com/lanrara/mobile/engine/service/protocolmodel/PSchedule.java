package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Schedule;

/**
 * A category's opening hours on one day (Monday = 1 … Sunday = 7), times as "HH:mm".
 */
public class PSchedule {
	private int dayOfWeek;
	private String startTime;
	private String endTime;

	/**
	 * Null in, null out.
	 */
	public static Schedule convertToModel(PSchedule pSchedule) {
		return (pSchedule == null ? null : new Schedule(pSchedule.dayOfWeek, pSchedule.startTime, pSchedule.endTime));
	}

	@Override
	public String toString() {
		return "Schedule [dayOfWeek=" + dayOfWeek + ", startTime=" + startTime + ", endTime=" + endTime + "]";
	}
}
