/*
 * Declares an empty public final class with no fields or methods.
 */
package com.pack.ths.main;

public final class PlaceholderThree {
}
