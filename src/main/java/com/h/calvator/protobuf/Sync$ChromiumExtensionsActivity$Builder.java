/*
 * Collects an extension id and a bookmark write counter for Sync$ChromiumExtensionsActivity,
 * either from a stream or by copying. Each field has its own presence bit in bitField0_: 0x1 for
 * the id and 0x2 for the counter. build carries over only those two bits. clone builds a message
 * and copies each present field back into a new builder by hand.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$ChromiumExtensionsActivity$Builder extends i implements Sync$ChromiumExtensionsActivityOrBuilder
{
  private int bitField0_;
  /**
   * The initial "" reaches built messages even when unset, where hasExtensionId stays false.
   */
  private Object extensionId = "";
  private int bookmarkWritesSinceLastCommit;
  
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
    Sync$ChromiumExtensionsActivity$Builder builder = new Sync$ChromiumExtensionsActivity$Builder();
    Sync$ChromiumExtensionsActivity activity = build();
    if (activity != Sync$ChromiumExtensionsActivity.getDefaultInstance())
    {
      if (activity.hasExtensionId())
      {
        String str = activity.getExtensionId();
        // The null check comes before bit 0x1 is set.
        if (str == null) {
          throw new NullPointerException();
        }
        builder.bitField0_ |= 0x1;
        builder.extensionId = str;
      }
      if (activity.hasBookmarkWritesSinceLastCommit())
      {
        int i = activity.getBookmarkWritesSinceLastCommit();
        builder.bitField0_ |= 0x2;
        builder.bookmarkWritesSinceLastCommit = i;
      }
    }
    return builder;
  }
  
  Sync$ChromiumExtensionsActivity$Builder() {}
  
  static Sync$ChromiumExtensionsActivity$Builder create()
  {
    return new Sync$ChromiumExtensionsActivity$Builder();
  }
  
  public final Sync$ChromiumExtensionsActivity build()
  {
    // Example: bitField0_ = 0x2 gives bits 0 from this test and then 0x2 from the second one, so
    // only the counter reports as present.
    int i = bitField0_;
    int bits;
    if ((i & 0x1) != 1) {
      bits = 0;
    } else {
      bits = 1;
    }
    Sync$ChromiumExtensionsActivity activity = new Sync$ChromiumExtensionsActivity();
    activity.extensionId_ = extensionId;
    if ((i & 0x2) == 2) {
      bits |= 0x2;
    }
    // Copied whether or not bit 0x2 is set; an unset counter is 0, because int fields start at
    // zero.
    activity.bookmarkWritesSinceLastCommit_ = bookmarkWritesSinceLastCommit;
    activity.bitField0_ = bits;
    return activity;
  }
  
  // Reads fields until tag 0 or a field that cannot be skipped.
  private Sync$ChromiumExtensionsActivity$Builder mergeFromStream(h input)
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
      // 16 = (2 << 3) | 0: field 2 as a varint; a repeated occurrence overwrites the earlier
      // value.
      case 16: 
        bitField0_ |= 0x2;
        bookmarkWritesSinceLastCommit = input.h();
        break;
      case 10: 
        bitField0_ |= 0x1;
        extensionId = input.f();
        break;
      case 0: 
        return this;
      }
    }
  }
}
