/*
 * Holds a message's fields (a timestamp, caller info, folder and type selections, a batch size, a
 * repeated list of progress markers and two flags) and computes and writes their wire encoding.
 * Each optional field has a presence bit in bitField. The size and write paths test that bit
 * rather than the value, so an unset field is left out even if it holds a value. The progress
 * markers have no bit and are emitted once per element. getSerializedSize caches its result, and
 * the writer calls it first. Instances come from newBuilder or from the shared default instance.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Sync$GetUpdatesMessage extends w
  implements Sync$GetUpdatesMessageOrBuilder
{
  /**
   * Shared instance built through the char constructor. The static block below fills its fields,
   * and it runs after this initializer because it comes later in the file.
   */
  private static final Sync$GetUpdatesMessage DEFAULT_INSTANCE = new Sync$GetUpdatesMessage((char)0);
  /**
   * Presence bits: 0x1 fromTimestamp, 0x2 callerInfo, 0x4 fetchFolders, 0x8 requestedTypes, 0x10
   * batchSize, 0x20 streaming, 0x40 createMobileBookmarksFolder.
   */
  int bitField;
  long fromTimestamp;
  GetUpdatesCallerInfo$GetUpdatesCallerInfo callerInfo;
  boolean fetchFolders;
  Sync$EntitySpecifics requestedTypes;
  int batchSize;
  List fromProgressMarkers;
  boolean streaming;
  boolean createMobileBookmarksFolder;
  /**
   * -1 means not yet computed, 1 means the check passed, 0 means it failed.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Stays -1 until getSerializedSize first runs, and nothing shown resets it, so fields must not
   * change after the size is first taken or the cached value goes stale.
   */
  private int memoizedSerializedSize = -1;

  public final m getDefaultInstanceForType()
  {
    return getDefaultInstanceForType_2();
  }

  static
  {
    DEFAULT_INSTANCE.fromTimestamp = 0L;
    DEFAULT_INSTANCE.callerInfo = GetUpdatesCallerInfo$GetUpdatesCallerInfo.getDefaultInstance();
    // fetchFolders defaults to true only on this instance; an instance from the package
    // constructor starts with the Java default false until something assigns it.
    DEFAULT_INSTANCE.fetchFolders = true;
    DEFAULT_INSTANCE.requestedTypes = Sync$EntitySpecifics.getDefaultInstance();
    DEFAULT_INSTANCE.batchSize = 0;
    DEFAULT_INSTANCE.fromProgressMarkers = Collections.emptyList();
    DEFAULT_INSTANCE.streaming = false;
    DEFAULT_INSTANCE.createMobileBookmarksFolder = false;
  }

  Sync$GetUpdatesMessage()
  {
    this((byte)0);
  }

  private Sync$GetUpdatesMessage(byte ignored)
  {
  }

  private Sync$GetUpdatesMessage(char ignored)
  {
    super((byte)0);
  }

  public static Sync$GetUpdatesMessage getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public final Sync$GetUpdatesMessage getDefaultInstanceForType_2()
  {
    return DEFAULT_INSTANCE;
  }

  public final boolean hasFromTimestamp()
  {
    return (this.bitField & 0x1) == 1;
  }

  public final long getFromTimestamp()
  {
    return this.fromTimestamp;
  }

  public final boolean hasCallerInfo()
  {
    return (this.bitField & 0x2) == 2;
  }

  public final GetUpdatesCallerInfo$GetUpdatesCallerInfo getCallerInfo()
  {
    return this.callerInfo;
  }

  public final boolean hasFetchFolders()
  {
    return (this.bitField & 0x4) == 4;
  }

  public final boolean getFetchFolders()
  {
    return this.fetchFolders;
  }

  public final boolean hasRequestedTypes()
  {
    return (this.bitField & 0x8) == 8;
  }

  public final Sync$EntitySpecifics getRequestedTypes()
  {
    return this.requestedTypes;
  }

  public final boolean hasBatchSize()
  {
    return (this.bitField & 0x10) == 16;
  }

  public final int getBatchSize()
  {
    return this.batchSize;
  }

  /**
   * Returns the stored list itself, the same object that getFromProgressMarkerOrBuilderList
   * returns.
   */
  public final List getFromProgressMarkerList()
  {
    return this.fromProgressMarkers;
  }

  public final List getFromProgressMarkerOrBuilderList()
  {
    return this.fromProgressMarkers;
  }

  public final int getFromProgressMarkerCount()
  {
    return this.fromProgressMarkers.size();
  }

  public final boolean hasStreaming()
  {
    return (this.bitField & 0x20) == 32;
  }

  public final boolean getStreaming()
  {
    return this.streaming;
  }

  public final boolean hasCreateMobileBookmarksFolder()
  {
    return (this.bitField & 0x40) == 64;
  }

  public final boolean getCreateMobileBookmarksFolder()
  {
    return this.createMobileBookmarksFolder;
  }

  // Initialization check; the result is memoized after the first call.
  public final boolean a()
  {
    // Only callerInfo is consulted, and only when its presence bit is set; an absent callerInfo
    // counts as passing. For example, with bitField 0 the first call stores 1 and returns true,
    // and later calls answer from the memo without checking again.
    byte memo = this.memoizedIsInitialized;
    boolean bool = true;
    if (memo != -1)
    {
      if (memo != 1)
        bool = false;
    }
    else if ((!hasCallerInfo()) || (getCallerInfo().a()))
      this.memoizedIsInitialized = 1;
    else
    {
      this.memoizedIsInitialized = 0;
      bool = false;
    }
    return bool;
  }

  // Writes every set field to the output stream.
  @Override
  public final void a(com.google.protobuf.f output)
    throws IOException
  {
    // The returned size is discarded; the call only fills memoizedSerializedSize before any field
    // is written.
    getSerializedSize();
    if ((this.bitField & 0x1) == 1)
      output.a(1, this.fromTimestamp);
    if ((this.bitField & 0x2) == 2)
      output.b(2, this.callerInfo);
    if ((this.bitField & 0x4) == 4)
      output.a(3, this.fetchFolders);
    if ((this.bitField & 0x8) == 8)
      output.b(4, this.requestedTypes);
    if ((this.bitField & 0x10) == 16)
      output.a(5, this.batchSize);
    // Every marker is written under field 6 with no presence test, so an empty list writes
    // nothing. This step sits between fields 5 and 7 to keep field-number order.
    for (int i = 0; i < this.fromProgressMarkers.size(); i++)
      output.b(6, (m)this.fromProgressMarkers.get(i));
    if ((this.bitField & 0x20) == 32)
      output.a(7, this.streaming);
    // createMobileBookmarksFolder goes out under field number 1000, although its presence bit 0x40
    // is simply the next bit after streaming.
    if ((this.bitField & 0x40) == 64)
      output.a(1000, this.createMobileBookmarksFolder);
  }

  @Override
  public final int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    if (i != -1)
      return i;
    i = 0;
    if ((this.bitField & 0x1) == 1)
      i = 0 + com.google.protobuf.f.b(1, this.fromTimestamp);
    if ((this.bitField & 0x2) == 2)
      i += com.google.protobuf.f.d(2, this.callerInfo);
    // Boolean fields pass only the field number, so their size contribution is the same whether
    // the value is true or false.
    if ((this.bitField & 0x4) == 4)
      i += com.google.protobuf.f.c(3);
    if ((this.bitField & 0x8) == 8)
      i += com.google.protobuf.f.d(4, this.requestedTypes);
    if ((this.bitField & 0x10) == 16)
      i += com.google.protobuf.f.c(5, this.batchSize);
    for (int j = 0; j < this.fromProgressMarkers.size(); j++)
      i += com.google.protobuf.f.d(6, (m)this.fromProgressMarkers.get(j));
    if ((this.bitField & 0x20) == 32)
      i += com.google.protobuf.f.c(7);
    if ((this.bitField & 0x40) == 64)
      i += com.google.protobuf.f.c(1000);
    this.memoizedSerializedSize = i;
    return i;
  }

  public static Sync$GetUpdatesMessage$Builder newBuilder()
  {
    return Sync$GetUpdatesMessage$Builder.access$000();
  }

  public static Sync$GetUpdatesMessage$Builder newBuilder(Sync$GetUpdatesMessage prototype)
  {
    // Starts from a fresh builder and merges the prototype's set fields into it.
    return Sync$GetUpdatesMessage$Builder.access$000().mergeFrom(prototype);
  }
}
