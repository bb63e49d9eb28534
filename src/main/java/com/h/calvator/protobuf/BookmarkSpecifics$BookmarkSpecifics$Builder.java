/*
 * Collects the url, favicon and title of a bookmark message and turns them into
 * BookmarkSpecifics$BookmarkSpecifics instances. Setters, mergeFrom and stream parsing each store
 * a value and set that field's bit in bitField0. buildPartial copies the values and bits into a
 * new message, which answers its has methods from those bits. clone makes a copy through
 * buildPartial and mergeFrom.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

import java.io.IOException;

/**
 * Builder for {@link BookmarkSpecifics$BookmarkSpecifics}.
 */
public final class BookmarkSpecifics$BookmarkSpecifics$Builder extends
   i
   implements BookmarkSpecifics$BookmarkSpecificsOrBuilder {
  
  /**
   * Has bits: 0x1 url, 0x2 favicon, 0x4 title. Each bit is set only together with a write to its
   * field and is never cleared here.
   */
  private int bitField0;
  
  /**
   * <code>optional string url = 1;</code>
   */
  private Object url = "";
  
  /**
   * <code>optional bytes favicon = 2;</code>
   */
  private ByteString favicon = ByteString.EMPTY;
  
  /**
   * <code>optional string title = 3;</code>
   */
  private Object title = "";
  
  // Construct using BookmarkSpecifics$BookmarkSpecifics.newBuilder()
  BookmarkSpecifics$BookmarkSpecifics$Builder() {
  }
  
  static BookmarkSpecifics$BookmarkSpecifics$Builder create() {
    return new BookmarkSpecifics$BookmarkSpecifics$Builder();
  }
  
  @Override
  public final BookmarkSpecifics$BookmarkSpecifics$Builder clone() {
    // Only fields whose bit is set are copied, so an unset field in the clone keeps its initial
    // empty value.
    return create().mergeFrom(buildPartial());
  }

  
  public final BookmarkSpecifics$BookmarkSpecifics build() {
    BookmarkSpecifics$BookmarkSpecifics result = buildPartial();
    // The message's isInitialized always returns true, so this throw is never reached.
    if (!result.isInitialized()) {
      throw a(result);
    }
    return result;
  }
  
  public final BookmarkSpecifics$BookmarkSpecifics buildPartial() {
    BookmarkSpecifics$BookmarkSpecifics result = new BookmarkSpecifics$BookmarkSpecifics();
    int from_bitField0 = bitField0;
    int to_bitField0 = 0;
    // Values are copied whatever the bits say; the bits only decide what has reports. With
    // bitField0 0x5 the result has url and title but not favicon, though favicon's value is still
    // copied.
    if (((from_bitField0 & 0x00000001) == 0x00000001)) {
      to_bitField0 |= 0x00000001;
    }
    result.url = url;
    if (((from_bitField0 & 0x00000002) == 0x00000002)) {
      to_bitField0 |= 0x00000002;
    }
    result.favicon = favicon;
    if (((from_bitField0 & 0x00000004) == 0x00000004)) {
      to_bitField0 |= 0x00000004;
    }
    result.title = title;
    result.bitField0 = to_bitField0;
    
    return result;
  }
  
  public final BookmarkSpecifics$BookmarkSpecifics$Builder mergeFrom(
      BookmarkSpecifics$BookmarkSpecifics other) {
    // The shared default instance has no bits set, so merging it would change nothing, and the
    // method returns early.
    if (other == BookmarkSpecifics$BookmarkSpecifics.getDefaultInstance()) {
      return this;
    }
    if (other.hasUrl()) {
      setUrl(other.getUrl());
    }
    if (other.hasFavicon()) {
      setFavicon(other.getFavicon());
    }
    if (other.hasTitle()) {
      setTitle(other.getTitle());
    }
    
    return this;
  }
  
  @Override
  public final j a(
      h input,
      ExtensionRegistryLite registry)
          throws IOException {
    // Both parse entry points ignore the registry and read from the input's coded stream.
    return mergeFromStream(input.getCodedInputStream());
  }
  
  @Override
  public final k b_4(
      h input,
      ExtensionRegistryLite registry)
          throws IOException {
    return mergeFromStream(input.getCodedInputStream());
  }
  
  /**
   * Reads fields until the end of the stream or a tag that cannot be skipped.
   */
  private BookmarkSpecifics$BookmarkSpecifics$Builder mergeFromStream(
      CodedInputStream input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tags follow the protobuf rule field << 3 | wire type, so 10, 18 and 26 are fields 1, 2 and
      // 3, length-delimited. Tag 0 ends the input. Other tags are skipped, and if skipField
      // returns false, as for an end-group tag, parsing stops; a plain break leaves only the
      // switch.
      switch (tag) {
        case 0:
          return this;
          
        default: {
          if (!input.skipField(tag)) {
            return this;
          }
          
          break;
        }
        case 10: {
          bitField0 |= 0x00000001;
          // The raw bytes are kept, and the message's getUrl decodes them later. A repeated tag
          // overwrites the earlier value, so the last one read wins.
          url = input.readBytes();
          continue;
        }
        case 18: {
          bitField0 |= 0x00000002;
          favicon = input.readBytes();
          continue;
        }
        case 26: {
          bitField0 |= 0x00000004;
          title = input.readBytes();
          continue;
        }
      }
    }
  }
  
  
  /**
   * <code>optional string url = 1;</code>
   */
  public final BookmarkSpecifics$BookmarkSpecifics$Builder setUrl(
      String value) {
    // Null is rejected before the bit is set, so a has bit never marks a missing value; setFavicon
    // and setTitle do the same.
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000001;
    url = value;
    
    return this;
  }
  
  /**
   * <code>optional bytes favicon = 2;</code>
   */
  public final BookmarkSpecifics$BookmarkSpecifics$Builder setFavicon(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000002;
    favicon = value;
    
    return this;
  }
  
  /**
   * <code>optional string title = 3;</code>
   */
  public final BookmarkSpecifics$BookmarkSpecifics$Builder setTitle(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000004;
    title = value;
    
    return this;
  }
}
