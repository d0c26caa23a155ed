package app.wifi.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds SINGLEPRIVATE_TABLE, one row per saved network: the row id, the network name and its
 * password, in that column order (SavedPassword reads them by index).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Raising the version makes SQLiteOpenHelper call onUpgrade, which changes nothing, so a
        // new schema needs code there.
        super(context, "wifi_passwords.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE SINGLEPRIVATE_TABLE (dual_privateid INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "dual_privateusername TEXT, dual_privatepassword TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only version 1 of the schema so far.
    }
}
