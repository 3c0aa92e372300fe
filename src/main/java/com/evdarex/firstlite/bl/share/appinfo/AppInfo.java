/*
 * Holds one launchable app's package name, activity class name, display label and icon as plain
 * mutable fields with no checks. AppAdapter shows the label and icon, and ShareAppDialog logs the
 * package name.
 */
package com.evdarex.firstlite.bl.share.appinfo;

import android.graphics.drawable.Drawable;

/**
 * Describe: 装在app的信息类
 */
public class AppInfo {
    private String packageName;  //包名

    private String className;    //activity全路径名

    private String label;        //应用名

    /**
     * Every field starts null and stays null until its setter runs, so each getter can return
     * null.
     */
    private Drawable icon;        //图标

    /**
     * getters
     */
    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {

        return className;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * setters
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
