package com.zaltano.chcredit.bean;

/**
 * One row of the bottom menu (YDSportBottomDialog): its title and what a tap on it does.
 */
public class FunItem {
    public final String title;
    public final ClickLisener clickLisener;

    public FunItem(String title, ClickLisener clickLisener) {
        this.title = title;
        this.clickLisener = clickLisener;
    }

    public interface ClickLisener {
        void onclick();
    }
}
