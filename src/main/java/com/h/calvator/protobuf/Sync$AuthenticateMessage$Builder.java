/*
 * Accumulates an authentication token for a Sync$AuthenticateMessage, either copied from another
 * message by mergeFrom or read from an input stream, and turns it into a message through build.
 * Bit 0x1 of bitField0_ records whether the token was set, and build carries both that bit and the
 * token over. clone makes its copy by calling build and then merging the result into a new
 * builder.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$AuthenticateMessage$Builder extends i implements Sync$AuthenticateMessageOrBuilder
{
  /**
   * Presence bits; only 0x1 is used, and it stands for the token.
   */
  private int bitField0_;
  /**
   * Starts as an empty string, so a message built without setting the token still carries "" while
   * hasAuthToken reports false.
   */
  private Object authToken = "";
  
  @Override
  public final j a(h input, ExtensionRegistryLite extensionRegistry)
  {
    return mergeFromStream(input);
  }
  
  @Override
  public final k b_4(h input, ExtensionRegistryLite extensionRegistry)
  {
    return mergeFromStream(input);
  }
  
  @Override
  public final i clone()
  {
    // mergeFrom copies the token only when it is marked present, so an unset token comes back as
    // the initial "" in the copy.
    return new Sync$AuthenticateMessage$Builder().mergeFrom(build());
  }
  
  Sync$AuthenticateMessage$Builder() {}
  
  static Sync$AuthenticateMessage$Builder create()
  {
    return new Sync$AuthenticateMessage$Builder();
  }
  
  public final Sync$AuthenticateMessage build()
  {
    Sync$AuthenticateMessage message = new Sync$AuthenticateMessage();
    int bits;
    // Reduces the builder bits to exactly 0 or 1, so only the token bit reaches the message.
    if ((bitField0_ & 0x1) != 1) {
      bits = 0;
    } else {
      bits = 1;
    }
    message.authToken_ = authToken;
    message.bitField0_ = bits;
    return message;
  }
  
  public final Sync$AuthenticateMessage$Builder mergeFrom(Sync$AuthenticateMessage other)
  {
    if ((other != Sync$AuthenticateMessage.getDefaultInstance()) && (other.hasAuthToken()))
    {
      String token = other.getAuthToken();
      if (token == null) {
        // Thrown before bit 0x1 is set, so the builder is left unchanged when this fails.
        throw new NullPointerException();
      }
      bitField0_ |= 0x1;
      authToken = token;
    }
    return this;
  }
  
  // Reads fields until tag 0 or a field that cannot be skipped.
  private Sync$AuthenticateMessage$Builder mergeFromStream(h input)
  {
    for (;;)
    {
      int i = input.a();
      switch (i)
      {
      default: 
        if (!input.b(i)) {
          return this;
        }
        break;
      // 10 = (1 << 3) | 2 under the protobuf tag layout: field 1, length-delimited; a second field
      // 1 on the stream overwrites the earlier value.
      case 10: 
        bitField0_ |= 0x1;
        authToken = input.f();
        break;
      case 0: 
        return this;
      }
    }
  }
}
