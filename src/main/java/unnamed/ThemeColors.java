package unnamed;

/**
 * The app's theme colours used to paint alert buttons.
 */
public class ThemeColors {

    public static int getPrimaryColor() {
        return 0xFF1E88E5;
    }

    public static int getGradientStartColor() {
        return 0xFF42A5F5;
    }

    public static int getGradientEndColor() {
        return 0xFF1565C0;
    }

    public static int getButtonTextColor() {
        return 0xFFFFFFFF;
    }
}
