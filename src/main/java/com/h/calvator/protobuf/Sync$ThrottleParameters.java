/*
 * Message carrying one int and four double settings, each with a presence bit in bitField0_. The
 * has* methods, the size pass and the write pass all test that bit. a(f) fills the size cache,
 * then writes each present field as fields 1 to 5. The shared default comes from the static block
 * at the end, with every value zero and no bit set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.w;

import java.io.IOException;

public  final class Sync$ThrottleParameters extends
        w implements
        Sync$ThrottleParametersOrBuilder {
    /**
     * The builder's clone uses this package-private constructor, which goes through the empty byte
     * constructor. The private char constructor is used only for DEFAULT_INSTANCE and calls
     * super((byte) 0).
     */
    Sync$ThrottleParameters() {
        this((byte) 0);
    }
    private Sync$ThrottleParameters(byte unused) {}
    private Sync$ThrottleParameters(char noInit) {
        super((byte) 0);
    }

    private static final Sync$ThrottleParameters DEFAULT_INSTANCE;
    public static Sync$ThrottleParameters getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Sync$ThrottleParameters getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    // One bit per optional field, set when the field is present
    int bitField0_;

    /**
     * Bit 0x1, written as field 1. The doubles below take bits 0x2 to 0x10 and are written as
     * fields 2 to 5.
     */
    int minMeasurePayloadSize;
    public final boolean hasMinMeasurePayloadSize() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public final int getMinMeasurePayloadSize() {
        return minMeasurePayloadSize;
    }

    double targetUtilization;
    public final boolean hasTargetUtilization() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public final double getTargetUtilization() {
        return targetUtilization;
    }

    double measureIntervalMax;
    public final boolean hasMeasureIntervalMax() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public final double getMeasureIntervalMax() {
        return measureIntervalMax;
    }

    double measureIntervalMin;
    public final boolean hasMeasureIntervalMin() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public final double getMeasureIntervalMin() {
        return measureIntervalMin;
    }

    double observationWindow;
    public final boolean hasObservationWindow() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public final double getObservationWindow() {
        return observationWindow;
    }

    private byte memoizedIsInitialized = -1;

    @Override
    public final void a(f output)
            throws IOException {
        // Only fills the size cache before writing; the returned value is discarded.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.a(1, minMeasurePayloadSize);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.a(2, targetUtilization);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.a(3, measureIntervalMax);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.a(4, measureIntervalMin);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.a(5, observationWindow);
        }
    }

    private int memoizedSerializedSize = -1;
    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 means not yet computed. Once set, the total is returned without checking the fields
        // again.
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += f
                    .c(1, minMeasurePayloadSize);
        }
        // Each double is sized by f.b from its field number alone, so its value never changes the
        // total. Only the int field passes its value, to f.c.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += f
                    .b(2);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += f
                    .b(3);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += f
                    .b(4);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += f
                    .b(5);
        }
        memoizedSerializedSize = size;
        return size;
    }

    static {
        // Runs at class initialization, before getDefaultInstance can return anything. bitField0_
        // stays 0, so the default writes no fields and reports none present.
        DEFAULT_INSTANCE = new Sync$ThrottleParameters('\0');
        DEFAULT_INSTANCE.minMeasurePayloadSize = 0;
        DEFAULT_INSTANCE.targetUtilization = 0;
        DEFAULT_INSTANCE.measureIntervalMax = 0;
        DEFAULT_INSTANCE.measureIntervalMin = 0;
        DEFAULT_INSTANCE.observationWindow = 0;
    }
}
