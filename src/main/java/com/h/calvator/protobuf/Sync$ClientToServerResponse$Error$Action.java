/*
 * Lists the actions a sync error can carry, each bound to a fixed wire number from 0 to 5, and
 * maps wire numbers back to constants for the error builder's parser.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.v;

public enum Sync$ClientToServerResponse$Error$Action {
    UPGRADE_CLIENT(0),
    CLEAR_USER_DATA_AND_RESYNC(1),
    ENABLE_SYNC_ON_ACCOUNT(2),
    STOP_AND_RESTART_SYNC(3),
    DISABLE_SYNC_ON_CLIENT(4),
    UNKNOWN_ACTION(5);

    private static v internalValueMap = new ProtoMarkerC();
    /**
     * Wire number of the constant, set once by the constructor; here it equals the constant's
     * position in the declaration.
     */
    private final int number;

    public final int getNumber() {
        return this.number;
    }

    /**
     * Returns the constant with that number, e.g. 3 gives STOP_AND_RESTART_SYNC; any number
     * outside 0 to 5, such as 6 or -1, gives null, which the error builder's parser drops.
     */
    public static Sync$ClientToServerResponse$Error$Action forNumber(int number) {
        Sync$ClientToServerResponse$Error$Action action;
        switch (number) {
            case 0:
                action = UPGRADE_CLIENT;
                break;
            case 1:
                action = CLEAR_USER_DATA_AND_RESYNC;
                break;
            case 2:
                action = ENABLE_SYNC_ON_ACCOUNT;
                break;
            case 3:
                action = STOP_AND_RESTART_SYNC;
                break;
            case 4:
                action = DISABLE_SYNC_ON_CLIENT;
                break;
            case 5:
                action = UNKNOWN_ACTION;
                break;
            default:
                action = null;
                break;
        }
        return action;
    }

    private Sync$ClientToServerResponse$Error$Action(int number) {
        this.number = number;
    }
}
