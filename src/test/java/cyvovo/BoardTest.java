/*
 * Runs message board drivers for about a fixed time while standard output is captured, then checks
 * the frames that LedBoard prints. Each frame is 7 lines of 21 characters: '#' is a lit LED and
 * '.' a dark one. Expected frames are built from the HI picture, using shift for scrolling
 * positions and lit for single pixels. The driver that a test stores in the shared field is
 * stopped and joined after the test.
 */
package cyvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import cyvovo.framebuffer.FrameBuffer;
import cyvovo.framebuffer.StaticFrameBuffer;
import cyvovo.strategy.AntiScrollingDisplayStrategy;
import cyvovo.strategy.DownScrollingDisplayStrategy;
import cyvovo.strategy.ScrollingDisplayStrategy;
import cyvovo.strategy.StaticDisplayStrategy;
import cyvovo.usblibwrap.libusb4java.LibUsb4JavaUSBWrap;

/** Runs the drivers against the stand-in board and reads the frames it prints. */
public class BoardTest {
	
	/**
	 * The "Hi" text drawn from column 0. Its lit pixels fill columns 0 to 8, so a shift of 8
	 * columns leaves only its last column on the board.
	 */
	private static final String HI =
			"#...#..#.............\n" +
			"#...#................\n" +
			"#...#.##.............\n" +
			"#####..#.............\n" +
			"#...#..#.............\n" +
			"#...#..#.............\n" +
			"#...#.###............\n";
	
	/**
	 * Set by each test so that stopDriver can end it. It stays null in the libusb test, which
	 * starts no driver.
	 */
	private AbstractMessageBoardDriver driver;
	
	@After
	public void stopDriver() throws InterruptedException {
		// The driver is stopped and its thread joined, so it cannot go on writing to the board
		// during the next test.
		if (driver != null) {
			driver.stop();
			driver.thread.join();
		}
	}
	
