package cyvovo;

import cyvovo.framebuffer.FrameBuffer;

/**
 * Collection of all data that is necessary for displaying the content.
 * Is sub-classed if more data is necessary.
 */
class ShowData {
	
	/**
	 * A show has a unique number that can be used to identify
	 * it and anything related to it.
	 */
	int number;
	
	FrameBuffer buffer;
	
	
	int period;
}
