package org.cocos2dx.javascript.Framework.AdImpl;

/**
 * What a shown ad reports to the game.
 */
public interface AdListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onError(int type, String msg);
}
