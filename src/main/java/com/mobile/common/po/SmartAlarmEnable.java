/*
 * Serializable holder for smart-alarm settings: a set of line points, integer alert and sound
 * values, a recording time schedule, and a rectangular area given by top, left, width and height.
 * It has only plain getters and setters with no validation or range checks.
 */
package com.mobile.common.po;

import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TaskSchedule;

import java.io.Serializable;

public class SmartAlarmEnable implements Serializable {

	/**
	 * Stored and returned as the same array reference, so changes made through the getter's result
	 * affect this object.
	 */
	private LocationPoint[] linePoint;
	private int alert_follow;
	private int alert_sensitive;
	private int alert_record;
	private int alert_capture;
	private int sound_enable;
	private int sound_number;
	/**
	 * Public, unlike the other fields, so it can be read or replaced directly without the
	 * accessors.
	 */
	public TaskSchedule[] time_record;
	/**
	 * The area fields are independent ints. Nothing here checks that they describe a valid or
	 * non-empty rectangle.
	 */
	private int area_height;
	private int area_width;
	private int area_top;
	private int area_left;


	public int getAlert_follow() {
		return alert_follow;
	}

	public void setAlert_follow(int alert_follow) {
		this.alert_follow = alert_follow;
	}

	public int getAlert_sensitive() {
		return alert_sensitive;
	}

	public void setAlert_sensitive(int alert_sensitive) {
		this.alert_sensitive = alert_sensitive;
	}


	public int getAlert_record() {
		return alert_record;
	}

	public void setAlert_record(int alert_record) {
		this.alert_record = alert_record;
	}


	public int getAlert_capture() {
		return alert_capture;
	}

	public void setAlert_capture(int alert_capture) {
		this.alert_capture = alert_capture;
	}

	public int getSound_enable() {
		return sound_enable;
	}

	public void setSound_enable(int sound_enable) {
		this.sound_enable = sound_enable;
	}

	public int getSound_number() {
		return sound_number;
	}

	public void setSound_number(int sound_number) {
		this.sound_number = sound_number;
	}

	/**
	 * Returns the array itself rather than a copy, so it may be null if no schedule was ever set.
	 */
	public TaskSchedule[] getTime_record() {
		return time_record;
	}

	public void setTime_record(TaskSchedule[] time_record) {
		this.time_record = time_record;
	}


	public int getArea_height() {
		return area_height;
	}

	public void setArea_height(int area_height) {
		this.area_height = area_height;
	}


	public int getArea_width() {
		return area_width;
	}

	public void setArea_width(int area_width) {
		this.area_width = area_width;
	}


	public int getArea_top() {
		return area_top;
	}

	public void setArea_top(int area_top) {
		this.area_top = area_top;
	}


	public int getArea_left() {
		return area_left;
	}

	public void setArea_left(int area_left) {
		this.area_left = area_left;
	}

	public LocationPoint[] getLinePoint() {
		return linePoint;
	}

	public void setLinePoint(LocationPoint[] linePoint) {
		this.linePoint = linePoint;
	}

}
