/*
 * Builder for the field-less Sync$ClearUserDataMessage. Stream reading consumes and discards
 * whatever it is given, merging does nothing, and clone amounts to a fresh builder.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$ClearUserDataMessage$Builder extends i implements Sync$ClearUserDataMessageOrBuilder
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
    // Merging a fresh message changes nothing, so this is the same as returning a new builder.
    return new Sync$ClearUserDataMessage$Builder().mergeFrom(new Sync$ClearUserDataMessage());
  }
  
  Sync$ClearUserDataMessage$Builder() {}
  
  static Sync$ClearUserDataMessage$Builder create()
  {
    return new Sync$ClearUserDataMessage$Builder();
  }
  
  // The message has no fields, so there is nothing to merge.
  public final Sync$ClearUserDataMessage$Builder mergeFrom(Sync$ClearUserDataMessage other)
  {
    return this;
  }
  
  // Skips fields until tag 0 or a field that cannot be skipped.
  private Sync$ClearUserDataMessage$Builder mergeFromStream(h input)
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
