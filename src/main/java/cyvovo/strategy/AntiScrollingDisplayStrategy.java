/*
 * Adds nothing to ScrollingDisplayStrategy; it only keeps the three constructor settings.
 */
package cyvovo.strategy;

public class AntiScrollingDisplayStrategy extends ScrollingDisplayStrategy {

    public AntiScrollingDisplayStrategy(int aRefresh, boolean aRefreshImm, boolean aShowImm) {
        super(aRefresh, aRefreshImm, aShowImm);
    }

}
