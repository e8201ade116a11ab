/*
 * Carries one ImageMaster row as six public strings, assigned by the constructor in parameter
 * order.
 */
package com.brilelix.NAMEARTeffect.fnf.beans;

/**
 * One ImageMaster row, columns in table order.
 */
public class ImageBeens {

	public String ID, NAME, ImageName, Alphabet, Uses, Language;

	public ImageBeens(String _ID, String _NAME, String _ImageName, String _Alphabet, String _Uses, String _Language) {
		ID = _ID;
		NAME = _NAME;
		ImageName = _ImageName;
		Alphabet = _Alphabet;
		Uses = _Uses;
		Language = _Language;
	}
}
