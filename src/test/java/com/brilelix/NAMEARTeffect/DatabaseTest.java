package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brilelix.NAMEARTeffect.adapter.DatabaseAdapter;
import com.brilelix.NAMEARTeffect.fnf.beans.CurveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the tables GlobalApplication creates at start, and DatabaseAdapter's queries on them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void startCreatesTablesThatTheQueriesRead() {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseAdapter db = new DatabaseAdapter(app);
        assertEquals(0, db.getPIPMasterSize());
        assertEquals(0, db.getAllImage().size());

        SQLiteDatabase sql = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        sql.execSQL("INSERT INTO ImageMaster VALUES (?,?,?,?,?,?)", new Object[]{1, "Anna", "a1.png", "A", "0", "English"});
        sql.execSQL("INSERT INTO ImageMaster VALUES (?,?,?,?,?,?)", new Object[]{2, "Bob", "b1.png", "b", "0", "English"});
        sql.execSQL("INSERT INTO CurveMaster VALUES (?,?,?,?,?,?)", new Object[]{7, 2, 0, 0, 0, "Warm"});
        sql.execSQL("INSERT INTO RPointMaster(CurveID, XValue, YValue) VALUES (?,?,?)", new Object[]{7, 10, 20});
        sql.execSQL("INSERT INTO RPointMaster(CurveID, XValue, YValue) VALUES (?,?,?)", new Object[]{8, 30, 40});
        sql.close();

        assertEquals(2, db.getPIPMasterSize());
        assertEquals("Anna", db.searchData("nn").get(0).NAME);
        assertEquals(2, db.searchData("").size());
        assertEquals("b1.png", db.getAllImageByName("B").get(0).ImageName);
        assertEquals(0, db.getAllImageByName("b").size());

        CurveBean curve = db.getCurvePointsByCurveId("7");
        assertEquals("Warm", curve.getCurveName());
        assertEquals(1, curve.getRPoints().size());
        assertEquals("20", curve.getRPoints().get(0).YValue);
        assertEquals(1, db.getCurvePoints().get(0).getRPoints().size());
    }
}
