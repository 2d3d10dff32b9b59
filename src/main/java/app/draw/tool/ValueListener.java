/*
 * Callback that receives a new float value.
 */
package app.draw.tool;

public interface ValueListener {
    void onValueChanged(float value);
}
