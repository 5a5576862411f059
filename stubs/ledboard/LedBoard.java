/*
 * Stand-in for the USB LED message board (21 columns by 7 rows, vendor id 7476, product id 19),
 * which this machine lacks. The stand-ins of HIDAPI and javax.usb hand it the packets the drivers
 * send; each time a full frame differs from the last one it showed, it prints it on standard
 * output: 7 lines of 21 characters, '#' lit and '.' dark, then an empty line.
 */
package ledboard;

public final class LedBoard {
    public static final int VENDOR_ID = 7476;
    public static final int PRODUCT_ID = 19;
    private static final int WIDTH = 21;
    private static final int HEIGHT = 7;

    private static final boolean[][] leds = new boolean[HEIGHT][WIDTH];
    private static String shown;

    private LedBoard() {
    }

    /**
     * Takes one packet: byte 2 is the first of its two rows, bytes 3, 4, 5 hold that row's
     * columns 16-20, 8-15 and 0-7, bytes 6, 7, 8 the next row's; a cleared bit is a lit LED.
     */
    public static synchronized void receive(byte[] packet) {
        int row = packet[2];
        for (int y = row; y < Math.min(row + 2, HEIGHT); y++) {
            int first = 3 + 3 * (y - row);
            for (int x = 0; x < WIDTH; x++) {
                leds[y][x] = (packet[first + 2 - x / 8] & (1 << (x % 8))) == 0;
            }
        }
        if (row + 1 >= HEIGHT - 1) {
            show();
        }
    }

    private static void show() {
        StringBuilder frame = new StringBuilder();
        for (boolean[] line : leds) {
            for (boolean lit : line) {
                frame.append(lit ? '#' : '.');
            }
            frame.append('\n');
        }
        frame.append('\n');
        if (!frame.toString().equals(shown)) {
            shown = frame.toString();
            System.out.print(shown);
            System.out.flush();
        }
    }
}
