/*
 * Callback interface that receives two int values and returns nothing.
 */
package com.norvero.callback;

public interface IntPairCallback {
    void accept(int intA, int intB);
}
