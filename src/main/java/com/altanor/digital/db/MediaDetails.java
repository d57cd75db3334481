package com.altanor.digital.db;

import android.view.View;

//This MediaDetails model class used to store all downloaded media's information 

public class MediaDetails  implements Comparable<MediaDetails>
{
	
	/**
	 * Holds a view reference alongside the data, so a list of these objects also keeps their views
	 * reachable.
	 */
	View mViewContainer;
	String PlaylistContentDetailID;
	String PlaylistContentID;
	String PlaylistID;
	String MediaTypeID;
	String MediaType;
	/**
	 * Content holds the media content for VideoInfo rows but the local file path for VideoPath
	 * rows.
	 */
	String Content;
	String DateFrom;
	String DateTo;
	String ToTheEnd;
	String Duration;
	String Run;
	String Comments;
	String SlideOrder;
	String YTVideoID;
	
	String Location;
	String Name;
	String CreatedAt;
	String UpdatedAt;
	String Length;
	String Extension;
	/**
	 * GUID is the key for equals and compareTo, and for the mediaGUID lookups and deletes in
	 * DatabaseServiceLocal.
	 */
	String GUID;
	String startTime;
	String endTime;
	
	String isSchedule;
	String ScheduleId;
	String ScheduleName;
	String ScheduleStart;
	String ScheduleDuration;
	String isPopup;
	String popupMins;
	
	/**
	 * copy constructor to hold data of an existing object
	 * 
	 * @param oldmediaInfoObject
	 */
	public MediaDetails(MediaDetails oldmediaInfoObject)
	{
		// Copies only the fields below. The view, PlaylistContentID, PlaylistID, MediaTypeID,
		// Content, ToTheEnd, Run, Comments, YTVideoID and the schedule and popup fields stay null.
		this.PlaylistContentDetailID = oldmediaInfoObject.PlaylistContentDetailID;
		this.Location = oldmediaInfoObject.Location;
		this.MediaType = oldmediaInfoObject.MediaType;
		this.Name = oldmediaInfoObject.Name;
		this.CreatedAt = oldmediaInfoObject.CreatedAt;
		this.UpdatedAt = oldmediaInfoObject.UpdatedAt;
		this.DateFrom = oldmediaInfoObject.DateFrom;
		this.DateTo = oldmediaInfoObject.DateTo;
		this.Length = oldmediaInfoObject.Length;
		this.SlideOrder = oldmediaInfoObject.SlideOrder;
		this.Extension = oldmediaInfoObject.Extension;
		this.Duration = oldmediaInfoObject.Duration;
		this.GUID = oldmediaInfoObject.GUID;
		this.startTime = oldmediaInfoObject.startTime;
		this.endTime = oldmediaInfoObject.endTime;
	}
	
	/**
	 * default constructor to create a new object
	 */
	public MediaDetails()
	{

	}

	/**
	 * This is a setter method for "mViewContainer".
	 * 
	 * @param mViewContainer
	 *            View object
	 */
	public void setmViewContainer(View mViewContainer)
	{
		this.mViewContainer = mViewContainer;
	}

	/*
	 * This is a getter method for "mViewContainer"
	 */
	public View getmViewContainer()
	{
		return mViewContainer;
	}
	
	/*
	 * this method sets youtube VideoId*/
	public void setYTVideoID(String YTVideoID){
		this.YTVideoID = YTVideoID;
	}
	
	/*
	 * this method get youtube VideoId*/
	public String getYTVideoID(){
		return YTVideoID;
	}

	/*
	 * This method sets Comments value into the MediaDetails object
	 */
	public void setComments(String Comments)
	{
	
			this.Comments = Comments;		
	}

	/*
	 * This method sets Media Content value into the MediaDetails object
	 */
	public void setContent(String Content)
	{

			this.Content = Content;

	}

	/*
	 * This method sets Date From value into the MediaDetails object
	 */
	public void setDateFrom(String DateFrom)
	{

			this.DateFrom = DateFrom;

	}

	/*
	 * This method sets Created at value into the MediaDetails object
	 */
	public void setCreatedAt(String CreatedAt)
	{
	
			this.CreatedAt = CreatedAt;
		
	}

	/*
	 * This method sets Date To value into the MediaDetails object
	 */
	public void setDateTo(String DateTo)
	{

			this.DateTo = DateTo;

	}

	/*
	 * This method sets Duration value into the MediaDetails object
	 */
	public void setDuration(String Duration)
	{

			this.Duration = Duration;

	}

	/*
	 * This method sets Media Type value into the MediaDetails object
	 */
	public void setMediaType(String MediaType)
	{

	
			this.MediaType = MediaType;
		
	}

