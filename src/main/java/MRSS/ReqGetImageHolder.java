/*
 * Declares an empty final class with no declared members; it holds nothing.
 */
package MRSS;

public final class ReqGetImageHolder
{
}
