package com.rampo.updatechecker.store;

/**
 * Stand-in for the store update checker's store names (the library is not served here).
 */
public enum Store {
    GOOGLE_PLAY
}
