/*
 * Scrolls the parent's content the opposite way: the view offset starts at the given width, drops
 * by one per refresh, and at -3 fires the callback and restarts at width.
 */
package cyvovo.framebuffer;

import cyvovo.WritingCompleted;

public class AntiScrollingFrameBuffer  extends ScrollingFrameBuffer{

    public AntiScrollingFrameBuffer(int wi, WritingCompleted cb) {
        super(wi, cb);
        setViewOffset(wi);
    }

    @Override
    protected void setViewOffset(int vO) {
        viewOffset = vO;
        if(viewOffset == -3 ){
            callback.writingDone();
            viewOffset = width;
        }
    }

    @Override
    public void initRefresh() {
        setViewOffset(getViewOffset() -1);
    }
}
