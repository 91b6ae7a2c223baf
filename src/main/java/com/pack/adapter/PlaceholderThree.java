/*
 * Declares a package-private class whose body is empty, holding no members.
 */
package com.pack.adapter;

class PlaceholderThree {}
