/*
 * Manages the SQLite file diary.db and its single table, diary_table, which holds diary entries.
 * Each entry has an autoincrement ID and the text columns TITLE, DESCRIPTION, MOOD, DATE, TIME and
 * FILEPATH. Callers insert rows and update or delete them by ID. Reads return Cursors filtered by
 * DATE, by MOOD and DATE together, by ID, or with no filter. Every method opens the database
 * through getWritableDatabase, which creates the file and runs onCreate on first use. Callers must
 * close the Cursors these methods return.
 */
package com.calbeza.pssdiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(@Nullable Context context) {
        // Schema version 1; raising this number makes SQLite call onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    public static final String DB_NAME="diary.db";
    public static final String TABLE_NAME="diary_table";


    public static final String col1="TITLE";
    public static final String col2="DESCRIPTION";
    public static final String col3="MOOD";
    public static final String col4="DATE";
    public static final String col5="TIME";
    public static final String col6="FILEPATH";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DATE and TIME are stored as plain text, so the date queries only match strings written
        // in exactly the same form.
        db.execSQL("create table "+TABLE_NAME+" (ID INTEGER primary key AUTOINCREMENT," +col1+" text," +col2+" text," +col3+" text," +col4+" text," +col5+" text, " +col6+" text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops diary_table along with every stored entry, and creates it anew.
        db.execSQL("DROP TABLE IF EXISTS diary_table");
        onCreate(db);
    }


    public boolean insert (String title, String desc, String mood, String date, String time, String path){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(col1, title);
        contentValues.put(col2, desc);
        contentValues.put(col3, mood);
        contentValues.put(col4, date);
        contentValues.put(col5, time);
        contentValues.put(col6, path);
        // On failure db.insert returns -1 instead of throwing, and that value is turned into
        // false.
        long result=db.insert(TABLE_NAME,null,contentValues);
        if(result == -1)
            return false;
        else
            return true;

    }

    public Cursor getbyDate(String date){

        SQLiteDatabase db = this.getWritableDatabase();
        // The date is bound as a parameter, so quotes inside it cannot change the query.
        Cursor c =db.rawQuery("select * from "+TABLE_NAME+" WHERE DATE=?", new String[] {String.valueOf(date)});
        return c;
    }
    public Cursor getbyMoode(String mood,String date){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery("select * from "+TABLE_NAME+" WHERE MOOD=? AND DATE=?", new String[] {String.valueOf(mood), String.valueOf(date)});
        return c;
    }
    public Cursor getbyID(String id){

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as text. The column's integer affinity still lets "5" match the row
        // whose ID is 5.
        Cursor c =db.rawQuery("select * from "+TABLE_NAME+" WHERE ID=?", new String[] {String.valueOf(id)});
        return c;
    }
    public Cursor get(){

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select * from diary_table ";
        Cursor cursor = db.rawQuery(query, null);

        return cursor;
    }


    public int Deletedata (String ID ) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 when no row has that ID.
        return db.delete(TABLE_NAME, "ID = ?",new String[] {ID});

    }

    public boolean updateData(String ID, String title, String desc, String mood, String date, String time, String path) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // ID is written back with the same value used in the WHERE clause, so the row keeps its
        // key.
        values.put("ID", ID);
        values.put(col1, title);
        values.put(col2, desc);
        values.put(col3, mood);
        values.put(col4, date);
        values.put(col5, time);
        values.put(col6, path);


        // False when no row has that ID.
        return sqLiteDatabase.update(TABLE_NAME, values, "ID=?", new String[] {ID}) > 0;


    }
}
