/*
 * Adds nothing to StaticDisplayStrategy; it only stores the three constructor settings.
 */
package cyvovo.strategy;

public class ScrollingDisplayStrategy extends StaticDisplayStrategy {

    public ScrollingDisplayStrategy(int aRefresh, boolean aRefreshImm, boolean aShowImm){
        super(aRefresh, aRefreshImm, aShowImm);
    }
}
