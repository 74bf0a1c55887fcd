/*
 * Holds one reminder's values as given to the constructor: a title, a weekday string, hour and
 * minute, an int named isactive, an ID and a request code string, read back through getters.
 */
package com.calbeza.pssdiary;

public class RemModel {
    int ID ,hour,min,isactive;
    String title,reqCode,weekday;

    /**
     * Arguments come in a different order from the field declarations: title, weekday, hour, min,
     * isactive, ID, reqCode.
     */
    public RemModel(String title, String weekday, int hour,int min,int isactive,int ID,String reqCode){
        this.title = title;
        this.weekday = weekday;
        this.hour =hour;
        this.min = min;
        this.isactive = isactive;
        this.ID = ID;
        this.reqCode = reqCode;
    }
    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getWeekday() {
        return weekday;
    }

    public int getHour() {return hour;}
    public int getMin() {return min;}

    public int getIsactive() {
        return isactive;
    }

    public String getReqCode() {
        return reqCode;
    }
}
