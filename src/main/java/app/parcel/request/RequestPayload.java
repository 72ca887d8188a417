package app.parcel.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.sdk.client.services.common.ParcelReader;

/**
 * A request in the safe-parcel format: field 1 a string, 2 a long, 3 a {@link RequestHeader},
 * 4 a Bundle. {@link RequestCreator} reads it back.
 */
public final class RequestPayload implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<RequestPayload> CREATOR = new RequestCreator();

    public final String str;
    public final long value;
    public final RequestHeader requestHeader;
    public final Bundle bundle;

    public RequestPayload(String str, long value, RequestHeader requestHeader, Bundle bundle) {
        this.str = str;
        this.value = value;
        this.requestHeader = requestHeader;
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int objectStart = beginField(parcel, ParcelReader.OBJECT_HEADER);
        if (str != null) {
            int start = beginField(parcel, 1);
            parcel.writeString(str);
            endField(parcel, start);
        }
        // A long has a fixed size, kept in the high 16 bits of its header.
        parcel.writeInt((8 << 16) | 2);
        parcel.writeLong(value);
        if (requestHeader != null) {
            int start = beginField(parcel, 3);
            requestHeader.writeToParcel(parcel, flags);
            endField(parcel, start);
        }
        if (bundle != null) {
            int start = beginField(parcel, 4);
            parcel.writeBundle(bundle);
            endField(parcel, start);
        }
        endField(parcel, objectStart);
    }

    // Writes a header whose size follows in the next int, with room for that size; returns where
    // the field's data starts.
    static int beginField(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Fills in the size of the field that started at start.
    static void endField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
