/*
 * Carries a boolean and two binders in safe-parcel form. The field 2 binder is wrapped as a
 * RemoteInterface at once in the constructor. The field 3 binder stays raw and is wrapped as a
 * BinderInterface only when getBinderInterface is called. writeToParcel turns the RemoteInterface
 * back into a binder so FlagBindersCreator can read the same three ids.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import adclient.RemoteInterface;
import adclient.RemoteInterfaceStub;
import adservice.BinderInterface;
import adservice.BinderInterfaceStub;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@Deprecated
public final class ParcelableFlagBinders extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ParcelableFlagBinders> CREATOR = new FlagBindersCreator();
   public final boolean flag;
   public final RemoteInterface remoteInterface;
   public final IBinder binder;


   public ParcelableFlagBinders(boolean flag, IBinder remoteBinder, IBinder binder) {
	  this.flag = flag;
	  // A null remote binder stays null instead of being wrapped, so getRemoteInterface then
	  // returns null.
	  this.remoteInterface = remoteBinder != null?RemoteInterfaceStub.asInterface(remoteBinder):null;
	  this.binder = binder;
   }


   public final boolean getFlag() {
	  return this.flag;
   }

   public final RemoteInterface getRemoteInterface() {
	  return this.remoteInterface;
   }

   public final BinderInterface getBinderInterface() {
	  // The binder is wrapped on every call, and null stays null.
	  return this.binder == null?null:BinderInterfaceStub.asInterface(this.binder);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
	  int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
	  SafeParcelWriter.writeBoolean(parcel, 1, this.flag);
	  // Only a binder can go into the parcel, so the stored interface is converted back with
	  // asBinder. A null interface gives a null binder, which writeIBinder with false leaves out
	  // of the stream.
	  IInterface remote = this.remoteInterface;
	  IBinder remoteBinder;
	  if(remote == null) {
		 remoteBinder = null;
	  } else {
		 remoteBinder = remote.asBinder();
	  }

	  SafeParcelWriter.writeIBinder(parcel, 2, remoteBinder, false);
	  SafeParcelWriter.writeIBinder(parcel, 3, this.binder, false);
	  SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
   }
}
