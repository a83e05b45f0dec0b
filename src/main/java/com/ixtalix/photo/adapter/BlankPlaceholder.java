/*
 * Declares an empty package-private class; it has no members at all.
 */
package com.ixtalix.photo.adapter;

class BlankPlaceholder {
}
