/*
 * Listener told the old and new integer pair values after an update.
 */
package com.pack.tool;

public interface PairListener {
    public void onPairUpdated(int oldPair, int newPair);
}
