/*
 * Four named int constants. countries and languages are set in the static initializer, so they are
 * not compile-time constants.
 */
package core.pelviria;

public final class MiscIds
{
    public static final int countries;

    public static final int languages;

    public static final int universities = 2131558402;

    static
    {
        countries = 2131558400;
        languages = 2131558401;
    }

    public static final int zxing_beep = 2131558403;
}
