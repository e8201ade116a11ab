/*
 * Tests DatabaseAdapter's image and curve queries against the database the application creates at
 * start. Rows go in with raw SQL through a separate connection opened by name, and come back out
 * through the adapter. Each test therefore checks both the table layout and the queries.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brilelix.NAMEARTeffect.adapter.DatabaseAdapter;
import com.brilelix.NAMEARTeffect.fnf.beans.CurveBean;
import com.brilelix.NAMEARTeffect.fnf.beans.CurvePointsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The tables GlobalApplication creates at start, and DatabaseAdapter's queries on them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseAdapter db = new DatabaseAdapter(app);

    private void insert(String sql, Object... values) {
        // Opening by DATABASE_NAME puts the rows in the same file the adapter reads; closing after
        // each statement leaves no handle open.
        SQLiteDatabase database = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        database.execSQL(sql, values);
        database.close();
    }

    private void point(String table, int curve, int x) {
        // Y is always x + 1, so a test can tell a point's Y came from its own row: x 10 gives Y
        // 11.
        insert("INSERT INTO " + table + "(CurveID, XValue, YValue) VALUES (?,?,?)", curve, x, x + 1);
    }

    private static String xs(ArrayList<CurvePointsBean> points) {
        // Points print as "CurveID:XValue" joined by spaces and trimmed; an empty list prints as
        // "".
        StringBuilder text = new StringBuilder();
        for (CurvePointsBean p : points) {
            text.append(p.CurveID).append(':').append(p.XValue).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void startCreatesImageTableThatTheQueriesRead() {
        assertEquals(0, db.getPIPMasterSize());
        assertEquals(0, db.getAllImage().size());
        insert("INSERT INTO ImageMaster VALUES (?,?,?,?,?,?)", 1, "Anna", "a1.png", "A", "0", "English");
        insert("INSERT INTO ImageMaster VALUES (?,?,?,?,?,?)", 2, "Bob", "b1.png", "b", "0", "English");

        assertEquals(2, db.getPIPMasterSize());
        assertEquals("Bob", db.getAllImage().get(1).NAME);
        // A search matches part of the name: "nn" finds only the first row, and an empty search
        // returns both rows.
        assertEquals("Anna", db.searchData("nn").get(0).NAME);
        assertEquals(1, db.searchData("nn").size());
        assertEquals(2, db.searchData("").size());
        // Lookup by the one-letter column: "B" returns the row stored with "b", while "b" returns
        // nothing, so the query's case handling is pinned as it is.
        assertEquals("b1.png", db.getAllImageByName("B").get(0).ImageName);
        assertEquals(0, db.getAllImageByName("b").size());
    }

    @Test
    public void curvesKeepTheirOwnFourPointLists() {
        insert("INSERT INTO CurveMaster VALUES (?,?,?,?,?,?)", 7, 1, 1, 1, 1, "Warm");
        insert("INSERT INTO CurveMaster VALUES (?,?,?,?,?,?)", 8, 1, 0, 0, 0, "Cold");
        // Curve 7 gets one point in each of the four point tables and curve 8 only one red point,
        // so any mixing of curves or tables would show in the strings.
        point("RPointMaster", 7, 10);
        point("GPointMaster", 7, 20);
        point("BPointMaster", 7, 30);
        point("RGBPointMaster", 7, 40);
        point("RPointMaster", 8, 50);

        CurveBean warm = db.getCurvePointsByCurveId("7");
        assertEquals("Warm", warm.getCurveName());
        assertEquals("7:10", xs(warm.getRPoints()));
        assertEquals("7:20", xs(warm.getGPoints()));
        assertEquals("7:30", xs(warm.getBPoints()));
        assertEquals("7:40", xs(warm.getRGBPoints()));
        // YValue comes back as a string: x 10 was stored with Y 11.
        assertEquals("11", warm.getRPoints().get(0).YValue);

        CurveBean none = db.getCurvePointsByCurveId("9");
        // An unknown id yields a bean with an empty id and empty lists, not null.
        assertEquals("", none.getCurveId());
        assertEquals(0, none.getRPoints().size());

        ArrayList<CurveBean> all = db.getCurvePoints();
        // getCurvePoints returns curve 7 before curve 8, each filled only with its own rows; curve
        // 8 has no green points, so its list prints empty.
        assertEquals("Cold", all.get(1).getCurveName());
        assertEquals("7:10", xs(all.get(0).getRPoints()));
        assertEquals("7:40", xs(all.get(0).getRGBPoints()));
        assertEquals("8:50", xs(all.get(1).getRPoints()));
        assertEquals("", xs(all.get(1).getGPoints()));
    }
}
