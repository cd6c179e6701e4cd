/*
 * Parcelable holder for one filter choice, so lists of them can travel in intents or bundles. The
 * parcel constructor reads the four fields in the order writeToParcel writes them: field, name,
 * value, type. Changing one order without the other would mix up the two strings and the two ints,
 * and nothing would fail.
 */
package core.pelviria.content_library.dialogFilteringSorting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One filter option of the dialog: the field it filters on, its shown name and the value/type
 * pair sent as the filter.
 */
public class FilteringField implements Parcelable {
    String field;
    String name;
    /**
     * value and type are sent as the filter; only name is for display.
     */
    int value;
    int type;

    public FilteringField(String field, String name, int value, int type) {
        this.field = field;
        this.name = name;
        this.value = value;
        this.type = type;
    }

    protected FilteringField(Parcel in) {
        field = in.readString();
        name = in.readString();
        value = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(name);
        dest.writeInt(value);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilteringField> CREATOR = new Creator<FilteringField>() {
        @Override
        public FilteringField createFromParcel(Parcel in) {
            return new FilteringField(in);
        }

        @Override
        public FilteringField[] newArray(int size) {
            return new FilteringField[size];
        }
    };
}
