/*
 * Assembles a Sync$AuthenticateResponse around a single Sync$UserIdentification, taken from
 * another response or parsed from a stream. A user that is already set is merged with the incoming
 * one instead of being replaced, both in mergeFrom and when field 1 appears again on the stream.
 * build passes the current user_ and its presence bit to a new response. clone copies through
 * build and mergeFrom.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$AuthenticateResponse$Builder extends i implements Sync$AuthenticateResponseOrBuilder
{
  private int bitField0_;
  /**
   * Starts at the shared default user, so an unset field still holds an instance.
   */
  private Sync$UserIdentification user_ = Sync$UserIdentification.getDefaultInstance();
  
  @Override
  public final j a(h input, ExtensionRegistryLite extensionRegistry)
  {
    // The registry is passed through here because nested user parsing takes it; the scalar
    // builders drop it.
    return mergeFromStream(input, extensionRegistry);
  }
  
  @Override
  public final k b_4(h input, ExtensionRegistryLite extensionRegistry)
  {
    return mergeFromStream(input, extensionRegistry);
  }
  
  @Override
  public final i clone()
  {
    return new Sync$AuthenticateResponse$Builder().mergeFrom(build());
  }
  
  Sync$AuthenticateResponse$Builder() {}
  
  static Sync$AuthenticateResponse$Builder create()
  {
    return new Sync$AuthenticateResponse$Builder();
  }
  
  public final Sync$AuthenticateResponse build()
  {
    Sync$AuthenticateResponse response = new Sync$AuthenticateResponse();
    int bits;
    if ((bitField0_ & 0x1) != 1) {
      bits = 0;
    } else {
      bits = 1;
    }
    response.user_ = user_;
    response.bitField0_ = bits;
    return response;
  }
  
  public final Sync$AuthenticateResponse$Builder mergeFrom(Sync$AuthenticateResponse other)
  {
    if ((other != Sync$AuthenticateResponse.getDefaultInstance()) && (other.hasUser()))
    {
      Sync$UserIdentification user = other.getUser();
      // Merge into an already set user, otherwise take the other one as is.
      if (((bitField0_ & 0x1) == 1) && (user_ != Sync$UserIdentification.getDefaultInstance())) {
        user_ = Sync$UserIdentification.newBuilderFrom(user_).mergeFrom(user).build();
      } else {
        user_ = user;
      }
      // Set after the user is chosen, so the bit ends up set whether the user was merged or
      // replaced.
      bitField0_ |= 0x1;
    }
    return this;
  }
  
  // Reads fields until tag 0 or a field that cannot be skipped.
  private Sync$AuthenticateResponse$Builder mergeFromStream(h input, ExtensionRegistryLite extensionRegistry)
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
      // 10 = (1 << 3) | 2: field 1, length-delimited.
      case 10: 
        Sync$UserIdentification$Builder builder = Sync$UserIdentification.newBuilder();
        // Starts from the current user when one is set, so a second field 1 on the stream merges
        // into the first instead of replacing it.
        if ((bitField0_ & 0x1) == 1) {
          builder.mergeFrom(user_);
        }
        input.a(builder, extensionRegistry);
        Sync$UserIdentification identification = builder.build();
        // Checked before user_ and the bit change, so a null result leaves the builder as it was.
        if (identification == null) {
          throw new NullPointerException();
        }
        user_ = identification;
        bitField0_ |= 0x1;
        break;
      case 0: 
        return this;
      }
    }
  }
}
