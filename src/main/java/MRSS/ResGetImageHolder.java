/*
 * Declares an empty final class with no fields or methods.
 */
package MRSS;

final public class ResGetImageHolder
{
}
