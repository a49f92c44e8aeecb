package unnamed;

/**
 * The app's theme colours used to paint alert buttons.
 */
public class ThemeColors {

    public static int primaryColor = 0xFF1E88E5;
    public static int gradientStartColor = 0xFF42A5F5;
    public static int gradientEndColor = 0xFF1565C0;
    public static int buttonTextColor = 0xFFFFFFFF;

    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static int getGradientStartColor() {
        return gradientStartColor;
    }

    public static int getGradientEndColor() {
        return gradientEndColor;
    }

    public static int getButtonTextColor() {
        return buttonTextColor;
    }
}
