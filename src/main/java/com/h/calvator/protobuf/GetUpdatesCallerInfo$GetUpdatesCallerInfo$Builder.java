/*
 * Builds GetUpdatesCallerInfo$GetUpdatesCallerInfo messages from an update source enum and a
 * notificationsEnabled flag, each tracked by a presence bit in bitField. Values come from the
 * setters, from mergeFrom, or from readFrom, which both inherited parse overrides a and b_4 reach
 * with the extension registry unused. buildPartial copies values and bits into a new message.
 * build then rejects the result when its source bit is clear, since the message's isInitialized
 * requires hasSource.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.m;

public final class GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder
    extends i
    implements GetUpdatesCallerInfo$GetUpdatesCallerInfoOrBuilder
{
  /**
   * Starts at UNKNOWN rather than null so buildPartial hands the message a usable enum even when
   * no source was set.
   */
  private GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource source = GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.UNKNOWN;
  private boolean notificationsEnabled;
  private int bitField;
  
  GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder() {}
  
  static GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder create()
  {
    return new GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder();
  }
  
  @Override
  public final k b_4(h paramh, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return readFrom(paramh);
  }
  
  // Reads tagged fields until the end of input or a tag that cannot be skipped;
  // unknown source numbers are ignored
  private GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder readFrom(h paramh)
  {
    for (;;)
    {
      // Tag 8 is field 1 and tag 16 is field 2, both varint (field number shifted left three bits,
      // plus wire type 0); tag 0 ends the read.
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
      case 8: 
        // The varint is consumed before it is checked, so parsing continues either way. A number
        // such as 12 maps to null and leaves source and its bit unchanged, so a message with no
        // other source then fails build.
        int j = paramh.g();
        GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource localGetUpdatesSource = GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.forNumber(j);
        if (localGetUpdatesSource != null)
        {
          bitField |= 0x1;
          source = localGetUpdatesSource;
        }
        break;
      case 16: 
        bitField |= 0x2;
        // Sets the bit even when the value read is false, so an explicit false is distinguishable
        // from an absent field.
        notificationsEnabled = paramh.e();
      }
    }
  }
  
  @Override
  public final i clone()
  {
    // A new message from buildPartial is never the default instance, so every field whose bit is
    // set is copied along with its presence.
    return new GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder().mergeFrom(buildPartial());
  }
  
  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo build()
  {
    GetUpdatesCallerInfo$GetUpdatesCallerInfo localGetUpdatesCallerInfo = buildPartial();
    if (!localGetUpdatesCallerInfo.isInitialized()) {
      // Reached when no source was set or parsed, because isInitialized on the message requires
      // the source bit.
      throw a((m)localGetUpdatesCallerInfo);
    }
    return localGetUpdatesCallerInfo;
  }
  
  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo buildPartial()
  {
    GetUpdatesCallerInfo$GetUpdatesCallerInfo localGetUpdatesCallerInfo = new GetUpdatesCallerInfo$GetUpdatesCallerInfo();
    int i = bitField;
    int j = 0;
    if ((i & 0x1) == 1) {
      j |= 0x1;
    }
    // Copied regardless of the bit, so an unset source arrives as UNKNOWN and an unset flag as
    // false.
    localGetUpdatesCallerInfo.source = source;
    if ((i & 0x2) == 2) {
      j |= 0x2;
    }
    localGetUpdatesCallerInfo.notificationsEnabled = notificationsEnabled;
    localGetUpdatesCallerInfo.bitField = j;
    return localGetUpdatesCallerInfo;
  }
  
  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder mergeFrom(GetUpdatesCallerInfo$GetUpdatesCallerInfo paramGetUpdatesCallerInfo)
  {
    if (paramGetUpdatesCallerInfo != GetUpdatesCallerInfo$GetUpdatesCallerInfo.getDefaultInstance())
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
  
  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder setSource(GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource paramGetUpdatesSource)
  {
    // getClass() throws NullPointerException on a null source before any state changes.
    paramGetUpdatesSource.getClass();
    bitField |= 0x1;
    source = paramGetUpdatesSource;
    return this;
  }
  
  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo$Builder setNotificationsEnabled(boolean paramBoolean)
  {
    bitField |= 0x2;
    notificationsEnabled = paramBoolean;
    return this;
  }
}
