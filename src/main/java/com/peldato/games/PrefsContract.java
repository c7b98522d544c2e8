package com.peldato.games;

public class PrefsContract {

    /**
     * Name of the shared preferences file that holds all of these keys.
     */
    public static final String SHARED_PREFS_NAME = "apprate_prefs";

    /**
     * Key for the count of app launches, used by the rating prompt.
     */
    public static final String PREF_LAUNCH_COUNT = "launch_count";

    /**
     * pref key for storing date of first launch of the app
     */
    public static final String PREF_DATE_FIRST_LAUNCH = "date_firstlaunch";

    /**
     * pref key for storing if user does not want to rate app
     */
    public static final String PREF_DONT_SHOW_AGAIN = "dont_show_again";

    public static final String PREF_DONT_SHOW_IF_CRASHED = "pref_dont_show_if_crashed";
    
    public static final String PREF_APP_HAS_CRASHED = "pref_app_has_crashed";
}
