/*
 * Holds fixed feature flags and a mode chosen once, when the class loads, by matching the hash of
 * a fixed flavor string. A match gives mode 1 and anything else gives 0.
 */
package es.teltarix.babypaint;

public class PlayConfig {

    public static final boolean enabledA = true;
    public static final boolean enabledB = true;
    public static final boolean enabledC = true;

    public static int mode;

    static {
        // Mode chosen from the build flavor name.
        int hashCode = "play".hashCode();
        int flavor;
        if (hashCode != 96718 && hashCode == 3443508) {
            flavor = 0;
        } else {
            flavor = -1;
        }
        switch (flavor) {
            case 0: mode=1; break;
            case 1: mode=2; break;
            default: mode=0; break;
        }
    }

}
