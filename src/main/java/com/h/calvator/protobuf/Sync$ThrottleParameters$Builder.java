/*
 * Builds Sync$ThrottleParameters values from one int and four double fields, each marked present
 * by a bit in bitField0_. parseFrom fills the fields and bits from input. clone first assembles a
 * message from the current state, then copies that message's present fields into a new builder.
 * The extension registry passed to both reading overrides is ignored. Each bit matches the one the
 * message uses, so presence carries over unchanged.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$ThrottleParameters$Builder extends
                i implements
        Sync$ThrottleParametersOrBuilder {
    /**
     * Bits 0x1 to 0x10 follow the declaration order of the five fields. These are the same
     * positions Sync$ThrottleParameters tests in its has* methods.
     */
    private int bitField0_;
    private int minMeasurePayloadSize;
    private double targetUtilization;
    private double measureIntervalMax;
    private double measureIntervalMin;
    private double observationWindow;

    /**
     * Neither this nor b_4 consults the extension registry; both read through parseFrom and return
     * this builder itself.
     */
    @Override
    public final j a(h input, ExtensionRegistryLite extensionRegistry) {
        return parseFrom(input);
    }

    @Override
    public final k b_4(h input, ExtensionRegistryLite extensionRegistry) {
        return parseFrom(input);
    }

    @Override
    public final i clone() {
        // Values are copied into result whether or not their bit is set, but a field whose bit is
        // clear is never copied into the new builder, which keeps Java's 0 for it.
        Sync$ThrottleParameters$Builder builder = new Sync$ThrottleParameters$Builder();
        Sync$ThrottleParameters result = new Sync$ThrottleParameters();
        int from_bitField0_ = bitField0_;
        // Bits map one to one. With bitField0_ = 0x12 (targetUtilization and observationWindow
        // present), to_bitField0_ also ends as 0x12.
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x00000001) == 0x00000001) {
            to_bitField0_ |= 0x00000001;
        }
        result.minMeasurePayloadSize = minMeasurePayloadSize;
        if ((from_bitField0_ & 0x00000002) == 0x00000002) {
            to_bitField0_ |= 0x00000002;
        }
        result.targetUtilization = targetUtilization;
        if ((from_bitField0_ & 0x00000004) == 0x00000004) {
            to_bitField0_ |= 0x00000004;
        }
        result.measureIntervalMax = measureIntervalMax;
        if ((from_bitField0_ & 0x00000008) == 0x00000008) {
            to_bitField0_ |= 0x00000008;
        }
        result.measureIntervalMin = measureIntervalMin;
        if ((from_bitField0_ & 0x00000010) == 0x00000010) {
            to_bitField0_ |= 0x00000010;
        }
        result.observationWindow = observationWindow;
        result.bitField0_ = to_bitField0_;

        // Copy the fields present in the built message into the new builder
        if (result != Sync$ThrottleParameters.getDefaultInstance()) {
            if (result.hasMinMeasurePayloadSize()) {
                int value = result.getMinMeasurePayloadSize();
                builder.bitField0_ |= 0x00000001;
                builder.minMeasurePayloadSize = value;
            }
            if (result.hasTargetUtilization()) {
                double value = result.getTargetUtilization();
                builder.bitField0_ |= 0x00000002;
                builder.targetUtilization = value;
            }
            if (result.hasMeasureIntervalMax()) {
                double value = result.getMeasureIntervalMax();
                builder.bitField0_ |= 0x00000004;
                builder.measureIntervalMax = value;
            }
            if (result.hasMeasureIntervalMin()) {
                double value = result.getMeasureIntervalMin();
                builder.bitField0_ |= 0x00000008;
                builder.measureIntervalMin = value;
            }
            if (result.hasObservationWindow()) {
                double value = result.getObservationWindow();
                builder.bitField0_ |= 0x00000010;
                builder.observationWindow = value;
            }
        }
        return builder;
    }

    /**
     * Private, so instances are created only inside this class, as clone does.
     */
    private Sync$ThrottleParameters$Builder() { }

    // Reads tags until the end of input; unknown fields are skipped
    private Sync$ThrottleParameters$Builder parseFrom(
            h input) {
        // Tags follow the protobuf rule field number × 8 + wire type. 8 is field 1 as a varint,
        // and 17, 25, 33 and 41 are fields 2 to 5 as 64-bit values, matching the int and the four
        // doubles.
        loop: while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break loop;
                // Java picks a case by value, so this default, though placed first, only runs for
                // tags not listed below. A false result from input.b(tag) ends the loop just as
                // tag 0 does.
                default: {
                    if (!input.b(tag)) {
                        break loop;
                    }
                    break;
                }
                // If a tag appears more than once, the later value overwrites the earlier one and
                // the bit simply stays set.
                case 8: {
                    bitField0_ |= 0x00000001;
                    minMeasurePayloadSize = input.d();
                    break;
                }
                case 17: {
                    bitField0_ |= 0x00000002;
                    targetUtilization = input.b();
                    break;
                }
                case 25: {
                    bitField0_ |= 0x00000004;
                    measureIntervalMax = input.b();
                    break;
                }
                case 33: {
                    bitField0_ |= 0x00000008;
                    measureIntervalMin = input.b();
                    break;
                }
                case 41: {
                    bitField0_ |= 0x00000010;
                    observationWindow = input.b();
                    break;
                }
            }
        }
        return this;
    }
}
