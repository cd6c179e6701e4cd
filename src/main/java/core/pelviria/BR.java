/*
 * Fixed int ids, 0 through 22, that name bindable properties for data binding. Each is a
 * compile-time constant, so code that uses one has the number inlined and must be rebuilt when a
 * value changes.
 */
package core.pelviria;

/**
 * Data-binding field ids: _all stands for every field, the others number the bindable
 * properties in name order.
 */
public final class BR {
    /**
     * 0 is taken by _all, so the named properties start at 1.
     */
    public static final int _all = 0;
    public static final int available = 1;
    public static final int count = 2;
    public static final int credit = 3;
    public static final int enabled = 4;
    public static final int goalCard = 5;
    public static final int hasData = 6;
    public static final int item = 7;
    public static final int loading = 8;
    public static final int metrics = 9;
    public static final int model = 10;
    public static final int onboardingItem = 11;
    public static final int pageCount = 12;
    public static final int position = 13;
    public static final int profile = 14;
    public static final int profileItem = 15;
    public static final int selectedTab = 16;
    public static final int settingItem = 17;
    public static final int settings = 18;
    public static final int settingsItem = 19;
    public static final int tabCount = 20;
    public static final int text = 21;
    public static final int viewModel = 22;
}
