/*
 * Holds one filter option as a Parcelable value, so it can travel in an Intent or Bundle and come
 * back whole.
 */
package core.pelviria.dashboard.employees.job_training;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One "filter by" option of the job training members sort dialog: the key sent to the server,
 * its label and its value.
 */
public class S_FilterBy implements Parcelable {
    private String key;
    private String label;
    private int value;

    public S_FilterBy(String key, String label, int value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }

    /**
     * Reads key, label and value in the order writeToParcel writes them. Changing one order
     * without the other would put values in the wrong fields.
     */
    protected S_FilterBy(Parcel in) {
        key = in.readString();
        label = in.readString();
        value = in.readInt();
    }

    /**
     * The platform uses this to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<S_FilterBy> CREATOR = new Creator<S_FilterBy>() {
        @Override
        public S_FilterBy createFromParcel(Parcel in) {
            return new S_FilterBy(in);
        }

        @Override
        public S_FilterBy[] newArray(int size) {
            return new S_FilterBy[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        dest.writeInt(value);
    }
}
