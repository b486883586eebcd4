/*
 * Declares an empty final class with no fields or methods.
 */
package MRSS;

public final class SNewsHolder
{
}
