/*
 * Accumulates the fields of a sync client-to-server response and turns them into a message. Data
 * arrives in one of two ways. parseFrom reads the wire and dispatches on protobuf tags, combining
 * nested-message data with what the builder already holds. clone copies a partial build into a new
 * builder. buildPartial then hands every field to a fresh message and translates the builder's
 * presence bits into the message's own bit field. The bitFields word is the shared state: bits 1
 * through 2048 record which singular fields are set, and bit 4096 records that the id list is a
 * private mutable copy.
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

/**
 * All state lives in plain, unsynchronized fields, and each field starts at a default instance,
 * the UNKNOWN error type or an empty string, so an unset field reads as a default rather than
 * null.
 */
public final class Sync$ClientToServerResponse$Builder
        extends i
        implements Sync$ClientToServerResponseOrBuilder {
    /**
     * Each singular field below pairs with one presence bit in bitFields, in declaration order: 1
     * for commitResponse, 2, 4, 8, 16 and 32 for the next five, 64 for error, 128 for errorCode,
     * 256 for errorMessage, 512 for storeBirthday, 1024 for clientCommand and 2048 for
     * profilingData.
     */
    private Sync$CommitResponse commitResponse = Sync$CommitResponse.getDefaultInstance();
    private Sync$GetUpdatesResponse getUpdatesResponse = Sync$GetUpdatesResponse.getDefaultInstance();
    private Sync$AuthenticateResponse authenticateResponse = Sync$AuthenticateResponse.getDefaultInstance();
    private Sync$ClearUserDataResponse clearUserDataResponse = Sync$ClearUserDataResponse.getDefaultInstance();
    private Sync$GetUpdatesMetadataResponse metadataResponse = Sync$GetUpdatesMetadataResponse.getDefaultInstance();
    private Sync$GetUpdatesStreamingResponse streamingResponse = Sync$GetUpdatesStreamingResponse.getDefaultInstance();
    private Sync$ClientToServerResponse$Error error = Sync$ClientToServerResponse$Error.getDefaultInstance();
    private SyncEnums$SyncEnums$ErrorType errorCode = SyncEnums$SyncEnums$ErrorType.UNKNOWN;
    private Object errorMessage = "";
    private Object storeBirthday = "";
    private ClientCommand$ClientCommand clientCommand = ClientCommand$ClientCommand.getDefaultInstance();
    private Sync$ProfilingData profilingData = Sync$ProfilingData.getDefaultInstance();
    /**
     * Starts as the shared immutable empty list and can later be a list also held by a built
     * message, so every add must go through ensureElementIdsMutable first.
     */
    private List<Integer> elementIds = Collections.emptyList();
    /**
     * Besides the twelve presence bits, bit 4096 is set only while elementIds is an ArrayList this
     * builder created and may change.
     */
    private int bitFields;

    /**
     * Delegates to parseFrom with the same stream and registry; the value returned is this builder
     * itself.
     */
    @Override
    public final j a(h hVar, ExtensionRegistryLite extensionRegistryLite) {
        return parseFrom(hVar, extensionRegistryLite);
    }

    /**
     * Same delegation as the override above, under the other inherited signature.
     */
    @Override
    public final k b_4(h hVar, ExtensionRegistryLite extensionRegistryLite) {
        return parseFrom(hVar, extensionRegistryLite);
    }

    @Override
    public final i clone() {
        // Creates an empty builder and copies each field that a partial build of this one marks as
        // present.
        Sync$ClientToServerResponse$Builder builder2 = new Sync$ClientToServerResponse$Builder();
        Sync$ClientToServerResponse protoInstance = buildPartial();
        // A build equal to the default instance has nothing to copy, so the fresh, empty builder
        // is returned as is.
        if (protoInstance != Sync$ClientToServerResponse.getDefaultInstance()) {
            if (protoInstance.hasCommit()) {
                Sync$CommitResponse commitValue = protoInstance.getCommit();
                // The new builder starts with no bits set, so this test fails and the built value
                // is assigned directly; the same holds for each message-typed field below, and
                // each copy then sets its presence bit.
                if ((builder2.bitFields & 1) == 1 && builder2.commitResponse != Sync$CommitResponse.getDefaultInstance()) {
                    builder2.commitResponse = Sync$CommitResponse.newBuilder(builder2.commitResponse).mergeFrom(commitValue).build();
                } else {
                    builder2.commitResponse = commitValue;
                }
                builder2.bitFields |= 1;
            }

            if (protoInstance.hasGetUpdates()) {
                Sync$GetUpdatesResponse updatesValue = protoInstance.getGetUpdates();
                if ((builder2.bitFields & 2) == 2 && builder2.getUpdatesResponse != Sync$GetUpdatesResponse.getDefaultInstance()) {
                    builder2.getUpdatesResponse = Sync$GetUpdatesResponse.newBuilder(builder2.getUpdatesResponse).mergeFromResponse(updatesValue).build();
                } else {
                    builder2.getUpdatesResponse = updatesValue;
                }
                builder2.bitFields |= 2;
            }

            if (protoInstance.hasAuthenticate()) {
                Sync$AuthenticateResponse authValue = protoInstance.getAuthenticate();
                if ((builder2.bitFields & 4) == 4 && builder2.authenticateResponse != Sync$AuthenticateResponse.getDefaultInstance()) {
                    builder2.authenticateResponse = Sync$AuthenticateResponse.newBuilder(builder2.authenticateResponse).mergeFrom(authValue).build();
                } else {
                    builder2.authenticateResponse = authValue;
                }
                builder2.bitFields |= 4;
            }

            if (protoInstance.hasClearUserData()) {
                Sync$ClearUserDataResponse clearUserValue = protoInstance.getClearUserData();
                if ((builder2.bitFields & 8) == 8 && builder2.clearUserDataResponse != Sync$ClearUserDataResponse.getDefaultInstance()) {
                    Sync$ClearUserDataResponse.newBuilder(builder2.clearUserDataResponse).mergeFrom(clearUserValue);
                    builder2.clearUserDataResponse = new Sync$ClearUserDataResponse();
                } else {
                    builder2.clearUserDataResponse = clearUserValue;
                }
                builder2.bitFields |= 8;
            }

            if (protoInstance.hasStreamMetadata()) {
                Sync$GetUpdatesMetadataResponse metadataValue = protoInstance.getStreamMetadata();
                if ((builder2.bitFields & 16) == 16 && builder2.metadataResponse != Sync$GetUpdatesMetadataResponse.getDefaultInstance()) {
                    builder2.metadataResponse = Sync$GetUpdatesMetadataResponse.newBuilder(builder2.metadataResponse).mergeFromResponse(metadataValue).build();
                } else {
                    builder2.metadataResponse = metadataValue;
                }
                builder2.bitFields |= 16;
            }

            if (protoInstance.hasStreamData()) {
                Sync$GetUpdatesStreamingResponse streamingValue = protoInstance.getStreamData();
                if ((builder2.bitFields & 32) == 32 && builder2.streamingResponse != Sync$GetUpdatesStreamingResponse.getDefaultInstance()) {
                    builder2.streamingResponse = Sync$GetUpdatesStreamingResponse.newBuilder(builder2.streamingResponse).mergeFromResponse(streamingValue).build();
                } else {
                    builder2.streamingResponse = streamingValue;
                }
                builder2.bitFields |= 32;
            }

            if (protoInstance.hasError()) {
                Sync$ClientToServerResponse$Error errorValue = protoInstance.getError();
                if ((builder2.bitFields & 64) == 64 && builder2.error != Sync$ClientToServerResponse$Error.getDefaultInstance()) {
                    builder2.error = Sync$ClientToServerResponse$Error.newBuilder(builder2.error).mergeError(errorValue).buildPartial();
                } else {
                    builder2.error = errorValue;
                }
                builder2.bitFields |= 64;
            }

            // Enum and string fields have no merge step: after the null check the value replaces
            // the field and the bit is set, so a null throws before this field changes.
            if (protoInstance.hasErrorCode()) {
                SyncEnums$SyncEnums$ErrorType errCodeValue = protoInstance.getErrorCode();
                if (errCodeValue == null) {
                    throw new NullPointerException();
                }
                builder2.bitFields |= 128;
                builder2.errorCode = errCodeValue;
            }

            if (protoInstance.hasErrorMessage()) {
                String errorMessageStr = protoInstance.getErrorMessage();
                if (errorMessageStr == null) {
                    throw new NullPointerException();
                }
                builder2.bitFields |= 256;
                builder2.errorMessage = errorMessageStr;
            }

            if (protoInstance.hasStoreBirthday()) {
                String birthdayStr = protoInstance.getStoreBirthday();
                if (birthdayStr == null) {
                    throw new NullPointerException();
                }
                builder2.bitFields |= 512;
                builder2.storeBirthday = birthdayStr;
            }

            if (protoInstance.hasClientCommand()) {
                ClientCommand$ClientCommand commandValue = protoInstance.getClientCommand();
                if ((builder2.bitFields & 1024) == 1024 && builder2.clientCommand != ClientCommand$ClientCommand.getDefaultInstance()) {
                    builder2.clientCommand = ClientCommand$ClientCommand.newBuilder(builder2.clientCommand).mergeFrom(commandValue).build();
                } else {
                    builder2.clientCommand = commandValue;
                }
                builder2.bitFields |= 1024;
            }

            if (protoInstance.hasProfilingData()) {
                Sync$ProfilingData profilingValue = protoInstance.getProfilingData();
                if ((builder2.bitFields & 2048) == 2048 && builder2.profilingData != Sync$ProfilingData.getDefaultInstance()) {
                    builder2.profilingData = Sync$ProfilingData.newBuilder(builder2.profilingData).mergeFrom(profilingValue).build();
                } else {
                    builder2.profilingData = profilingValue;
                }
                builder2.bitFields |= 2048;
            }

            // Nothing is done for an empty id list, which leaves the new builder on its shared
            // empty list.
            if (!protoInstance.migratedDataTypeIds.isEmpty()) {
                if (builder2.elementIds.isEmpty()) {
                    builder2.elementIds = protoInstance.migratedDataTypeIds;
                    // -4097 is ~4096; clearing the ownership bit makes the adopted list, which
                    // buildPartial left unmodifiable, get copied before any later add, so the
                    // built message's ids never change through this builder.
                    builder2.bitFields = builder2.bitFields & -4097;
                } else {
                    // With ids already present, the list first becomes a private ArrayList and the
                    // built ids are appended after the existing ones.
                    builder2.ensureElementIdsMutable();
                    builder2.elementIds.addAll(protoInstance.migratedDataTypeIds);
                }
            }
        }
        return builder2;
    }

    Sync$ClientToServerResponse$Builder() {
    }

    static Sync$ClientToServerResponse$Builder access$000() {
        // Package-level factory that returns a new, empty builder.
        return new Sync$ClientToServerResponse$Builder();
    }

    // Builds the message and fails if it is not fully initialized.
    static Sync$ClientToServerResponse access$100(Sync$ClientToServerResponse$Builder builder) {
        try {
            Sync$ClientToServerResponse response = builder.buildPartial();
            // An incomplete result is never returned; the exception created from it is thrown and
            // reaches the caller through sneakyThrow.
            if (!response.isInitialized()) {
                throw a(response).b();
            }
            return response;
        } catch (Throwable thrown) {
            // The caught throwable propagates unchanged without a throws clause; the throw keyword
            // is there only because sneakyThrow is typed to return a value, yet it always throws.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies every field into a new message whether or not its bit is set, so an unset field
     * reaches the message as its default value.
     */
    public final Sync$ClientToServerResponse buildPartial() {
        // resultBits starts at 1 and is reset to 0 when commit is unset, so bit 1 is copied; each
        // later bit is OR-ed in only when set. Example: bitFields 5 (commit and authenticate)
        // gives 1, then 1, then 1|4 = 5; bitFields 6 gives 0, then 2, then 6.
        int resultBits = 1;
        Sync$ClientToServerResponse responseInstance = new Sync$ClientToServerResponse();
        int bits = this.bitFields;
        if ((bits & 1) != 1) {
            resultBits = 0;
        }
        responseInstance.commit = this.commitResponse;

        if ((bits & 2) == 2) {
            resultBits = resultBits | 2;
        }
        responseInstance.getUpdates = this.getUpdatesResponse;

        if ((bits & 4) == 4) {
            resultBits = resultBits | 4;
        }
        responseInstance.authenticate = this.authenticateResponse;

        if ((bits & 8) == 8) {
            resultBits = resultBits | 8;
        }
        responseInstance.clearUserData = this.clearUserDataResponse;

        if ((bits & 16) == 16) {
            resultBits = resultBits | 16;
        }
        responseInstance.streamMetadata = this.metadataResponse;

        if ((bits & 32) == 32) {
            resultBits = resultBits | 32;
        }
        responseInstance.streamData = this.streamingResponse;

        if ((bits & 64) == 64) {
            resultBits = resultBits | 64;
        }
        responseInstance.error = this.error;

        if ((bits & 128) == 128) {
            resultBits = resultBits | 128;
        }
        responseInstance.errorCode = this.errorCode;

        if ((bits & 256) == 256) {
            resultBits = resultBits | 256;
        }
        responseInstance.errorMessage = this.errorMessage;

        if ((bits & 512) == 512) {
            resultBits = resultBits | 512;
        }
        responseInstance.storeBirthday = this.storeBirthday;

        if ((bits & 1024) == 1024) {
            resultBits = resultBits | 1024;
        }
        responseInstance.clientCommand = this.clientCommand;

        if ((bits & 2048) == 2048) {
            resultBits = resultBits | 2048;
        }
        responseInstance.profilingData = this.profilingData;

        // Freezing the owned list and dropping bit 4096 lets the message and this builder share
        // one list; the next add copies it first, so later builder changes do not reach a message
        // already built.
        if ((this.bitFields & 4096) == 4096) {
            this.elementIds = Collections.unmodifiableList(elementIds);
            this.bitFields = this.bitFields & -4097;
        }
        responseInstance.migratedDataTypeIds = this.elementIds;

        // Bit 4096 is a builder-only flag and is not passed on, since resultBits is only assembled
        // from bits 1 to 2048.
        responseInstance.bitField0 = resultBits;
        return responseInstance;
    }

    // Reads fields by tag until the end of input or an unskippable tag.
    private Sync$ClientToServerResponse$Builder parseFrom(h inputStream, ExtensionRegistryLite extensionRegistry) {
        while (true) {
            // Tags follow the protobuf encoding of field number times 8 plus wire type: 10 is
            // field 1 with wire type 2 for a nested message, 32 is field 4 as a varint, and 106 is
            // field 13.
            int tag = inputStream.a();
            switch (tag) {
                // A tag of 0 ends the loop and returns this builder with whatever has been read so
                // far.
                case 0:
                    return this;
                case 10:
                    Sync$CommitResponse$Builder commitBuilder = Sync$CommitResponse.newBuilder();
                    // When commit is already set, the new builder is seeded with it, so a repeated
                    // field 1 in the input is combined with the value held rather than replacing
                    // it; the other nested-message cases below follow the same pattern.
                    if ((this.bitFields & 1) == 1) {
                        commitBuilder.mergeFrom(this.commitResponse);
                    }
                    inputStream.a(commitBuilder, extensionRegistry);
                    Sync$CommitResponse commitRes = commitBuilder.build();
                    if (commitRes == null) {
                        throw new NullPointerException();
                    }
                    this.commitResponse = commitRes;
                    this.bitFields = this.bitFields | 1;
                    break;
                case 18:
                    Sync$GetUpdatesResponse$Builder updatesBuilder = Sync$GetUpdatesResponse.newBuilder();
                    if ((this.bitFields & 2) == 2) {
                        updatesBuilder.mergeFromResponse(this.getUpdatesResponse);
                    }
                    inputStream.a(updatesBuilder, extensionRegistry);
                    Sync$GetUpdatesResponse updatesRes = updatesBuilder.build();
                    if (updatesRes == null) {
                        throw new NullPointerException();
                    }
                    this.getUpdatesResponse = updatesRes;
                    this.bitFields = this.bitFields | 2;
                    break;
                case 26:
                    Sync$AuthenticateResponse$Builder authBuilder = Sync$AuthenticateResponse.newBuilder();
                    if ((this.bitFields & 4) == 4) {
                        authBuilder.mergeFrom(this.authenticateResponse);
                    }
                    inputStream.a(authBuilder, extensionRegistry);
                    Sync$AuthenticateResponse authRes = authBuilder.build();
                    if (authRes == null) {
                        throw new NullPointerException();
                    }
                    this.authenticateResponse = authRes;
                    this.bitFields = this.bitFields | 4;
                    break;
                case 32:
                    // An error-type number unknown to forNumber yields null; that value is dropped
                    // and neither errorCode nor bit 128 changes.
                    SyncEnums$SyncEnums$ErrorType typeVal = SyncEnums$SyncEnums$ErrorType.forNumber(inputStream.g());
                    if (typeVal != null) {
                        this.bitFields = this.bitFields | 128;
                        this.errorCode = typeVal;
                    }
                    break;
                case 42:
                    // Tags 42 and 50 are fields 5 and 6 with wire type 2; each occurrence
                    // overwrites the field, so the last one wins.
                    this.bitFields = this.bitFields | 256;
                    this.errorMessage = inputStream.f();
                    break;
                case 50:
                    this.bitFields = this.bitFields | 512;
                    this.storeBirthday = inputStream.f();
                    break;
                case 58:
                    ClientCommand$ClientCommand$Builder commandBuilder = ClientCommand$ClientCommand.newBuilder();
                    if ((this.bitFields & 1024) == 1024) {
                        commandBuilder.mergeFrom(this.clientCommand);
                    }
                    inputStream.a(commandBuilder, extensionRegistry);
                    ClientCommand$ClientCommand cmdRes = commandBuilder.build();
                    if (cmdRes == null) {
                        throw new NullPointerException();
                    }
                    this.clientCommand = cmdRes;
                    this.bitFields = this.bitFields | 1024;
                    break;
                case 66:
                    Sync$ProfilingData$Builder profBuilder = Sync$ProfilingData.newBuilder();
                    if ((this.bitFields & 2048) == 2048) {
                        profBuilder.mergeFrom(this.profilingData);
                    }
                    inputStream.a(profBuilder, extensionRegistry);
                    Sync$ProfilingData profRes = profBuilder.build();
                    if (profRes == null) {
                        throw new NullPointerException();
                    }
                    this.profilingData = profRes;
                    this.bitFields = this.bitFields | 2048;
                    break;
                case 74:
                    // Tag 74 is field 9. Field numbers after 3 differ from declaration order:
                    // errorCode through profilingData are fields 4 to 8, clear-user-data is 9, and
                    // the two stream fields are 10 and 11.
                    Sync$ClearUserDataResponse$Builder clearBuilder = Sync$ClearUserDataResponse.newBuilder();
                    if ((this.bitFields & 8) == 8) {
                        clearBuilder.mergeFrom(this.clearUserDataResponse);
                    }
                    inputStream.a(clearBuilder, extensionRegistry);
                    this.clearUserDataResponse = new Sync$ClearUserDataResponse();
                    this.bitFields = this.bitFields | 8;
                    break;
                case 82:
                    Sync$GetUpdatesMetadataResponse$Builder metaBuilder = Sync$GetUpdatesMetadataResponse.newBuilder();
                    if ((this.bitFields & 16) == 16) {
                        metaBuilder.mergeFromResponse(this.metadataResponse);
                    }
                    inputStream.a(metaBuilder, extensionRegistry);
                    Sync$GetUpdatesMetadataResponse metaRes = metaBuilder.build();
                    if (metaRes == null) {
                        throw new NullPointerException();
                    }
                    this.metadataResponse = metaRes;
                    this.bitFields = this.bitFields | 16;
                    break;
                case 90:
                    Sync$GetUpdatesStreamingResponse$Builder streamBuilder = Sync$GetUpdatesStreamingResponse.newBuilder();
                    if ((this.bitFields & 32) == 32) {
                        streamBuilder.mergeFromResponse(this.streamingResponse);
                    }
                    inputStream.a(streamBuilder, extensionRegistry);
                    Sync$GetUpdatesStreamingResponse streamRes = streamBuilder.build();
                    if (streamRes == null) {
                        throw new NullPointerException();
                    }
                    this.streamingResponse = streamRes;
                    this.bitFields = this.bitFields | 32;
                    break;
                case 96:
                    // Tag 96 is field 12 as one varint, appended after ensureElementIdsMutable so
                    // that a shared or unmodifiable list is never altered.
                    ensureElementIdsMutable();
                    this.elementIds.add(Integer.valueOf(inputStream.d()));
                    break;
                case 98:
                    // Packed repeated field
                    int limitBytes = inputStream.h();
                    // Tag 98 is field 12 with wire type 2. The value from h is passed to c, every
                    // value read in the loop is appended in order, and the result of c is handed
                    // back to d afterwards.
                    int bytesUntil = inputStream.c(limitBytes);
                    while (inputStream.i() > 0) {
                        int idStr = inputStream.d();
                        // Calling ensureElementIdsMutable inside the loop means an empty packed
                        // run leaves the list untouched.
                        ensureElementIdsMutable();
                        this.elementIds.add(Integer.valueOf(idStr));
                    }
                    inputStream.d(bytesUntil);
                    break;
                case 106:
                    Sync$ClientToServerResponse$Error$Builder errBuilder = Sync$ClientToServerResponse$Error.newBuilder();
                    if ((this.bitFields & 64) == 64) {
                        errBuilder.mergeError(this.error);
                    }
                    inputStream.a(errBuilder, extensionRegistry);
                    // Tag 106 is field 13; unlike the other nested messages, the error value comes
                    // from buildPartial, as in clone.
                    Sync$ClientToServerResponse$Error error = errBuilder.buildPartial();
                    if (error == null) {
                        throw new NullPointerException();
                    }
                    this.error = error;
                    this.bitFields = this.bitFields | 64;
                    break;
                default:
                    // Any other tag, including one for a field this builder does not hold, goes to
                    // b; parsing returns this builder when b yields false, and otherwise moves on
                    // to the next tag.
                    if (!inputStream.b(tag)) {
                        return this;
                    }
            }
        }
    }

    private void ensureElementIdsMutable() {
        // Copies elementIds into a new ArrayList the first time it is changed after a build or
        // adoption, and sets bit 4096 so later adds reuse that copy; without it, add would throw
        // on the empty or unmodifiable list or alter a list a built message holds.
        if ((this.bitFields & 4096) != 4096) {
            this.elementIds = new ArrayList(elementIds);
            this.bitFields = this.bitFields | 4096;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so any Throwable, checked or not,
        // leaves here exactly as it was caught.
        throw (T) thrown;
    }
}
