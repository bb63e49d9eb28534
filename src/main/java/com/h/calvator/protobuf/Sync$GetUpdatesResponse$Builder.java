/*
 * Builds a Sync$GetUpdatesResponse from parsed input, merged responses, or both: a list of
 * entities, three optional longs and a list of progress markers. The builder's bitField mixes two
 * kinds of bit. Bits 0x1 and 0x10 mean the entries and markers lists are private ArrayLists this
 * builder may mutate, while 0x2, 0x4 and 0x8 mark newTimestamp, deprecatedNewestTimestamp and
 * changesRemaining as set. build maps the scalar bits into the response's layout and freezes both
 * lists. Each add path calls the matching ensureMutable method first, so a frozen or borrowed list
 * is copied, not changed.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Sync$GetUpdatesResponse$Builder extends i
  implements Sync$GetUpdatesResponseOrBuilder
{
  private int bitField;
  private List entries = Collections.emptyList();
  private long newTimestamp;
  private long deprecatedNewestTimestamp;
  private long changesRemaining;
  private List newProgressMarkers = Collections.emptyList();

  @Override
  public final j a(h input, ExtensionRegistryLite registry)
  {
    return parseFields(input, registry);
  }

  @Override
  public final k b_4(h input, ExtensionRegistryLite registry)
  {
    return parseFields(input, registry);
  }

  @Override
  public final i clone()
  {
    // build freezes both of this builder's lists first, so the clone and the original share
    // unmodifiable lists until one of them adds and copies.
    return new Sync$GetUpdatesResponse$Builder().mergeFromResponse(build());
  }

  Sync$GetUpdatesResponse$Builder()
  {
  }

  static Sync$GetUpdatesResponse$Builder access$000()
  {
    return new Sync$GetUpdatesResponse$Builder();
  }

  public final Sync$GetUpdatesResponse build()
  {
    Sync$GetUpdatesResponse response = new Sync$GetUpdatesResponse();
    // i is a snapshot taken before bit 0x1 is cleared below, and j is always zero, so the response
    // bits come only from the three scalar bits.
    int i = this.bitField;
    int j = 0x0 & this.bitField;
    if ((this.bitField & 0x1) == 1)
    {
      this.entries = Collections.unmodifiableList(this.entries);
      this.bitField &= -2;
    }
    response.entries = this.entries;
    // Each scalar bit moves down one place: 0x2 to 0x1, 0x4 to 0x2, 0x8 to 0x4. For example,
    // builder bitField 0x1B (entries mutable, newTimestamp, changesRemaining, markers mutable)
    // gives response bitField 0x1 | 0x4 = 0x5.
    int k = j;
    if ((i & 0x2) == 2)
      k = j | 0x1;
    response.newTimestamp = this.newTimestamp;
    if ((i & 0x4) == 4)
      k |= 2;
    response.deprecatedNewestTimestamp = this.deprecatedNewestTimestamp;
    if ((i & 0x8) == 8)
      k |= 4;
    response.changesRemaining = this.changesRemaining;
    // Bit 0x10 is read from the live bitField, which the entries step left untouched. Clearing it
    // makes the next marker add copy first.
    if ((this.bitField & 0x10) == 16)
    {
      this.newProgressMarkers = Collections.unmodifiableList(this.newProgressMarkers);
      this.bitField &= -17;
    }
    response.newProgressMarkers = this.newProgressMarkers;
    response.bitField = k;
    return response;
  }

  public final Sync$GetUpdatesResponse$Builder mergeFromResponse(Sync$GetUpdatesResponse other)
  {
    // The shared default instance is skipped by reference; any other response is merged field by
    // field.
    if (other != Sync$GetUpdatesResponse.getDefaultInstance())
    {
      // An empty builder list takes the other list by reference, with its mutable bit cleared. A
      // non-empty one is copied if needed, then extended, keeping existing entries first.
      if (!other.entries.isEmpty())
        if (this.entries.isEmpty())
        {
          this.entries = other.entries;
          this.bitField &= -2;
        }
        else
        {
          ensureMutableEntries();
          this.entries.addAll(other.entries);
        }
      long l;
      // Each long is overwritten only when the other response has it set, so over several merges
      // the last set value wins.
      if (other.hasNewTimestamp())
      {
        l = other.getNewTimestamp();
        this.bitField |= 2;
        this.newTimestamp = l;
      }
      if (other.hasDeprecatedNewestTimestamp())
      {
        l = other.getDeprecatedNewestTimestamp();
        this.bitField |= 4;
        this.deprecatedNewestTimestamp = l;
      }
      if (other.hasChangesRemaining())
      {
        l = other.getChangesRemaining();
        this.bitField |= 8;
        this.changesRemaining = l;
      }
      if (!other.newProgressMarkers.isEmpty())
        if (this.newProgressMarkers.isEmpty())
        {
          this.newProgressMarkers = other.newProgressMarkers;
          this.bitField &= -17;
        }
        else
        {
          ensureMutableProgressMarkers();
          this.newProgressMarkers.addAll(other.newProgressMarkers);
        }
    }
    return this;
  }

  // Reads tagged fields until tag 0 or until the input rejects an unknown tag.
  private Sync$GetUpdatesResponse$Builder parseFields(h input, ExtensionRegistryLite registry)
  {
    while (true)
    {
      int i = input.a();
      switch (i)
      {
      // If the unknown-tag call returns false, control falls through into case 0 and the builder
      // is returned as it stands.
      default:
        if (input.b(i))
          continue;
      case 0:
        return this;
      // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Each entity is built partially and
      // appended in input order, and a null result throws before the list is touched.
      case 10:
        Sync$SyncEntity$Builder entityBuilder = Sync$SyncEntity.newBuilder();
        input.a(entityBuilder, registry);
        Sync$SyncEntity entity = entityBuilder.buildPartial();
        if (entity == null)
          throw new NullPointerException();
        ensureMutableEntries();
        this.entries.add(entity);
        break;
      // Tags 16, 24 and 32 are fields 2, 3 and 4 with wire type 0. The builder bits set here sit
      // one place above the response bits they become in build.
      case 16:
        this.bitField |= 2;
        this.newTimestamp = input.c();
        break;
      case 24:
        this.bitField |= 4;
        this.deprecatedNewestTimestamp = input.c();
        break;
      case 32:
        this.bitField |= 8;
        this.changesRemaining = input.c();
        break;
      // Tag 42 is field 5 with wire type 2 (5 << 3 | 2); as the last case it needs no break to
      // continue the loop.
      case 42:
        Sync$DataTypeProgressMarker$Builder markerBuilder = Sync$DataTypeProgressMarker.newBuilder();
        input.a(markerBuilder, registry);
        Sync$DataTypeProgressMarker marker = markerBuilder.buildPartial();
        if (marker == null)
          throw new NullPointerException();
        ensureMutableProgressMarkers();
        this.newProgressMarkers.add(marker);
      }
    }
  }

  /**
   * Copies the current entries into a new ArrayList only when bit 0x1 is clear, so a list already
   * handed to a response or taken from a merged one is left as it is.
   */
  private void ensureMutableEntries()
  {
    if ((this.bitField & 0x1) != 1)
    {
      this.entries = new ArrayList(this.entries);
      this.bitField |= 1;
    }
  }

  private void ensureMutableProgressMarkers()
  {
    if ((this.bitField & 0x10) != 16)
    {
      this.newProgressMarkers = new ArrayList(this.newProgressMarkers);
      this.bitField |= 16;
    }
  }
}
