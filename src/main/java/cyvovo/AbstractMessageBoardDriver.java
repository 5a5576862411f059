package cyvovo;

import cyvovo.framebuffer.FrameBuffer;
import cyvovo.strategy.DisplayStrategy;
import cyvovo.usblibwrap.DeviceUnavailableException;
import cyvovo.usblibwrap.USBWrap;
import cyvovo.usblibwrap.hidapi.HIDUSBWrap;

public abstract class AbstractMessageBoardDriver implements WritingCompleted {
	
	
	
	/** The last used show number. */
	protected int lastId;
	
	
	protected USBWrap device;
	
	/** This contains all information about the currently running show.
	 * Only if {@link #writingDone()} sets it to this instance. */
	protected ShowData showCurrent;
	
	/** This contains all information about the show that will be set running
	 * immediately after on refresh cycle. */
	protected ShowData showNextData;
	
	/** the number of ms to wait before updating the screen again. */
	protected int period;
	
	/** If events are triggered.  Only running during a thread. */
	protected boolean running;
	
	protected Thread thread;
	
	
	
	protected void initTimer() {
		running = true;
		thread = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						refreshBoard();
					} catch (DeviceUnavailableException e) {
						e.printStackTrace();
						running = false;
					}
					if (running) {
						try { Thread.sleep(period); } 
						catch (InterruptedException e) { e.printStackTrace(); }
					}
				} // end while
			} // end function run
		}, "Message Board Timer");
		thread.start();
	} // end function initTimer
	
	

	/** called periodically to refresh the display.	 */
	protected void refreshBoard() throws DeviceUnavailableException {
		if (showCurrent == null) { return; }
		FrameBuffer frameBuffer = showCurrent.buffer;
		frameBuffer.initRefresh();  // typically a lock

		// transfer new buffer
		
		byte[] packet = new byte[9];
		// bytes 3 to 8 are sent with all bits set
		packet[3] = -1;
		packet[4] = -1;
		packet[5] = -1;
		packet[6] = -1;
		packet[7] = -1;
		packet[8] = -1;
		// one packet per two rows
		for (int p = 0; p < 7; p += 2) {
			frameBuffer.FillPacket(p, packet);
			device.write(packet);
		}
		
		frameBuffer.doneRefresh();  // typically unlock
		//TODO what will be done if the frame-buffer is set in that time? 
		//maybe we can use a frame-buffer that double-buffers
	}

	
	/**
	 * Can be used by all. 
	 * The strategy can have on of two options, that describe if the 
	 * strategy shall come immediately. 
	 * If so, than writingDone() is called.
	 * The first option applies only, if the refresh-rate shall be taken
	 * immediately from the strategy.
	 * The Second option invokes the writingDone immediately and not when
	 * the next refresh period has elapsed.
	 */
	protected void calcImmediateAndRefreshRate(DisplayStrategy strategy) {
		if (strategy.getShowImmediate() == false) {
			if (strategy.getRefreshTimeoutImmediate()) {
				period = strategy.getRefreshTimeout();
			}
		} else { writingDone(); }
		if (showCurrent == null) {
			writingDone();
		}
	}
	
	
	/** 
	 * an easy way to generate new IDs that will be used to identify
	 * a show. Should be called from synchronized functions.
	 * @return a new Id that has never been generated yet.
	 */
	protected int calculateId() {
		lastId++;
		return lastId;
	}
	
	
	/**
	 * @return The identifier of the currently shown content,
	 * or -1 if nothing is shown yet.
	 */
	public int currentlyShowingNumber() {
		if (showCurrent == null) { return -1; }
		return showCurrent.number;
	}
	
	
	
	
	@Override
	public void writingDone() {
		if (showCurrent != null) {
			showCurrent.buffer.dispose();
		}
		showCurrent = showNextData;
		additionalWritingDone();
		period = showCurrent.period; 
	}
	
	protected abstract void additionalWritingDone();
	
	
	public boolean isRunning() {
		return running;
	}
	
	
	
	/**
	 * Some initialisation and/ or resume of a possibly paused
	 * proccessing of display content in the background.
	 * @return success or error code (false = error).
	 */
	public boolean start() {
		device = new HIDUSBWrap(); // first create device
		try {
			// vendor id and product id of the message board
			device.openDevice(7476, 19);
		} catch (DeviceUnavailableException de) { return false; }
		
		initTimer();
		return true;
	}
	
	/**
	 * Stops the background refresh thread.
	 * You can restart later if needed. Will have no effect if stopped
	 * or never started.
	 */
	public void stop() {
		running = false;
	}
}
