/*
 * Holds a list of entities, three optional longs and a list of progress markers. It provides a
 * memoized check over the entities, a cached wire size and a field-by-field writer. The size and
 * the writer walk fields 1 to 5 in the same order: lists contribute once per element, and longs
 * only when their presence bit is set. The builder assigns the package-visible fields in build,
 * and the static block gives the default instance zeros and empty lists.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Sync$GetUpdatesResponse extends w
  implements Sync$GetUpdatesResponseOrBuilder
{
  private static final Sync$GetUpdatesResponse DEFAULT_INSTANCE = new Sync$GetUpdatesResponse((char)0);
  /**
   * Presence bits: 0x1 newTimestamp, 0x2 deprecatedNewestTimestamp, 0x4 changesRemaining; the two
   * lists have no bits.
   */
  int bitField;
  List entries;
  long newTimestamp;
  long deprecatedNewestTimestamp;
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
    DEFAULT_INSTANCE.entries = Collections.emptyList();
    DEFAULT_INSTANCE.newTimestamp = 0L;
    DEFAULT_INSTANCE.deprecatedNewestTimestamp = 0L;
    DEFAULT_INSTANCE.changesRemaining = 0L;
    DEFAULT_INSTANCE.newProgressMarkers = Collections.emptyList();
  }

  Sync$GetUpdatesResponse()
  {
    this((byte)0);
  }

  private Sync$GetUpdatesResponse(byte ignored)
  {
  }

  private Sync$GetUpdatesResponse(char ignored)
  {
    super((byte)0);
  }

  public static Sync$GetUpdatesResponse getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public final Sync$GetUpdatesResponse getDefaultInstanceForType_2()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the stored list itself, the same object that getEntriesOrBuilderList returns.
   */
  public final List getEntriesList()
  {
    return this.entries;
  }

  public final List getEntriesOrBuilderList()
  {
    return this.entries;
  }

  public final int getEntriesCount()
  {
    return this.entries.size();
  }

  public final boolean hasNewTimestamp()
  {
    return (this.bitField & 0x1) == 1;
  }

  public final long getNewTimestamp()
  {
    return this.newTimestamp;
  }

  public final boolean hasDeprecatedNewestTimestamp()
  {
    return (this.bitField & 0x2) == 2;
  }

  public final long getDeprecatedNewestTimestamp()
  {
    return this.deprecatedNewestTimestamp;
  }

  public final boolean hasChangesRemaining()
  {
    return (this.bitField & 0x4) == 4;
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

  // Initialization check over all entries; the result is memoized after the first call.
  public final boolean a()
  {
    // Passes only if every entry's a() returns true. The first failing entry stores 0 and returns
    // false without checking the rest. An empty entries list passes and stores 1, and progress
    // markers are not checked at all.
    boolean bool = false;
    byte memo = this.memoizedIsInitialized;
    if (memo != -1)
    {
      if (memo == 1)
        bool = true;
    }
    else
    {
      for (int i = 0; i < getEntriesCount(); i++)
        if (!((Sync$SyncEntity)this.entries.get(i)).a())
        {
          this.memoizedIsInitialized = 0;
          return bool;
        }
      this.memoizedIsInitialized = 1;
      bool = true;
    }
    return bool;
  }

  // Writes every set field to the output stream.
  @Override
  public final void a(com.google.protobuf.f output)
    throws IOException
  {
    // Computes and caches the size before writing; the result is not used here.
    getSerializedSize();
    // Entries go first under field 1, one record per element, in list order.
    for (int i = 0; i < this.entries.size(); i++)
      output.b(1, (m)this.entries.get(i));
    if ((this.bitField & 0x1) == 1)
      output.a(2, this.newTimestamp);
    if ((this.bitField & 0x2) == 2)
      output.a(3, this.deprecatedNewestTimestamp);
    if ((this.bitField & 0x4) == 4)
      output.a(4, this.changesRemaining);
    for (int i = 0; i < this.newProgressMarkers.size(); i++)
      output.b(5, (m)this.newProgressMarkers.get(i));
  }

  @Override
  public final int getSerializedSize()
  {
    // -1 means not yet computed. A cached value is reused, so fields must stay unchanged once the
    // size is first taken.
    int i = this.memoizedSerializedSize;
    if (i != -1)
      return i;
    i = 0;
    // A list of three entries adds three field-1 sizes; an empty list adds nothing.
    for (int j = 0; j < this.entries.size(); j++)
      i += com.google.protobuf.f.d(1, (m)this.entries.get(j));
    if ((this.bitField & 0x1) == 1)
      i += com.google.protobuf.f.b(2, this.newTimestamp);
    if ((this.bitField & 0x2) == 2)
      i += com.google.protobuf.f.b(3, this.deprecatedNewestTimestamp);
    if ((this.bitField & 0x4) == 4)
      i += com.google.protobuf.f.b(4, this.changesRemaining);
    for (int j = 0; j < this.newProgressMarkers.size(); j++)
      i += com.google.protobuf.f.d(5, (m)this.newProgressMarkers.get(j));
    this.memoizedSerializedSize = i;
    return i;
  }

  public static Sync$GetUpdatesResponse$Builder newBuilder()
  {
    return Sync$GetUpdatesResponse$Builder.access$000();
  }

  public static Sync$GetUpdatesResponse$Builder newBuilder(Sync$GetUpdatesResponse prototype)
  {
    return Sync$GetUpdatesResponse$Builder.access$000().mergeFromResponse(prototype);
  }
}
