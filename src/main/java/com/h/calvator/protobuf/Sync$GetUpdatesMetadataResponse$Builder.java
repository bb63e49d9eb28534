/*
 * Accumulates a long changesRemaining and a list of progress markers, by parsing tagged input, by
 * merging another response, or both, and hands them to a Sync$GetUpdatesMetadataResponse in build.
 * In bitField, bit 0x1 records that changesRemaining was set, and bit 0x2 records that
 * newProgressMarkers is a private ArrayList this builder may mutate. Each path that adds a marker
 * calls ensureMutableNewProgressMarkers first. build wraps a copied list as unmodifiable and
 * clears 0x2, so a built response does not see later additions.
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

public final class Sync$GetUpdatesMetadataResponse$Builder extends i
  implements Sync$GetUpdatesMetadataResponseOrBuilder
{
  private int bitField;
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
    // build freezes this builder's list first, so both builders share that unmodifiable list until
    // either adds a marker and copies it.
    return new Sync$GetUpdatesMetadataResponse$Builder().mergeFromResponse(build());
  }

  Sync$GetUpdatesMetadataResponse$Builder()
  {
  }

  static Sync$GetUpdatesMetadataResponse$Builder access$000()
  {
    return new Sync$GetUpdatesMetadataResponse$Builder();
  }

  public final Sync$GetUpdatesMetadataResponse build()
  {
    Sync$GetUpdatesMetadataResponse response = new Sync$GetUpdatesMetadataResponse();
    // The response's bit 0x1 mirrors the builder's bit 0x1 for changesRemaining; the list bit 0x2
    // is not carried over.
    int i = 0x1 & this.bitField;
    if ((this.bitField & 0x1) == 1)
      i = 1;
    response.changesRemaining = this.changesRemaining;
    if ((this.bitField & 0x2) == 2)
    {
      // Clearing bit 0x2 makes the next add copy into a new ArrayList rather than touch the list
      // the response now holds.
      this.newProgressMarkers = Collections.unmodifiableList(this.newProgressMarkers);
      this.bitField &= -3;
    }
    response.newProgressMarkers = this.newProgressMarkers;
    response.bitField = i;
    return response;
  }

  public final Sync$GetUpdatesMetadataResponse$Builder mergeFromResponse(Sync$GetUpdatesMetadataResponse other)
  {
    // The shared default instance is skipped by reference comparison, since it has no set fields.
    if (other != Sync$GetUpdatesMetadataResponse.getDefaultInstance())
    {
      if (other.hasChangesRemaining())
      {
        long l = other.getChangesRemaining();
        this.bitField |= 1;
        this.changesRemaining = l;
      }
      // When this builder's list is empty, it takes the other response's list reference and clears
      // bit 0x2, so a later add copies before mutating. Otherwise the other markers are appended
      // after the existing ones.
      if (!other.newProgressMarkers.isEmpty())
        if (this.newProgressMarkers.isEmpty())
        {
          this.newProgressMarkers = other.newProgressMarkers;
          this.bitField &= -3;
        }
        else
        {
          ensureMutableNewProgressMarkers();
          this.newProgressMarkers.addAll(other.newProgressMarkers);
        }
    }
    return this;
  }

  // Reads tagged fields until tag 0 or until the input rejects an unknown tag.
  private Sync$GetUpdatesMetadataResponse$Builder parseFields(h input, ExtensionRegistryLite registry)
  {
    while (true)
    {
      int i = input.a();
      switch (i)
      {
      // When the unknown-tag call returns false, the default case falls through into case 0 and
      // parsing stops.
      default:
        if (input.b(i))
          continue;
      case 0:
        return this;
      // Tag 8 is field 1 with wire type 0 (1 << 3 | 0); a repeated field 1 overwrites the earlier
      // value.
      case 8:
        this.bitField |= 1;
        this.changesRemaining = input.c();
        break;
      // Tag 18 is field 2 with wire type 2 (2 << 3 | 2). Each occurrence appends one marker in
      // input order, and a null partial build throws before anything is added.
      case 18:
        Sync$DataTypeProgressMarker$Builder markerBuilder = Sync$DataTypeProgressMarker.newBuilder();
        input.a(markerBuilder, registry);
        Sync$DataTypeProgressMarker marker = markerBuilder.buildPartial();
        if (marker == null)
          throw new NullPointerException();
        ensureMutableNewProgressMarkers();
        this.newProgressMarkers.add(marker);
      }
    }
  }

  private void ensureMutableNewProgressMarkers()
  {
    // Copies at most once between builds, because bit 0x2 stays set until build clears it, so
    // consecutive adds share one ArrayList.
    if ((this.bitField & 0x2) != 2)
    {
      this.newProgressMarkers = new ArrayList(this.newProgressMarkers);
      this.bitField |= 2;
    }
  }
}
