/*
 * Keeps every wrapper object in a static table keyed by a long handle that the wrapper classes
 * pass in place of a native pointer. One generic record file serves both track and remark files:
 * create truncates the file and writes its mark, each write call serialises one node as a
 * little-endian record, appends and flushes it and keeps a copy, and open reads the whole file
 * back into the same list without leaving a stream open. A separate writer puts raw or UTF-8 bytes
 * into a new or existing file, and the project config is an ordered map over a fixed set of keys
 * saved as escaped key=value lines. Every node handle returned by a get call is a fresh copy that
 * the caller must delete.
 */
package com.garnovex.southcxxlib.utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The utility library behind the SWIG wrappers: track files (a "TRK1" mark, then 40-byte
 * little-endian records), track remark files ("TRM1", then records with length-prefixed UTF-8
 * texts), a plain file writer and the project file (key=value lines under "[Project]").
 */
public final class southutilityJNI {
	/**
	 * One table for every wrapper type here; callers cast the result, so a handle used with the
	 * wrong type fails with ClassCastException.
	 */
	private static final Map<Long, Object> handles = new HashMap<>();
	/**
	 * Pre-incremented in put, so handles start at 1 and are never reused.
	 */
	private static long lastHandle = 0;

	private static synchronized long put(Object o) {
		handles.put(++lastHandle, o);
		return lastHandle;
	}

	@SuppressWarnings("unchecked")
	private static synchronized <T> T get(long p) {
		return (T) handles.get(p);
	}

	private static synchronized void free(long p) {
		handles.remove(p);
	}