	/*
	 * This method sets Media Type Id value into the MediaDetails object
	 */
	public void setMediaTypeID(String MediaTypeID)
	{

		
			this.MediaTypeID = MediaTypeID;
	
	}

	/*
	 * This method sets Play list contnet detail Id value into the MediaDetails
	 * object
	 */
	public void setPlaylistContentDetailID(String PlaylistContentDetailID)
	{
	
			this.PlaylistContentDetailID = PlaylistContentDetailID;
		
	}

	/*
	 * This method sets Play list content Id value into the MediaDetails
	 * object
	 */
	public void setPlaylistContentID(String PlaylistContentID)
	{

			this.PlaylistContentID = PlaylistContentID;
		
	}

	/*
	 * This method sets PlayList Id value into the MediaDetails object
	 */
	public void setPlaylistID(String PlaylistID)
	{
			this.PlaylistID = PlaylistID;

	}

	/*
	 * This method sets Run value into the MediaDetails object
	 */
	public void setRun(String Run)
	{
			this.Run = Run;

	}

	/*
	 * This method sets Slide Order value into the MediaDetails object
	 */
	public void setSlideOrder(String SlideOrder)
	{
	
			this.SlideOrder = SlideOrder;
		
	}

	/*
	 * This method sets To The End value into the MediaDetails object
	 */
	public void setToTheEnd(String ToTheEnd)
	{
		this.ToTheEnd = ToTheEnd;
	}
	
