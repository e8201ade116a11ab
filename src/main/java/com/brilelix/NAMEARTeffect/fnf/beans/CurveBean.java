/*
 * Holds one named curve: an id, a name, four string fields for the red, green, blue and combined
 * channels, and four lists of CurvePointsBean for the same four channels. The constructor fills
 * all ten fields at once, and each getter or setter reads or replaces one field. Lists are kept by
 * reference, so a change made through a returned list also shows in the bean. The fields are
 * public, so callers can read or write them directly as well as through the accessors.
 */
package com.brilelix.NAMEARTeffect.fnf.beans;

import java.util.ArrayList;

public class CurveBean {

	public String RPoint, GPoint, BPoint, RGBPoint, CurveName, CurveId;
	public ArrayList<CurvePointsBean> RPoints, GPoints, BPoints, RGBPoints;

	/**
	 * The argument order differs from the field order: the id comes first, then the four channel
	 * strings, then the name, then the four point lists.
	 */
	public CurveBean(String _CurveId, String _RPoint, String _GPoint, String _BPoint, String _RGBPoint, String _curveName, ArrayList<CurvePointsBean> _RPoints,
			ArrayList<CurvePointsBean> _GPoints, ArrayList<CurvePointsBean> _BPoints, ArrayList<CurvePointsBean> _RGBPoints) {

		RPoint = _RPoint;
		GPoint = _GPoint;
		BPoint = _BPoint;
		RGBPoint = _RGBPoint;
		CurveName = _curveName;
		RPoints = _RPoints;
		GPoints = _GPoints;
		BPoints = _BPoints;
		RGBPoints = _RGBPoints;
		CurveId = _CurveId;

	}

	public String getCurveId() {
		return CurveId;
	}

	public void setCurveId(String curveId) {
		CurveId = curveId;
	}

	public ArrayList<CurvePointsBean> getRPoints() {
		return RPoints;
	}

	public void setRPoints(ArrayList<CurvePointsBean> rPoints) {
		RPoints = rPoints;
	}

	public ArrayList<CurvePointsBean> getGPoints() {
		return GPoints;
	}

	public void setGPoints(ArrayList<CurvePointsBean> gPoints) {
		GPoints = gPoints;
	}

	public ArrayList<CurvePointsBean> getBPoints() {
		return BPoints;
	}

	public void setBPoints(ArrayList<CurvePointsBean> bPoints) {
		BPoints = bPoints;
	}

	public ArrayList<CurvePointsBean> getRGBPoints() {
		return RGBPoints;
	}

	public void setRGBPoints(ArrayList<CurvePointsBean> rGBPoints) {
		RGBPoints = rGBPoints;
	}

	public String getRPoint() {
		return RPoint;
	}

	public void setRPoint(String rPoint) {
		RPoint = rPoint;
	}

	public String getGPoint() {
		return GPoint;
	}

	public void setGPoint(String gPoint) {
		GPoint = gPoint;
	}

	public String getBPoint() {
		return BPoint;
	}

	public void setBPoint(String bPoint) {
		BPoint = bPoint;
	}

	public String getRGBPoint() {
		return RGBPoint;
	}

	public void setRGBPoint(String rGBPoint) {
		RGBPoint = rGBPoint;
	}

	public String getCurveName() {
		return CurveName;
	}

	public void setCurveName(String curveName) {
		CurveName = curveName;
	}
}
