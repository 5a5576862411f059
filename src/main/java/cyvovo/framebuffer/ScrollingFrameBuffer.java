/*
 * Scrolls a wide image horizontally through the 21x7 display. Set draws into a row-major
 * off-screen buffer at least 21 columns wide. Each initRefresh moves the view one column right.
 * Each FillPacket first copies the 21 columns starting at the view offset into the visible buffer,
 * then encodes them. Once the offset passes the width, the callback fires and the view restarts 21
 * columns before the image.
 */
package cyvovo.framebuffer;

import cyvovo.WritingCompleted;

public class ScrollingFrameBuffer extends FrameBuffer {
    protected int viewOffset=0;
    protected int width = WIDTH;
    protected boolean[] scrollingBuffer;

    public ScrollingFrameBuffer(int wi, WritingCompleted cb) {
        super(cb);
        width = Math.max(WIDTH,wi);
        scrollingBuffer = new boolean[width *HEIGHT];
        // setViewOffset is overridable and runs here before any subclass constructor body. A start
        // of -21 shows a blank display, and one pass takes width + 22 refreshes, e.g. 43 for width
        // 21.
        setViewOffset(-WIDTH);
    }

    protected int getViewOffset(){
        return viewOffset;
    }

    protected void setViewOffset(int vO){
        viewOffset = vO;
        if(viewOffset > width ){
            callback.writingDone();
            viewOffset = -WIDTH;
        }
    }

    @Override
    public void initRefresh() {
        setViewOffset(getViewOffset()+1);
    }

    @Override
    public void doneRefresh() {

    }

    protected boolean GetScrolling(int x, int y) {
        if(x < 0 || x >= width || y < 0 || y >= HEIGHT) {
            return false;
        }
        return scrollingBuffer[x+y*width];
    }

    /**
     * Sets a pixel in the scrolling buffer.
     */
    @Override
    public boolean Set(int x, int y, boolean on) {
        if(x < 0 || x >= width || y < 0 || y >= HEIGHT) {
            return false;
        }
        scrollingBuffer[x+y*width] = on;
        return on;
    }

    /**
     * Sets a pixel in the visible buffer.
     */
    private boolean SetRaw(int x, int y, boolean on) {
        return super.Set(x, y, on);
    }

    private void setViewport() {
        for(int xi = 0; xi < WIDTH; xi++) {
            for(int y = 0; y < HEIGHT; y++) {
                // Columns outside the image read as false, so at offset -5 only display columns 5
                // to 20 show image columns 0 to 15.
                SetRaw(xi,y,GetScrolling(xi+ viewOffset,y));
            }
        }
    }

    @Override
    public void FillPacket(int row, byte[] packet){
        setViewport();
        super.FillPacket(row,packet);
    }
    @Override
    public void dispose() {

    }
}