	/** Runs the action, waits, and returns the frames that the board printed meanwhile, blank ones aside. */
	private static List<String> frames(long millis, Callable<?> action) throws Exception {
		// System.out is restored in the finally block even if the action throws, so later tests
		// print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			action.call();
			Thread.sleep(millis);
		} finally {
			System.setOut(out);
		}
		List<String> frames = new ArrayList<>();
		// One frame is seven 21-character lines, each ending in a newline. The empty line LedBoard
		// prints after each frame keeps matches apart.
		Matcher frame = Pattern.compile("([.#]{21}\n){7}").matcher(printed.toString());
		while (frame.find()) {
			// Blank frames are dropped, so index 0 is the first frame with any lit pixel.
			if (frame.group().contains("#")) { frames.add(frame.group()); }
		}
		return frames;
	}
	
	/** A frame with only the given pixels lit, as x, y pairs. */
	private static String lit(int... xy) {
		// Each row is 21 dots plus a newline, so it is 22 characters long. Pixel (x, y) is at
		// index y*22+x; for example, (20, 6) is at 152, the last dot before the final newline.
		StringBuilder frame = new StringBuilder((".".repeat(21) + "\n").repeat(7));
		// An odd count of arguments runs past the array at xy[i + 1].
		for (int i = 0; i < xy.length; i += 2) { frame.setCharAt(xy[i + 1] * 22 + xy[i], '#'); }
		return frame.toString();
	}
	
	/** The frame moved so that each pixel shows what stood the given columns and rows further on. */
	private static String shift(String frame, int columns, int rows) {
		String[] lines = frame.split("\n");
		StringBuilder shifted = new StringBuilder();
		for (int y = 0; y < 7; y++) {
			for (int x = 0; x < 21; x++) {
				// Negative columns move the content right. In shift(HI, -20, 0), board column 20
				// shows HI's column 0.
				int fromX = x + columns, fromY = y + rows;
				// Pixels taken from outside the frame are dark.
				boolean inside = fromX >= 0 && fromX < 21 && fromY >= 0 && fromY < 7;
				shifted.append(inside ? lines[fromY].charAt(fromX) : '.');
			}
			shifted.append('\n');
		}
		return shifted.toString();
	}
	
	@Test
	public void staticShowDrawsTextFromColumnZero() throws Exception {
		FontMessageBoardDriver fontDriver = new FontMessageBoardDriver();
		driver = fontDriver;
		fontDriver.show("", new StaticDisplayStrategy(20, true, true));
		Thread.sleep(100); // a blank board, so that the text is a new frame
		// show's return value is stored in an array, because a lambda cannot assign a local
		// variable.
		int[] number = new int[1];
		List<String> frames = frames(300, () -> number[0] = fontDriver.show("Hi", new StaticDisplayStrategy(20, true, true)));
		assertTrue(frames.contains(HI));
		assertEquals(number[0], fontDriver.currentlyShowingNumber());
		assertEquals("Hi", fontDriver.currentlyShowingMessage());
		assertTrue(fontDriver.isRunning());
	}
	
	@Test
	public void scrollingTextComesInAtTheRightAndMovesLeft() throws Exception {
		FontMessageBoardDriver fontDriver = new FontMessageBoardDriver();
		driver = fontDriver;
		List<String> frames = frames(300, () -> fontDriver.show("Hi", new ScrollingDisplayStrategy(20, true, true)));
		// The first non-blank frame shows only the text's first column, at the right edge. The
		// next frame moves the text one column left.
		assertEquals(shift(HI, -20, 0), frames.get(0));
		assertEquals(shift(HI, -19, 0), frames.get(1));
	}
	
	@Test
	public void antiScrollingTextComesInAtTheLeftAndMovesRight() throws Exception {
		FontMessageBoardDriver fontDriver = new FontMessageBoardDriver();
		driver = fontDriver;
		List<String> frames = frames(300, () -> fontDriver.show("Hi", new AntiScrollingDisplayStrategy(20, true, true)));
		// Board column 0 shows HI's column 8, so the text enters with its last column at the left
		// edge. The next frame, shifted by 7, moves it one column right.
		assertEquals(shift(HI, 8, 0), frames.get(0));
		assertEquals(shift(HI, 7, 0), frames.get(1));
	}
	
	@Test
	public void antiScrollingPassesRepeatTheWholeText() throws Exception {
		FontMessageBoardDriver fontDriver = new FontMessageBoardDriver();
		driver = fontDriver;
		List<String> frames = frames(1500, () -> fontDriver.show("Hello Mary Lou", new AntiScrollingDisplayStrategy(10, true, true)));
		// The first frame appears again later in the 1500 ms, so a pass has run more than once.
		assertTrue(frames.lastIndexOf(frames.get(0)) > 0);
	}
	
	@Test
	public void downScrollingTextPassesVertically() throws Exception {
		FontMessageBoardDriver fontDriver = new FontMessageBoardDriver();
		driver = fontDriver;
		List<String> frames = frames(800, () -> fontDriver.show("Hi", new DownScrollingDisplayStrategy(20, true, true)));
		int whole = frames.indexOf(HI);
		// In the frame before the whole text, the text sits one row lower; in the frame after it,
		// one row higher. If HI never appears, indexOf returns -1 and get throws.
		assertEquals(shift(HI, 0, -1), frames.get(whole - 1));
		assertEquals(shift(HI, 0, 1), frames.get(whole + 1));
	}
	
	@Test
	public void showThatIsNotImmediateWaitsForThePassToEnd() throws Exception {
		FontMessageBoardDriver fontDriver = new FontMessageBoardDriver();
		driver = fontDriver;
		int first = fontDriver.show("Hi", new ScrollingDisplayStrategy(10, true, true));
		int second = fontDriver.show("Ho", new StaticDisplayStrategy(10, true, false));
		Thread.sleep(100);
		// After 100 ms the scrolling "Hi" is still shown. After 1600 ms in total, its pass is over
		// and "Ho" has replaced it.
		assertEquals(first, fontDriver.currentlyShowingNumber());
		Thread.sleep(1500);
		assertEquals(second, fontDriver.currentlyShowingNumber());
	}
	
	@Test
	public void pixelsSetOnTheHandleLightOnTheBoard() throws Exception {
		ManualMessageBoardDriver manual = new ManualMessageBoardDriver();
		driver = manual;
		List<String> frames = frames(300, () -> {
			manual.start();
			FrameBuffer buffer = manual.createShowGettingHandle(new StaticDisplayStrategy(20, true, true));
			buffer.Set(0, 0, true);
			return buffer.Set(20, 6, true);
		});
		// Only the last frame is compared, because the board can print a frame before both pixels
		// are set.
		assertEquals(lit(0, 0, 20, 6), frames.get(frames.size() - 1));
	}
	
	@Test
	public void libUsbWrapWritesTheFrameBufferToTheBoard() throws Exception {
		FrameBuffer buffer = new StaticFrameBuffer(null);
		buffer.Set(3, 2, true);
		buffer.Set(9, 5, true);
		List<String> frames = frames(0, () -> {
			LibUsb4JavaUSBWrap wrap = new LibUsb4JavaUSBWrap();
			// These are LedBoard's vendor and product ids; other ids open no device.
			wrap.openDevice(7476, 19);
			byte[] packet = new byte[9];
			// Each 9-byte packet carries two rows, so the packets for rows 0, 2, 4 and 6 cover all
			// seven rows. Only the packet for row 6 makes LedBoard print, so exactly one frame is
			// expected. The writes are synchronous, so no wait is needed.
			for (int row = 0; row < 7; row += 2) {
				buffer.FillPacket(row, packet);
				wrap.write(packet);
			}
			return null;
		});
		assertEquals(List.of(lit(3, 2, 9, 5)), frames);
	}
}
