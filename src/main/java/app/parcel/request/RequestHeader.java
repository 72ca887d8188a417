package app.parcel.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.sdk.client.services.common.ParcelReader;

/**
 * The header part of a {@link RequestPayload}, nested as its field 3. It is a safe-parcel object of
 * its own with no fields known to this reader; fields written by others are skipped.
 */
public final class RequestHeader implements Parcelable {
    public static final Parcelable.Creator<RequestHeader> CREATOR = new Parcelable.Creator<RequestHeader>() {
        @Override
        public RequestHeader createFromParcel(Parcel parcel) {
            // Every field up to the object's end is skipped whatever its id, so a writer that adds
            // fields is still readable.
            int end = ParcelReader.readObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.skipField(parcel, parcel.readInt());
            }
            // Throws if skipping ran past the recorded end.
            ParcelReader.ensureAtEnd(parcel, end);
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
        // Writes an object header with no fields, which the creator above reads back as empty.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