	private static final byte[] TRACK_MARK = "TRK1".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] REMARK_MARK = "TRM1".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Serialised as 40 bytes: three doubles (24), two floats (8) and one long (8).
	 */
	private static class Track {
		double latitude, longitude, altitude;
		float velocity, azimuth;
		long time;

		Track copy() {
			Track t = new Track();
			t.latitude = latitude; t.longitude = longitude; t.altitude = altitude;
			t.velocity = velocity; t.azimuth = azimuth; t.time = time;
			return t;
		}
	}

	/**
	 * Fixed part is 32 bytes (long, two doubles, float, int) before three length-prefixed texts;
	 * the texts start as "" and the setters map null to "", so writing never meets a null.
	 */
	private static class Remark {
		long time;
		double latitude, longitude;
		float altitude;
		int type;
		String label = "", photo = "", remark = "";

		Remark copy() {
			Remark r = new Remark();
			r.time = time; r.latitude = latitude; r.longitude = longitude; r.altitude = altitude;
			r.type = type; r.label = label; r.photo = photo; r.remark = remark;
			return r;
		}
	}

	/** A file of records: created for appending, or opened and read whole. */
	private static class RecordFile<T> {
		/**
		 * Records written or read through this object, in file order; both create and open empty
		 * it first.
		 */
		final List<T> items = new ArrayList<>();
		OutputStream out;

		boolean create(String name, byte[] mark) {
			// Closing first means one object writes at most one file at a time.
			close();
			items.clear();
			try {
				// FileOutputStream without append truncates an existing file.
				out = new BufferedOutputStream(new FileOutputStream(name));
				out.write(mark);
				// Flushed at once so the mark is on disk even if no record is ever written.
				out.flush();
				return true;
			} catch (IOException e) {
				// Leaves out null, so later appends are silently skipped.
				close();
				return false;
			}
		}

		/** Appends and flushes at once, so a reader sees the record while recording goes on. */
		void append(T item, byte[] record) {
			// Skipped when no file was created, after Close, after open, or after a failed write.
			if (out == null) return;
			try {
				out.write(record);
				out.flush();
				// Added only once the bytes were written, so items matches the records this
				// session put on disk.
				items.add(item);
			} catch (IOException e) {
				// After a write failure the stream is dropped; the record is not kept and later
				// appends do nothing.
				close();
			}
		}

		ByteBuffer open(String name, byte[] mark) {
			// Closes any open writer, so an object is either appending or holding what it read,
			// never both; the items are a snapshot of the file at this moment.
			close();
			items.clear();
			try {
				byte[] data = Files.readAllBytes(new File(name).toPath());
				// Null for a missing or unreadable file, one shorter than the mark, or a different
				// mark.
				if (data.length < mark.length || !Arrays.equals(Arrays.copyOf(data, mark.length), mark)) return null;
				ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
				b.position(mark.length);
				return b;
			} catch (IOException e) {
				return null;
			}
		}

		/**
		 * Close errors are ignored; out is nulled in every case so the object can be created
		 * again.
		 */
		void close() {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
			out = null;
		}
	}

	// ---- track file ----

	public static long new_CTrackFile() {
		return put(new RecordFile<Track>());
	}

	public static void delete_CTrackFile(long p) {
		RecordFile<Track> f = get(p);
		// Closed before the handle is freed so the buffered stream and its file are released.
		if (f != null) f.close();
		free(p);
	}

	public static boolean CTrackFile_CreateTrack(long p, CTrackFile self, String strFileName) {
		RecordFile<Track> f = get(p);
		return f.create(strFileName, TRACK_MARK);
	}

	public static boolean CTrackFile_OpenTrack(long p, CTrackFile self, String strFileName) {
		RecordFile<Track> f = get(p);
		ByteBuffer b = f.open(strFileName, TRACK_MARK);
		if (b == null) return false;
		// A trailing partial record is left out: a file of 4 + 3 × 40 + 17 bytes yields three
		// tracks.
		while (b.remaining() >= 40) {
			Track t = new Track();
			t.latitude = b.getDouble();
			t.longitude = b.getDouble();
			t.altitude = b.getDouble();
			t.velocity = b.getFloat();
			t.azimuth = b.getFloat();
			t.time = b.getLong();
			f.items.add(t);
		}
		return true;
	}

	public static void CTrackFile_Close(long p, CTrackFile self) {
		RecordFile<Track> f = get(p);
		f.close();
	}

	public static void CTrackFile_WriteTrackNode(long p, CTrackFile self, long pNode, TrackNode node) {
		RecordFile<Track> f = get(p);
		Track t = get(pNode);
		// An unknown node handle writes nothing.
		if (t == null) return;
		// Field order must match the reading order in OpenTrack; change both together.
		ByteBuffer b = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		b.putDouble(t.latitude).putDouble(t.longitude).putDouble(t.altitude).putFloat(t.velocity).putFloat(t.azimuth).putLong(t.time);
		// A copy goes into items, so later edits through the node handle leave the recorded list
		// unchanged.
		f.append(t.copy(), b.array());
	}

	public static int CTrackFile_GetTrackSize(long p, CTrackFile self) {
		RecordFile<Track> f = get(p);
		return f.items.size();
	}

	public static long CTrackFile_GetTrackNode(long p, CTrackFile self, int nIndex) {
		RecordFile<Track> f = get(p);
		// An index out of range returns a zero track instead of failing; each call adds a handle
		// the caller must delete.
		return put(nIndex >= 0 && nIndex < f.items.size() ? f.items.get(nIndex).copy() : new Track());
	}

	public static long new_TrackNode() {
		return put(new Track());
	}

	public static void delete_TrackNode(long p) {
		free(p);
	}

	public static void TrackNode_latitude_set(long p, TrackNode self, double value) {
		Track t = get(p);
		t.latitude = value;
	}

	public static double TrackNode_latitude_get(long p, TrackNode self) {
		Track t = get(p);
		return t.latitude;
	}

	public static void TrackNode_longitude_set(long p, TrackNode self, double value) {
		Track t = get(p);
		t.longitude = value;
	}

	public static double TrackNode_longitude_get(long p, TrackNode self) {
		Track t = get(p);
		return t.longitude;
	}

	public static void TrackNode_altitude_set(long p, TrackNode self, double value) {
		Track t = get(p);
		t.altitude = value;
	}

	public static double TrackNode_altitude_get(long p, TrackNode self) {
		Track t = get(p);
		return t.altitude;
	}

	public static void TrackNode_velocity_set(long p, TrackNode self, float value) {
		Track t = get(p);
		t.velocity = value;
	}

	public static float TrackNode_velocity_get(long p, TrackNode self) {
		Track t = get(p);
		return t.velocity;
	}

	public static void TrackNode_azimuth_set(long p, TrackNode self, float value) {
		Track t = get(p);
		t.azimuth = value;
	}

	public static float TrackNode_azimuth_get(long p, TrackNode self) {
		Track t = get(p);
		return t.azimuth;
	}

	public static void TrackNode_iTime_set(long p, TrackNode self, long value) {
		Track t = get(p);
		t.time = value;
	}

	public static long TrackNode_iTime_get(long p, TrackNode self) {
		Track t = get(p);
		return t.time;
	}

	// ---- track remark file ----

	private static void putText(ByteBuffer b, byte[] s) {
		// The prefix counts encoded bytes, not characters.
		b.putInt(s.length).put(s);
	}

	private static String getText(ByteBuffer b) {
		int n = b.getInt();
		// A negative or too-large length is turned into underflow, so a corrupt length neither
		// allocates a huge array nor reads past the data.
		if (n < 0 || n > b.remaining()) throw new BufferUnderflowException();
		byte[] s = new byte[n];
		b.get(s);
		return new String(s, StandardCharsets.UTF_8);
	}

	public static long new_CTrackRemarkFile() {
		return put(new RecordFile<Remark>());
	}

	public static void delete_CTrackRemarkFile(long p) {
		RecordFile<Remark> f = get(p);
		if (f != null) f.close();
		free(p);
	}

	public static boolean CTrackRemarkFile_CreateTrackRemark(long p, CTrackRemarkFile self, String strFileName) {
		RecordFile<Remark> f = get(p);
		return f.create(strFileName, REMARK_MARK);
	}

	public static boolean CTrackRemarkFile_OpenTrackRemark(long p, CTrackRemarkFile self, String strFileName) {
		RecordFile<Remark> f = get(p);
		ByteBuffer b = f.open(strFileName, REMARK_MARK);
		if (b == null) return false;
		try {
			// Reads until the data runs out; a malformed record ends the loop, earlier records are
			// kept and the open still returns true.
			while (b.hasRemaining()) {
				Remark r = new Remark();
				r.time = b.getLong();
				r.latitude = b.getDouble();
				r.longitude = b.getDouble();
				r.altitude = b.getFloat();
				r.type = b.getInt();
				r.label = getText(b);
				r.photo = getText(b);
				r.remark = getText(b);
				f.items.add(r);
			}
		} catch (BufferUnderflowException e) {
			// a record cut short by an interrupted write is left out
		}
		return true;
	}

	public static void CTrackRemarkFile_Close(long p, CTrackRemarkFile self) {
		RecordFile<Remark> f = get(p);
		f.close();
	}

	public static void CTrackRemarkFile_WriteTrackRemarkNode(long p, CTrackRemarkFile self, long pNode, TrackRemarkNode node) {
		RecordFile<Remark> f = get(p);
		Remark r = get(pNode);
		if (r == null) return;
		byte[] label = r.label.getBytes(StandardCharsets.UTF_8), photo = r.photo.getBytes(StandardCharsets.UTF_8),
				remark = r.remark.getBytes(StandardCharsets.UTF_8);
		// 44 is the 32 fixed bytes plus three 4-byte length prefixes; label "A", empty photo and
		// remark "ok" make 44 + 1 + 0 + 2 = 47 bytes.
		ByteBuffer b = ByteBuffer.allocate(44 + label.length + photo.length + remark.length).order(ByteOrder.LITTLE_ENDIAN);
		// Same order as the reader in CTrackRemarkFile_OpenTrackRemark.
		b.putLong(r.time).putDouble(r.latitude).putDouble(r.longitude).putFloat(r.altitude).putInt(r.type);
		putText(b, label);
		putText(b, photo);
		putText(b, remark);
		f.append(r.copy(), b.array());
	}

	public static int CTrackRemarkFile_GetTrackRemarkSize(long p, CTrackRemarkFile self) {
		RecordFile<Remark> f = get(p);
		return f.items.size();
	}

	public static long CTrackRemarkFile_GetTrackRemarkNode(long p, CTrackRemarkFile self, int nIndex) {
		RecordFile<Remark> f = get(p);
		return put(nIndex >= 0 && nIndex < f.items.size() ? f.items.get(nIndex).copy() : new Remark());
	}

	public static long new_TrackRemarkNode() {
		return put(new Remark());
	}

	public static void delete_TrackRemarkNode(long p) {
		free(p);
	}

	public static void TrackRemarkNode_lTime_set(long p, TrackRemarkNode self, long value) {
		Remark r = get(p);
		r.time = value;
	}

	public static long TrackRemarkNode_lTime_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.time;
	}

	public static void TrackRemarkNode_latitude_set(long p, TrackRemarkNode self, double value) {
		Remark r = get(p);
		r.latitude = value;
	}

	public static double TrackRemarkNode_latitude_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.latitude;
	}

	public static void TrackRemarkNode_longitude_set(long p, TrackRemarkNode self, double value) {
		Remark r = get(p);
		r.longitude = value;
	}

	public static double TrackRemarkNode_longitude_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.longitude;
	}

	public static void TrackRemarkNode_altitude_set(long p, TrackRemarkNode self, float value) {
		Remark r = get(p);
		r.altitude = value;
	}

	public static float TrackRemarkNode_altitude_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.altitude;
	}

	public static void TrackRemarkNode_iType_set(long p, TrackRemarkNode self, int value) {
		Remark r = get(p);
		r.type = value;
	}

	public static int TrackRemarkNode_iType_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.type;
	}

	public static void TrackRemarkNode_label_set(long p, TrackRemarkNode self, String value) {
		Remark r = get(p);
		// Null becomes "", which the write method needs in order to encode the text.
		r.label = value == null ? "" : value;
	}

	public static String TrackRemarkNode_label_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.label;
	}

	public static void TrackRemarkNode_photo_set(long p, TrackRemarkNode self, String value) {
		Remark r = get(p);
		r.photo = value == null ? "" : value;
	}

	public static String TrackRemarkNode_photo_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.photo;
	}

	public static void TrackRemarkNode_remark_set(long p, TrackRemarkNode self, String value) {
		Remark r = get(p);
		r.remark = value == null ? "" : value;
	}

	public static String TrackRemarkNode_remark_get(long p, TrackRemarkNode self) {
		Remark r = get(p);
		return r.remark;
	}

	// ---- plain writer ----

	private static class Writer {
		/**
		 * Unlike the record file it writes no mark and keeps no list; out is null whenever no file
		 * is open.
		 */
		OutputStream out;

		void close() {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
			out = null;
		}

		boolean open(String name, boolean append) {
			close();
			try {
				// append true keeps existing content; false truncates.
				out = new BufferedOutputStream(new FileOutputStream(name, append));
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		boolean write(byte[] b, int n) {
			// False when no file is open or there are no bytes to write.
			if (out == null || b == null) return false;
			try {
				// The length is clamped to the array: a 5-byte array with n = 8 writes 5 bytes, n
				// = -1 writes none.
				out.write(b, 0, Math.max(0, Math.min(n, b.length)));
				// Flushed per call, so the data is on disk whether or not CloseFile is ever
				// reached.
				out.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}
	}

	public static long new_CWriterFile() {
		return put(new Writer());
	}

	public static void delete_CWriterFile(long p) {
		Writer w = get(p);
		if (w != null) w.close();
		free(p);
	}

	public static boolean CWriterFile_CreateFile(long p, CWriterFile self, String strFileName) {
		Writer w = get(p);
		return w.open(strFileName, false);
	}

	public static boolean CWriterFile_OpenFile(long p, CWriterFile self, String strFileName) {
		Writer w = get(p);
		// Only an existing regular file is opened for appending; CreateFile is the call that
		// creates or truncates.
		return new File(strFileName).isFile() && w.open(strFileName, true);
	}

	public static void CWriterFile_CloseFile(long p, CWriterFile self) {
		Writer w = get(p);
		w.close();
	}

	public static boolean CWriterFile_Write__SWIG_0(long p, CWriterFile self, String strChar) {
		Writer w = get(p);
		// Encoded as UTF-8; a null string throws here.
		byte[] b = strChar.getBytes(StandardCharsets.UTF_8);
		return w.write(b, b.length);
	}

	public static boolean CWriterFile_Write__SWIG_1(long p, CWriterFile self, byte[] pChar, int nLength) {
		Writer w = get(p);
		return w.write(pChar, nLength);
	}

	/**
	 * Uses no handle state; returns the CRC-32 of the clamped prefix as a long between 0 and 2^32
	 * - 1.
	 */
	public static long CWriterFile_getCRC(long p, CWriterFile self, byte[] pChar, int nLength) {
		CRC32 crc = new CRC32();
		crc.update(pChar, 0, Math.max(0, Math.min(nLength, pChar.length)));
		return crc.getValue();
	}

	// ---- project file ----

	private static final String[] PROJECT_KEYS = {"CreateTime", "Operator", "DataFile", "Remark", "DicName", "RoadDesignName", "ProjName"};

	private static Map<String, String> newProject() {
		// LinkedHashMap keeps PROJECT_KEYS order, which is the line order SaveasFile writes.
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : PROJECT_KEYS) m.put(k, "");
		return m;
	}

	public static long new_ProjectConfig() {
		return put(newProject());
	}

	public static void delete_ProjectConfig(long p) {
		free(p);
	}

	public static boolean ProjectConfig_LoadformFile(long p, ProjectConfig self, String strFileName) {
		Map<String, String> m = get(p);
		List<String> lines;
		try {
			lines = Files.readAllLines(new File(strFileName).toPath(), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			return false;
		}
		// The first line must be [Project] once trimmed; otherwise nothing in the map changes.
		if (lines.isEmpty() || !lines.get(0).trim().equals("[Project]")) return false;
		// Every known key is reset to "" before reading, so a key missing from the file does not
		// keep a value from before.
		m.putAll(newProject());
		for (String line : lines.subList(1, lines.size())) {
			int eq = line.indexOf('=');
			// Keys must match exactly, without trimming; unknown keys and lines with no key before
			// '=' are skipped, a value may itself contain '=', and a repeated key keeps its last
			// value.
			if (eq > 0 && m.containsKey(line.substring(0, eq)))
				m.put(line.substring(0, eq), unescape(line.substring(eq + 1)));
		}
		return true;
	}

	private static String unescape(String v) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			// A backslash followed by n gives a newline and by any other character gives that
			// character; a lone trailing backslash is kept, so the text a\nb (four characters)
			// reads back as a, newline, b.
			if (c == '\\' && i + 1 < v.length()) c = v.charAt(++i) == 'n' ? '\n' : v.charAt(i);
			s.append(c);
		}
		return s.toString();
	}

	public static boolean ProjectConfig_SaveasFile(long p, ProjectConfig self, String strFileName) {
		Map<String, String> m = get(p);
		StringBuilder s = new StringBuilder("[Project]\n");
		for (Map.Entry<String, String> e : m.entrySet())
			s.append(e.getKey()).append('=').append(e.getValue().replace("\\", "\\\\").replace("\r", "").replace("\n", "\\n")).append('\n');
		try {
			Files.write(new File(strFileName).toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	private static void setProject(long p, String key, String value) {
		Map<String, String> m = get(p);
		// Null becomes "", so getters never return null.
		m.put(key, value == null ? "" : value);
	}

	private static String getProject(long p, String key) {
		Map<String, String> m = get(p);
		// Every key is present from creation and after each load, so this returns "" rather than
		// null for unset values.
		return m.get(key);
	}

	public static void ProjectConfig_setCreateTime(long p, ProjectConfig self, String value) {
		setProject(p, "CreateTime", value);
	}

	public static String ProjectConfig_getCreateTime(long p, ProjectConfig self) {
		return getProject(p, "CreateTime");
	}

	public static void ProjectConfig_setOperator(long p, ProjectConfig self, String value) {
		setProject(p, "Operator", value);
	}

	public static String ProjectConfig_getOperator(long p, ProjectConfig self) {
		return getProject(p, "Operator");
	}

	public static void ProjectConfig_setDataFile(long p, ProjectConfig self, String value) {
		setProject(p, "DataFile", value);
	}

	public static String ProjectConfig_getDataFile(long p, ProjectConfig self) {
		return getProject(p, "DataFile");
	}

	public static void ProjectConfig_setRemark(long p, ProjectConfig self, String value) {
		setProject(p, "Remark", value);
	}

	public static String ProjectConfig_getRemark(long p, ProjectConfig self) {
		return getProject(p, "Remark");
	}

	public static void ProjectConfig_setDicName(long p, ProjectConfig self, String value) {
		setProject(p, "DicName", value);
	}

	public static String ProjectConfig_getDicName(long p, ProjectConfig self) {
		return getProject(p, "DicName");
	}

	public static void ProjectConfig_setRoadDesignName(long p, ProjectConfig self, String value) {
		setProject(p, "RoadDesignName", value);
	}

	public static String ProjectConfig_getRoadDesignName(long p, ProjectConfig self) {
		return getProject(p, "RoadDesignName");
	}

	public static void ProjectConfig_setProjName(long p, ProjectConfig self, String value) {
		setProject(p, "ProjName", value);
	}

	public static String ProjectConfig_getProjName(long p, ProjectConfig self) {
		return getProject(p, "ProjName");
	}
}
