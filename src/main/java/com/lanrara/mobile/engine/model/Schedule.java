package com.lanrara.mobile.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opening hours of a category on one day of the week (Monday = 1 … Sunday = 7).
 */
public class Schedule implements Parcelable
{
	// Model vars
	private int dayOfWeek;
	private String startTime;
	private String endTime;

	public Schedule(final int dayOfWeek, final String startTime, final String endTime)
	{
		super();

		this.dayOfWeek = dayOfWeek;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getDayOfWeek()
	{
		return dayOfWeek;
	}

	@Override
	public String toString()
	{
		return "Schedule [dayOfWeek=" + dayOfWeek + ", startTime=" + startTime + ", endTime=" + endTime + "]";
	}

	/*
	 * Parcelable Interface
	 */

	public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>()
	{
		@Override
		public Schedule createFromParcel(Parcel source)
		{
			return new Schedule(source.readInt(), source.readString(), source.readString());
		}

		@Override
		public Schedule[] newArray(int size)
		{
			return new Schedule[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.dayOfWeek);
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
	}
}
