/*
 * Rebuilds a RequestPayload from a Parcel by reading tagged fields until the end position taken
 * from the object header, keeping a string, a long, a nested RequestHeader and a Bundle, and
 * skipping any other id. A field missing from the parcel keeps its default: zero for the long,
 * null for the rest.
 */
package app.parcel.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.sdk.client.services.common.ParcelReader;

public final class RequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is compared with dataPosition, so it marks the data position where this object's
        // fields stop.
        int end = ParcelReader.readObjectHeader(parcel);
        long value;
        RequestHeader requestHeader;
        String str;
        Bundle bundle;
        value = 0;
        requestHeader = null;
        str = null;
        bundle = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // the low 16 bits of the header carry the field id
            switch ((char) fieldHeader) {
                case 1:
                    str = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 2:
                    value = ParcelReader.readLong(parcel, fieldHeader);
                    break;
                case 3:
                    requestHeader = ParcelReader.readParcelable(parcel, fieldHeader, RequestHeader.CREATOR);
                    break;
                case 4:
                    bundle = ParcelReader.readBundle(parcel, fieldHeader);
                    break;
                default:
                    // Skipping an unknown id lets the loop go on to the fields after it.
                    ParcelReader.skipField(parcel, fieldHeader);
            }
        }
        // Runs once the loop has passed end, before the payload is built.
        ParcelReader.ensureAtEnd(parcel, end);
        return new RequestPayload(str, value, requestHeader, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RequestPayload[size];
    }
}
