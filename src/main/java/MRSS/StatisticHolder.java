/*
 * Final class with no fields or methods beyond an empty constructor.
 */
package MRSS;

public final class StatisticHolder
{

    public StatisticHolder()
    {
    }
}
