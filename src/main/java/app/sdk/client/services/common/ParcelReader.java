package app.sdk.client.services.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the safe-parcel format (an object header fixing where the object ends, then fields whose
 * header int carries the field id in its low 16 bits); each method hands on to Play services'
 * SafeParcelReader.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads the object header and returns the offset where the object ends. */
    public static int readObjectHeader(Parcel parcel) {
        // Returns the position just after the header plus the object's recorded size.
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /**
     * header is the field header int just read from the parcel. The field's size is taken from it.
     */
    public static String readString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static long readLong(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        return SafeParcelReader.createBundle(parcel, header);
    }

    /**
     * Moves past the field by the size in its header without interpreting the contents.
     */
    public static void skipField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    /** Refuses an object whose fields did not end exactly at its recorded end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // Passing the object's end offset lets the read be checked against the size the writer
        // recorded.
        SafeParcelReader.ensureAtEnd(parcel, end);
    }
}
