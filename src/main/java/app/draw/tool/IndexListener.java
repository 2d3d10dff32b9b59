/*
 * Callback that receives a new integer index.
 */
package app.draw.tool;

public interface IndexListener {
    void onIndexChanged(int index);
}
