package app.parcel.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The header part of a {@link RequestPayload}. It carries no fields of its own; it travels as a
 * nested parcelable (field 3 of the payload).
 */
public final class RequestHeader implements Parcelable {
    public static final Parcelable.Creator<RequestHeader> CREATOR = new Parcelable.Creator<RequestHeader>() {
        @Override
        public RequestHeader createFromParcel(Parcel parcel) {
            return new RequestHeader();
        }

        @Override
        public RequestHeader[] newArray(int size) {
            return new RequestHeader[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
