/*
 * Demo entry points for the board drivers. main starts a FontMessageBoardDriver, runs someTest,
 * which sends a series of messages with different strategies and prints the id, running state and
 * current text after each, then waits 25 s and stops the refresh thread. main3 does the same with
 * a ManualMessageBoardDriver and showStayingStuff, which writes LEDs directly into a frame buffer
 * handle. clock repeatedly sends a fixed time string with a down-scrolling strategy. WIDTH_MAX and
 * HEIGHT_MAX bound the LED grid walked by showStayingStuff.
 */
package cyvovo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import cyvovo.framebuffer.FrameBuffer;
import cyvovo.strategy.DownScrollingDisplayStrategy;
import cyvovo.strategy.ScrollingDisplayStrategy;
import cyvovo.strategy.StaticDisplayStrategy;

public class Main {
	
	
	
	/**
	 * The grid is 21 columns by 7 rows, so valid indices are x 0 to 20 and y 0 to 6.
	 */
	static final int WIDTH_MAX = 21;
	static final int HEIGHT_MAX = 7;
	
	
	
	
	
	public static void main(String[] args) throws IOException, InterruptedException {
		FontMessageBoardDriver messageBoard = new FontMessageBoardDriver();
		// The return value is ignored; show() calls start() again if the driver is not running.
		messageBoard.start();
		
		// Blocks for about 35 s of sleeps inside someTest before returning.
		Main.someTest(messageBoard);
		
		
		// The refresh thread keeps redrawing the last show meanwhile; stop() only clears running,
		// so the thread ends after its current sleep.
		Thread.sleep(25000);
		
		messageBoard.stop();
		
	} // end function main
	
	
	
	
	
	public static void main3(String[] args) throws IOException, InterruptedException {
		
		ManualMessageBoardDriver messageBoard = new ManualMessageBoardDriver();
		messageBoard.start();
		
		Main.showStayingStuff(messageBoard);
		
		
		Thread.sleep(25000);
		
		messageBoard.stop();
		
	} // end function main3
	
	
	
	
	
	
	
	

	
	/**
	 * Loops without end; every 5 s a new show with a new id replaces the previous one.
	 */
	protected static void clock(FontMessageBoardDriver messageBoard) {
		SimpleDateFormat sdf = new SimpleDateFormat("");
		while (true) {
			String time = sdf.format(new Date());
			time = String.valueOf(new Random().nextInt(99) + 1);
			messageBoard.show("10:55", new DownScrollingDisplayStrategy(100, true, true));
			try { Thread.sleep(5000); } 
			catch (InterruptedException e) { e.printStackTrace(); }
		}
	}
	
	
	

	
	/** A little demo */
	protected static void showStayingStuff(ManualMessageBoardDriver messageBoard) {
		// The handle is the StaticFrameBuffer of the new show; pixels set on it reach the device
		// once the refresh thread draws that show as current.
		FrameBuffer buffer = messageBoard.createShowGettingHandle(
				new StaticDisplayStrategy(50, true, true));
		
		int mode = 0;
		/*
		0: right
		1: down
		2: left
		3: up
			*/
		boolean setting = true;
		int currX = 0;
		int oldX = 0;
		int currY = 0;
		int oldY = 0;
		
		
		// change the virtual led
		while (true) {
			// Each step lights or clears exactly one LED, depending on setting.
			buffer.Set(currX, 
					currY, 
					setting
					);
			
			// wait about 80 ms
			try { Thread.sleep(80); } 
			catch (InterruptedException e) { e.printStackTrace(); }
			
			oldX = currX; oldY = currY;
			
			// Walks the border clockwise from (0,0): x runs to 20, y to 6, x back to 0, y back to
			// 0. One lap sets 2*(21+7)-4 = 52 LEDs, taking about 52*80 = 4160 ms.
			switch (mode) {
			case 0: 
				currX++;
				if (currX == Main.WIDTH_MAX - 1) { mode = 1; }
				break;
			case 1: 
				currY++;
				if (currY == Main.HEIGHT_MAX - 1) { mode = 2; }
				break;
			case 2: 
				currX--;
				if (currX == 0) { mode = 3; }
				break;
			case 3: 
				currY--;
				// Back at the origin the flag flips, so the next lap clears the LEDs the previous
				// lap lit.
				if (currY == 0) { mode = 0; setting = !setting;  }
				break;
			} // end switch
		} // end while	we can use this all the time
	}
	
	
	
	
	
	
	/**
	 * @param messageBoard The object to call show() on .
	 * @throws InterruptedException because we call Thread.sleep(bothering some testing-time)
	 */
	protected static void someTest(FontMessageBoardDriver messageBoard) throws InterruptedException {
		int number;
		
	    // display some stuff
	    System.out.println("Playing: " + messageBoard.currentlyShowingNumber());
	    // The empty char array gives an empty string, so the first message is just "aaa".
	    char[] advanced = {};
	    String advancedStr = new String(advanced);
	    number = messageBoard.show("aaa" + advancedStr, 
	    		new ScrollingDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("running " + messageBoard.isRunning());
	    // Whether this prints the new id depends on whether show() promoted the show immediately.
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    // remove message
	    Thread.sleep(20000);
	    System.out.println("running " + messageBoard.isRunning());
	    number = messageBoard.show("", new StaticDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("running " + messageBoard.isRunning());
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("running " + messageBoard.isRunning());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    
	    // again some stuff
	    Thread.sleep(2000);
	    number = messageBoard.show("", new ScrollingDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("running " + messageBoard.isRunning());
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("running " + messageBoard.isRunning());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    Thread.sleep(2000);
	    number = messageBoard.show("", new StaticDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    Thread.sleep(2000);
	    // second time
	    System.out.println("running " + messageBoard.isRunning());
	    number = messageBoard.show("", new StaticDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    Thread.sleep(2000);
	    System.out.println("running " + messageBoard.isRunning());
	    // This text is much wider than the 21 columns, so the scrolling buffer gets a large width
	    // from stringWidth.
	    number = messageBoard.show("GANZ GANZ GANZ LANGER TEXT DER HIER "
	    		+ "STEHT UND NICHT ZUENDE GEHT.", 
	    		new ScrollingDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    System.out.println("running " + messageBoard.isRunning());
	    // again some stuff
	    Thread.sleep(5000);
	    number = messageBoard.show("", new StaticDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    // Sent right after the previous show with no sleep, so it replaces the pending
	    // showNextData.
	    number = messageBoard.show("I'd say Hello Mary Lou", 
	    		new ScrollingDisplayStrategy(100, true, true));
	    System.out.println("Sent: " + number);
	    System.out.println("Playing #: " + messageBoard.currentlyShowingNumber());
	    System.out.println("Playing Text: " + messageBoard.currentlyShowingMessage());
	    Thread.sleep(2000);
	}
	
	
} // end class Main
