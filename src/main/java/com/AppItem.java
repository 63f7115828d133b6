package com;

/** One app of the home screen's list of other apps, as the app-list server sends it. */
public class AppItem {
    public String name;
    public String iconUrl;
    public String packageName;
}
