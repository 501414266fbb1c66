/*
 * Checks formats by regular expression. String.matches needs the whole input to match, so any
 * extra character fails.
 */
package unnamed;

public class PhoneValidator {

    /** Mainland mobile number: 11 digits starting with 1 */
    public static boolean isValidPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    public static boolean isValidZipCode(String zipCode) {
        return zipCode.matches("\\d{6}");
    }
}
