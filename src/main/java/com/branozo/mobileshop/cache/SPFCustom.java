package com.branozo.mobileshop.cache;

/**
 * Further SPF keys.
 */
public class SPFCustom {
    /**
     * Key of a stored app version name; UserApplication reads it at start.
     */
    public static final String APP_VERSION_NAME = "APP_VERSION_NAME";
}