		/*
	 * This method sets StartTime  value into the MediaDetails object
	 */
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	/*
	 * This method sets End Time value into the MediaDetails object
	 */
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}


	/*
	 * This method get Comments value from MediaDetails object
	 */
	public String getComments()
	{
		return Comments;
	}


	/*
	 * This method gets Media Content value from MediaDetails object
	 */
	public String getContent()
	{
		return Content;
	}

	/**
	 * This method gets Date From value from MediaDetails object
	 */
	public String getDateFrom()
	{
		// The text "null" reads back as an empty string. DateFrom must be set first, because a
		// null field throws NullPointerException here. insertDocInfo and updateDocInfo call this
		// getter, so every object they store needs it set.
		if (DateFrom.equals("null"))
			return "";
		else
			return DateFrom;
	}

	/*
	 * This method gets Created At value from MediaDetails object
	 */
	public String getCreatedAt()
	{
		return CreatedAt;
	}

	/*
	 * This method gets Date To value from MediaDetails object
	 */
	public String getDateTo()
	{
		// Same rule as for DateFrom: the text "null" reads back as empty, and a null field throws.
		if (DateTo.equals("null"))
			return "";
		else
			return DateTo;
	}

	/*
	 * This method gets Duration value from MediaDetails object
	 */
	public String getDuration()
	{
		return Duration;
	}

	/*
	 * This method gets Media Type value from MediaDetails object
	 */
	public String getMediaType()
	{
		return MediaType;
	}

	/*
	 * This method gets Media Tyep Id value from MediaDetails object
	 */
	public String getMediaTypeID()
	{
		return MediaTypeID;
	}

	/*
	 * This method gets Play list content detail value from MediaDetails object
	 */
	public String getPlaylistContentDetailID()
	{
		return PlaylistContentDetailID;
	}

	/*
	 * This method gets Play list content Id value from MediaDetails object
	 */
	public String getPlaylistContentID()
	{
		return PlaylistContentID;
	}

	/*
	 * This method gets Play list Id value from MediaDetails object
	 */
	public String getPlaylistID()
	{
		return PlaylistID;
	}

	/*
	 * This method gets Run value from MediaDetails object
	 */
	public String getRun()
	{
		return Run;
	}

	/*
	 * This method gets Slider Order value from MediaDetails object
	 */
	public String getSlideOrder()
	{
		return SlideOrder;
	}

	/*
	 * This method gets To The End value from MediaDetails object
	 */
	public String getToTheEnd()
	{
		return ToTheEnd;
	}

	/*
	 * This method gets Media Location value from MediaDetails object
	 */
	public String getLocation()
	{
		return Location;
	}

	/*
	 * This method sets Media Location value into the MediaDetails object
	 */
	public void setLocation(String __location)
	{
		this.Location = __location;
	}

	/*
	 * This method gets media name value from MediaDetails object
	 */
	public String getName()
	{
		return Name;
	}

	/*
	 * This method sets Media name value into the MediaDetails object
	 */
	public void setName(String __name)
	{
		this.Name = __name;
	}

	/*
	 * This method gets Updated At value from MediaDetails object
	 */
	public String getUpdatedAt()
	{
		return UpdatedAt;
	}

	/*
	 * This method sets Updated At value into the MediaDetails object
	 */
	public void setUpdatedAt(String __updateAt)
	{
		this.UpdatedAt = __updateAt;
	}

	/*
	 * This method gets Length value from MediaDetails object
	 */
	public String getLength()
	{
		return Length;
	}

	/*
	 * This method sets Length value into the MediaDetails object
	 */
	public void setLength(String __Length)
	{
		this.Length = __Length;
	}

	/*
	 * This method gets Extension value from MediaDetails object
	 */
	public String getExtension()
	{
		return Extension;
	}

	/*
	 * This method sets Extension value into the MediaDetails object
	 */
	public void setExtension(String __Extension)
	{
		this.Extension = __Extension;
	}

	/*
	 * This method gets GUID value from MediaDetails object
	 */
	public String getGUID()
	{
		return GUID;
	}

	/*
	 * This method sets GUID value into the MediaDetails object
	 */
	public void setGUID(String __GUID)
	{
		this.GUID = __GUID;
	}

	/*
	 * This method gets Start Time value from MediaDetails object
	 */
	public String getStartTime()
	{
		// The text "null" reads back as empty. startTime must be non-null, since the insert
		// methods call this getter for every object they store.
		if (startTime.equals("null"))
			return "";
		else
			return startTime;
	}

	/*
	 * This method gets End Time value from MediaDetails object
	 */
	public String getEndTime()
	{
		// The text "null" reads back as empty. endTime must be non-null for the same reason as
		// startTime.
		if (endTime.equals("null"))
			return "";
		else
			return endTime;
	}

	/*
	 * This method gets Schedule name value from MediaDetails object
	 */
	public String getScheduleName()
	{
		return ScheduleName;
	}

	/*
	 * This method sets Schedule name value into the MediaDetails object
	 */
	public void setScheduleName(String ScheduleName)
	{
		this.ScheduleName = ScheduleName;
	}

	/*
	 * This method gets Is Schedule value from MediaDetails object
	 */
	public String getIsSchedule()
	{
		return isSchedule;
	}

	/*
	 * This method sets Is Schedule value into the MediaDetails object
	 */
	public void setIsSchedule(String isSchedule)
	{
		this.isSchedule = isSchedule;
	}

	/*
	 * This method gets Schedule Id value from MediaDetails object
	 */
	public String getScheduleId()
	{
		return ScheduleId;
	}

	/*
	 * This method sets Schedule Id value into the MediaDetails object
	 */
	public void setScheduleId(String ScheduleId)
	{
		this.ScheduleId = ScheduleId;
	}

	/*
	 * This method gets Schedule Start value from MediaDetails object
	 */
	public String getScheduleStart()
	{
		return ScheduleStart;
	}

	/*
	 * This method sets Schedule Start value into the MediaDetails object
	 */
	public void setScheduleStart(String ScheduleStart)
	{
		this.ScheduleStart = ScheduleStart;
	}

	/*
	 * This method gets Schedule Duration value from MediaDetails object
	 */
	public String getScheduleDuration()
	{
		return ScheduleDuration;
	}

	/*
	 * This method sets Schedule Duration value into the MediaDetails object
	 */
	public void setScheduleDuration(String ScheduleDuration)
	{
		this.ScheduleDuration = ScheduleDuration;
	}
	
	/*
	 * This method gets Is Popup value from MediaDetails object
	 */
	public String getIsPopup()
	{
		return isPopup;
	}

	/*
	 * This method sets Is Popup value into the MediaDetails object
	 */
	public void setIsPopup(String isPopup)
	{
		this.isPopup = isPopup;
	}
	
	/*
	 * This method gets Popup minutes value from MediaDetails object
	 */
	public String getPopupMins()
	{
		return popupMins;
	}

	/*
	 * This method sets Popup minutes value into the MediaDetails object
	 */
	public void setPopupMins(String popupMins)
	{
		this.popupMins = popupMins;
	}

	@Override
	public int compareTo(MediaDetails md)
	{

		// Orders objects by their GUID text. This object's GUID must be non-null unless both GUIDs
		// are the same reference.
		if (this.GUID == md.GUID)
			return 0;
		else
			return this.GUID.compareTo(md.GUID);

	}

	/*
	 * Two MediaDetails objects are equal when their GUIDs match.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Equality rests on GUID alone. obj must be a MediaDetails and this GUID must be non-null;
		// otherwise a ClassCastException or NullPointerException follows.
		MediaDetails other = (MediaDetails) obj;

		return (GUID.equals(other.getGUID()));
	}

	/*
	 * Equal objects share a GUID, so they hash alike.
	 */
	@Override
	public int hashCode()
	{
		return GUID.hashCode();
	}
}
