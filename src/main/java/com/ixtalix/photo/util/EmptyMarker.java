/*
 * Declares a member-free interface that types can implement as a marker.
 */
package com.ixtalix.photo.util;

public interface EmptyMarker {
}
