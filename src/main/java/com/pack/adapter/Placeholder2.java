/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package com.pack.adapter;

class Placeholder2 {
}
