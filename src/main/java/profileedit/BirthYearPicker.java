package profileedit;

/**
 * The profile editor's year-of-birth picker: the year it shows (set from the stored profile).
 */
public class BirthYearPicker {
    public final YearField calendar = new YearField();

    /** The picked year; a year that is not a number leaves it as it was. */
    public static final class YearField {
        public Integer year;

        public void setTime(String yearOfBirth) {
            try {
                year = Integer.valueOf(yearOfBirth.trim());
            } catch (NumberFormatException notAYear) {
                // Kept as it was.
            }
        }
    }
}
