/*
 * Carries a boolean and an optional binder across a Parcel in safe-parcel form. writeToParcel
 * writes them as fields 1 and 2, and FlagBinderCreator reads those same ids back into a new
 * instance.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import adservice.BinderInterface;
import adservice.BinderInterfaceStub;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class FlagBinderParcel extends AbstractSafeParcelable {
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

   public final BinderInterface getBinderInterface() {
	  // The stored binder is wrapped anew on each call, and a null binder gives null instead of
	  // being passed to the stub.
	  return this.binder == null?null:BinderInterfaceStub.asInterface(this.binder);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
	  int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
	  SafeParcelWriter.writeBoolean(parcel, 1, this.getFlag());
	  // With the write-null argument false, a null binder is left out of the stream. The creator
	  // then keeps its default of null for field 2.
	  SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
	  SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
   }
}
