package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import adservice.BinderInterface;
import adservice.BinderInterfaceStub;
import parcel.ParcelWriter;
import parcel.SafeParcelableBase;

/**
 * Parcelable pair of a flag and a binder. Field ids 1 and 2 written here must match the ids
 * FlagBinderCreator reads.
 */
public final class FlagBinderParcel extends SafeParcelableBase {
   public final boolean flag;

   public final IBinder binder;
   public static final Parcelable.Creator<FlagBinderParcel> CREATOR = new FlagBinderCreator();


   public FlagBinderParcel(boolean flag, IBinder binder) {
	  this.flag = flag;
	  this.binder = binder;
   }


   public boolean getFlag() {
	  return this.flag;
   }

   /**
    * Returns null when no binder was supplied, instead of wrapping a null binder.
    */
   public final BinderInterface getBinderInterface() {
	  return this.binder == null?null:BinderInterfaceStub.asInterface(this.binder);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
	  int headerPosition = ParcelWriter.beginObjectHeader(parcel);
	  ParcelWriter.writeBoolean(parcel, 1, this.getFlag());
	  ParcelWriter.writeIBinder(parcel, 2, this.binder, false);
	  ParcelWriter.finishObjectHeader(parcel, headerPosition);
   }
}
