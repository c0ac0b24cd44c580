/*
 * Opens the local SQLite store of saved cards: tarjeta keeps one named row per card id, and
 * movimiento keeps any number of balance and date rows per id, added through insertMovement.
 */
package app.handlers;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Database helper

public final class CardDatabaseHelper extends SQLiteOpenHelper {

    // Constructor
    public CardDatabaseHelper(Activity context) {
        // Database file name and schema version 1; raising the version runs onUpgrade, which drops
        // both tables and recreates them, losing every stored card and movement.
        super(context, "TarjetasGuardadas.db", null, 1);
    }

    // Method to insert a movement in a Card
    public final void insertMovement(String cardId, String saldo, String fecha) {
        ContentValues values;
        SQLiteDatabase dataBase = this.getWritableDatabase();
        values = new ContentValues();
        values.put("id", cardId);
        values.put("saldo", saldo);
        values.put("fecha", fecha);
        dataBase.insert("movimiento", null, values);
    }

    @Override
    public final void onCreate(SQLiteDatabase dataBase) {
        // Tables creation
        dataBase.execSQL("CREATE TABLE tarjeta(id TEXT PRIMARY KEY, nombre TEXT)");
        dataBase.execSQL("CREATE TABLE movimiento(id TEXT, saldo TEXT, fecha SYSDATE, FOREIGN KEY (id) REFERENCES tarjeta)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion) {
        dataBase.execSQL("DROP TABLE IF EXISTS tarjeta");
        dataBase.execSQL("DROP TABLE IF EXISTS movimiento");
        this.onCreate(dataBase);
    }
}
