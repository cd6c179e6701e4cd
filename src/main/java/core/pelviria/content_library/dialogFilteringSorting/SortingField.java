/*
 * Parcelable sort option. Its direction in value is the only part that changes after construction,
 * through setValue. The parcel order is name, value, title, and the parcel constructor reads in
 * that same order. Both strings use readString, so swapping them would silently exchange name and
 * title instead of failing.
 */
package core.pelviria.content_library.dialogFilteringSorting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sort field of the dialog; value is its direction: 2 ascending, 1 descending, -1 none.
 */
public class SortingField implements Parcelable {
    private String name;
    private int value;
    private String title;

    public SortingField(String name, int value, String title) {
        this.name = name;
        this.value = value;
        this.title = title;
    }

    protected SortingField(Parcel in) {
        name = in.readString();
        value = in.readInt();
        title = in.readString();
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Not checked: any int is stored, not only the three directions.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(value);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SortingField> CREATOR = new Creator<SortingField>() {
        @Override
        public SortingField createFromParcel(Parcel in) {
            return new SortingField(in);
        }

        @Override
        public SortingField[] newArray(int size) {
            return new SortingField[size];
        }
    };
}
