/*
 * Wraps the engine's time-stamp struct as a bean: each getter and setter reads or writes the
 * matching field inherited from IF_EDB.StdTime_t directly, so the bean and the engine struct share
 * one set of values.
 */
package com.priratia.api.services.edb.beans;

import com.priratia.api.core.engineInterface.IF_EDB;

import java.io.Serializable;

/**
 * The engine's time stamp (IF_EDB.StdTime_t) as a bean; Serializable because PointDetail writes
 * it with Parcel.writeValue.
 */
public class StdTime extends IF_EDB.StdTime_t implements Serializable {
	private static final long serialVersionUID = 1L;

	public int getYear() {
		return Year;
	}

	/**
	 * Setters store any int as given, with no range check, so a value such as 13 stays 13.
	 */
	public void setYear(int year) {
		Year = year;
	}

	public int getMonth() {
		return Month;
	}

	public void setMonth(int month) {
		Month = month;
	}

	public int getDay() {
		return Day;
	}

	public void setDay(int day) {
		Day = day;
	}

	public int getHour() {
		return Hour;
	}

	public void setHour(int hour) {
		Hour = hour;
	}

	public int getMinute() {
		return Minute;
	}

	public void setMinute(int minute) {
		Minute = minute;
	}

	public int getSecond() {
		return Second;
	}

	public void setSecond(int second) {
		Second = second;
	}

	public int getDayOfTheWeek() {
		return DayOfTheWeek;
	}

	public void setDayOfTheWeek(int dayOfTheWeek) {
		DayOfTheWeek = dayOfTheWeek;
	}
}
