package app.parcel.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A request in the safe-parcel format: field 1 a string, 2 a long, 3 a {@link RequestHeader},
 * 4 a Bundle. {@link RequestCreator} reads it back.
 */
public final class RequestPayload implements Parcelable {
    /**
     * The field ids 1–4 written below must match the ids RequestCreator reads.
     */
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
        // finishObjectHeader fills in the object's length, so every field must be written between
        // these two calls.
        int objectStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, str, false);
        SafeParcelWriter.writeLong(parcel, 2, value);
        // With writeNull false, a null value is left out entirely instead of being written as an
        // empty field.
        SafeParcelWriter.writeParcelable(parcel, 3, requestHeader, flags, false);
        SafeParcelWriter.writeBundle(parcel, 4, bundle, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectStart);
    }
}
