/*
 * Wraps one PSchedule and turns a list of these wrappers into domain Schedule objects, passing
 * each unwrapped PSchedule to PSchedule.convertToModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Schedule;

import java.util.ArrayList;
import java.util.List;

public class PScheduleNode {

	private PSchedule Schedule;

	public PSchedule getSchedule() {
		return Schedule;
	}

	public void setSchedule(PSchedule schedule) {
		Schedule = schedule;
	}

	@Override
	public String toString() {
		return "ScheduleNode [schedule=" + Schedule + "]";
	}
	
	public static List<Schedule> convertToModel(List<PScheduleNode> schedules){
		
		// Returns a new list even for null or empty input, so callers get an empty list rather
		// than null.
		List<Schedule> scheduleList = new ArrayList<Schedule>();
		
		if(schedules!=null && schedules.size()>0){
			for (PScheduleNode pScheduleNode : schedules) {
				scheduleList.add(PSchedule.convertToModel(pScheduleNode.getSchedule()));
			}
		}
		
		return scheduleList;
	}
}
