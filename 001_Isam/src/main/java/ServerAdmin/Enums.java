/*
 * Declares an empty class with no members or constants.
 */
package ServerAdmin;

public class Enums {
}
