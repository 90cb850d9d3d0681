package cn.galsavo.core.handler;

/**
 * The game's exit callback: success when the player confirms, fail when the player stays.
 */
public abstract class ExitHandler {

    /**
     * Called when the player confirms leaving the game.
     */
    public abstract void success();

    public abstract void fail();
}
