/*
 * Holds a bookmark's url, favicon and title with has bits and serializes only the fields that are
 * set. url and title are typed Object so they can hold either a String or a ByteString. getUrl and
 * getTitle decode bytes on demand, and the private byte getters encode strings and keep the bytes
 * for writeTo and getSerializedSize. One shared default instance, with empty values and no bits
 * set, stands for the empty message.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

/**
* Properties of bookmark sync objects.
*/
public final class BookmarkSpecifics$BookmarkSpecifics
 extends w
 
 implements BookmarkSpecifics$BookmarkSpecificsOrBuilder {

/**
 * Built through the char constructor. Its empty values are filled in by the static block below,
 * which runs after this initializer.
 */
private static final BookmarkSpecifics$BookmarkSpecifics defaultInstance =
    new BookmarkSpecifics$BookmarkSpecifics('\0');

int bitField0;

/**
 * <code>optional string url = 1;</code>
 */
Object url;

/**
 * <code>optional bytes favicon = 2;</code>
 */
ByteString favicon;

/**
 * <code>optional string title = 3;</code>
 */
Object title;

/**
 * -1 means not computed yet. After the first call, isInitialized and getSerializedSize return the
 * stored result.
 */
private byte memoizedIsInitialized = -1;
private int memoizedSerializedSize = -1;

static {
 defaultInstance.url = "";
 defaultInstance.favicon = ByteString.EMPTY;
 defaultInstance.title = "";
}

// Use newBuilder() to construct.
BookmarkSpecifics$BookmarkSpecifics() {
 this((byte)0);
}

private BookmarkSpecifics$BookmarkSpecifics(byte dummy) {
}

private  BookmarkSpecifics$BookmarkSpecifics(
   char dummy) {
 super((byte)0);
}

public static BookmarkSpecifics$BookmarkSpecifics getDefaultInstance() {
 return defaultInstance;
}

public final BookmarkSpecifics$BookmarkSpecifics getDefaultInstanceForType() {
 return defaultInstance;
}


/**
 * <code>optional string url = 1;</code>
 */
public final boolean hasUrl() {
 return (bitField0 & 0x00000001) == 0x00000001;
}
/**
 * <code>optional string url = 1;</code>
 */
public final String getUrl() {
 Object ref = url;
 if (ref instanceof String) {
   return (String) ref;
 } else {
   ByteString bs = (ByteString) ref;
   String s = bs.toStringUtf8();
   // The decoded string replaces the stored bytes only when q.a(bs) is true; otherwise each call
   // decodes again.
   if (q.a(bs)) {
     url = s;
   }
   return s;
 }
}
/**
 * <code>optional string url = 1;</code>
 */
private ByteString
   getUrlBytes() {
 Object ref = url;
 if (ref instanceof String) {
   ByteString b = 
       ByteString.copyFromUtf8((String) ref);
   // The encoded form is kept, so repeated size and write passes reuse the same bytes, and a later
   // getUrl decodes them again.
   url = b;
   return b;
 } else {
   return (ByteString) ref;
 }
}

/**
 * <code>optional bytes favicon = 2;</code>
 */
public final boolean hasFavicon() {
 return (bitField0 & 0x00000002) == 0x00000002;
}
/**
 * <code>optional bytes favicon = 2;</code>
 */
public final ByteString getFavicon() {
 return favicon;
}

/**
 * <code>optional string title = 3;</code>
 */
public final boolean hasTitle() {
 return (bitField0 & 0x00000004) == 0x00000004;
}
/**
 * <code>optional string title = 3;</code>
 */
public final String getTitle() {
 Object ref = title;
 if (ref instanceof String) {
   return (String) ref;
 } else {
   ByteString bs = (ByteString) ref;
   String s = bs.toStringUtf8();
   if (q.a(bs)) {
     title = s;
   }
   return s;
 }
}
/**
 * <code>optional string title = 3;</code>
 */
private ByteString
   getTitleBytes() {
 Object ref = title;
 if (ref instanceof String) {
   ByteString b = 
       ByteString.copyFromUtf8((String) ref);
   title = b;
   return b;
 } else {
   return (ByteString) ref;
 }
}

public final boolean isInitialized() {
 byte isInitialized = memoizedIsInitialized;
 if (isInitialized != -1) {
   return isInitialized == 1;
 }

 // No field is required, so the memo is set to 1 and every call returns true.
 memoizedIsInitialized = 1;
 return true;
}

@Override
public final void writeTo(CodedOutputStream output)
                   throws IOException {
 // Fills the size memo before writing; the returned size is not used here.
 getSerializedSize();
 if (((bitField0 & 0x00000001) == 0x00000001)) {
   output.writeBytes(1, getUrlBytes());
 }
 if (((bitField0 & 0x00000002) == 0x00000002)) {
   output.writeBytes(2, favicon);
 }
 if (((bitField0 & 0x00000004) == 0x00000004)) {
   output.writeBytes(3, getTitleBytes());
 }
}

@Override
public final int getSerializedSize() {
 int size = memoizedSerializedSize;
 // Once stored, the size is returned without reading the fields again.
 if (size != -1) {
   return size;
 }

 size = 0;
 // Each set field adds what computeBytesSize reports for its tag, length and payload, so a message
 // with no bits set has size 0.
 if (((bitField0 & 0x00000001) == 0x00000001)) {
   size += CodedOutputStream
     .computeBytesSize(1, getUrlBytes());
 }
 if (((bitField0 & 0x00000002) == 0x00000002)) {
   size += CodedOutputStream
     .computeBytesSize(2, favicon);
 }
 if (((bitField0 & 0x00000004) == 0x00000004)) {
   size += CodedOutputStream
     .computeBytesSize(3, getTitleBytes());
 }
 memoizedSerializedSize = size;
 return size;
}

public static BookmarkSpecifics$BookmarkSpecifics$Builder newBuilder() {
 return BookmarkSpecifics$BookmarkSpecifics$Builder.create();
}
public static BookmarkSpecifics$BookmarkSpecifics$Builder newBuilder(
   BookmarkSpecifics$BookmarkSpecifics prototype) {
 // Starts from a fresh builder and copies in only the prototype's set fields.
 return newBuilder().mergeFrom(prototype);
}

}
