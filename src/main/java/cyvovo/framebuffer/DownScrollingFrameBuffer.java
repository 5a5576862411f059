/*
 * Scrolls a tall image vertically through the 21x7 display. Set draws into a column-major
 * off-screen buffer of at least 7 rows. Each initRefresh moves the view one row down. Each
 * FillPacket first copies the 7 rows starting at the view offset into the visible buffer, then
 * encodes them. Once the view passes the last row, the callback fires and the view restarts 7 rows
 * above the image.
 */
package cyvovo.framebuffer;

import cyvovo.WritingCompleted;

public class DownScrollingFrameBuffer extends FrameBuffer{
    protected int viewOffset=0;
    int height;
    protected boolean[] scrollingBuffer;

    public DownScrollingFrameBuffer(int aHeight, WritingCompleted cb) {
        super(cb);
        this.height = Math.max(HEIGHT,aHeight);
        scrollingBuffer = new boolean[WIDTH *height];
        // Starting at -7 shows blank rows first; offset -3 shows image rows 0 to 3 on display rows
        // 3 to 6. One pass takes height + 8 refreshes, e.g. 15 for height 7.
        setViewOffset(-HEIGHT);
    }

    protected int getViewOffset(){
        return viewOffset;
    }

    protected void setViewOffset(int vO){
        viewOffset = vO;
        if(viewOffset > height ){
            callback.writingDone();
            viewOffset = -HEIGHT;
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
        if(x < 0 || x >= WIDTH || y < 0 || y >= height) {
            return false;
        }
        // Column-major indexing: with height 10, pixel (2,1) is at 1 + 2*10 = 21.
        return scrollingBuffer[y+x*height];
    }

    /**
     * Sets a pixel in the scrolling buffer.
     */
    @Override
    public boolean Set(int x, int y, boolean on) {
        if(x < 0 || x >= WIDTH || y < 0 || y >= height) {
            return false;
        }
        scrollingBuffer[y+x*height] = on;
        return on;
    }

    /**
     * Sets a pixel in the visible buffer.
     */
    private boolean SetRaw(int x, int y, boolean on) {
        // Set is overridden to write the off-screen buffer, so the visible buffer is reached only
        // through the parent's Set.
        return super.Set(x, y, on);
    }

    private void setViewport() {
        for(int xi = 0; xi < WIDTH; xi++) {
            for(int y = 0; y < HEIGHT; y++) {
                SetRaw(xi,y,GetScrolling(xi,y+ viewOffset));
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
