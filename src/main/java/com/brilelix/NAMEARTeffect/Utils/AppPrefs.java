/*
 * Stores the app's string settings in one private SharedPreferences file, each under a key spelled
 * like its field. The constructor opens the file and keeps a single Editor that all setters share.
 * Each setter puts one value and calls commit, which writes to disk synchronously on the calling
 * thread before returning, so a new AppPrefs made right after sees the value. Getters return ""
 * for any key never written.
 */
package com.brilelix.NAMEARTeffect.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Every value is a String and reads "" until it is set.
 */
public class AppPrefs {
    /**
     * Name of the preferences file; renaming it would start from an empty file and leave the
     * earlier settings unread.
     */
    private static final String USER_PREFS = "USER_PREFS";
    private SharedPreferences appSharedPrefs;
    /**
     * Created once and reused by every setter; since each setter commits right away, no edits are
     * left pending between calls.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * These strings are the stored keys, so changing one makes its getter read "" for values saved
     * under the old key.
     */
    private String Agrement = "Agrement";
    private String isRatingDialog = "isRatingDialog";
    private String isMainActivityFlat = "isMainActivityFlat";
    private String language = "language";
    private String IsFirstTimeLoading = "IsFirstTimeLoading";
    private String FrameId = "FrameId";
    private String PipId = "PipId";
    private String PipName = "PipName";
    private String BIT128 = "BIT128";
    private String DownloadURL = "DownloadURL";
    private String FileName = "FileName";

    public AppPrefs(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public String getAgrement() {
        return appSharedPrefs.getString(Agrement, "");
    }

    public void setAgrement(String _Agrement) {
        prefsEditor.putString(Agrement, _Agrement).commit();
    }

    public String getisRatingDialog() {
        return appSharedPrefs.getString(isRatingDialog, "");
    }

    public void setisRatingDialog(String _isRatingDialog) {
        prefsEditor.putString(isRatingDialog, _isRatingDialog).commit();
    }

    public void setisMainActivityFlat(String _isMainActivityFlat) {
        prefsEditor.putString(isMainActivityFlat, _isMainActivityFlat).commit();
    }

    public String getlanguage() {
        return appSharedPrefs.getString(language, "");
    }

    public void setlanguage(String _language) {
        prefsEditor.putString(language, _language).commit();
    }

    public String getIsFirstTimeLoading() {
        return appSharedPrefs.getString(IsFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String _IsFirstTimeLoading) {
        // The flag is kept as text like every other value; until this runs, getIsFirstTimeLoading
        // returns "".
        prefsEditor.putString(IsFirstTimeLoading, _IsFirstTimeLoading).commit();
    }

    public String getFrameId() {
        return appSharedPrefs.getString(FrameId, "");
    }

    public void setFrameId(String _FrameId) {
        prefsEditor.putString(FrameId, _FrameId).commit();
    }

    public void setPipId(String _PipId) {
        prefsEditor.putString(PipId, _PipId).commit();
    }

    public String getPipName() {
        return appSharedPrefs.getString(PipName, "");
    }

    public void setPipName(String _PipName) {
        prefsEditor.putString(PipName, _PipName).commit();
    }

    // Nothing stores this value (see BASEKey), so it stays "".
    public String getBIT128() {
        return appSharedPrefs.getString(BIT128, "");
    }

    public String getDownloadURL() {
        return appSharedPrefs.getString(DownloadURL, "");
    }

    public void setDownloadURL(String _DownloadURL) {
        // SettingService writes this and the file name from its server payload before it starts
        // DownloadService.
        prefsEditor.putString(DownloadURL, _DownloadURL).commit();
    }

    public String getFileName() {
        return appSharedPrefs.getString(FileName, "");
    }

    public void setFileName(String _FileName) {
        prefsEditor.putString(FileName, _FileName).commit();
    }
}
