/*
 * Holds a changesRemaining count with presence bit 0x1 and a repeated list of progress markers,
 * and computes and writes their wire encoding. Field 1 is emitted only when its bit is set and
 * field 2 once per marker, so an instance with bitField 0 and an empty list encodes to zero bytes.
 * Instances come from the builder, whose build assigns these package-visible fields directly, or
 * from the shared default instance.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Sync$GetUpdatesMetadataResponse extends w
  implements Sync$GetUpdatesMetadataResponseOrBuilder
{
  /**
   * Built with the char constructor and given zero and an empty list by the static block. The
   * builder's merge recognises it by identity and skips it.
   */
  private static final Sync$GetUpdatesMetadataResponse DEFAULT_INSTANCE = new Sync$GetUpdatesMetadataResponse((char)0);
  int bitField;
  long changesRemaining;
  List newProgressMarkers;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  public final m getDefaultInstanceForType()
  {
    return getDefaultInstanceForType_2();
  }

  static
  {
    DEFAULT_INSTANCE.changesRemaining = 0L;
    DEFAULT_INSTANCE.newProgressMarkers = Collections.emptyList();
  }

  Sync$GetUpdatesMetadataResponse()
  {
    this((byte)0);
  }

  private Sync$GetUpdatesMetadataResponse(byte ignored)
  {
  }

  private Sync$GetUpdatesMetadataResponse(char ignored)
  {
    super((byte)0);
  }

  public static Sync$GetUpdatesMetadataResponse getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public final Sync$GetUpdatesMetadataResponse getDefaultInstanceForType_2()
  {
    return DEFAULT_INSTANCE;
  }

  public final boolean hasChangesRemaining()
  {
    return (this.bitField & 0x1) == 1;
  }

  public final long getChangesRemaining()
  {
    return this.changesRemaining;
  }

  public final List getNewProgressMarkerList()
  {
    return this.newProgressMarkers;
  }

  public final List getNewProgressMarkerOrBuilderList()
  {
    return this.newProgressMarkers;
  }

  public final int getNewProgressMarkerCount()
  {
    return this.newProgressMarkers.size();
  }

  // Writes every set field to the output stream.
  @Override
  public final void a(com.google.protobuf.f output)
    throws IOException
  {
    // Called only to fill memoizedSerializedSize before writing; its value is not used here.
    getSerializedSize();
    if ((this.bitField & 0x1) == 1)
      output.a(1, this.changesRemaining);
    // Markers follow field 1 in the same order that getSerializedSize counts them.
    for (int i = 0; i < this.newProgressMarkers.size(); i++)
      output.b(2, (m)this.newProgressMarkers.get(i));
  }

  @Override
  public final int getSerializedSize()
  {
    // A cached size is returned as is. Because nothing shown resets the cache, fields must stay
    // unchanged once the size is first computed.
    int i = this.memoizedSerializedSize;
    if (i != -1)
      return i;
    i = 0;
    // Field 1 counts only when bit 0x1 is set. Each marker adds its own size under field 2, and an
    // empty list adds nothing.
    if ((this.bitField & 0x1) == 1)
      i = 0 + com.google.protobuf.f.b(1, this.changesRemaining);
    for (int j = 0; j < this.newProgressMarkers.size(); j++)
      i += com.google.protobuf.f.d(2, (m)this.newProgressMarkers.get(j));
    this.memoizedSerializedSize = i;
    return i;
  }

  public static Sync$GetUpdatesMetadataResponse$Builder newBuilder()
  {
    return Sync$GetUpdatesMetadataResponse$Builder.access$000();
  }

  public static Sync$GetUpdatesMetadataResponse$Builder newBuilder(Sync$GetUpdatesMetadataResponse prototype)
  {
    return Sync$GetUpdatesMetadataResponse$Builder.access$000().mergeFromResponse(prototype);
  }
}
