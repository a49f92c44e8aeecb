package unnamed;

/**
 * The labels of the six fields a page can ask JoinParamsAction to join.
 */
public class FieldLabels {

    public static String getFirstLabel() {
        return "first";
    }

    public static String getSecondLabel() {
        return "second";
    }

    public static String getThirdLabel() {
        return "third";
    }

    public static String getFourthLabel() {
        return "fourth";
    }

    public static String getFifthLabel() {
        return "fifth";
    }

    public static String getSixthLabel() {
        return "sixth";
    }
}
