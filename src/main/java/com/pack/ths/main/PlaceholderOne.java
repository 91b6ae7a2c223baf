/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pack.ths.main;

class PlaceholderOne {
}
