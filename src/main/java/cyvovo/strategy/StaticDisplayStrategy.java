/*
 * Stores a refresh timeout and two flags from the constructor and returns them from the
 * DisplayStrategy getters. With private fields and no setters, the values stay fixed after
 * construction.
 */
package cyvovo.strategy;

public class StaticDisplayStrategy implements DisplayStrategy{
    private int refreshTimeout;

    private boolean refreshTimeoutImmediate;

    private boolean showImmediate;


    public StaticDisplayStrategy(int aRefresh, boolean aRefreshImm, boolean aShowImm){
        refreshTimeout = aRefresh;
        refreshTimeoutImmediate = aRefreshImm;
        showImmediate = aShowImm;
    }


    @Override
    public int getRefreshTimeout() {
        return refreshTimeout;
    }


    @Override
    public boolean getRefreshTimeoutImmediate() {
        return refreshTimeoutImmediate;
    }


    @Override
    public boolean getShowImmediate() {
        return showImmediate;
    }
}
