/*
 * Adds nothing to StaticDisplayStrategy; it only stores the three constructor settings.
 */
package cyvovo.strategy;

public class DownScrollingDisplayStrategy extends StaticDisplayStrategy {

    public DownScrollingDisplayStrategy(int aRefresh, boolean aRefreshImm, boolean aShowImm) {
        super(aRefresh, aRefreshImm, aShowImm);
    }

}
