package cn.galsavo.core.handler;

/**
 * Tells the game that the signed-in account has left.
 */
public abstract class SwitchAccountHandler {

    public abstract void logout();
}
