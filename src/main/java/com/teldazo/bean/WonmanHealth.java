/*
 * A serializable bean of public int fields with preset defaults (preDay, preDay2, length and
 * weeklength 1, hour 6, lastYear 20, lastMonth 8, lastDay 15), and a toString that prints every
 * field in declaration order.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class WonmanHealth implements Serializable {

	public int state;
	public int preDay = 1;
	public int preDay2 = 1;
	public int hour = 6;
	public int mintune;
	public int length = 1;
	public int weeklength= 1;
	public int lastYear = 20;
	public int lastMonth = 8;
	public int lastDay = 15;

	@Override
	public String toString() {
		return "WonmanHealth{" +
				"state=" + state +
				"preDay=" + preDay +
				", preDay2=" + preDay2 +
				", hour=" + hour +
				", mintune=" + mintune +
				", length=" + length +
				", weeklength=" + weeklength +
				", lastYear=" + lastYear +
				", lastMonth=" + lastMonth +
				", lastDay=" + lastDay +
				'}';
	}
}
