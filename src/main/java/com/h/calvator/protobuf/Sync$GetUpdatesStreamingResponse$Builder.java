/*
 * Builds a Sync$GetUpdatesStreamingResponse that holds only a list of entities, filled by parsing,
 * by merging other responses, or both. The single bit 0x1 of bitField means entries is a private
 * ArrayList this builder may mutate. Every add first goes through ensureMutableEntries. build
 * wraps a copied list as unmodifiable and clears the bit, so the built response does not see later
 * additions.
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

public final class Sync$GetUpdatesStreamingResponse$Builder extends i
  implements Sync$GetUpdatesStreamingResponseOrBuilder
{
  private List entries = Collections.emptyList();
  private int bitField;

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
    // build freezes this builder's list, so the copy and the original share it until either adds
    // an entity and copies.
    return new Sync$GetUpdatesStreamingResponse$Builder().mergeFromResponse(build());
  }

  Sync$GetUpdatesStreamingResponse$Builder()
  {
  }

  static Sync$GetUpdatesStreamingResponse$Builder access$000()
  {
    return new Sync$GetUpdatesStreamingResponse$Builder();
  }

  public final Sync$GetUpdatesStreamingResponse build()
  {
    Sync$GetUpdatesStreamingResponse response = new Sync$GetUpdatesStreamingResponse();
    // Only a list this builder copied is wrapped. An untouched empty list, or one taken by
    // reference in mergeFromResponse, is handed over as it is.
    if ((this.bitField & 0x1) == 1)
    {
      this.entries = Collections.unmodifiableList(this.entries);
      this.bitField &= -2;
    }
    response.entries = this.entries;
    return response;
  }

  public final Sync$GetUpdatesStreamingResponse$Builder mergeFromResponse(Sync$GetUpdatesStreamingResponse other)
  {
    // The default instance is skipped by reference. An empty builder list adopts the other list's
    // reference with bit 0x1 cleared; otherwise the other entries are appended after the existing
    // ones.
    if (other != Sync$GetUpdatesStreamingResponse.getDefaultInstance())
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
    return this;
  }

  // Reads tagged fields until tag 0 or until the input rejects an unknown tag.
  private Sync$GetUpdatesStreamingResponse$Builder parseFields(h input, ExtensionRegistryLite registry)
  {
    while (true)
    {
      int i = input.a();
      switch (i)
      {
      // A false result from the unknown-tag call falls through into case 0 and ends parsing.
      default:
        if (input.b(i))
          continue;
      case 0:
        return this;
      // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). A null partial build throws
      // NullPointerException before anything is appended.
      case 10:
        Sync$SyncEntity$Builder entityBuilder = Sync$SyncEntity.newBuilder();
        input.a(entityBuilder, registry);
        Sync$SyncEntity entity = entityBuilder.buildPartial();
        if (entity == null)
          throw new NullPointerException();
        ensureMutableEntries();
        this.entries.add(entity);
      }
    }
  }

  /**
   * Copies at most once between builds, because bit 0x1 stays set until build clears it.
   */
  private void ensureMutableEntries()
  {
    if ((this.bitField & 0x1) != 1)
    {
      this.entries = new ArrayList(this.entries);
      this.bitField |= 1;
    }
  }
}
