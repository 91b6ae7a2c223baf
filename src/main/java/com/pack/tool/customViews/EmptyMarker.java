/*
 * Declares an empty package-private class with no members.
 */
package com.pack.tool.customViews;

class EmptyMarker {

}
