package com.priratia.api.model;

import java.util.List;

/**
 * One course of the course history: its name and its points in order.
 */
public class CourseInfo {
	private String acName;
	private int usSameNameNo;
	/**
	 * The list is stored as given, not copied, and is null until set.
	 */
	private List<DestEditPoint> astCoursePoint;

	public String getAcName() {
		return acName;
	}

	public void setAcName(String acName) {
		this.acName = acName;
	}

	public int getUsSameNameNo() {
		return usSameNameNo;
	}

	public void setUsSameNameNo(int usSameNameNo) {
		this.usSameNameNo = usSameNameNo;
	}

	public List<DestEditPoint> getAstCoursePoint() {
		return astCoursePoint;
	}

	public void setAstCoursePoint(List<DestEditPoint> astCoursePoint) {
		this.astCoursePoint = astCoursePoint;
	}
}
