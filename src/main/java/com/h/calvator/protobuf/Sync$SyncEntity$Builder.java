/*
 * Gathers the fields of a Sync$SyncEntity message in one of three ways: through the typed setters,
 * by parsing tagged input in mergeFieldsFrom, or by copying an existing entity in clone. It then
 * produces the entity through buildPartial or the checking build. Every field has a presence bit
 * in bitField0 that is set whenever the field is assigned, and buildPartial hands those bits to
 * the entity so its has-methods can report them. The nested bookmarkData and specifics are merged
 * with a value already present rather than overwritten, except through setSpecifics.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.p;

public final class Sync$SyncEntity$Builder
  extends i
  implements Sync$SyncEntityOrBuilder
{
  /**
   * Presence mask with one bit per field: 0x1 idString, 0x2 parentIdString, 0x4 oldParentId, and
   * so on, doubling in wire-tag order up to 0x80000 for ordinalInParent. This class only ever sets
   * bits and never clears them.
   */
  private int bitField0;
  private long ctime;
  private boolean deleted;
  /**
   * Text fields are typed Object because they hold either a String from a setter or whatever
   * input.f() returns while parsing. That same read also fills the p-typed ordinalInParent.
   */
  private Object insertAfterItemId = "";
  private long mtime;
  private Object originatorCacheGuid = "";
  private Object originatorClientItemId = "";
  private long positionInParent;
  private long version;
  /**
   * Starts at the default instance rather than null, so the merge checks in clone and parsing
   * never dereference null.
   */
  private Sync$EntitySpecifics specifics = Sync$EntitySpecifics.getDefaultInstance();
  
  /**
   * Both inherited parse entry points hand off to mergeFieldsFrom and return this same builder.
   */
  @Override
  public final j a(h input, ExtensionRegistryLite extensionRegistry)
  {
    return mergeFieldsFrom(input, extensionRegistry);
  }
  
  @Override
  public final k b_4(h input, ExtensionRegistryLite extensionRegistry)
  {
    return mergeFieldsFrom(input, extensionRegistry);
  }
  
  @Override
  public final i clone()
  {
    // Copies the current state into a fresh builder by first building an entity and then replaying
    // each present field from it.
    Sync$SyncEntity$Builder builder = new Sync$SyncEntity$Builder();
    Sync$SyncEntity entity = buildPartial();
    // When the built entity is the shared default instance, the empty builder is returned as is.
    if (entity != Sync$SyncEntity.getDefaultInstance())
    {
      // Each field is copied only when the entity reports it present, so the clone's mask matches
      // the source. For example, a source with only version and deleted set yields 0x8 | 0x2000 =
      // 0x2008.
      if (entity.hasIdString()) {
        builder.setIdString(entity.getIdString());
      }
      if (entity.hasParentIdString()) {
        builder.setParentIdString(entity.getParentIdString());
      }
      if (entity.hasOldParentId())
      {
        // Written straight to the field and its bit 0x4, with the same null check that the setters
        // apply.
        String oldParentId = entity.getOldParentId();
        if (oldParentId == null) {
          throw new NullPointerException();
        }
        builder.bitField0 |= 0x4;
        builder.oldParentId = oldParentId;
      }
      if (entity.hasVersion()) {
        builder.setVersion(entity.getVersion());
      }
      if (entity.hasMtime()) {
        builder.setMtime(entity.getMtime());
      }
      if (entity.hasCtime()) {
        builder.setCtime(entity.getCtime());
      }
      if (entity.hasName()) {
        builder.setName(entity.getName());
      }
      if (entity.hasNonUniqueName()) {
        builder.setNonUniqueName(entity.getNonUniqueName());
      }
      if (entity.hasSyncTimestamp())
      {
        long syncTimestamp = entity.getSyncTimestamp();
        builder.bitField0 |= 0x100;
        builder.syncTimestamp = syncTimestamp;
      }
      if (entity.hasServerDefinedUniqueTag())
      {
        String serverDefinedUniqueTag = entity.getServerDefinedUniqueTag();
        if (serverDefinedUniqueTag == null) {
          throw new NullPointerException();
        }
        builder.bitField0 |= 0x200;
        builder.serverDefinedUniqueTag = serverDefinedUniqueTag;
      }
      if (entity.hasBookmarkData())
      {
        Sync$SyncEntity$BookmarkData bookmarkData = entity.getBookmarkData();
        Sync$SyncEntity$BookmarkData mergedBookmarkData;
        // An existing, non-default bookmarkData is merged with the incoming one through a new
        // builder; otherwise the incoming value is taken as is.
        if (((builder.bitField0 & 0x400) == 1024) && (builder.bookmarkData != Sync$SyncEntity$BookmarkData.getDefaultInstance())) {
          mergedBookmarkData = Sync$SyncEntity$BookmarkData.newBuilder(builder.bookmarkData).mergeFrom(bookmarkData).build();
        } else {
          mergedBookmarkData = bookmarkData;
        }
        builder.bookmarkData = mergedBookmarkData;
        builder.bitField0 |= 0x400;
      }
      if (entity.hasPositionInParent()) {
        builder.setPositionInParent(entity.getPositionInParent());
      }
      if (entity.hasInsertAfterItemId()) {
        builder.setInsertAfterItemId(entity.getInsertAfterItemId());
      }
      if (entity.hasDeleted()) {
        builder.setDeleted(entity.getDeleted());
      }
      if (entity.hasOriginatorCacheGuid())
      {
        String originatorCacheGuid = entity.getOriginatorCacheGuid();
        if (originatorCacheGuid == null) {
          throw new NullPointerException();
        }
        builder.bitField0 |= 0x4000;
        builder.originatorCacheGuid = originatorCacheGuid;
      }
      if (entity.hasOriginatorClientItemId())
      {
        String originatorClientItemId = entity.getOriginatorClientItemId();
        if (originatorClientItemId == null) {
          throw new NullPointerException();
        }
        builder.bitField0 |= 0x8000;
        builder.originatorClientItemId = originatorClientItemId;
      }
      if (entity.hasSpecifics())
      {
        Sync$EntitySpecifics specifics = entity.getSpecifics();
        Sync$EntitySpecifics mergedSpecifics;
        // Same merge rule as bookmarkData, but the merged result comes from buildPartial rather
        // than build.
        if (((builder.bitField0 & 0x10000) == 65536) && (builder.specifics != Sync$EntitySpecifics.getDefaultInstance())) {
          mergedSpecifics = Sync$EntitySpecifics.newBuilder(builder.specifics).mergeFrom(specifics).buildPartial();
        } else {
          mergedSpecifics = specifics;
        }
        builder.specifics = mergedSpecifics;
        builder.bitField0 |= 0x10000;
      }
      if (entity.hasFolder()) {
        builder.setFolder(entity.getFolder());
      }
      if (entity.hasClientDefinedUniqueTag())
      {
        String clientDefinedUniqueTag = entity.getClientDefinedUniqueTag();
        if (clientDefinedUniqueTag == null) {
          throw new NullPointerException();
        }
        builder.bitField0 |= 0x40000;
        builder.clientDefinedUniqueTag = clientDefinedUniqueTag;
      }
      if (entity.hasOrdinalInParent())
      {
        p ordinalInParent = entity.getOrdinalInParent();
        if (ordinalInParent == null) {
          throw new NullPointerException();
        }
        builder.bitField0 |= 0x80000;
        builder.ordinalInParent = ordinalInParent;
      }
    }
    return builder;
  }
  
  private Object idString = "";
  private Object parentIdString = "";
  private Object oldParentId = "";
  private Object name = "";
  private Object nonUniqueName = "";
  private long syncTimestamp;
  private Object serverDefinedUniqueTag = "";
  private Sync$SyncEntity$BookmarkData bookmarkData = Sync$SyncEntity$BookmarkData.getDefaultInstance();
  private boolean folder;
  private Object clientDefinedUniqueTag = "";
  private p ordinalInParent = p.a;
  
  Sync$SyncEntity$Builder() {}
  
  static Sync$SyncEntity$Builder access$000()
  {
    return new Sync$SyncEntity$Builder();
  }
  
  public final Sync$SyncEntity build()
  {
    // Assembles the entity without checks, then throws the result of a(entity) when entity.a()
    // reports false.
    Sync$SyncEntity entity = buildPartial();
    if (!entity.a()) {
      throw a(entity);
    }
    return entity;
  }
  
  public final Sync$SyncEntity buildPartial()
  {
    // Every value is copied regardless of its bit, so unset fields carry their defaults ("", 0,
    // false or a default instance), and only toBits records presence. References are shared with
    // the new entity, not duplicated.
    Sync$SyncEntity entity = new Sync$SyncEntity();
    int fromBits = bitField0;
    int firstBit = 0x1 & fromBits;
    // toBits mirrors bitField0 bit for bit. For example, fromBits 0x10041 (idString, name,
    // specifics) gives toBits 0x10041.
    int toBits = 0;
    if (firstBit == 1) {
      toBits = 1;
    }
    entity.idString = idString;
    if ((fromBits & 0x2) == 2) {
      toBits |= 2;
    }
    entity.parentIdString = parentIdString;
    if ((fromBits & 0x4) == 4) {
      toBits |= 4;
    }
    entity.oldParentId = oldParentId;
    if ((fromBits & 0x8) == 8) {
      toBits |= 8;
    }
    entity.version = version;
    if ((fromBits & 0x10) == 16) {
      toBits |= 0x10;
    }
    entity.mtime = mtime;
    if ((fromBits & 0x20) == 32) {
      toBits |= 0x20;
    }
    entity.ctime = ctime;
    if ((fromBits & 0x40) == 64) {
      toBits |= 0x40;
    }
    entity.name = name;
    if ((fromBits & 0x80) == 128) {
      toBits |= 0x80;
    }
    entity.nonUniqueName = nonUniqueName;
    if ((fromBits & 0x100) == 256) {
      toBits |= 0x100;
    }
    entity.syncTimestamp = syncTimestamp;
    if ((fromBits & 0x200) == 512) {
      toBits |= 0x200;
    }
    entity.serverDefinedUniqueTag = serverDefinedUniqueTag;
    if ((fromBits & 0x400) == 1024) {
      toBits |= 0x400;
    }
    entity.bookmarkData = bookmarkData;
    if ((fromBits & 0x800) == 2048) {
      toBits |= 0x800;
    }
    entity.positionInParent = positionInParent;
    if ((fromBits & 0x1000) == 4096) {
      toBits |= 0x1000;
    }
    entity.insertAfterItemId = insertAfterItemId;
    if ((fromBits & 0x2000) == 8192) {
      toBits |= 0x2000;
    }
    entity.deleted = deleted;
    if ((fromBits & 0x4000) == 16384) {
      toBits |= 0x4000;
    }
    entity.originatorCacheGuid = originatorCacheGuid;
    if ((fromBits & 0x8000) == 32768) {
      toBits |= 0x8000;
    }
    entity.originatorClientItemId = originatorClientItemId;
    if ((fromBits & 0x10000) == 65536) {
      toBits |= 0x10000;
    }
    entity.specifics = specifics;
    if ((fromBits & 0x20000) == 131072) {
      toBits |= 0x20000;
    }
    entity.folder = folder;
    if ((fromBits & 0x40000) == 262144) {
      toBits |= 0x40000;
    }
    entity.clientDefinedUniqueTag = clientDefinedUniqueTag;
    if ((fromBits & 0x80000) == 524288) {
      toBits |= 0x80000;
    }
    entity.ordinalInParent = ordinalInParent;
    // Assigned after all values as the entity's own presence mask.
    entity.bitField0_ = toBits;
    return entity;
  }
  
  // Reads fields until the end tag (0) or a field that cannot be skipped.
  private Sync$SyncEntity$Builder mergeFieldsFrom(h input, ExtensionRegistryLite extensionRegistry)
  {
    for (;;)
    {
      // Each case matches a protobuf wire tag, field number times 8 plus wire type. For example,
      // 10 is field 1 length-delimited and 32 is field 4 varint.
      int tag = input.a();
      switch (tag)
      {
      // Any tag without a case, such as 96, goes to input.b; a false result ends parsing just like
      // tag 0.
      default: 
        if (!input.b(tag)) {
          return this;
        }
        break;
      case 0: 
        return this;
      // Scalar cases set the presence bit and overwrite the value, so a field that appears twice
      // keeps the last value read.
      case 10: 
        this.bitField0 |= 0x1;
        this.idString = input.f();
        break;
      case 18: 
        this.bitField0 |= 0x2;
        this.parentIdString = input.f();
        break;
      case 26: 
        this.bitField0 |= 0x4;
        this.oldParentId = input.f();
        break;
      case 32: 
        this.bitField0 |= 0x8;
        this.version = input.c();
        break;
      case 40: 
        this.bitField0 |= 0x10;
        this.mtime = input.c();
        break;
      case 48: 
        this.bitField0 |= 0x20;
        this.ctime = input.c();
        break;
      case 58: 
        this.bitField0 |= 0x40;
        this.name = input.f();
        break;
      case 66: 
        this.bitField0 |= 0x80;
        this.nonUniqueName = input.f();
        break;
      case 72: 
        this.bitField0 |= 0x100;
        this.syncTimestamp = input.c();
        break;
      case 82: 
        this.bitField0 |= 0x200;
        this.serverDefinedUniqueTag = input.f();
        break;
      // Tag 91 is field 11 with the group wire type (11*8+3), which is why 11 is passed to the
      // nested read. A bookmark already present seeds the builder, so the parsed fields are merged
      // into it.
      case 91: 
        Sync$SyncEntity$BookmarkData$Builder bookmarkBuilder = Sync$SyncEntity$BookmarkData.newBuilder();
        if ((0x400 & this.bitField0) == 1024) {
          bookmarkBuilder.mergeFrom(this.bookmarkData);
        }
        input.a(11, bookmarkBuilder, extensionRegistry);
        Sync$SyncEntity$BookmarkData parsedBookmarkData = bookmarkBuilder.build();
        if (parsedBookmarkData == null) {
          throw new NullPointerException();
        }
        this.bookmarkData = parsedBookmarkData;
        this.bitField0 |= 0x400;
        break;
      // Tag 120 is field 15 as a varint (15*8+0). Tags from 128 up, such as 130 for field 16, take
      // two bytes on the wire but are matched here as plain ints.
      case 120: 
        this.bitField0 |= 0x800;
        this.positionInParent = input.c();
        break;
      case 130: 
        this.bitField0 |= 0x1000;
        this.insertAfterItemId = input.f();
        break;
      case 144: 
        this.bitField0 |= 0x2000;
        this.deleted = input.e();
        break;
      case 154: 
        this.bitField0 |= 0x4000;
        this.originatorCacheGuid = input.f();
        break;
      case 162: 
        this.bitField0 |= 0x8000;
        this.originatorClientItemId = input.f();
        break;
      // Field 21 (21*8+2 = 170) is read as a length-delimited message into a builder seeded with
      // any present specifics. It is then stored through setSpecifics, which also sets bit
      // 0x10000.
      case 170: 
        Sync$EntitySpecifics$Builder specificsBuilder = Sync$EntitySpecifics.newBuilder();
        if ((0x10000 & this.bitField0) == 65536) {
          specificsBuilder.mergeFrom(this.specifics);
        }
        input.a(specificsBuilder, extensionRegistry);
        setSpecifics(specificsBuilder.buildPartial());
        break;
      case 176: 
        this.bitField0 |= 0x20000;
        this.folder = input.e();
        break;
      case 186: 
        this.bitField0 |= 0x40000;
        this.clientDefinedUniqueTag = input.f();
        break;
      // The last case has no break; leaving the switch returns to the top of the loop for the next
      // tag.
      case 194: 
        this.bitField0 |= 0x80000;
        this.ordinalInParent = input.f();
      }
    }
  }
  
  /**
   * As in every String and message setter here, null is rejected before any state changes, so a
   * failed call leaves both the field and its bit untouched. Returning this allows calls to be
   * chained.
   */
  public final Sync$SyncEntity$Builder setIdString(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField0 |= 0x1;
    this.idString = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setParentIdString(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField0 |= 0x2;
    this.parentIdString = value;
    return this;
  }
  
  /**
   * Numeric and boolean setters need no null check. Any value, including 0 or false, marks the
   * field present through its bit, which is 0x8 here.
   */
  public final Sync$SyncEntity$Builder setVersion(long value)
  {
    this.bitField0 |= 0x8;
    this.version = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setMtime(long value)
  {
    this.bitField0 |= 0x10;
    this.mtime = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setCtime(long value)
  {
    this.bitField0 |= 0x20;
    this.ctime = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setName(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField0 |= 0x40;
    this.name = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setNonUniqueName(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField0 |= 0x80;
    this.nonUniqueName = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setPositionInParent(long value)
  {
    this.bitField0 |= 0x800;
    this.positionInParent = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setInsertAfterItemId(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField0 |= 0x1000;
    this.insertAfterItemId = value;
    return this;
  }
  
  public final Sync$SyncEntity$Builder setDeleted(boolean value)
  {
    this.bitField0 |= 0x2000;
    this.deleted = value;
    return this;
  }
  
  /**
   * Replaces specifics outright. Unlike parsing and clone, it does not merge with a value already
   * present.
   */
  public final Sync$SyncEntity$Builder setSpecifics(Sync$EntitySpecifics value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.specifics = value;
    this.bitField0 |= 0x10000;
    return this;
  }
  
  /**
   * Sets bit 0x20000 even for false, so an explicit false is still reported as present.
   */
  public final Sync$SyncEntity$Builder setFolder(boolean value)
  {
    this.bitField0 |= 0x20000;
    this.folder = value;
    return this;
  }
}
