/*
 * Shows the visible buffer unchanged and signals completion once. The first doneRefresh starts a
 * timer, and one second later its task cancels the timer and calls the callback. Later doneRefresh
 * calls schedule nothing because the flag stays set.
 */
package cyvovo.framebuffer;

import java.util.Timer;
import java.util.TimerTask;

import cyvovo.WritingCompleted;

/**
 * Writes to a buffer, not directly to the display.
 * Waits some time (by its timer) before writing is done.
 */
public class StaticFrameBuffer extends FrameBuffer {
    private boolean timerScheduled;
    private Timer timer;

    public StaticFrameBuffer(WritingCompleted cb) {
        super(cb);
    }

    @Override
    public void initRefresh() {

    }

    @Override
    public void doneRefresh() {
          if(!timerScheduled){
              schedule();
              timerScheduled=true;
          }
    }

    private void schedule(){
        timer = new Timer("Static Show");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run()
            {
                // Cancelling inside the first run stops the fixed-rate task from firing again.
                timer.cancel();
                timer.purge();
                callback.writingDone();
            }
        }, 1000, 1000);
    }
    @Override
    public void dispose() {
        if(timer!=null) {
            timer.cancel();
            timer.purge();
        }
    }
}
