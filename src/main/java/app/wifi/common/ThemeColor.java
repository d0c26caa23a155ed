package app.wifi.common;

/** The background colour that SavedPassword applies when a theme is chosen. */
public class ThemeColor {
    /**
     * Static, so it holds only for the life of the process.
     */
    public static int value;
}
