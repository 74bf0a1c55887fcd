/*
 * Holds one diary entry as Strings, ID included, matching the columns of DatabaseHelper's
 * diary_table; the getters return the stored values unchanged.
 */
package com.calbeza.pssdiary;

public class Entry
{
    String Title;
    String Description;
    String Mood;
    String Date;
    String Time;
    String ID;
    String Path;

    /**
     * The argument order puts id after time and before path.
     */
    public Entry(String title, String description, String mood, String date, String time, String id,String path) {
        Title = title;
        Description = description;
        Mood = mood;
        Date = date;
        Time = time;
        ID =id;
        Path=path;
    }

    public String getPath() {
        return Path;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getMood() {
        return Mood;
    }

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }

    public String getID() {
        return ID;
    }
}
