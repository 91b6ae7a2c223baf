/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pack.adapter;

class EmptyStubB2 {
}
