/*
 * Stand-in for HIDDevice of the HIDAPI binding (com.codeminders:hidapi:1.1): an opened
 * LED message board, which hands what is written to ledboard.LedBoard.
 */
package com.codeminders.hidapi;

import java.io.IOException;

import ledboard.LedBoard;

public class HIDDevice {
    /** Sends one packet to the board; returns the count written. */
    public int write(byte[] data) throws IOException {
        LedBoard.receive(data);
        return data.length;
    }
}
