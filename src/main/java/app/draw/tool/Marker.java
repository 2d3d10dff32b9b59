/*
 * Interface with no members, usable only as a type marker.
 */
package app.draw.tool;

public interface Marker {
}
