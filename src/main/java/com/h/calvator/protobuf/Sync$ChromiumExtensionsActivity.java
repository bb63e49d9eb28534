/*
 * Immutable activity record holding an optional extension id and an optional bookmark write
 * counter, populated directly by its builder. The id is held as a String or as a p value and
 * converted lazily by its two accessors, while the counter is a plain int. The serialized size is
 * memoized on first use and covers only the fields whose presence bit is set. Writing computes
 * that size first. This class defines no isInitialized of its own.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$ChromiumExtensionsActivity extends w implements Sync$ChromiumExtensionsActivityOrBuilder
{
  private static final Sync$ChromiumExtensionsActivity DEFAULT_INSTANCE = new Sync$ChromiumExtensionsActivity('\0');
  /**
   * Holds a String or a p, whichever form an accessor produced last.
   */
  Object extensionId_;
  int bookmarkWritesSinceLastCommit_;
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed; the cache assumes the fields do not change afterwards.
   */
  private int memoizedSerializedSize = -1;
  int bitField0_;
  
  static
  {
    // Runs after DEFAULT_INSTANCE is created, giving it "" and 0.
    DEFAULT_INSTANCE.extensionId_ = "";
    DEFAULT_INSTANCE.bookmarkWritesSinceLastCommit_ = 0;
  }
  
  public final m getDefaultInstanceForType()
  {
    return getDefaultInstanceTyped();
  }
  
  Sync$ChromiumExtensionsActivity()
  {
    this((byte) 0);
  }
  
  private Sync$ChromiumExtensionsActivity(byte unused) {}
  
  private Sync$ChromiumExtensionsActivity(char unused)
  {
    super((byte) 0);
  }
  
  public static Sync$ChromiumExtensionsActivity getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final Sync$ChromiumExtensionsActivity getDefaultInstanceTyped()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final boolean hasExtensionId()
  {
    return (bitField0_ & 0x1) == 1;
  }
  
  // Decodes the stored bytes and caches the string when they are valid UTF-8.
  public final String getExtensionId()
  {
    Object value = extensionId_;
    if ((value instanceof String)) {
      return (String)value;
    }
    p bytes = (p)value;
    String str = bytes.c();
    if (q.a(bytes)) {
      extensionId_ = str;
    }
    return str;
  }
  
  /**
   * Stores the p form in place of the String, so later sizing and writing reuse it.
   */
  private p getExtensionIdBytes()
  {
    Object value = extensionId_;
    p bytes;
    if ((value instanceof String))
    {
      bytes = p.a((String)value);
      extensionId_ = bytes;
    }
    else
    {
      bytes = (p)value;
    }
    return bytes;
  }
  
  public final boolean hasBookmarkWritesSinceLastCommit()
  {
    return (bitField0_ & 0x2) == 2;
  }
  
  public final int getBookmarkWritesSinceLastCommit()
  {
    // Built messages return 0 when the counter is unset; use hasBookmarkWritesSinceLastCommit to
    // tell a real 0 from an absent value.
    return bookmarkWritesSinceLastCommit_;
  }
  
  @Override
  public final void a(f output)
    throws IOException
  {
    // Fills the size cache before any field is written.
    getSerializedSize();
    if ((bitField0_ & 0x1) == 1) {
      output.a(1, getExtensionIdBytes());
    }
    if ((bitField0_ & 0x2) == 2) {
      output.a(bookmarkWritesSinceLastCommit_);
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    int i = memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    // Example: with both bits set the result is the id's size plus the counter's; with only 0x2
    // set, j stays 0 and i holds just the counter's size.
    int j = 0;
    if ((bitField0_ & 0x1) == 1) {
      j = 0 + f.b(1, getExtensionIdBytes());
    }
    i = j;
    if ((bitField0_ & 0x2) == 2) {
      i = j + f.d(bookmarkWritesSinceLastCommit_);
    }
    memoizedSerializedSize = i;
    return i;
  }
  
  public static Sync$ChromiumExtensionsActivity$Builder newBuilder()
  {
    return Sync$ChromiumExtensionsActivity$Builder.create();
  }
}
