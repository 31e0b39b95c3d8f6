/*
 * Rebuilds a FlagBinderParcel from a safe-parcel stream. Field 1 is read as the boolean and field
 * 2 as the binder, which are the ids FlagBinderParcel.writeToParcel writes. Any other field id is
 * skipped.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagBinderCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
	  // validateObjectHeader returns the end offset of this object's payload. The loop reads
	  // fields until the position reaches that offset, and ensureAtEnd then checks it landed
	  // exactly there. A field missing from the stream keeps its default, false or null.
	  int end = SafeParcelReader.validateObjectHeader(parcel);
	  boolean flag = false;
	  IBinder binder = null;

	  while(parcel.dataPosition() < end) {
		 int header = SafeParcelReader.readHeader(parcel);
		 int fieldId = SafeParcelReader.getFieldId(header);
		 if(fieldId != 1) {
			if(fieldId != 2) {
			   SafeParcelReader.skipUnknownField(parcel, header);
			} else {
			   binder = SafeParcelReader.readIBinder(parcel, header);
			}
		 } else {
			flag = SafeParcelReader.readBoolean(parcel, header);
		 }
	  }

	  SafeParcelReader.ensureAtEnd(parcel, end);
	  return new FlagBinderParcel(flag, binder);
   }

   @Override
   public final Object[] newArray(int size) {
	  return new FlagBinderParcel[size];
   }
}
