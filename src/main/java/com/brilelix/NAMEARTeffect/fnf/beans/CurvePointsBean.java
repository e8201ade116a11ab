package com.brilelix.NAMEARTeffect.fnf.beans;

/**
 * One curve point row: the curve it belongs to and its X and Y values.
 */
public class CurvePointsBean {

	public String CurveID, XValue, YValue;

	/**
	 * All three values stay strings; callers parse them when they need numbers.
	 */
	public CurvePointsBean(String _CurveID, String _XValue, String _YValue) {
		CurveID = _CurveID;
		XValue = _XValue;
		YValue = _YValue;
	}
}
