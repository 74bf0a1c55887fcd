/*
 * Holds a mood's name with two int ids; MoodRecyclerAdapter shows the selected id as the emoji
 * image resource and the name as its label.
 */
package com.calbeza.pssdiary;

public class MoodResouce {
    int Moodid, Selectedmoodid;
    String name;

    public MoodResouce(int moodid, int selectedmoodid, String name) {
        this.Moodid = moodid;
        this.Selectedmoodid = selectedmoodid;
        this.name =  name;
    }

    public int getMoodid() {
        return Moodid;}
    public String getName() {
        return name;}
    public int getSelectedmoodid() {
        return Selectedmoodid;}

}
