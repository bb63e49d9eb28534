/*
 * Lists the sources a GetUpdatesCallerInfo message can name, each with its wire number, which here
 * equals its declaration position from 0 to 11.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.v;

public enum GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource
{
  UNKNOWN(0),
  FIRST_UPDATE(1),
  LOCAL(2),
  NOTIFICATION(3),
  PERIODIC(4),
  SYNC_CYCLE_CONTINUATION(5),
  CLEAR_PRIVATE_DATA(6),
  NEWLY_SUPPORTED_DATATYPE(7),
  MIGRATION(8),
  NEW_CLIENT(9),
  RECONFIGURATION(10),
  DATATYPE_REFRESH(11);
  
  private GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource(int paramInt2)
  {
    number = paramInt2;
  }
  
  public final int getNumber()
  {
    return number;
  }
  
  public static GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource forNumber(int paramInt)
  {
    // Example: forNumber(4) gives PERIODIC, while forNumber(12) or forNumber(-1) gives null, which
    // the builder's parser treats as an unknown value and skips.
    switch (paramInt)
    {
    default: 
      return null;
    case 0: 
      return UNKNOWN;
    case 1: 
      return FIRST_UPDATE;
    case 2: 
      return LOCAL;
    case 3: 
      return NOTIFICATION;
    case 4: 
      return PERIODIC;
    case 5: 
      return SYNC_CYCLE_CONTINUATION;
    case 6: 
      return CLEAR_PRIVATE_DATA;
    case 7: 
      return NEWLY_SUPPORTED_DATATYPE;
    case 8: 
      return MIGRATION;
    case 9: 
      return NEW_CLIENT;
    case 10: 
      return RECONFIGURATION;
    case 11: 
      return DATATYPE_REFRESH;
    }
  }
  
  private final int number;
  
  private static v internalValueMap = new GetUpdatesSourceValueMap();
}
