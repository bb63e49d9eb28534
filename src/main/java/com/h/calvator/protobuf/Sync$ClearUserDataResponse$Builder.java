/*
 * Builder for the field-less Sync$ClearUserDataResponse. Stream reading consumes and discards
 * whatever it is given, merging does nothing, and clone amounts to a fresh builder.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$ClearUserDataResponse$Builder extends i implements Sync$ClearUserDataResponseOrBuilder
{
  @Override
  public final j a(h input, ExtensionRegistryLite extensionRegistry)
  {
    return mergeFromStream(input);
  }
  
  @Override
  public final k b_4(h input, ExtensionRegistryLite extensionRegistry)
  {
    return mergeFromStream(input);
  }
  
  @Override
  public final i clone()
  {
    // Merging a fresh response changes nothing, so this is the same as returning a new builder.
    return new Sync$ClearUserDataResponse$Builder().mergeFrom(new Sync$ClearUserDataResponse());
  }
  
  Sync$ClearUserDataResponse$Builder() {}
  
  static Sync$ClearUserDataResponse$Builder create()
  {
    return new Sync$ClearUserDataResponse$Builder();
  }
  
  // The response has no fields, so there is nothing to merge.
  public final Sync$ClearUserDataResponse$Builder mergeFrom(Sync$ClearUserDataResponse other)
  {
    return this;
  }
  
  // Skips fields until tag 0 or a field that cannot be skipped.
  private Sync$ClearUserDataResponse$Builder mergeFromStream(h input)
  {
    for (;;)
    {
      int i = input.a();
      switch (i)
      {
      default: 
        if (!input.b(i)) {
          return this;
        }
        break;
      case 0: 
        return this;
      }
    }
  }
}
