package cyvovo;

import cyvovo.framebuffer.FrameBuffer;
import cyvovo.framebuffer.StaticFrameBuffer;
import cyvovo.strategy.DisplayStrategy;

public class ManualMessageBoardDriver extends AbstractMessageBoardDriver {
	
	
	
	
	/** You get a new buffer where you can set bits on/ off
	 * and at last it will be refreshed automatically. */
	public synchronized FrameBuffer createShowGettingHandle(
	        DisplayStrategy displayStrategy) {
		int id = calculateId();

		showNextData = new ShowData();
		showNextData.number = id;
		showNextData.period = displayStrategy.getRefreshTimeout();
		
		// setup next buffer
		showNextData.buffer = new StaticFrameBuffer(this);
		
		calcImmediateAndRefreshRate(displayStrategy);
		return showNextData.buffer;
	}
	
	
	
	protected void additionalWritingDone() {
		// nothing additional to do
	}


	
	
	
}
