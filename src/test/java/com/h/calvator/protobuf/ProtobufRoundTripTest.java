package com.h.calvator.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.p;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The sync protocol messages on the shrunk protobuf runtime: a request goes to bytes and back
 * unchanged, and broken responses fail the way the sync code catches them.
 */
public class ProtobufRoundTripTest {

	/** Bookmark data type id, as the app puts it in progress markers. */
	private static final int BOOKMARK_TYPE = 32904;

	/**
	 * A bookmark entity as ChromeSyncHelper commits it: bookmark specifics beside the encrypted copy.
	 */
	private static Sync$SyncEntity bookmarkEntity() {
		EncryptedData$EncryptedData encrypted = EncryptedData$EncryptedData.newBuilder()
				.setKeyName("keystore_key")
				.setBlob("c2VjcmV0IGJvb2ttYXJr")
				.build();
		BookmarkSpecifics$BookmarkSpecifics bookmark = BookmarkSpecifics$BookmarkSpecifics.newBuilder()
				.setUrl("http://example.org/caf\u00e9")
				.setTitle("Caf\u00e9")
				.build();
		return Sync$SyncEntity.newBuilder()
				.setIdString("c-42")
				.setParentIdString("bookmark_bar")
				.setVersion(0)
				.setMtime(1300000000000L)
				.setName("encrypted")
				.setPositionInParent(-3)
				.setSpecifics(Sync$EntitySpecifics.newBuilder().setBookmark(bookmark).setEncrypted(encrypted).build())
				.setFolder(false)
				.build();
	}

	/**
	 * A GET_UPDATES request with a progress marker and a COMMIT of a bookmark each serialise and
	 * parse back to the same bytes and the same fields.
	 */
	@Test
	public void requestsSurviveTheRoundTrip() throws Exception {
		Sync$DataTypeProgressMarker marker = Sync$DataTypeProgressMarker.newBuilder()
				.setDataTypeId(BOOKMARK_TYPE)
				.setToken(p.a(new byte[] { 1, 0, -1 }))
				.build();
		Sync$ClientToServerMessage getUpdates = Sync$ClientToServerMessage.newBuilder()
				.setShare("user@example.org")
				.setProtocolVersion(31)
				.setMessageContents(Sync$ClientToServerMessage$Contents.GET_UPDATES)
				.setGetUpdates(Sync$GetUpdatesMessage.newBuilder()
						.setCallerInfo(GetUpdatesCallerInfo$GetUpdatesCallerInfo.newBuilder()
								.setSource(GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.NEW_CLIENT).build())
						.setFetchFolders(true)
						.addAllFromProgressMarker(Collections.singletonList(marker))
						.build())
				.setStoreBirthday("birthday-1")
				.build();
		Sync$ClientToServerMessage commit = Sync$ClientToServerMessage.newBuilder()
				.setShare("user@example.org")
				.setMessageContents(Sync$ClientToServerMessage$Contents.COMMIT)
				.setCommit(Sync$CommitMessage.newBuilder()
						.addAllEntries(Collections.singletonList(bookmarkEntity()))
						.setCacheGuid("cache-guid")
						.build())
				.build();

		byte[] getUpdatesBytes = getUpdates.toByteArray();
		Sync$ClientToServerMessage getUpdatesBack = Sync$ClientToServerMessage.parseFrom(getUpdatesBytes);
		assertArrayEquals(getUpdatesBytes, getUpdatesBack.toByteArray());
		assertEquals(Sync$ClientToServerMessage$Contents.GET_UPDATES, getUpdatesBack.getMessageContents());
		assertEquals("birthday-1", getUpdatesBack.getStoreBirthday());
		Sync$DataTypeProgressMarker markerBack =
				(Sync$DataTypeProgressMarker) getUpdatesBack.getGetUpdates().getFromProgressMarkerList().get(0);
		assertEquals(BOOKMARK_TYPE, markerBack.getDataTypeId());
		assertArrayEquals(new byte[] { 1, 0, -1 }, markerBack.getToken().toByteArray());
		assertEquals(GetUpdatesCallerInfo$GetUpdatesCallerInfo$GetUpdatesSource.NEW_CLIENT,
				getUpdatesBack.getGetUpdates().getCallerInfo().getSource());

		byte[] commitBytes = commit.toByteArray();
		Sync$ClientToServerMessage commitBack = Sync$ClientToServerMessage.parseFrom(commitBytes);
		assertArrayEquals(commitBytes, commitBack.toByteArray());
		assertEquals("cache-guid", commitBack.getCommit().getCacheGuid());
		Sync$SyncEntity entity = (Sync$SyncEntity) commitBack.getCommit().getEntriesList().get(0);
		assertEquals("c-42", entity.getIdString());
		assertEquals(-3, entity.getPositionInParent());
		assertFalse(entity.getFolder());
		assertEquals("http://example.org/caf\u00e9", entity.getSpecifics().getBookmark().getUrl());
		assertEquals("Caf\u00e9", entity.getSpecifics().getBookmark().getTitle());
		assertEquals("keystore_key", entity.getSpecifics().getEncrypted().getKeyName());
		assertEquals("c2VjcmV0IGJvb2ttYXJr", entity.getSpecifics().getEncrypted().getBlob());
	}

	/**
	 * A server response carrying one update, in wire format.
	 */
	private static byte[] responseWith(byte[] entityBytes) throws IOException {
		ByteArrayOutputStream getUpdates = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(getUpdates);
		out.writeBytes(1, ByteString.copyFrom(entityBytes));
		out.writeInt64(4, 0);
		out.flush();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		out = CodedOutputStream.newInstance(response);
		out.writeBytes(2, ByteString.copyFrom(getUpdates.toByteArray()));
		out.writeEnum(4, SyncEnums$SyncEnums$ErrorType.SUCCESS.getNumber());
		out.writeString(6, "birthday-1");
		out.flush();
		return response.toByteArray();
	}

	/**
	 * A truncated response, or one whose entity lacks its required name, fails to parse with an
	 * IOException (the sync loop's "IO error, try again" path); a request built without its
	 * required share fails with com.google.protobuf.d, which the sync loop catches apart.
	 */
	@Test
	public void brokenMessagesFailAsTheSyncCodeExpects() throws Exception {
		ExtensionRegistryLite registry = ExtensionRegistryLite.getEmptyRegistry();
		byte[] good = responseWith(bookmarkEntity().toByteArray());
		Sync$ClientToServerResponse response = Sync$ClientToServerResponse.parseFrom(good, registry);
		assertEquals(SyncEnums$SyncEnums$ErrorType.SUCCESS, response.getErrorCode());
		assertEquals(1, response.getGetUpdates().getEntriesCount());

		byte[][] broken = {
				Arrays.copyOf(good, good.length - 4),
				responseWith(Sync$SyncEntity.newBuilder().setIdString("c-43").setVersion(1).buildPartial().toByteArray()) };
		for (byte[] bytes : broken) {
			try {
				Sync$ClientToServerResponse.parseFrom(bytes, registry);
				fail("parsed a broken response");
			} catch (IOException expected) {
				assertTrue(expected instanceof com.google.protobuf.r);
			}
		}

		try {
			Sync$ClientToServerMessage.newBuilder().setMessageContents(Sync$ClientToServerMessage$Contents.COMMIT).build();
			fail("built a request without its share");
		} catch (com.google.protobuf.d expected) {
			assertFalse(expected.a().isInitialized());
		}
	}
}
