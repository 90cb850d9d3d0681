/*
 * Declares two abstract callbacks, finish and cancel, for subclasses to implement.
 */
package cn.galsavo.core.handler;

public abstract class BindForPppHandler {

    public abstract void finish();

    public abstract void cancel();
}
