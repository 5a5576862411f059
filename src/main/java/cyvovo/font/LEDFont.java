/*
 * Contract for LED fonts: measure strings, draw them into a frame buffer, and check or adjust
 * text.
 */
package cyvovo.font;

import cyvovo.framebuffer.FrameBuffer;

public interface LEDFont {
    
    public int stringWidth(String s);

    public void drawString(FrameBuffer frameBuffer, int x, String msg);

    public void validateString(String msg);

    public String fixString(String msg);

}
