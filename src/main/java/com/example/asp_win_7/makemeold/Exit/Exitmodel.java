package com.example.asp_win_7.makemeold.Exit;

/**
 * One app of the ad server's exit list; is_popup_app 1 marks it for the popup list too.
 */
public class Exitmodel extends Popupmodel {

    /**
     * Only the value 1 marks the app for the popup list as well.
     */
    private int is_popup_app;

    public int getIs_popup_app() {
        return is_popup_app;
    }

    public void setIs_popup_app(int is_popup_app) {
        this.is_popup_app = is_popup_app;
    }
}
