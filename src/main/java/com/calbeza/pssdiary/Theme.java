/*
 * Holds five values given to the constructor, the theme, bg, themeid and drawerImg ints and the
 * colorCode string, and returns each unchanged through its getter.
 */
package com.calbeza.pssdiary;

public class Theme {
    public Theme(int theme,int bg,int themeid,int drawerImg,String colorCode){
        this.theme=theme;
        this.bg=bg;
        this.themeid=themeid;
        this.drawerImg=drawerImg;
        this.colorCode=colorCode;
    }


    int theme;
    public int getThemeid() {
        return themeid;
    }

    public int getDrawerImg() {
        return drawerImg;
    }

    int themeid;
    int bg;
    String colorCode;
    int drawerImg;
    public int getTheme(){
        return theme;
    }
    public int getBg(){
        return bg;
    }

    public String getColorCode() {
        return colorCode;
    }
}
