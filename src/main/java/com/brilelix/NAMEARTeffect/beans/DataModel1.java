package com.brilelix.NAMEARTeffect.beans;

/**
 * Asset item: a folder (or a whole asset path), a file name and the effect's text colour as the
 * decimal string of a packed int.
 */
public class DataModel1 {
    private String dirName;
    private String fileName;
    private String color;

    /**
     * fileName and color stay null with this constructor, and their getters return null.
     */
    public DataModel1(String dirName) {
        this.dirName = dirName;
    }

    public DataModel1(String dirName, String fileName) {
        this.dirName = dirName;
        this.fileName = fileName;
    }

    /**
     * Only this constructor sets color, for example "-16777216" for a packed opaque black.
     */
    public DataModel1(String dirName, String fileName, String color) {
        this.dirName = dirName;
        this.fileName = fileName;
        this.color = color;
    }

    public String getDirName() {
        return dirName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getColor() {
        return color;
    }
}
