package app.config;

/**
 * Defaults: the tool is off, size mode 2, zoom up to 5.
 */
public class ToolConfig {
    public boolean enabled = false;
    public int sizeMode = 2;
    public int maxSize = 5;
}
