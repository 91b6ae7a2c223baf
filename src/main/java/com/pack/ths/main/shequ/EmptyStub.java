/*
 * Empty package-private class with no members or behaviour.
 */
package com.pack.ths.main.shequ;

    class EmptyStub {
    }
