/*
 * Models a service category with its queue figures and weekly schedules, and carries it between
 * Android components as a Parcelable. Static helpers build categories from CategoryReverse
 * objects, filling only the identifying fields and giving the rest fixed starting values. The
 * schedule lookups scan scheduleList for the first entry whose day number matches one computed by
 * UtilityDateTime. writeToParcel and readFromParcel must keep the same field order, since a Parcel
 * is read back by position.
 */
package com.lanrara.mobile.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrara.mobile.engine.utility.UtilityDateTime;
import com.lanrara.mobile.engine.utility.UtilityReflection;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable
{
	// Vars
	public static final int CATEGORY_TYPE_ON_SITE = 0;
	public static final int CATEGORY_TYPE_APPOINTMENT = 1;
	public static final int CATEGORY_TYPE_VIRTUAL_TICKET = 2;
	
	// Model vars
	private long id;
	private String code;
	private String description;
	private int queueLength;
	private int averageDurationOfService;
	private String lastServedNumber;
	private int assignedCounters;
	private int averageWaitingTime;
	private String currentTicketNumber;
	private int type;
	private int status;
	private List<Schedule> scheduleList;

	/*
	 * Transform a category reverse list in category list
	 * Parameter: categoryReverseList, the category reverse list to parse
	 * Return: categoryList, the correspondent category list desired
	 */
	public static List<Category> fromCategoryReverseList(final List<CategoryReverse> categoryReverseList)
	{
		// Vars
		List<Category> categoryList;
		
		// Null and empty input both give a new empty list, never null; otherwise there is one
		// Category per element in the same order, and a null element fails inside
		// fromCategoryReverse.
		if(categoryReverseList == null || categoryReverseList.size() == 0)
			categoryList = new ArrayList<Category>();
		else
		{
			categoryList = new ArrayList<Category>();
			
			for(CategoryReverse i : categoryReverseList)
				categoryList.add(fromCategoryReverse(i));
		}
		
		return categoryList;
	}
	
	/*
	 * Transform a category reverse in category
	 * Parameter: categoryReverse, the category reverse to parse
	 * Return: the corresponding category with given parameters set
	 */
	public static Category fromCategoryReverse(final CategoryReverse categoryReverse)
	{
		// Only id, code, description, type and status come from the input; queue length and
		// assigned counters are 0, both ticket numbers are empty strings, both durations are
		// whatever UtilityDateTime returns for "00:00", and the schedule list is new and empty.
		return new Category(categoryReverse.getId(), categoryReverse.getCode(), 
				categoryReverse.getDescription(), 0, UtilityDateTime.convertFromBackendTimeWith("00:00"), "", 
				0, UtilityDateTime.convertFromBackendTimeWith("00:00"), "", categoryReverse.getType(), 
				categoryReverse.getStatus(), new ArrayList<Schedule>());
	}
	
	/**
	 * Starts scheduleList empty rather than null, so getScheduleList returns a list; every other
	 * field keeps its Java default of 0 or null.
	 */
	public Category()
	{
		// Init lists
		this.scheduleList = new ArrayList<Schedule>();
	}
	
	/**
	 * Each setter only assigns, so the schedule list is stored by reference, and a null list makes
	 * both schedule lookups return null.
	 */
	public Category(final long id, final String code, final String description, final int queueLength, 
			final int averageDurationOfService, final String lastServedNumber, final int assignedCounters, 
			final int averageWaitingTime, final String currentTicketNumber, final int type, final int status, 
			final List<Schedule> scheduleList)
	{
		super();
		
		this.setId(id);
		this.setCode(code);
		this.setDescription(description);
		this.setQueueLength(queueLength);
		this.setAverageDurationOfService(averageDurationOfService);
		this.setLastServedNumber(lastServedNumber);
		this.setAssignedCounters(assignedCounters);
		this.setAverageWaitingTime(averageWaitingTime);
		this.setCurrentTicketNumber(currentTicketNumber);
		this.setType(type);
		this.setStatus(status);
		this.setScheduleList(scheduleList);
	}

	public long getId() 
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getCode() 
	{
		return code;
	}

	public void setCode(String code) 
	{
		this.code = code;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public int getQueueLength()
	{
		return queueLength;
	}

	public void setQueueLength(int queueLength)
	{
		this.queueLength = queueLength;
	}

	public int getAverageDurationOfService()
	{
		return averageDurationOfService;
	}

	public void setAverageDurationOfService(int averageDurationOfService) 
	{
		this.averageDurationOfService = averageDurationOfService;
	}

	public String getLastServedNumber() 
	{
		return lastServedNumber;
	}

	public void setLastServedNumber(String lastServedNumber) 
	{
		this.lastServedNumber = lastServedNumber;
	}

	public int getAssignedCounters() 
	{
		return assignedCounters;
	}

	public void setAssignedCounters(int assignedCounters)
	{
		this.assignedCounters = assignedCounters;
	}

	public int getAverageWaitingTime() 
	{
		return averageWaitingTime;
	}

	public void setAverageWaitingTime(int averageWaitingTime)
	{
		this.averageWaitingTime = averageWaitingTime;
	}

	public String getCurrentTicketNumber() 
	{
		return currentTicketNumber;
	}

	public void setCurrentTicketNumber(String currentTicketNumber)
	{
		this.currentTicketNumber = currentTicketNumber;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getStatus() 
	{
		return status;
	}

	public void setStatus(int status) 
	{
		this.status = status;
	}

	public List<Schedule> getScheduleList() 
	{
		return scheduleList;
	}

	public void setScheduleList(List<Schedule> scheduleList)
	{
		this.scheduleList = scheduleList;
	}
	
	/*
	 * Get today's category schedule
	 * Return: schedule itself or null if not found
	 */
	public Schedule getTodaySchedule()
	{
		// A null or empty list means no schedule, so null is returned before the current day is
		// even computed.
		if(scheduleList == null || scheduleList.size() == 0)
			return null;
		else
		{
			// Vars
			int todayNumber;
			
			// Compared with each Schedule's getDayOfWeek, so both must use the same numbering; if
			// two entries share a day, the first in the list wins.
			todayNumber = UtilityDateTime.getCurrentDayOfTheWeek();
			
			for(Schedule i : scheduleList)
				if(i.getDayOfWeek() == todayNumber)
					return i;
		}
		
		return null;
	}
	
	/*
	 * Get category schedule for a specific day off the week 
	 * @Param: day The corresponding day of the week 
	 * @Return: schedule itself or null if not found
	 */
	public Schedule getSchedule(int day)
	{
		// Same scan as getTodaySchedule, but the day to match is the caller's value converted by
		// UtilityDateTime.getDayOfTheWeek; the raw argument is never compared directly.
		if(scheduleList == null || scheduleList.size() == 0)
			return null;
		else
		{
			// Vars
			int dayNumber;
			
			dayNumber = UtilityDateTime.getDayOfTheWeek(day);
			
			for(Schedule i : scheduleList)
				if(i.getDayOfWeek() == dayNumber)
					return i;
		}
		
		return null;
	}
	
	@Override
	public String toString()
	{
		return "Category [id=" + id + ", code=" + code + ", description=" + description + ", queueLength=" + queueLength 
				+ ", averageDurationOfService=" + averageDurationOfService + ", lastServedNumber=" + lastServedNumber 
				+ ", assignedCounters=" + assignedCounters + ", averageWaitingTime=" + averageWaitingTime 
				+ ", currentTicketNumber=" + currentTicketNumber + ", type=" + type + ", status="
				+ status + ", scheduleList=" + scheduleList + "]";
	}

	/*
	 * Parcelable Interface
	 */

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() 
	{
		@Override
		public Category createFromParcel(Parcel source) 
		{
			return new Category(source);
		}

		@Override
		public Category[] newArray(int size) 
		{
			return new Category[size];
		}
	};	

	/**
	 * Constructor parser from received Parcelable object
	 * @param in
	 *            -- the source parcel
	 */
	public Category(Parcel in) 
	{
		// Fills every field from the parcel; CREATOR uses this when Android rebuilds a Category.
		this.readFromParcel(in);
	}	

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// A Parcel has no field names, so this order must match readFromParcel exactly; a new
		// field must be added at the same position in both methods.
		dest.writeLong(this.id);
		dest.writeString(this.code);
		dest.writeString(this.description);
		dest.writeInt(this.queueLength);
		dest.writeInt(this.averageDurationOfService);
		dest.writeString(this.lastServedNumber);
		dest.writeInt(this.assignedCounters);
		dest.writeInt(this.averageWaitingTime);
		dest.writeString(this.currentTicketNumber);
		dest.writeInt(this.type);
		dest.writeInt(this.status);
		dest.writeList(this.scheduleList);
	}

	@SuppressWarnings("unchecked")
	private void readFromParcel(Parcel in) 
	{
		this.id = in.readLong();
		this.code = in.readString();
		this.description = in.readString();
		this.queueLength = in.readInt();
		this.averageDurationOfService = in.readInt();
		this.lastServedNumber = in.readString();
		this.assignedCounters = in.readInt();
		this.averageWaitingTime = in.readInt();
		this.currentTicketNumber = in.readString();
		this.type = in.readInt();
		this.status = in.readInt();
		// readArrayList returns a raw list and uses Schedule's class loader to rebuild its
		// elements; UtilityReflection.castList then gives the list its element type.
		this.scheduleList = UtilityReflection.castList(Schedule.class, in.readArrayList(Schedule.class.getClassLoader()));
	}
}
