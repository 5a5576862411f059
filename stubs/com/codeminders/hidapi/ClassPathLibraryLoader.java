/*
 * Stand-in for ClassPathLibraryLoader of the HIDAPI binding (com.codeminders:hidapi:1.1):
 * the stand-in board of ledboard.LedBoard needs no native library.
 */
package com.codeminders.hidapi;

public class ClassPathLibraryLoader {
    public static boolean loadNativeHIDLibrary() {
        return true;
    }
}
