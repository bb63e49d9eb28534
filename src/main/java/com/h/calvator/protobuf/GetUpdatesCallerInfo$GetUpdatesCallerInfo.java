/*
 * Holds the source of an update request and a notificationsEnabled flag, each with a presence bit
 * in bitField. A message is initialized only when its source bit is set, and that answer is
 * cached. Serialization first computes and caches the size, then writes the set fields as varint
 * fields 1 and 2, with the source written by its enum number. The shared default instance carries
 * UNKNOWN and false with no bits set, so it fails isInitialized.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;

public final class GetUpdatesCallerInfo$GetUpdatesCallerInfo
    extends w
    implements GetUpdatesCallerInfo$GetUpdatesCallerInfoOrBuilder
{
  GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource source;
  boolean notificationsEnabled;
  /**
   * -1 means unknown, 0 not initialized, 1 initialized.
   */
  private byte memoizedIsInitialized = -1;
  int bitField;
  private int memoizedSerializedSize = -1;
  private static final GetUpdatesCallerInfo$GetUpdatesCallerInfo DEFAULT_INSTANCE = new GetUpdatesCallerInfo$GetUpdatesCallerInfo('\0');
  
  public final boolean isInitialized()
  {
    byte b = memoizedIsInitialized;
    if (b != -1) {
      return b == 1;
    }
    // source is the only required field; a message built without it, including the default
    // instance, answers false.
    if (!hasSource())
    {
      memoizedIsInitialized = 0;return false;
    }
    memoizedIsInitialized = 1;return true;
  }
  
  @Override
  public final void a(com.google.protobuf.f paramf)
      throws IOException
  {
    getSerializedSize();
    if ((bitField & 0x1) == 1) {
      // Writes getNumber() rather than the ordinal, which is the value forNumber maps back on
      // parsing.
      paramf.b(1, source.getNumber());
    }
    if ((bitField & 0x2) == 2) {
      paramf.a(2, notificationsEnabled);
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    int i = memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    if ((bitField & 0x1) == 1) {
      i += com.google.protobuf.f.d(1, source.getNumber());
    }
    if ((bitField & 0x2) == 2) {
      // The size of a boolean field depends only on its field number, so the flag's value is not
      // passed.
      i += com.google.protobuf.f.c(2);
    }
    memoizedSerializedSize = i;
    return i;
  }
  
  public static GetUpdatesCallerInfo$GetUpdatesCallerInfo getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final m getDefaultInstanceForType()
  {
    return getTypedDefaultInstance();
  }
  
  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo getTypedDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public final boolean hasSource()
  {
    return (bitField & 0x1) == 1;
  }
  
  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource getSource()
  {
    // Returns UNKNOWN, not null, when the source was never set; hasSource tells the two cases
    // apart.
    return source;
  }
  
  public final boolean hasNotificationsEnabled()
  {
    return (bitField & 0x2) == 2;
  }
  
  public final boolean getNotificationsEnabled()
  {
    return notificationsEnabled;
  }
  
  public static GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder newBuilder()
  {
    return GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder.create();
  }
  
  public static GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder newBuilder(GetUpdatesCallerInfo$GetUpdatesCallerInfo paramGetUpdatesCallerInfo)
  {
    return GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder.create().mergeFrom(paramGetUpdatesCallerInfo);
  }
  
  GetUpdatesCallerInfo$GetUpdatesCallerInfo()
  {
    this((byte)0);
  }
  
  private GetUpdatesCallerInfo$GetUpdatesCallerInfo(byte paramByte) {}
  
  private GetUpdatesCallerInfo$GetUpdatesCallerInfo(char paramChar)
  {
    super((byte)0);
  }
  
  static
  {
    // Runs after DEFAULT_INSTANCE is constructed, since static initializers run in textual order,
    // leaving bitField at 0.
    DEFAULT_INSTANCE.source = GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.UNKNOWN;
    DEFAULT_INSTANCE.notificationsEnabled = false;
  }
}
