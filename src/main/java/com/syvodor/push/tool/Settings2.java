/*
 * Holds a single mutable static integer flag, starting at 1.
 */
package com.syvodor.push.tool;

public class Settings2 {
    public static int flag = 1;
}
