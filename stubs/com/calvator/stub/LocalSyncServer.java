/*
 * Stand-in for the bookmark sync server, which can't be had here: a small working sync server on
 * 127.0.0.1 (port 18765, the local entry of R.array.sync_server_urls, chosen by the app's
 * syncServer setting "2"). It speaks the protocol the app speaks: it takes the protobuf
 * ClientToServerMessage the app POSTs and answers a ClientToServerResponse, keeping the entities
 * per data type in memory with versions and a store birthday.
 */
package com.calvator.stub;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.h.calvator.util.Nigori;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local sync server. AUTHENTICATE answers the user; GET_UPDATES answers the entities newer
 * than each progress marker (the marker token is the last version the client has), oldest
 * first, at most batchSize at a time with changes_remaining; COMMIT stores the entities, giving
 * new ones a server id, and answers each with its id and new version. A wrong store birthday
 * gets NOT_MY_BIRTHDAY; a refused token gets HTTP 401. Sign-in requests (/o/oauth2/) go to
 * LocalSignIn. Tests preload it with addFolder, addBookmark, addSearchEngine and addNigori, and
 * encrypt the bookmarks with encryptWith.
 */
public final class LocalSyncServer {
	/** The port of the local entry of R.array.sync_server_urls. */
	public static final int PORT = 18765;

	/** Data type ids: the EntitySpecifics field of each type. */
	public static final int BOOKMARK = 32904;
	/** The Nigori (encryption keys) data type. */
	public static final int NIGORI = 47745;
	/** The search engine data type. */
	public static final int SEARCH_ENGINE = 88610;

	/** Server ids of the permanent folders, which addRoots creates. */
	public static final String BOOKMARKS_ROOT = "s-google_chrome_bookmarks";
	/** The bookmark bar. */
	public static final String BOOKMARK_BAR = "s-bookmark_bar";
	/** Other bookmarks. */
	public static final String OTHER_BOOKMARKS = "s-other_bookmarks";
	/** Mobile bookmarks. */
	public static final String SYNCED_BOOKMARKS = "s-synced_bookmarks";
	/** The search engines folder. */
	public static final String SEARCH_ENGINES_ROOT = "s-google_chrome_search_engines";

	/** Client to server message contents. */
	private static final int COMMIT = 1;
	private static final int GET_UPDATES = 2;
	private static final int AUTHENTICATE = 3;

	/** Error types of the response's error_code. */
	public static final int NOT_MY_BIRTHDAY = 2;
	/** The server is busy. */
	public static final int THROTTLED = 3;
	/** A transient error. */
	public static final int TRANSIENT_ERROR = 8;

	/** One stored entity. */
	public static final class Entity {
		public String id;
		public String parentId;
		public String name;
		public String tag;
		public String originatorCacheGuid;
		public String originatorClientItemId;
		public boolean folder;
		public boolean deleted;
		public long version;
		public long ctime;
		public long mtime;
		public long position;
		public int dataType;
		/** The EntitySpecifics message, encoded. */
		public byte[] specifics = new byte[0];

		/** The url of a bookmark's specifics (field 1), or null. */
		public String url() {
			return readString(bookmarkSpecifics(), 1);
		}

		/** The title of a bookmark's specifics (field 3), or null. */
		public String title() {
			return readString(bookmarkSpecifics(), 3);
		}

		private byte[] bookmarkSpecifics() {
			return readBytes(specifics, BOOKMARK);
		}
	}

	private final int port;
	private HttpServer http;
	private final Map<Integer, Map<String, Entity>> entities = new HashMap<Integer, Map<String, Entity>>();
	private final Map<String, String> clientIds = new HashMap<String, String>();
	private final Set<String> refusedTokens = new HashSet<String>();
	private final List<Integer> contentsSeen = new ArrayList<Integer>();
	private String storeBirthday = "local-" + Long.toHexString(System.nanoTime());
	private String email = "user@127.0.0.1";
	private long version;
	private long idCounter;
	private int batchSize = 100;
	private int nextError;
	private int refuseAll;
	private int refusals;
	private int lastUpdateSize;
	private volatile long latency;

	/**
	 * A server on the port of the local sync server entry.
	 */
	public LocalSyncServer() {
		this(PORT);
	}

