/*
 * Process-wide static state: a shared mutable integer and a list of activities.
 */
package com.valdevo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static int num=9;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
