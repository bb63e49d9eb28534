package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.m;

/**
 * Holds source and notificationsEnabled. Bit 0x1 marks source as set and bit 0x2 marks
 * notificationsEnabled.
 */
public final class GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder
    extends i
    implements GgetUpdatesCallerInfo$GetUpdatesCallerInfoOrBuilder
{
  /**
   * UNKNOWN is only the stored value. Without bit 0x1, build still fails, because source is
   * required.
   */
  private GgetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource source = GgetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.UNKNOWN;
  private boolean notificationsEnabled;
  private int bitField;
  
  GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder() {}
  
  static GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder create()
  {
    return new GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder();
  }
  
  @Override
  public final k b_4(h paramh, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return readFrom(paramh);
  }
  
  // Reads tagged fields until the end of input or a tag that cannot be skipped;
  // unknown source numbers are ignored
  private GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder readFrom(h paramh)
  {
    for (;;)
    {
      int i = paramh.a();
      switch (i)
      {
      default: 
        if (!paramh.b(i)) {
          return this;
        }
        break;
      case 0: 
        return this;
      // 8 is (1 << 3) | 0, which is field 1 as varint. 16 is (2 << 3) | 0, which is field 2.
      case 8: 
        int j = paramh.g();
        GgetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource localGetUpdatesSource = GgetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.forNumber(j);
        // A number outside 0..11 gives null and is dropped without setting the bit. A message
        // carrying only such a source therefore fails isInitialized.
        if (localGetUpdatesSource != null)
        {
          bitField |= 0x1;
          source = localGetUpdatesSource;
        }
        break;
      case 16: 
        bitField |= 0x2;
        notificationsEnabled = paramh.e();
      }
    }
  }
  
  @Override
  public final i clone()
  {
    // buildPartial never returns DEFAULT_INSTANCE, so mergeFrom copies every field whose bit is
    // set.
    return new GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder().mergeFrom(buildPartial());
  }
  
  public final GgetUpdatesCallerInfo$GetUpdatesCallerInfo build()
  {
    GgetUpdatesCallerInfo$GetUpdatesCallerInfo localGetUpdatesCallerInfo = buildPartial();
    // This throws when source was never set, because isInitialized requires it.
    if (!localGetUpdatesCallerInfo.isInitialized()) {
      throw a((m)localGetUpdatesCallerInfo);
    }
    return localGetUpdatesCallerInfo;
  }
  
  public final GgetUpdatesCallerInfo$GetUpdatesCallerInfo buildPartial()
  {
    GgetUpdatesCallerInfo$GetUpdatesCallerInfo localGetUpdatesCallerInfo = new GgetUpdatesCallerInfo$GetUpdatesCallerInfo();
    int i = bitField;
    int j = 0;
    if ((i & 0x1) == 1) {
      j |= 0x1;
    }
    // The value is copied even when bit 0x1 is clear. The bits alone decide presence.
    localGetUpdatesCallerInfo.source = source;
    if ((i & 0x2) == 2) {
      j |= 0x2;
    }
    localGetUpdatesCallerInfo.notificationsEnabled = notificationsEnabled;
    localGetUpdatesCallerInfo.bitField = j;
    return localGetUpdatesCallerInfo;
  }
  
  public final GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder mergeFrom(GgetUpdatesCallerInfo$GetUpdatesCallerInfo paramGetUpdatesCallerInfo)
  {
    // The default instance has no bits set, so skipping it changes nothing.
    if (paramGetUpdatesCallerInfo != GgetUpdatesCallerInfo$GetUpdatesCallerInfo.getDefaultInstance())
    {
      if (paramGetUpdatesCallerInfo.hasSource()) {
        setSource(paramGetUpdatesCallerInfo.getSource());
      }
      if (paramGetUpdatesCallerInfo.hasNotificationsEnabled()) {
        setNotificationsEnabled(paramGetUpdatesCallerInfo.getNotificationsEnabled());
      }
    }
    return this;
  }
  
  @Override
  public final j a(h paramh, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return readFrom(paramh);
  }
  
  public final GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder setSource(GgetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource paramGetUpdatesSource)
  {
    // A null argument throws NullPointerException before the bit changes.
    paramGetUpdatesSource.getClass();
    bitField |= 0x1;
    source = paramGetUpdatesSource;
    return this;
  }
  
  public final GgetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder setNotificationsEnabled(boolean paramBoolean)
  {
    bitField |= 0x2;
    notificationsEnabled = paramBoolean;
    return this;
  }
}