	/**
	 * @param port the port on 127.0.0.1
	 */
	public LocalSyncServer(int port) {
		this.port = port;
	}

	/**
	 * Starts listening on 127.0.0.1.
	 */
	public synchronized LocalSyncServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", new CommandHandler());
		http.start();
		return this;
	}

	/**
	 * Stops listening.
	 */
	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/**
	 * Creates the permanent folders: the bookmarks root with the bookmark bar, other bookmarks and
	 * mobile bookmarks in it, and the search engines folder.
	 */
	public synchronized void addRoots() {
		put(permanent(BOOKMARKS_ROOT, "0", "Bookmarks", "google_chrome_bookmarks"));
		put(permanent(BOOKMARK_BAR, BOOKMARKS_ROOT, "Bookmarks bar", "bookmark_bar"));
		put(permanent(OTHER_BOOKMARKS, BOOKMARKS_ROOT, "Other Bookmarks", "other_bookmarks"));
		put(permanent(SYNCED_BOOKMARKS, BOOKMARKS_ROOT, "Mobile bookmarks", "synced_bookmarks"));
		Entity engines = permanent(SEARCH_ENGINES_ROOT, "0", "Search engines", "google_chrome_search_engines");
		engines.dataType = SEARCH_ENGINE;
		engines.specifics = message(SEARCH_ENGINE, new byte[0]);
		put(engines);
	}

	/**
	 * Adds a folder under parentId, last in it; returns its server id.
	 */
	public synchronized String addFolder(String parentId, String name) {
		return add(parentId, name, null, true);
	}

	/**
	 * Adds a bookmark under parentId, last in it; returns its server id.
	 */
	public synchronized String addBookmark(String parentId, String title, String url) {
		return add(parentId, title, url, false);
	}

	/**
	 * Adds a search engine to the search engines folder; returns its server id.
	 */
	public synchronized String addSearchEngine(String shortName, String keyword, String url) {
		Entity e = newEntity(SEARCH_ENGINES_ROOT, shortName, false);
		e.dataType = SEARCH_ENGINE;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		try {
			out.writeString(1, shortName);
			out.writeString(2, keyword);
			out.writeString(4, url);
			out.writeString(18, e.id);
			out.flush();
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
		e.specifics = message(SEARCH_ENGINE, bytes.toByteArray());
		put(e);
		return e.id;
	}

	/**
	 * Adds the Nigori node with the given NigoriSpecifics (empty: nothing is encrypted).
	 */
	public synchronized String addNigori(byte[] nigoriSpecifics) {
		Entity e = permanent("s-google_chrome_nigori", "0", "Nigori", "google_chrome_nigori");
		e.folder = false;
		e.dataType = NIGORI;
		e.specifics = message(NIGORI, nigoriSpecifics);
		put(e);
		return e.id;
	}

	/**
	 * Encrypts the bookmarks with a passphrase, as a browser where the user set one does, through
	 * the app's own Nigori code: the Nigori node's key bag holds the passphrase's key, encrypted
	 * with it, and every bookmark and folder stored so far (the permanent folders aside) keeps its
	 * specifics only in an encrypted blob and is named "encrypted". Returns the key, which reads
	 * the blobs the app commits.
	 */
	public synchronized Nigori encryptWith(String passphrase) throws IOException {
		byte[] secret = passphrase.getBytes("UTF-8");
		Nigori nigori = new Nigori();
		String keyName;
		try {
			nigori.initFromPassphrase(secret);
			nigori.setEncryptionKey(secret);
			nigori.setMacKey(secret);
			keyName = nigori.decryptToString("nigori-key".getBytes());
		} catch (Exception e) {
			throw new IOException(e);
		}
		byte[][] keys = nigori.getKeys();
		// NigoriKey { name 1, user_key 2, encryption_key 3, mac_key 4 } in NigoriKeyBag { key 2 }
		byte[] keyBag = message(2, fields(1, keyName, 2, keys[1], 3, keys[0], 4, keys[2]));
		// NigoriSpecifics { encrypted 1, using_explicit_passphrase 2, encrypt_bookmarks 13 }
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		out.writeBytes(1, ByteString.copyFrom(fields(1, keyName, 2, nigori.encrypt(keyBag))));
		out.writeBool(2, true);
		out.writeBool(13, true);
		out.flush();
		addNigori(bytes.toByteArray());
		for (Entity e : entitiesOf(BOOKMARK).values()) {
			if (e.tag == null) {
				// EntitySpecifics { encrypted 1: EncryptedData { key_name 1, blob 2 }, bookmark: empty }
				e.specifics = fields(1, fields(1, keyName, 2, nigori.encrypt(e.specifics)), BOOKMARK, new byte[0]);
				e.name = "encrypted";
				e.version = ++version;
			}
		}
		return nigori;
	}

	/**
	 * Changes a stored entity's name (and a bookmark's title): a new version of it.
	 */
	public synchronized void rename(String id, String name) {
		Entity e = find(id);
		e.name = name;
		if (e.dataType == BOOKMARK) {
			e.specifics = bookmarkSpecifics(name, e.folder ? null : e.url());
		}
		e.mtime = System.currentTimeMillis();
		e.version = ++version;
	}

	/**
	 * Marks a stored entity deleted: a new version of it.
	 */
	public synchronized void delete(String id) {
		Entity e = find(id);
		e.deleted = true;
		e.version = ++version;
	}

	/** Deletes, each with a new version, every live entity under a deleted folder. */
	private void deleteContents(String parentId) {
		for (Entity e : entitiesOf(BOOKMARK).values()) {
			if (parentId.equals(e.parentId) && !e.deleted) {
				delete(e.id);
				deleteContents(e.id);
			}
		}
	}

	/** The entity of that server id, or null. */
	public synchronized Entity find(String id) {
		for (Map<String, Entity> type : entities.values()) {
			if (type.containsKey(id)) {
				return type.get(id);
			}
		}
		return null;
	}

	/** The live (not deleted) entity of that data type and name, or null. */
	public synchronized Entity findByName(int dataType, String name) {
		for (Entity e : entitiesOf(dataType).values()) {
			if (!e.deleted && name.equals(e.name)) {
				return e;
			}
		}
		return null;
	}

	/** The entities of a data type, deleted ones included. */
	public synchronized List<Entity> entities(int dataType) {
		return new ArrayList<Entity>(entitiesOf(dataType).values());
	}

	/** The message contents (COMMIT 1, GET_UPDATES 2, AUTHENTICATE 3) of every request so far. */
	public synchronized List<Integer> requests() {
		return new ArrayList<Integer>(contentsSeen);
	}

	/** How many entities a GET_UPDATES answers at most. */
	public synchronized void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	/** How long the server takes over each sync request, in milliseconds, as a far one would. */
	public void setLatency(long millis) {
		this.latency = millis;
	}

	/** The next request gets this error type (error_code) instead of an answer. */
	public synchronized void failNext(int errorType) {
		this.nextError = errorType;
	}

	/** Requests authorised with this token get HTTP 401. */
	public synchronized void refuseToken(String token) {
		refusedTokens.add(token);
	}

	/** The next count requests get HTTP 401, whatever their token. */
	public synchronized void refuseNext(int count) {
		this.refuseAll = count;
	}

	/** How many requests got HTTP 401 so far. */
	public synchronized int refusals() {
		return refusals;
	}

	/** How many entities the last GET_UPDATES answered. */
	public synchronized int lastUpdateSize() {
		return lastUpdateSize;
	}

	/** The store birthday. */
	public synchronized String getStoreBirthday() {
		return storeBirthday;
	}

	private String add(String parentId, String name, String url, boolean folder) {
		Entity e = newEntity(parentId, name, folder);
		e.specifics = bookmarkSpecifics(name, url);
		put(e);
		return e.id;
	}

	private Entity newEntity(String parentId, String name, boolean folder) {
		Entity e = new Entity();
		e.id = "s" + (++idCounter);
		e.parentId = parentId;
		e.name = name;
		e.folder = folder;
		e.dataType = BOOKMARK;
		e.ctime = e.mtime = System.currentTimeMillis();
		e.position = lastPosition(parentId) + (1 << 20);
		return e;
	}

	private Entity permanent(String id, String parentId, String name, String tag) {
		Entity e = new Entity();
		e.id = id;
		e.parentId = parentId;
		e.name = name;
		e.tag = tag;
		e.folder = true;
		e.dataType = BOOKMARK;
		e.ctime = e.mtime = System.currentTimeMillis();
		e.specifics = bookmarkSpecifics(name, null);
		return e;
	}

	private void put(Entity e) {
		e.version = ++version;
		entitiesOf(e.dataType).put(e.id, e);
	}

	private Map<String, Entity> entitiesOf(int dataType) {
		Map<String, Entity> type = entities.get(dataType);
		if (type == null) {
			type = new LinkedHashMap<String, Entity>();
			entities.put(dataType, type);
		}
		return type;
	}

	private long lastPosition(String parentId) {
		long last = 0;
		for (Entity e : entitiesOf(BOOKMARK).values()) {
			if (parentId.equals(e.parentId) && !e.deleted && e.position > last) {
				last = e.position;
			}
		}
		return last;
	}

	/** Handles one POST of the app. */
	private final class CommandHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				byte[] request = readAll(exchange.getRequestBody());
				String[] signIn = LocalSignIn.handle(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
						new String(request, "UTF-8"));
				if (signIn != null) {
					exchange.getResponseHeaders().set("Content-Type", signIn[1]);
					byte[] body = signIn[2] == null ? new byte[0] : signIn[2].getBytes("UTF-8");
					exchange.sendResponseHeaders(Integer.parseInt(signIn[0]), body.length == 0 ? -1 : body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
					return;
				}
				Thread.sleep(latency);
				String auth = exchange.getRequestHeaders().getFirst("Authorization");
				byte[] response;
				synchronized (LocalSyncServer.this) {
					if (refused(auth)) {
						refusals++;
						send(exchange, 401, new byte[0]);
						return;
					}
					response = answer(request);
				}
				send(exchange, 200, response);
			} catch (Exception e) {
				send(exchange, 400, String.valueOf(e).getBytes("UTF-8"));
			}
		}
	}

	private boolean refused(String auth) {
		if (refuseAll > 0) {
			refuseAll--;
			return true;
		}
		if (auth == null) {
			return true;
		}
		String token = auth.substring(auth.lastIndexOf(auth.contains("=") ? '=' : ' ') + 1);
		return refusedTokens.contains(token);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The ClientToServerResponse to a ClientToServerMessage. */
	private byte[] answer(byte[] request) throws IOException {
		String share = "";
		int contents = 0;
		byte[] commit = null;
		byte[] getUpdates = null;
		String birthday = null;
		CodedInputStream in = CodedInputStream.newInstance(request);
		for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
			switch (tag >>> 3) {
			case 1: share = in.readString(); break;
			case 3: contents = in.readEnum(); break;
			case 4: commit = in.readBytes().toByteArray(); break;
			case 5: getUpdates = in.readBytes().toByteArray(); break;
			case 7: birthday = in.readString(); break;
			default: in.skipField(tag);
			}
		}
		contentsSeen.add(contents);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		if (nextError != 0) {
			out.writeEnum(4, nextError);
			nextError = 0;
		} else if (birthday != null && !birthday.equals(storeBirthday)) {
			out.writeEnum(4, NOT_MY_BIRTHDAY);
		} else if (contents == AUTHENTICATE) {
			ByteArrayOutputStream user = new ByteArrayOutputStream();
			CodedOutputStream u = CodedOutputStream.newInstance(user);
			u.writeString(1, share.length() > 1 ? share : email);
			u.writeString(2, share.length() > 1 ? share : email);
			u.flush();
			out.writeBytes(3, ByteString.copyFrom(message(1, user.toByteArray())));
			out.writeEnum(4, 0);
		} else if (contents == GET_UPDATES && getUpdates != null) {
			out.writeBytes(2, ByteString.copyFrom(updates(getUpdates)));
			out.writeEnum(4, 0);
		} else if (contents == COMMIT && commit != null) {
			out.writeBytes(1, ByteString.copyFrom(commit(commit)));
			out.writeEnum(4, 0);
		} else {
			out.writeEnum(4, TRANSIENT_ERROR);
		}
		out.writeString(6, storeBirthday);
		out.flush();
		return bytes.toByteArray();
	}

	/** The GetUpdatesResponse to a GetUpdatesMessage. */
	private byte[] updates(byte[] getUpdates) throws IOException {
		Map<Integer, Long> markers = new LinkedHashMap<Integer, Long>();
		CodedInputStream in = CodedInputStream.newInstance(getUpdates);
		for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
			if ((tag >>> 3) == 6) {
				CodedInputStream m = CodedInputStream.newInstance(in.readBytes().toByteArray());
				int type = 0;
				long since = 0;
				for (int t = m.readTag(); t != 0; t = m.readTag()) {
					if ((t >>> 3) == 1) {
						type = m.readInt32();
					} else if ((t >>> 3) == 2) {
						String token = m.readBytes().toStringUtf8();
						since = token.length() == 0 ? 0 : Long.parseLong(token);
					} else {
						m.skipField(t);
					}
				}
				markers.put(type, since);
			} else {
				in.skipField(tag);
			}
		}
		List<Entity> newer = new ArrayList<Entity>();
		for (Map.Entry<Integer, Long> marker : markers.entrySet()) {
			for (Entity e : entitiesOf(marker.getKey()).values()) {
				if (e.version > marker.getValue()) {
					newer.add(e);
				}
			}
		}
		Collections.sort(newer, (a, b) -> Long.compare(a.version, b.version));
		List<Entity> batch = newer.subList(0, Math.min(batchSize, newer.size()));
		lastUpdateSize = batch.size();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		Map<Integer, Long> reached = new LinkedHashMap<Integer, Long>(markers);
		for (Entity e : batch) {
			out.writeBytes(1, ByteString.copyFrom(encode(e)));
			reached.put(e.dataType, e.version);
		}
		out.writeInt64(4, newer.size() - batch.size());
		for (Map.Entry<Integer, Long> marker : reached.entrySet()) {
			ByteArrayOutputStream m = new ByteArrayOutputStream();
			CodedOutputStream mo = CodedOutputStream.newInstance(m);
			mo.writeInt32(1, marker.getKey());
			mo.writeBytes(2, ByteString.copyFromUtf8(String.valueOf(marker.getValue())));
			mo.flush();
			out.writeBytes(5, ByteString.copyFrom(m.toByteArray()));
		}
		out.flush();
		return bytes.toByteArray();
	}

	/** The CommitResponse to a CommitMessage. */
	private byte[] commit(byte[] commit) throws IOException {
		List<byte[]> entries = new ArrayList<byte[]>();
		String cacheGuid = "";
		CodedInputStream in = CodedInputStream.newInstance(commit);
		for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
			if ((tag >>> 3) == 1) {
				entries.add(in.readBytes().toByteArray());
			} else if ((tag >>> 3) == 2) {
				cacheGuid = in.readString();
			} else {
				in.skipField(tag);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		for (byte[] entry : entries) {
			Entity sent = decode(entry);
			String clientId = sent.id;
			Entity stored = find(clientIds.containsKey(clientId) ? clientIds.get(clientId) : clientId);
			if (clientIds.containsKey(sent.parentId)) {
				sent.parentId = clientIds.get(sent.parentId);
			}
			int responseType = 1;
			String error = null;
			if (stored == null) {
				if (sent.deleted) {
					responseType = 4;
					error = "no such item";
				} else {
					sent.id = "s" + (++idCounter);
					sent.originatorCacheGuid = cacheGuid;
					sent.originatorClientItemId = clientId;
					sent.ctime = sent.ctime == 0 ? System.currentTimeMillis() : sent.ctime;
					clientIds.put(clientId, sent.id);
					put(sent);
					stored = sent;
				}
			} else if (sent.version != 0 && sent.version < stored.version) {
				responseType = 2;
				error = "the item has changed on the server";
			} else {
				stored.parentId = sent.parentId == null ? stored.parentId : sent.parentId;
				stored.name = sent.name == null ? stored.name : sent.name;
				stored.deleted = sent.deleted;
				stored.mtime = sent.mtime;
				stored.position = sent.position;
				if (sent.specifics.length > 0) {
					stored.specifics = sent.specifics;
				}
				stored.version = ++version;
				if (stored.deleted) {
					deleteContents(stored.id);
				}
			}
			out.writeTag(1, 3);
			out.writeEnum(2, responseType);
			if (stored != null && error == null) {
				out.writeString(3, stored.id);
				out.writeString(4, stored.parentId == null ? "" : stored.parentId);
				out.writeInt64(5, stored.position);
				out.writeInt64(6, stored.version);
				out.writeString(7, stored.name == null ? "" : stored.name);
				out.writeString(8, stored.name == null ? "" : stored.name);
				out.writeInt64(10, stored.mtime);
			} else {
				out.writeString(9, error);
			}
			out.writeTag(1, 4);
		}
		out.flush();
		return bytes.toByteArray();
	}

	/** A SyncEntity as the app reads it. */
	private static byte[] encode(Entity e) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		out.writeString(1, e.id);
		out.writeString(2, e.parentId == null ? "0" : e.parentId);
		out.writeInt64(4, e.version);
		out.writeInt64(5, e.mtime);
		out.writeInt64(6, e.ctime);
		out.writeString(7, e.name == null ? "" : e.name);
		out.writeString(8, e.name == null ? "" : e.name);
		if (e.tag != null) {
			out.writeString(10, e.tag);
		}
		out.writeInt64(15, e.position);
		if (e.deleted) {
			out.writeBool(18, true);
		}
		if (e.originatorCacheGuid != null) {
			out.writeString(19, e.originatorCacheGuid);
			out.writeString(20, e.originatorClientItemId);
		}
		out.writeBytes(21, ByteString.copyFrom(e.specifics));
		out.writeBool(22, e.folder);
		out.flush();
		return bytes.toByteArray();
	}

	/** A SyncEntity the app commits. */
	private static Entity decode(byte[] entry) throws IOException {
		Entity e = new Entity();
		CodedInputStream in = CodedInputStream.newInstance(entry);
		for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
			switch (tag >>> 3) {
			case 1: e.id = in.readString(); break;
			case 2: e.parentId = in.readString(); break;
			case 4: e.version = in.readInt64(); break;
			case 5: e.mtime = in.readInt64(); break;
			case 6: e.ctime = in.readInt64(); break;
			case 7: e.name = in.readString(); break;
			case 15: e.position = in.readInt64(); break;
			case 18: e.deleted = in.readBool(); break;
			case 21: e.specifics = in.readBytes().toByteArray(); break;
			case 22: e.folder = in.readBool(); break;
			default: in.skipField(tag);
			}
		}
		e.dataType = readBytes(e.specifics, SEARCH_ENGINE) != null ? SEARCH_ENGINE
				: readBytes(e.specifics, NIGORI) != null ? NIGORI : BOOKMARK;
		return e;
	}

	/** An EntitySpecifics holding a BookmarkSpecifics (url 1, title 3). */
	private static byte[] bookmarkSpecifics(String title, String url) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		try {
			if (url != null) {
				out.writeString(1, url);
			}
			out.writeString(3, title == null ? "" : title);
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return message(BOOKMARK, bytes.toByteArray());
	}

	/** A message with one length-delimited field. */
	private static byte[] message(int field, byte[] value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		try {
			out.writeBytes(field, ByteString.copyFrom(value));
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** A message of length-delimited fields, given as field number and value (String or byte[]) pairs. */
	private static byte[] fields(Object... pairs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			out.writeBytes((Integer) pairs[i], value instanceof String ? ByteString.copyFromUtf8((String) value) : ByteString.copyFrom((byte[]) value));
		}
		out.flush();
		return bytes.toByteArray();
	}

	/** The length-delimited field of a message, or null. */
	static byte[] readBytes(byte[] message, int field) {
		if (message == null) {
			return null;
		}
		try {
			CodedInputStream in = CodedInputStream.newInstance(message);
			for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
				if ((tag >>> 3) == field && (tag & 7) == 2) {
					return in.readBytes().toByteArray();
				}
				in.skipField(tag);
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/** The string field of a message, or null. */
	static String readString(byte[] message, int field) {
		byte[] value = readBytes(message, field);
		return value == null ? null : ByteString.copyFrom(value).toStringUtf8();
	}

	/**
	 * Runs the server with the permanent folders until the process ends.
	 */
	public static void main(String[] args) throws IOException {
		LocalSyncServer server = new LocalSyncServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		server.addRoots();
		server.start();
	}
}
