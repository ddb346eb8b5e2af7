/*
 * Holds one reservation's site, category, codes, expected arrival time and an arrival-time change
 * value, and passes it between Android components as a Parcelable. As an IRootTicket it offers the
 * expected arrival time as its comparison date. Parceling stores that date as epoch milliseconds
 * and reads it back into a new Date.
 */
package com.lanrara.mobile.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Reservation implements IRootTicket, Parcelable
{
	// Model vars
	private long siteId;
	private long categoryId;
	private String code;
	private String codeInBarcode;
	private Date expectedArrivalTime;
	/**
	 * Stored and parceled as given; nothing in this class applies it to expectedArrivalTime.
	 */
	private int changeArrivalTimeBy;
	
	public Reservation()
	{
		
	}
	
	public Reservation(final long siteId, final long categoryId, final String code, final String codeInBarcode,
			final Date expectedArrivalTime, final int changeArrivalTimeBy)
	{
		super();
		
		this.setSiteId(siteId);
		this.setCategoryId(categoryId);
		this.setCode(code);
		this.setCodeInBarcode(codeInBarcode);
		this.setExpectedArrivalTime(expectedArrivalTime);
		this.setChangeArrivalTimeBy(changeArrivalTimeBy);
	}

	public long getSiteId() 
	{
		return siteId;
	}

	public void setSiteId(long siteId) 
	{
		this.siteId = siteId;
	}

	public long getCategoryId() 
	{
		return categoryId;
	}

	public void setCategoryId(long categoryId) 
	{
		this.categoryId = categoryId;
	}

	public String getCode() 
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCodeInBarcode() 
	{
		return codeInBarcode;
	}

	public void setCodeInBarcode(String codeInBarcode) 
	{
		this.codeInBarcode = codeInBarcode;
	}

	public Date getExpectedArrivalTime() 
	{
		return expectedArrivalTime;
	}

	public void setExpectedArrivalTime(Date expectedArrivalTime) 
	{
		this.expectedArrivalTime = expectedArrivalTime;
	}

	public int getChangeArrivalTimeBy() 
	{
		return changeArrivalTimeBy;
	}

	public void setChangeArrivalTimeBy(int changeArrivalTimeBy)
	{
		this.changeArrivalTimeBy = changeArrivalTimeBy;
	}
	
	@Override
	public Date getDateTimeForComparison()
	{
		// Returns the stored Date itself, not a copy, so changing it also changes this
		// reservation; it is null after the no-argument constructor.
		return this.expectedArrivalTime;
	}
	
	@Override
	public String toString() 
	{
		return "Reservation [siteId=" + siteId + ", categoryId=" + categoryId + ", code=" + code + ", codeInBarcode=" + codeInBarcode
				+ ", expectedArrivalTime=" + expectedArrivalTime + ", changeArrivalTimeBy=" + changeArrivalTimeBy + "]";
	}	
	
	/*
	 * Parcelable Interface
	 */
	
	public static final Parcelable.Creator<Reservation> CREATOR = new Parcelable.Creator<Reservation>() 
	{
		@Override
		public Reservation createFromParcel(Parcel source) 
		{
			return new Reservation(source);
		}

		@Override
		public Reservation[] newArray(int size) 
		{
			return new Reservation[size];
		}
	};
	
	public Reservation(Parcel in)
	{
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
		// The order must mirror readFromParcel exactly. expectedArrivalTime must be non-null here
		// because getTime() is called on it, so an object from the no-argument constructor cannot
		// be parceled until its time is set.
		dest.writeLong(this.siteId);
		dest.writeLong(this.categoryId);
		dest.writeString(this.code);
		dest.writeString(this.codeInBarcode);
		dest.writeLong(this.expectedArrivalTime.getTime());
		dest.writeInt(this.changeArrivalTimeBy);
	}

	private void readFromParcel(Parcel in) 
	{
		this.siteId = in.readLong();
		this.categoryId = in.readLong();
		this.code = in.readString();
		this.codeInBarcode = in.readString();
		// Rebuilds the instant from the milliseconds written by writeToParcel as a separate Date
		// object; for example, a stored 0 gives the start of the epoch.
		this.expectedArrivalTime = new Date(in.readLong());
		this.changeArrivalTimeBy = in.readInt();
	}
}
