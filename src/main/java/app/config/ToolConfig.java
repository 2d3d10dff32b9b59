package app.config;

/**
 * Defaults: the tool is off, with sizes from 2 to 5.
 */
public class ToolConfig {
    public boolean enabled = false;
    public int minSize = 2;
    public int maxSize = 5;
}
