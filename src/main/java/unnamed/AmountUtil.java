/*
 * Parses an amount from text without throwing on bad input.
 */
package unnamed;

public class AmountUtil {

    /**
     * @return the amount in the text, or 0 when the text holds no number
     */
    public static double parseAmount(String text) {
        try {
            // Spaces around the number are trimmed first, so " 12.5 " gives 12.5.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
