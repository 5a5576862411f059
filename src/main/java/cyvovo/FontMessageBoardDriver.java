/*
 * Renders text messages on the board. show() opens the device and starts the refresh thread if
 * needed, then builds the next show: a fresh id, the message as fixed by the font, the strategy's
 * period, and a frame buffer chosen by the exact strategy class. calcImmediateAndRefreshRate then
 * either promotes that show through writingDone or leaves it pending; the frame buffers receive
 * this driver as their WritingCompleted callback. On promotion, additionalWritingDone draws the
 * stored message into the new current buffer using the font field, which the latest show() call
 * sets.
 */
package cyvovo;

import cyvovo.font.AdvancedLEDFont;
import cyvovo.font.StandardLEDFont;
import cyvovo.framebuffer.AntiScrollingFrameBuffer;
import cyvovo.framebuffer.DownScrollingFrameBuffer;
import cyvovo.framebuffer.ScrollingFrameBuffer;
import cyvovo.framebuffer.StaticFrameBuffer;
import cyvovo.strategy.AntiScrollingDisplayStrategy;
import cyvovo.strategy.DisplayStrategy;
import cyvovo.strategy.DownScrollingDisplayStrategy;
import cyvovo.strategy.ScrollingDisplayStrategy;
import cyvovo.strategy.StaticDisplayStrategy;

public class FontMessageBoardDriver extends AbstractMessageBoardDriver {
	
	
	
	private StandardLEDFont font;
	
	
	
	
	/** The currently used font is AdvancedLEDFont. */
	public synchronized int show(String message, 
	        DisplayStrategy displayStrategy) {
		// start() opens the device and starts the timer thread; if the device cannot be opened, -1
		// is returned, the same value currentlyShowingNumber uses for "nothing shown".
		if (!running) {
			boolean started = start();
			if (!started) {
				return -1;
			}
		}
		
		// Replaces the shared font, so additionalWritingDone always draws with the font of the
		// most recent show() call.
		font = new AdvancedLEDFont();
		
		// The method is synchronized, so ids stay unique; lastId starts at 0, so the first show
		// gets id 1.
		int id = calculateId();

		showNextData = new StringShowData();
		showNextData.number = id;
		// The fixed string, not the raw input, is stored and later returned by
		// currentlyShowingMessage.
		String fixedStr = font.fixString(message);
		((StringShowData)showNextData).message = fixedStr;
		showNextData.period = displayStrategy.getRefreshTimeout();
		
		// setup next buffer
		if (StaticDisplayStrategy.class.equals(displayStrategy.getClass())) {
			showNextData.buffer = new StaticFrameBuffer(this);
		} else if (ScrollingDisplayStrategy.class.equals(displayStrategy.getClass())) {
			// Scrolling buffers are sized by the pixel width of the fixed string.
			showNextData.buffer = new ScrollingFrameBuffer(font.stringWidth(fixedStr), this);
		} else if (AntiScrollingDisplayStrategy.class.equals(displayStrategy.getClass())) {
			showNextData.buffer = new AntiScrollingFrameBuffer(font.stringWidth(fixedStr), this);
		} else if (DownScrollingDisplayStrategy.class.equals(displayStrategy.getClass())) {
			showNextData.buffer = new DownScrollingFrameBuffer(14, this); //TODO font.stringHeight() after font installing
		}
		
		// If this promotes the show, writingDone disposes the old buffer, makes this show current,
		// draws the message and adopts its period before the id is returned.
		calcImmediateAndRefreshRate(displayStrategy);
		return id;
	}
	
	
	
	
	
	
	
	
	/**
	 * @return The currently shown message, or an empty string if
	 * nothing is shown yet.
	 */
	public String currentlyShowingMessage() {
		// The cast holds because every show created in this class is a StringShowData.
		if (showCurrent == null) { return ""; }
		return ((StringShowData)showCurrent).message;
	}
	
	
	
	
	/**
	 * Runs inside writingDone after showCurrent has been swapped and before the period is updated,
	 * drawing at y 0.
	 */
	@Override
	protected void additionalWritingDone() {
		// write the string to the buffer
		font.drawString(showCurrent.buffer, 
				0, // y doesn't allways mean something
				((StringShowData)showCurrent).message);
	}
	
} // end class FontMessageBoardDriver
