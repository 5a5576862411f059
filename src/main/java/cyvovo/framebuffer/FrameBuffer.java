package cyvovo.framebuffer;

import cyvovo.WritingCompleted;

/**
 * Class for displaying text/graphics, information and scrolling stuff on the screen.
 *
 */
public abstract class FrameBuffer {
    /**
     * 21 columns fill three bytes per row, with the last three bits unused.
     */
    protected static final int HEIGHT = 7;
    protected static final int WIDTH = 21;
    /**
     * Row-major: pixel (x, y) sits at x + y*WIDTH.
     */
    protected boolean[] buffer = new boolean[WIDTH*HEIGHT];
    protected byte brightness = 0xF;
    protected WritingCompleted callback;

    public FrameBuffer(WritingCompleted cb){
        callback = cb;
    }

    /**
     * Returns the pixel at the given position, false when outside the display.
     */
    public boolean Get(int x, int y) {
        if(x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT) {
            return false;
        }
        return buffer[x+y*WIDTH];
    }

    /**
     * Sets the pixel at the given position; returns false when outside the display.
     */
    public boolean Set(int x, int y, boolean on) {
        if(x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT) {
            return false;
        }
        buffer[x+y*WIDTH] = on;
        return on;
    }

    /**
     * Utility function used to create hex packets for the lightboard.
     * A lit LED is a cleared bit.
     * @param x
     * @return
     */
    protected byte LED8(boolean[] x) {
        // Starts with every bit set, all LEDs off, and clears bit i for each lit x[i]. Only x[0]
        // lit gives 0xFE. Expects at least eight entries.
        byte ret = (byte)0xFF;
        for(int i = 0; i < 8; i++) {
            if(x[i]) {
                ret &= (byte)(~(1<<i));
            }
        }
        return ret;
    }

    /**
     * Called before a refresh of the display.
     */
    public abstract void initRefresh();

    /**
     * Called after a refresh of the display.
     */
    public abstract void doneRefresh();

    public abstract void dispose();


    /**
     * Fills a byte[] with data taken from this buffer. This byte array can be used on internal
     * libraries for direct calls of the usb device.
     * @param row
     * @param packet
     */
    public void FillPacket(int row, byte[] packet) {
        // packet must hold at least nine bytes. It carries rows row and row+1 as three bytes each.
        packet[0] = 0x00;
        packet[1] = brightness;
        packet[2] = (byte)row;

        // Columns 0-7 go to the highest byte of each row group, and 16-20 go to the lowest.
        packet[5] = LED8(new boolean[]{
                Get(0,row),Get(1,row),Get(2,row),Get(3,row),Get(4,row),Get(5,row),Get(6,row),Get(7,row)});

        packet[4] = LED8(new boolean[]{
                Get(8,row),Get(9,row),Get(10,row),Get(11,row),Get(12,row),Get(13,row),Get(14,row),Get(15,row)});
        // Padding positions are passed as unlit, which leaves their bits set.
        packet[3]=LED8(new boolean[]{
                Get(16,row),Get(17,row),Get(18,row),Get(19,row),Get(20,row),false,false,false});
        // For the last row, row+1 is off the display and Get returns false, so its three bytes
        // become 0xFF.
        row++;
        packet[8] = LED8(new boolean[]{
                Get(0,row),Get(1,row),Get(2,row),Get(3,row),Get(4,row),Get(5,row),Get(6,row),Get(7,row)});

        packet[7] = LED8(new boolean[]{
                Get(8,row),Get(9,row),Get(10,row),Get(11,row),Get(12,row),Get(13,row),Get(14,row),Get(15,row)});
        packet[6] = LED8(new boolean[]{
                Get(16,row),Get(17,row),Get(18,row),Get(19,row),Get(20,row),false,false,false});
    }
}
