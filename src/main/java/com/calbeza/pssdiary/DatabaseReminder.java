/*
 * Stores reminders in reminder.db, table reminder_table. Each row holds a title, HOUR and MIN, a
 * WEEKDAY text, a SETACTIVE integer and a REQCODE. Rows are looked up by REQCODE, not by the
 * autoincrement ID: setActive, getActive, update and delete all match on it, so it acts as each
 * reminder's key. REQCODE is declared INTEGER but passed in as a String. Integer affinity stores
 * numeric text such as "12" as 12, and the bound string comparisons still match it.
 */
package com.calbeza.pssdiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DatabaseReminder extends SQLiteOpenHelper {
    public DatabaseReminder(@Nullable Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops every stored reminder.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+TABLE_NAME+" (ID INTEGER primary key AUTOINCREMENT," +col1+" text," +col2+" INTEGER," +col3+" INTEGER," +col4+" TEXT ," +col5+" INTEGER,"+col6+" INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS reminder_table");
        onCreate(db);
    }

    public static final String DB_NAME="reminder.db";
    public static final String TABLE_NAME="reminder_table";


    public static final String col1="TITLE";
    public static final String col2="HOUR";
    public static final String col3="MIN";
    public static final String col4="WEEKDAY";
    public static final String col5="SETACTIVE";
    public static final String col6="REQCODE";


    public boolean insert(String title,int hour, int min, String weekday,int setActive,String reqCode ) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(col1, title);
        contentValues.put(col2, hour);
        contentValues.put(col3, min);
        contentValues.put(col4, weekday);
        contentValues.put(col5, setActive);
        contentValues.put(col6, reqCode);
        // A failed insert returns -1, which becomes false.
        long result=db.insert(TABLE_NAME,null,contentValues);
        if(result == -1)
            return false;
        else
            return true;
        
    }
    public Cursor getAll(){

        SQLiteDatabase db = this.getWritableDatabase();
        // Returns every row, with no ORDER BY, so SQL does not fix the order of the rows.
        Cursor c =db.rawQuery("select * from "+TABLE_NAME, null);
        return c;
    }

    public boolean setActive( int setactive,String Reqcode) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(col5, setactive);


        // Changes SETACTIVE on every row that has this REQCODE; the count of matching rows is not
        // checked.
        sqLiteDatabase.update(TABLE_NAME, values, "REQCODE=?", new String[] {Reqcode});

        return true;

    }

    public Cursor getActive(String reqCode){

        SQLiteDatabase db = this.getWritableDatabase();
        // Selects only the SETACTIVE column, and the Cursor is empty when no row has that code.
        Cursor c =db.rawQuery("select "+col5+" from "+TABLE_NAME+" where REQCODE=?", new String[] {String.valueOf(reqCode)});
        return c;
    }

    public boolean update(String title,int hour, int min, String weekday, int setActive ,String reqCode,String oldReqCode ) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(col1, title);
        contentValues.put(col2, hour);
        contentValues.put(col3, min);
        contentValues.put(col4, weekday);
        contentValues.put(col5,setActive );
        contentValues.put(col6, reqCode);
        // Rows are found by the REQCODE passed as oldReqCode, and reqCode may then give the row a new
        // REQCODE.
        db.update(TABLE_NAME, contentValues,"REQCODE=?", new String[] {oldReqCode});

        return true;

    }

    public int delete (String reqCode ) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed; 0 means no row had that REQCODE.
        return db.delete(TABLE_NAME, "REQCODE = ?",new String[] {reqCode});

    }
}
