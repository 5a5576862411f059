/*
 * Exposes a refresh timeout and two boolean flags through getters.
 */
package cyvovo.strategy;

public interface DisplayStrategy {


    public abstract int getRefreshTimeout();


    public abstract boolean getRefreshTimeoutImmediate();


    public abstract boolean getShowImmediate();
}
