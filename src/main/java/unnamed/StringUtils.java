package unnamed;

public abstract class StringUtils {

    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * @param cs the CharSequence to check
     * @return {@code true} if the CharSequence is null or empty
     */
    public static boolean isEmpty(CharSequence cs) {
        // Whitespace-only text counts as non-empty, because only null or a length of zero returns
        // true.
        return cs == null || cs.length() == 0;
    }
}
