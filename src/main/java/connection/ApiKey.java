/*
 * Value key naming an API together with its options and account name. Equality compares all three
 * with null-tolerant Objects.equal. The hash combines the same three and is computed once in the
 * constructor.
 */
package connection;

import com.google.android.gms.common.internal.Objects;

import api.Api;

public final class ApiKey<O extends Api.Options> {
   public final Api<O> api;
   public final int hash;
   public final O options;
   public final String accountName;


   public ApiKey(Api<O> api, O options, String accountName) {
	  this.api = api;
	  this.options = options;
	  this.accountName = accountName;
	  // The hash is fixed here, so it matches equals only while options and accountName keep the
	  // same equality after construction.
	  this.hash = Objects.hashCode(api, options, accountName);
   }

   public static <O extends Api.Options> ApiKey<O> of(Api<O> api, O options, String accountName) {
	  return new ApiKey<>(api, options, accountName);
   }

   public final String getApiName() {
	  return this.api.getName();
   }

   @Override
   public final boolean equals(Object other) {
	  // Null and non-ApiKey objects are unequal, and the identity check skips the field
	  // comparisons for the same instance.
	  if(other == null) {
		 return false;
	  } else if(other == this) {
		 return true;
	  } else if(!(other instanceof ApiKey)) {
		 return false;
	  } else {
		 ApiKey key = (ApiKey)other;
		 return Objects.equal(this.api, key.api) && Objects.equal(this.options, key.options) && Objects.equal(this.accountName, key.accountName);
	  }
   }

   @Override
   public final int hashCode() {
	  return this.hash;
   }
}
