/*
 * Rebuilds a WakeLockEvent from a Parcel written in a field-id tagged layout. An object header
 * gives the position where the object's data ends, and each field carries its own header from
 * which its id is taken. createFromParcel reads fields in whatever order they appear and stores
 * each one into a local by id. It builds the event once the read position reaches the end.
 * ParcelFieldReader does the low-level reads; this class only maps ids to locals and locals to
 * constructor positions.
 */
package app.wakelock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

import parcel.ParcelFieldReader;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's data stops; the loop below reads fields
        // only while the position is before it.
        int end = ParcelFieldReader.readObjectHeader(parcel);
        // Locals start at zero, false or null, so any id absent from the parcel gives that default
        // in the event.
        int intField1 = 0;
        int intField5 = 0;
        int intField11 = 0;
        boolean boolField18 = false;
        long longField2 = 0;
        long longField8 = 0;
        long longField16 = 0;
        String stringField4 = null;
        ArrayList listField6 = null;
        String stringField10 = null;
        String stringField12 = null;
        String stringField13 = null;
        String stringField17 = null;
        float floatField15 = 0.0f;
        int intField14 = 0;
        // Ids may arrive in any order, and a repeated id overwrites the earlier value because each
        // case simply assigns.
        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readHeader(parcel);
            switch (ParcelFieldReader.getFieldId(header)) {
                case 1:
                    intField1 = ParcelFieldReader.readInt(parcel, header);
                    break;
                case 2:
                    longField2 = ParcelFieldReader.readLong(parcel, header);
                    break;
                // Ids 3, 7 and 9 and any unrecognized id are skipped using their header rather
                // than read, which moves the position on to the next field.
                case 3:
                case 7:
                case 9:
                default:
                    ParcelFieldReader.skipUnknownField(parcel, header);
                    break;
                case 4:
                    stringField4 = ParcelFieldReader.readString(parcel, header);
                    break;
                case 5:
                    intField5 = ParcelFieldReader.readInt(parcel, header);
                    break;
                case 6:
                    listField6 = ParcelFieldReader.readList(parcel, header);
                    break;
                case 8:
                    longField8 = ParcelFieldReader.readLong(parcel, header);
                    break;
                case 10:
                    stringField10 = ParcelFieldReader.readString(parcel, header);
                    break;
                case 11:
                    intField11 = ParcelFieldReader.readInt(parcel, header);
                    break;
                case 12:
                    stringField12 = ParcelFieldReader.readString(parcel, header);
                    break;
                case 13:
                    stringField13 = ParcelFieldReader.readString(parcel, header);
                    break;
                case 14:
                    intField14 = ParcelFieldReader.readInt(parcel, header);
                    break;
                case 15:
                    floatField15 = ParcelFieldReader.readFloat(parcel, header);
                    break;
                case 16:
                    longField16 = ParcelFieldReader.readLong(parcel, header);
                    break;
                case 17:
                    stringField17 = ParcelFieldReader.readString(parcel, header);
                    break;
                case 18:
                    boolField18 = ParcelFieldReader.readBoolean(parcel, header);
                    break;
            }
        }
        ParcelFieldReader.ensureAtEnd(parcel, end);
        // Constructor order differs from id order: id 11 goes third, id 12 seventh and id 8
        // eighth. Reordering these arguments would silently swap values of the same type.
        return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, listField6, stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16, stringField17, boolField18);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Entries of the new array start as null.
        return new WakeLockEvent[size];
    }
}
