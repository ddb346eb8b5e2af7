/*
 * Holds a category as received from the backend, with its timings kept as strings. convertToModel
 * turns it into a model Category. Average service duration and average waiting time pass through
 * UtilityDateTime.convertFromBackendTimeWith, and schedules pass through
 * PScheduleNode.convertToModel. Every other field is copied as it is.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.util.ArrayList;
import java.util.List;

public class PCategory {
	/**
	 * Null input gives null. Arguments follow the Category constructor's order: id, code,
	 * description, queue length, service duration, last served number, assigned counters, waiting
	 * time, current ticket number, type, status, schedules. Swapping two same-typed arguments such
	 * as type and status still compiles, but mixes the values up.
	 */
	public static Category convertToModel(PCategory pCategory) {
		Category category = null;
		
		if (pCategory != null)
			category = new Category(
					pCategory.getId(), 
					pCategory.getCode(), 
					pCategory.getDescription(), 
					pCategory.getQueueLength(),
					UtilityDateTime.convertFromBackendTimeWith(pCategory.getAverageDurationOfService()), 
					pCategory.getLastServedNumber(),
					pCategory.getAssignedCounters(),
					UtilityDateTime.convertFromBackendTimeWith(pCategory.getAverageWaitingTime()),
					pCategory.getCurrentTicketNumber(), 
					pCategory.getType(), 
					pCategory.getStatus(),
					PScheduleNode.convertToModel(pCategory.getSchedules())
					);
		
		return category;
	}
	
	private long id;	
	private String code;
	private String description;
	private int queueLength;
	/**
	 * It stays a backend string here and is converted only when the model is built.
	 */
	private String averageDurationOfService;
	/**
	 * Like currentTicketNumber, this is kept as a string and passed to the model unchanged.
	 */
	private String lastServedNumber;
	private int assignedCounters;
	/**
	 * This is converted the same way as averageDurationOfService when the model is built.
	 */
	private String averageWaitingTime;
	private String currentTicketNumber;
	/**
	 * type and status are raw integers passed unchanged; their meaning is defined on the model
	 * side.
	 */
	private int type;
	private int status;
	/**
	 * It starts as an empty list; setSchedules can store null, which is then handed to
	 * PScheduleNode.convertToModel.
	 */
	private List<PScheduleNode> Schedules = new ArrayList<PScheduleNode>();
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public int getQueueLength() {
		return queueLength;
	}
	public void setQueueLength(int queueLength) {
		this.queueLength = queueLength;
	}

	public String getAverageDurationOfService() {
		return averageDurationOfService;
	}
	public void setAverageDurationOfService(String averageDurationOfService) {
		this.averageDurationOfService = averageDurationOfService;
	}

	public String getLastServedNumber() {
		return lastServedNumber;
	}
	public void setLastServedNumber(String lastServedNumber) {
		this.lastServedNumber = lastServedNumber;
	}

	public int getAssignedCounters() {
		return assignedCounters;
	}
	public void setAssignedCounters(int assignedCounters) {
		this.assignedCounters = assignedCounters;
	}

	public String getAverageWaitingTime() {
		return averageWaitingTime;
	}
	public void setAverageWaitingTime(String averageWaitingTime) {
		this.averageWaitingTime = averageWaitingTime;
	}

	public String getCurrentTicketNumber() {
		return currentTicketNumber;
	}
	public void setCurrentTicketNumber(String currentTicketNumber) {
		this.currentTicketNumber = currentTicketNumber;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public List<PScheduleNode> getSchedules() {
		return Schedules;
	}
	public void setSchedules(List<PScheduleNode> schedules) {
		this.Schedules = schedules;
	}
	
	@Override
	public String toString() {
		// The label reads Category, and schedules are printed through the list's own toString.
		return "Category [id=" + id + ", code=" + code + ", description="
				+ description + ", queueLength=" + queueLength
				+ ", averageDurationOfService=" + averageDurationOfService
				+ ", lastServedNumber=" + lastServedNumber
				+ ", assignedCounters=" + assignedCounters
				+ ", averageWaitingTime=" + averageWaitingTime
				+ ", currentTicketNumber=" + currentTicketNumber + ", type="
				+ type + ", status=" + status + ", schedules=" + Schedules
				+ "]";
	}
}
