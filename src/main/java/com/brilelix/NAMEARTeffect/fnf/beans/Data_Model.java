/*
 * Carries either two parallel lists (image resource ids and names) or a single int image id; each
 * constructor sets only its own fields and leaves the others null or 0.
 */
package com.brilelix.NAMEARTeffect.fnf.beans;

import java.util.ArrayList;

public class Data_Model {
	private ArrayList<Integer> imagename;
	private ArrayList<String> fname;

	private int image;

	public Data_Model(ArrayList<Integer> imagename, ArrayList<String> fname) {
		super();
		this.imagename = imagename;
		this.fname = fname;
	}

	/**
	 * imagename stays null here, so getImagename returns null for beans built this way.
	 */
	public Data_Model(ArrayList<String> fname) {
		super();
		this.fname = fname;
	}

	public Data_Model(int image) {
		this.image = image;
	}

	public ArrayList<Integer> getImagename() {
		return imagename;
	}

	public void setImagename(ArrayList<Integer> imagename) {
		this.imagename = imagename;
	}

	public ArrayList<String> getFname() {
		return fname;
	}

	public void setFname(ArrayList<String> fname) {
		this.fname = fname;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
