/*
 * Declares an empty package-private class with no members.
 */
package com.pack.adapter;

class PlaceholderHolder {
}
