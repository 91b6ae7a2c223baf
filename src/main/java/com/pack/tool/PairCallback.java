/*
 * Callback that receives a pair change as the old and new integer values.
 */
package com.pack.tool;

public interface PairCallback {
    
    public void onPairChanged(int oldPair, int newPair);
}
