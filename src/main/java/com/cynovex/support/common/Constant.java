/*
 * Holds the name of the default text encoding.
 */
package com.cynovex.support.common;

public class Constant {

    public final static String DEFAULT_ENCODING = "UTF-8";

}
