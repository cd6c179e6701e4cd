/*
 * Carries one sort or filter choice between screens as a Parcelable, so it can be put into a
 * Bundle or Intent and rebuilt on the other side. Only the constructors set the four fields, and
 * no setters exist, so a choice cannot change after it is built. The parcel constructor and
 * writeToParcel must handle the fields in the same order, value, key, type, title. If the two
 * orders differ, the rebuilt object gets its values mixed up.
 */
package core.pelviria.dashboard.employees.member;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sorting or filtering choice of the dashboards' sort dialogs: the chosen value (order or
 * option), the field key it applies to, the group type it belongs to and an optional title.
 */
public class S_Sorting implements Parcelable {
    private int value;
    private String key;
    private int type;
    private String title;

    /**
     * Leaves the title null.
     */
    public S_Sorting(int value, String key, int type) {
        this(value, key, type, null);
    }

    public S_Sorting(int value, String key, int type, String title) {
        this.value = value;
        this.key = key;
        this.type = type;
        this.title = title;
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; a null key or title comes back
     * as null.
     */
    protected S_Sorting(Parcel in) {
        value = in.readInt();
        key = in.readString();
        type = in.readInt();
        title = in.readString();
    }

    /**
     * Android uses this field to rebuild instances and arrays from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<S_Sorting> CREATOR = new Creator<S_Sorting>() {
        @Override
        public S_Sorting createFromParcel(Parcel in) {
            return new S_Sorting(in);
        }

        @Override
        public S_Sorting[] newArray(int size) {
            return new S_Sorting[size];
        }
    };

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeString(key);
        dest.writeInt(type);
        dest.writeString(title);
    }
}
