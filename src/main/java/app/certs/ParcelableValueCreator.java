/*
 * Rebuilds a ParcelableValue by reading field headers from the parcel until the position returned
 * by g2.b_2.k, passing each header to the matching reader. Fields that never appear keep their
 * defaults.
 */
package app.certs;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = g2.b_2.k(parcel);
        String stringValue = null;
        int intValue = 0;
        // The long stays -1 when no field 3 is read; likewise the string stays null and the int
        // stays 0.
        long longValue = -1;
        // field 1 holds the string, field 2 the int, field 3 the long; other fields are skipped
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id, while the full header int is
            // still passed to each reader.
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                stringValue = g2.b_2.c(parcel, readInt);
            } else if (fieldId == 2) {
                intValue = g2.b_2.h(parcel, readInt);
            } else if (fieldId != 3) {
                g2.b_2.j(parcel, readInt);
            } else {
                g2.b_2.l(parcel, readInt, 8);
                longValue = parcel.readLong();
            }
        }
        g2.b_2.f(parcel, end);
        return new ParcelableValue(stringValue, intValue, longValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableValue[size];
    }
}
