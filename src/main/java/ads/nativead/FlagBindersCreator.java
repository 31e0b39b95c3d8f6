/*
 * Rebuilds a ParcelableFlagBinders from a safe-parcel stream, matching the ids its writeToParcel
 * uses. Field 1 is the boolean, field 2 is the binder the constructor wraps as a RemoteInterface,
 * and field 3 is the plain binder.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagBindersCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
	  // Fields are read until the position reaches the end offset given by the header. Unknown ids
	  // are skipped, so a stream with extra fields still parses, and missing fields keep false or
	  // null.
	  int end = SafeParcelReader.validateObjectHeader(parcel);
	  boolean flag = false;
	  IBinder remoteBinder = null;
	  IBinder binder = null;

	  while(parcel.dataPosition() < end) {
		 int header = SafeParcelReader.readHeader(parcel);
		 int fieldId = SafeParcelReader.getFieldId(header);
		 if(fieldId != 1) {
			if(fieldId != 2) {
			   if(fieldId != 3) {
				  SafeParcelReader.skipUnknownField(parcel, header);
			   } else {
				  binder = SafeParcelReader.readIBinder(parcel, header);
			   }
			} else {
			   remoteBinder = SafeParcelReader.readIBinder(parcel, header);
			}
		 } else {
			flag = SafeParcelReader.readBoolean(parcel, header);
		 }
	  }

	  SafeParcelReader.ensureAtEnd(parcel, end);
	  return new ParcelableFlagBinders(flag, remoteBinder, binder);
   }

   @Override
   public final Object[] newArray(int size) {
	  return new ParcelableFlagBinders[size];
   }
}
