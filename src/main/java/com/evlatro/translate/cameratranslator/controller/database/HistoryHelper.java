/*
 * Stores translation history in one SQLite table named "history", inside history.db, through a
 * single shared helper. Callers get the helper from getInstance, then insert History rows, delete
 * them by id, or read them all back newest first. HistoryFragment reads the whole list on every
 * resume. getAll reads fields by column index, so it depends on the column order that onCreate
 * defines.
 */
package com.evlatro.translate.cameratranslator.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlatro.translate.cameratranslator.model.History;

import java.util.ArrayList;

public class HistoryHelper extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    private static HistoryHelper instance;
    private Context context;

    private HistoryHelper(Context context) {
        super(context, "history.db", null, 1);
        this.context = context;
    }

    /**
     * Passing an Activity is fine, because only its application context is stored and the cached
     * helper never holds on to an activity.
     */
    public static synchronized HistoryHelper getInstance(Context context) {
        // one per application (a Robolectric test has a new one)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HistoryHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " inCode TEXT, inText TEXT, outCode TEXT, outText TEXT)");
    }

    /**
     * Any version change throws away all stored history and recreates the table empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert. AUTOINCREMENT makes each new
     * id larger than every earlier one.
     */
    public long insert(History history) {
        ContentValues values = new ContentValues();
        values.put("inCode", history.getInCode());
        values.put("inText", history.getInText());
        values.put("outCode", history.getOutCode());
        values.put("outText", history.getOutText());
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public boolean delete(History history) {
        // Returns true when a row with that id was removed, and false when no row has that id.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(history.getId())}) > 0;
    }

    // newest first
    public ArrayList<History> getAll() {
        ArrayList<History> list = new ArrayList<>();
        // Passing null for the columns selects every column in table order, so indexes 0 to 4 are
        // id, inCode, inText, outCode and outText. Ids only grow, so "id DESC" puts the latest
        // insert first.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(new History(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }
}
