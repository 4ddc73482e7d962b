package org.cocos2dx.javascript.Framework.AdImpl;

/**
 * Where an ad's latest load stands.
 */
public enum LoadState {
    None,
    Loading,
    LoadSuccess,
    LoadFail
}
