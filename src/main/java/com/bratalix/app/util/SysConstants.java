package com.bratalix.app.util;

public class SysConstants {

    /** Preference key prefix (+ user id): the child's gender needs no more asking. */
    public static final String addGender = "add_gender_";
}
