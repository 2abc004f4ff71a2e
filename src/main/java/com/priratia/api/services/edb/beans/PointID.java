/*
 * Holds a point identifier as a two-element long array, shared with callers, not copied.
 */
package com.priratia.api.services.edb.beans;

import java.io.Serializable;

public class PointID implements Serializable {
	private long[] aulValue = new long[2];

	public long[] getAulValue() {
		return aulValue;
	}

	public void setAulValue(long[] aulValue) {
		this.aulValue = aulValue;
	}


}
