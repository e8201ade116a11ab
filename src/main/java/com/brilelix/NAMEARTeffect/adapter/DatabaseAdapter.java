/*
 * Reads and writes the app's SQLite file DATABASE_NAME, which holds image records and tone-curve
 * presets. Each method opens the database, works through raw cursors and closes it in a finally
 * block, so no connection stays open between calls. The connection and the context are static,
 * shared by every instance. createDatabase must run before the readers; otherwise their queries
 * throw, are caught, and empty results come back. A curve is a CurveMaster row plus point rows in
 * four channel tables keyed by CurveID, which the readers join in code into CurveBean objects.
 */
package com.brilelix.NAMEARTeffect.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brilelix.NAMEARTeffect.fnf.beans.CurveBean;
import com.brilelix.NAMEARTeffect.fnf.beans.CurvePointsBean;
import com.brilelix.NAMEARTeffect.fnf.beans.ImageBeens;

import java.util.ArrayList;

public class DatabaseAdapter {

    public String TAG = DatabaseAdapter.class.getSimpleName();

    /**
     * Opened with MODE_PRIVATE, so the file lives in the app's own database directory.
     */
    public static String DATABASE_NAME = "Shayari.db";

    /**
     * Readers pass columns 0 to 5 in this order (ID, NAME, ImageName, Alphabet, Uses, Language) to
     * ImageBeens by index, so reordering columns here changes every ImageBeens built.
     */
    private static final String CREATE_IMAGEMASTER = "CREATE TABLE IF NOT EXISTS ImageMaster(ID INTEGER,NAME TEXT,ImageName TEXT, Alphabet Text, Uses TEXT, Language TEXT);";
    /**
     * Read by index: 0 CurveID, 1 to 4 the R, G, B and RGB point counts, 5 CurveName.
     */
    private static final String CREATE_CurveMaster = "CREATE TABLE IF NOT EXISTS CurveMaster(CurveID INTEGER, RPointCNT INTEGER, GPointCNT INTEGER, BPointCNT INTEGER, RGBPointCNT INTEGER,CurveName Text);";
    /**
     * The four point tables share one layout; readers skip column 0 and pass CurveID, XValue and
     * YValue (columns 1 to 3) to CurvePointsBean.
     */
    private static final String CREATE_Curve_RPoint_Detail = "CREATE TABLE IF NOT EXISTS RPointMaster(RPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    private static final String CREATE_Curve_GPoint_Detail = "CREATE TABLE IF NOT EXISTS GPointMaster(GPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    private static final String CREATE_Curve_BPoint_Detail = "CREATE TABLE IF NOT EXISTS BPointMaster(BPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    private static final String CREATE_Curve_RGBPoint_Detail = "CREATE TABLE IF NOT EXISTS RGBPointMaster(RGBPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    private static final String CREATE_ThemeMaster = "CREATE TABLE IF NOT EXISTS ThemeMaster(Images TEXT);";

    /**
     * Static and shared: every method reassigns it on open and closes it in finally, so calls from
     * two threads at once would share one handle.
     */
    static SQLiteDatabase myDatabase;

    /**
     * Static, so each new DatabaseAdapter replaces the context used by all existing instances.
     */
    private static Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * This creates all seven tables if they are absent and leaves existing data untouched. The point
     * tables share one layout, matching each CurveMaster row's R, G, B and RGB channel.
     */
    public void createDatabase() {
        try {
            // Creates the file on first run; later runs reopen it and the IF NOT EXISTS statements
            // leave data as is.
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");
            //Create the tables if they don't already exist
            myDatabase.execSQL(CREATE_IMAGEMASTER);
            myDatabase.execSQL(CREATE_CurveMaster);
            myDatabase.execSQL(CREATE_Curve_RPoint_Detail);
            myDatabase.execSQL(CREATE_Curve_GPoint_Detail);
            myDatabase.execSQL(CREATE_Curve_BPoint_Detail);
            myDatabase.execSQL(CREATE_Curve_RGBPoint_Detail);
            myDatabase.execSQL(CREATE_ThemeMaster);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when a create statement fails, so the handle is closed on every path that
            // opened it.
            myDatabase.close();
        }
    }


    /**
     * Row count of ImageMaster; returns 0 both for an empty table and when the query fails, since
     * counter is only set on success.
     */
    public int getPIPMasterSize() {
        int counter = 0;
        String query = "SELECT * FROM ImageMaster";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            counter = resultset.getCount();
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }

    /**
     * This builds one CurveBean per CurveMaster row, each with its own four point lists.
     */
    public ArrayList<CurveBean> getCurvePoints() {
        // Fills curveBeans row by row, so an exception partway returns the curves completed before
        // it.
        String query = "SELECT * FROM CurveMaster";
        ArrayList<CurveBean> curveBeans = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            while (resultset.moveToNext()) {
                // Fresh lists per curve row keep each curve's points separate.
                ArrayList<CurvePointsBean> RPointsBeans = new ArrayList<>();
                ArrayList<CurvePointsBean> GPointsBeans = new ArrayList<>();
                ArrayList<CurvePointsBean> BPointsBeans = new ArrayList<>();
                ArrayList<CurvePointsBean> RGBPointsBeans = new ArrayList<>();

                // CurveID from column 0 is concatenated into the SQL text, e.g. id 3 gives "SELECT
                // * FROM RPointMaster WHERE CurveID=3".
                String Rquery = "SELECT * FROM RPointMaster WHERE CurveID=" + resultset.getString(0);
                String Gquery = "SELECT * FROM GPointMaster WHERE CurveID=" + resultset.getString(0);
                String Bquery = "SELECT * FROM BPointMaster WHERE CurveID=" + resultset.getString(0);
                String RGBquery = "SELECT * FROM RGBPointMaster WHERE CurveID=" + resultset.getString(0);

                // Four cursors are open at once for each curve and all are closed before the next
                // CurveMaster row is read.
                Cursor resultsetRPoint = myDatabase.rawQuery(Rquery, null);
                Cursor resultsetGPoint = myDatabase.rawQuery(Gquery, null);
                Cursor resultsetBPoint = myDatabase.rawQuery(Bquery, null);
                Cursor resultsetRGBPoint = myDatabase.rawQuery(RGBquery, null);

                while (resultsetRPoint.moveToNext()) {

                    // There is no ORDER BY, so points keep whatever order SQLite returns.
                    RPointsBeans.add(new CurvePointsBean(resultsetRPoint.getString(1), resultsetRPoint.getString(2), resultsetRPoint.getString(3)));
                }

                while (resultsetGPoint.moveToNext()) {

                    GPointsBeans.add(new CurvePointsBean(resultsetGPoint.getString(1), resultsetGPoint.getString(2), resultsetGPoint.getString(3)));
                }

                while (resultsetBPoint.moveToNext()) {

                    BPointsBeans.add(new CurvePointsBean(resultsetBPoint.getString(1), resultsetBPoint.getString(2), resultsetBPoint.getString(3)));
                }

                while (resultsetRGBPoint.moveToNext()) {

                    RGBPointsBeans.add(new CurvePointsBean(resultsetRGBPoint.getString(1), resultsetRGBPoint.getString(2), resultsetRGBPoint.getString(3)));
                }
                resultsetRPoint.close();
                resultsetGPoint.close();
                resultsetBPoint.close();
                resultsetRGBPoint.close();


                // The four counts come from the stored CurveMaster columns, not from the sizes of
                // the lists read above.
                curveBeans.add(new CurveBean(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4), resultset.getString(5), RPointsBeans, GPointsBeans, BPointsBeans, RGBPointsBeans));

            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return curveBeans;

    }

    /**
     * Never returns null: with no matching row it returns a CurveBean of empty strings and empty
     * lists. If two CurveMaster rows share the id, the scalar fields take the last row and the
     * point queries run twice, so three stored R points come back as six.
     */
    public CurveBean getCurvePointsByCurveId(String CurveID) {
        String query = "SELECT * FROM CurveMaster where CurveID = ?";
        String CurveId = "";
        String CurveName = "";
        String Rknote = "";
        String Gknote = "";
        String Bknote = "";
        String RGBKnotes = "";
        ArrayList<CurvePointsBean> RPointsBeans = new ArrayList<>();
        ArrayList<CurvePointsBean> GPointsBeans = new ArrayList<>();
        ArrayList<CurvePointsBean> BPointsBeans = new ArrayList<>();
        ArrayList<CurvePointsBean> RGBPointsBeans = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            // The id is bound as a parameter, unlike getCurvePoints, which concatenates it.
            Cursor resultset = myDatabase.rawQuery(query, new String[]{CurveID});
            while (resultset.moveToNext()) {

                CurveId = resultset.getString(0);
                // Column 5 is the name; columns 1 to 4 fill the R, G, B and RGB counts below.
                CurveName = resultset.getString(5);
                Rknote = resultset.getString(1);
                Gknote = resultset.getString(2);
                Bknote = resultset.getString(3);
                RGBKnotes = resultset.getString(4);

                String Rquery = "SELECT * FROM RPointMaster WHERE CurveID=?";
                String Gquery = "SELECT * FROM GPointMaster WHERE CurveID=?";
                String Bquery = "SELECT * FROM BPointMaster WHERE CurveID=?";
                String RGBquery = "SELECT * FROM RGBPointMaster WHERE CurveID=?";

                // Points are looked up by the caller's CurveID rather than the id read from the
                // row.
                Cursor resultsetRPoint = myDatabase.rawQuery(Rquery, new String[]{CurveID});
                Cursor resultsetGPoint = myDatabase.rawQuery(Gquery, new String[]{CurveID});
                Cursor resultsetBPoint = myDatabase.rawQuery(Bquery, new String[]{CurveID});
                Cursor resultsetRGBPoint = myDatabase.rawQuery(RGBquery, new String[]{CurveID});

                while (resultsetRPoint.moveToNext()) {

                    RPointsBeans.add(new CurvePointsBean(resultsetRPoint.getString(1), resultsetRPoint.getString(2), resultsetRPoint.getString(3)));
                }

                while (resultsetGPoint.moveToNext()) {

                    GPointsBeans.add(new CurvePointsBean(resultsetGPoint.getString(1), resultsetGPoint.getString(2), resultsetGPoint.getString(3)));
                }

                while (resultsetBPoint.moveToNext()) {

                    BPointsBeans.add(new CurvePointsBean(resultsetBPoint.getString(1), resultsetBPoint.getString(2), resultsetBPoint.getString(3)));
                }

                while (resultsetRGBPoint.moveToNext()) {

                    RGBPointsBeans.add(new CurvePointsBean(resultsetRGBPoint.getString(1), resultsetRGBPoint.getString(2), resultsetRGBPoint.getString(3)));
                }
                resultsetRPoint.close();
                resultsetGPoint.close();
                resultsetBPoint.close();
                resultsetRGBPoint.close();


            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        // Built after the finally block, so a failed query still yields a bean holding whatever
        // was read.
        CurveBean curveBean = new CurveBean(CurveId, Rknote, Gknote, Bknote, RGBKnotes, CurveName, RPointsBeans, GPointsBeans, BPointsBeans, RGBPointsBeans);
        return curveBean;

    }

    /**
     * Matches the Alphabet column, not NAME, against upper(Alphabet), so the argument must be
     * upper case: "A" matches stored 'a' or 'A', while "a" matches neither.
     */
    public ArrayList<ImageBeens> getAllImageByName(String name) {
        String query = "SELECT * FROM ImageMaster where upper(Alphabet)=?";
        ArrayList<ImageBeens> imagesList = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{name});
            while (resultset.moveToNext()) {
                imagesList.add(new ImageBeens(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4), resultset.getString(5)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return imagesList;

    }

    /**
     * Every ImageMaster row, in no declared order; empty on failure.
     */
    public ArrayList<ImageBeens> getAllImage() {
        String query = "SELECT * FROM ImageMaster";
        ArrayList<ImageBeens> imagesList = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            while (resultset.moveToNext()) {
                imagesList.add(new ImageBeens(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4), resultset.getString(5)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return imagesList;

    }

    /**
     * Substring search on NAME; SQLite LIKE ignores ASCII case by default, and % or _ inside name
     * act as wildcards. An empty name gives "%%", matching every non-null NAME.
     */
    public ArrayList<ImageBeens> searchData(String name) {
        String query = "SELECT * FROM ImageMaster Where NAME LIKE ?";
        ArrayList<ImageBeens> imagesList = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{"%" + name + "%"});
            while (resultset.moveToNext()) {
                imagesList.add(new ImageBeens(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4), resultset.getString(5)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return imagesList;

    }

}
