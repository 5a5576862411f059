/*
 * Stand-in for HIDManager of the HIDAPI binding (com.codeminders:hidapi:1.1), with the LED
 * message board of ledboard.LedBoard attached and nothing else.
 */
package com.codeminders.hidapi;

import java.io.IOException;

import ledboard.LedBoard;

public class HIDManager {
    private static final HIDManager instance = new HIDManager();

    public static HIDManager getInstance() throws IOException {
        return instance;
    }

    /** Returns the board for its ids, null for any other device. */
    public HIDDevice openById(int vendor, int product, String serial) throws IOException {
        if (vendor == LedBoard.VENDOR_ID && product == LedBoard.PRODUCT_ID) {
            return new HIDDevice();
        }
        return null;
    }
}
