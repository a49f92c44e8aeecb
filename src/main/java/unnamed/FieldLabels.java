package unnamed;

/**
 * The labels of the six fields a page can ask JoinParamsAction to join.
 */
public class FieldLabels {

    public static final String FIRST_LABEL = "first";
    public static final String SECOND_LABEL = "second";
    public static final String THIRD_LABEL = "third";
    public static final String FOURTH_LABEL = "fourth";
    public static final String FIFTH_LABEL = "fifth";
    public static final String SIXTH_LABEL = "sixth";

    public static String getFirstLabel() {
        return FIRST_LABEL;
    }

    public static String getSecondLabel() {
        return SECOND_LABEL;
    }

    public static String getThirdLabel() {
        return THIRD_LABEL;
    }

    public static String getFourthLabel() {
        return FOURTH_LABEL;
    }

    public static String getFifthLabel() {
        return FIFTH_LABEL;
    }

    public static String getSixthLabel() {
        return SIXTH_LABEL;
    }
}
