/*
 * Backs the wrapper classes with plain Java objects kept in a shared map, each wrapper holding
 * only the long handle returned by put. A dBASE table is read whole into memory as raw record byte
 * arrays, then queried or edited in place. Edits pad cells with spaces, and adding or deleting a
 * field resizes every record. A writer must call CreateFile before AddField will accept fields,
 * and its table reaches disk on Close or delete. Box files instead stream fixed 24-byte records
 * one at a time, and a separate box handle carries each record's values to or from the file.
 */
package com.garnovex.southshapelib;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shape library behind the SWIG wrappers: dBASE (.dbf) attribute tables read and written with
 * their field types (0 string, 1 integer, 2 double, 3 logical, 4 any other), and the entity
 * bounding-box file (.einf: little-endian records of fid, xmin, ymin, xmax, ymax, colour).
 */
public final class southshapelibJNI {
	/**
	 * One map for every handle kind; a freed or unknown handle yields null, and methods that
	 * dereference it without a check throw NullPointerException.
	 */
	private static final Map<Long, Object> handles = new HashMap<>();
	/**
	 * Handles start at 1 and are never reused after free, so 0 never names an object.
	 */
	private static long lastHandle = 0;

	private static synchronized long put(Object o) {
		handles.put(++lastHandle, o);
		return lastHandle;
	}

	/**
	 * The cast is unchecked, so a handle of the wrong kind fails with ClassCastException at the
	 * caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	private static synchronized <T> T get(long p) {
		return (T) handles.get(p);
	}

	private static synchronized void free(long p) {
		handles.remove(p);
	}

	// ---- dBASE table ----

	private static class Field {
		/**
		 * Only the bytes before the first zero: at most 11 when read from a file, cut to 10 by
		 * AddField and write.
		 */
		byte[] name;
		char type;
		/**
		 * offset is the field's first byte within a record.
		 */
		int width, decimals, offset;
	}

	/** A table held in memory: the reader loads a file whole, the writer saves on Close. */
	private static class Dbf {
		String path;
		final List<Field> fields = new ArrayList<>();
		final List<byte[]> records = new ArrayList<>();
		/**
		 * Byte 0 of each record is the deletion flag, so fields begin at 1.
		 */
		int recordLength = 1;

		/**
		 * Must rerun after any change to the field list, e.g. widths 10 and 8 give offsets 1 and
		 * 11 and recordLength 19.
		 */
		void layout() {
			recordLength = 1;
			for (Field f : fields) {
				f.offset = recordLength;
				recordLength += f.width;
			}
		}

		Field field(int i) {
			return i >= 0 && i < fields.size() ? fields.get(i) : null;
		}

		/** The raw bytes of a cell, or null when the record or field is out of range. */
		byte[] cell(int rec, int i) {
			Field f = field(i);
			if (f == null || rec < 0 || rec >= records.size()) return null;
			return Arrays.copyOfRange(records.get(rec), f.offset, f.offset + f.width);
		}

		int type(int i) {
			Field f = field(i);
			if (f == null) return 4;
			switch (f.type) {
				case 'C': return 0;
				case 'N':
				// Numbers with no decimals and width up to 10 count as integer, e.g. N width 12
				// with 0 decimals counts as double.
				case 'F': return (f.decimals == 0 && f.width <= 10) ? 1 : 2;
				case 'L': return 3;
				default: return 4;
			}
		}

		void read(String file) throws IOException {
			ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(file).toPath())).order(ByteOrder.LITTLE_ENDIAN);
			// Header bytes 4–7 hold the record count, 8–9 the header length and 10–11 the record
			// length, the two shorts read unsigned.
			int count = b.getInt(4), headerLength = b.getShort(8) & 0xffff, length = b.getShort(10) & 0xffff;
			// Descriptors are 32 bytes each from offset 32, ending at the 0x0d terminator or the
			// header's end.
			for (int pos = 32; pos + 32 <= headerLength && b.get(pos) != 0x0d; pos += 32) {
				Field f = new Field();
				int n = 0;
				while (n < 11 && b.get(pos + n) != 0) n++;
				f.name = new byte[n];
				b.position(pos);
				b.get(f.name);
				f.type = (char) b.get(pos + 11);
				f.width = b.get(pos + 16) & 0xff;
				f.decimals = b.get(pos + 17) & 0xff;
				fields.add(f);
			}
			layout();
			// The summed widths must match the stored record length; the long product keeps a
			// large count from overflowing before the bounds check.
			if (recordLength != length || headerLength + (long) count * length > b.capacity())
				throw new IOException("bad dbf");
			for (int i = 0; i < count; i++) {
				byte[] rec = new byte[length];
				b.position(headerLength + i * length);
				b.get(rec);
				records.add(rec);
			}
			// path is set only after a full read, so a failed read leaves it null.
			path = file;
		}

		void write() throws IOException {
			try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
				// 32-byte file header, 32 per field and one terminator byte, e.g. two fields give
				// 97.
				int headerLength = 32 + 32 * fields.size() + 1;
				ByteBuffer h = ByteBuffer.allocate(headerLength).order(ByteOrder.LITTLE_ENDIAN);
				Calendar now = Calendar.getInstance();
				// Version byte 3, then the date as year minus 1900, month and day.
				h.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1))
						.put((byte) now.get(Calendar.DAY_OF_MONTH));
				h.putInt(records.size()).putShort((short) headerLength).putShort((short) recordLength);
				h.put(29, (byte) 0x4d);
				for (int i = 0; i < fields.size(); i++) {
					Field f = fields.get(i);
					int pos = 32 + 32 * i;
					h.position(pos);
					// The buffer starts zeroed, so cutting names to 10 bytes leaves byte 10 zero
					// as the name's terminator.
					h.put(f.name, 0, Math.min(10, f.name.length));
					h.put(pos + 11, (byte) f.type).put(pos + 16, (byte) f.width).put(pos + 17, (byte) f.decimals);
				}
				h.put(headerLength - 1, (byte) 0x0d);
				out.write(h.array());
				for (byte[] rec : records)
					out.write(rec);
				// 0x1a marks the end of the data after the last record.
				out.write(0x1a);
			}
		}

		/** Puts the bytes in a cell; record iShape may be the next new one. */
		boolean set(int rec, int i, byte[] value, boolean rightAlign) {
			Field f = field(i);
			// rec may equal the record count to append a blank record; any index beyond that
			// fails.
			if (f == null || rec < 0 || rec > records.size()) return false;
			if (rec == records.size()) {
				byte[] blank = new byte[recordLength];
				Arrays.fill(blank, (byte) ' ');
				records.add(blank);
			}
			byte[] r = records.get(rec);
			// The old cell is blanked first so a shorter value leaves no stale bytes.
			Arrays.fill(r, f.offset, f.offset + f.width, (byte) ' ');
			int n = Math.min(value.length, f.width);
			// Right-aligned values sit at the cell's end, e.g. "3.5" in width 8 gets five leading
			// spaces.
			System.arraycopy(value, 0, r, f.offset + (rightAlign ? f.width - n : 0), n);
			// A value longer than the field is still stored cut to width, but reports false.
			return value.length <= f.width;
		}

		boolean setNumber(int rec, int i, double v, boolean integer) {
			Field f = field(i);
			if (f == null) return false;
			// Integers are always written with no decimal places, whatever the field declares.
			int decimals = integer ? 0 : f.decimals;
			// Locale.US keeps '.' as the decimal separator.
			String s = String.format(Locale.US, "%." + decimals + "f", v);
			// Decimals give way before a value is cut.
			while (s.length() > f.width && decimals > 0)
				s = String.format(Locale.US, "%." + --decimals + "f", v);
			return set(rec, i, s.getBytes(StandardCharsets.US_ASCII), true);
		}
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so bytes survive the round trip; trailing spaces and
	 * zeros always go, leading spaces only when asked.
	 */
	private static String trim(byte[] cell, boolean leading) {
		String s = new String(cell, StandardCharsets.ISO_8859_1);
		int end = s.length();
		while (end > 0 && (s.charAt(end - 1) == ' ' || s.charAt(end - 1) == 0)) end--;
		int start = 0;
		while (leading && start < end && s.charAt(start) == ' ') start++;
		return s.substring(start, end);
	}

	public static long new_CDbfReader() {
		return put(new Dbf());
	}

	public static void delete_CDbfReader(long p) {
		free(p);
	}

	/**
	 * Reads into a fresh table and swaps it in only on success, so a failed open leaves the
	 * handle's earlier table; RuntimeException covers malformed headers that run past the buffer.
	 */
	public static boolean CDbfReader_OpenFile(long p, CDbfReader self, String strDbfFile) {
		Dbf d = new Dbf();
		try {
			d.read(strDbfFile);
		} catch (IOException | RuntimeException e) {
			return false;
		}
		synchronized (southshapelibJNI.class) {
			handles.put(p, d);
		}
		return true;
	}

	public static void CDbfReader_Close(long p, CDbfReader self) {
		synchronized (southshapelibJNI.class) {
			// An empty table replaces the loaded one, so counts become 0 and lookups return
			// defaults instead of failing.
			handles.put(p, new Dbf());
		}
	}

	public static int CDbfReader_GetFieldCount(long p, CDbfReader self) {
		Dbf d = get(p);
		return d.fields.size();
	}

	public static int CDbfReader_GetRecordCount(long p, CDbfReader self) {
		Dbf d = get(p);
		return d.records.size();
	}

	public static int CDbfReader_GetFieldType(long p, CDbfReader self, int iField) {
		Dbf d = get(p);
		return d.type(iField);
	}

	public static byte[] CDbfReader_GetFieldName(long p, CDbfReader self, int iField) {
		Dbf d = get(p);
		Field f = d.field(iField);
		// A copy, so the caller cannot alter the stored name.
		return f == null ? new byte[0] : f.name.clone();
	}

	public static int CDbfReader_GetAttributeInteger(long p, CDbfReader self, int iShape, int iField) {
		// The cast truncates toward zero, e.g. a cell "-7.9" gives -7.
		return (int) CDbfReader_GetAttributeDouble(p, self, iShape, iField);
	}

	public static double CDbfReader_GetAttributeDouble(long p, CDbfReader self, int iShape, int iField) {
		Dbf d = get(p);
		byte[] cell = d.cell(iShape, iField);
		if (cell == null) return 0;
		try {
			// Leading spaces are stripped because numbers are stored right-aligned; blank or
			// unparsable cells give 0.
			return Double.parseDouble(trim(cell, true));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static byte[] CDbfReader_GetAttributeString(long p, CDbfReader self, int iShape, int iField) {
		Dbf d = get(p);
		byte[] cell = d.cell(iShape, iField);
		if (cell == null) return new byte[0];
		// Numeric cells lose leading padding; text keeps leading spaces and loses trailing ones.
		return trim(cell, d.type(iField) == 1 || d.type(iField) == 2).getBytes(StandardCharsets.ISO_8859_1);
	}

	public static byte[] CDbfReader_GetAttributeLogical(long p, CDbfReader self, int iShape, int iField) {
		return CDbfReader_GetAttributeString(p, self, iShape, iField);
	}

	public static long new_CDbfWriter() {
		return put(new Dbf());
	}

	public static void delete_CDbfWriter(long p) {
		// Writes any pending table before the handle is dropped.
		CDbfWriter_Close(p, null);
		free(p);
	}

	public static boolean CDbfWriter_CreateFile(long p, CDbfWriter self, String strDbfFile) {
		Dbf d = new Dbf();
		// CreateFile writes an empty header at once so the file exists; on failure path is
		// cleared, so AddField and Close then refuse.
		d.path = strDbfFile;
		synchronized (southshapelibJNI.class) {
			handles.put(p, d);
		}
		try {
			d.write();
			return true;
		} catch (IOException e) {
			d.path = null;
			return false;
		}
	}

	public static void CDbfWriter_Close(long p, CDbfWriter self) {
		Dbf d = get(p);
		// A null path means the file was never created, could not be created, or is already
		// closed, so each table is written at most once.
		if (d == null || d.path == null) return;
		try {
			d.write();
		} catch (IOException e) {
			// A failed write leaves no truncated table behind.
			new File(d.path).delete();
		}
		d.path = null;
	}

	public static boolean CDbfWriter_AddField(long p, CDbfWriter self, byte[] pszFieldName, int nLen, int eType, int nWidth, int nDecimals) {
		Dbf d = get(p);
		// Widths must fit the one-byte descriptor slot.
		if (d.path == null || nWidth < 1 || nWidth > 255) return false;
		Field f = new Field();
		// The name length is the smallest of nLen, the array length and 10; a negative nLen gives
		// an empty name.
		f.name = Arrays.copyOf(pszFieldName, Math.max(0, Math.min(Math.min(nLen, pszFieldName.length), 10)));
		switch (eType) {
			case 0: f.type = 'C'; break;
			case 1: f.type = 'N'; nDecimals = 0; break;
			case 2: f.type = 'N'; break;
			// Logical fields are forced to width 1 with no decimals.
			case 3: f.type = 'L'; nWidth = 1; nDecimals = 0; break;
			default: return false;
		}
		f.width = nWidth;
		// Decimals are clamped to 0..width-2, e.g. width 5 with 4 decimals keeps 3.
		f.decimals = Math.max(0, Math.min(nDecimals, nWidth - 2));
		int old = d.recordLength;
		d.fields.add(f);
		d.layout();
		for (int i = 0; i < d.records.size(); i++) {
			// Existing records grow to the new length, and the added bytes from the old length on
			// are spaces.
			byte[] rec = Arrays.copyOf(d.records.get(i), d.recordLength);
			Arrays.fill(rec, old, rec.length, (byte) ' ');
			d.records.set(i, rec);
		}
		return true;
	}

	public static boolean CDbfWriter_DeleteField(long p, CDbfWriter self, int iField) {
		Dbf d = get(p);
		Field f = d.field(iField);
		if (f == null) return false;
		for (int i = 0; i < d.records.size(); i++) {
			// Drops the field's bytes from each record, e.g. offset 11 width 8 in a 27-byte record
			// keeps bytes 0–10 and moves 19–26 down to 11.
			byte[] rec = d.records.get(i), out = new byte[rec.length - f.width];
			System.arraycopy(rec, 0, out, 0, f.offset);
			System.arraycopy(rec, f.offset + f.width, out, f.offset, rec.length - f.offset - f.width);
			d.records.set(i, out);
		}
		d.fields.remove(iField);
		// Relayout shifts the offsets of the fields that followed.
		d.layout();
		return true;
	}

	public static boolean CDbfWriter_WriteIntegerAttribute(long p, CDbfWriter self, int iShape, int iField, int nFieldValue) {
		Dbf d = get(p);
		return d.setNumber(iShape, iField, nFieldValue, true);
	}

	public static boolean CDbfWriter_WriteDoubleAttribute(long p, CDbfWriter self, int iShape, int iField, double dFieldValue) {
		Dbf d = get(p);
		return d.setNumber(iShape, iField, dFieldValue, false);
	}

	public static boolean CDbfWriter_WriteStringAttribute(long p, CDbfWriter self, int iShape, int iField, byte[] pszFieldValue, int nLen) {
		Dbf d = get(p);
		// A negative nLen writes an empty value; a longer array is cut to nLen.
		return d.set(iShape, iField, Arrays.copyOf(pszFieldValue, Math.max(0, Math.min(nLen, pszFieldValue.length))), false);
	}

	public static boolean CDbfWriter_WriteNULLAttribute(long p, CDbfWriter self, int iShape, int iField) {
		Dbf d = get(p);
		Field f = d.field(iField);
		if (f == null) return false;
		byte[] v = new byte[f.width];
		// Null cells are '*' for N fields, '?' for L fields and spaces for every other type.
		Arrays.fill(v, (byte) (f.type == 'N' ? '*' : f.type == 'L' ? '?' : ' '));
		return d.set(iShape, iField, v, false);
	}

	public static boolean CDbfWriter_WriteLogicalAttribute(long p, CDbfWriter self, int iShape, int iField, char lFieldValue) {
		Dbf d = get(p);
		// The char is cast to one byte, so only its low 8 bits are stored.
		return d.set(iShape, iField, new byte[] {(byte) lFieldValue}, false);
	}

	// ---- entity bounding-box file ----

	private static final int BOX_RECORD = 24;

	private static class Box {
		int fid, color;
		float xMin, yMin, xMax, yMax;
	}

	/**
	 * At most one stream is open at a time, since createFile and openFile close first.
	 */
	private static class BoxFile {
		InputStream in;
		OutputStream out;
		String path;

		void close() {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				// Box records still in the buffer were not written: the file is incomplete.
				if (out != null) new File(path).delete();
			}
			in = null;
			out = null;
		}
	}

	public static long new_CEntityBoxInfoFile() {
		return put(new BoxFile());
	}

	public static void delete_CEntityBoxInfoFile(long p) {
		BoxFile f = get(p);
		if (f != null) f.close();
		free(p);
	}

	public static boolean CEntityBoxInfoFile_createFile(long p, CEntityBoxInfoFile self, String strFileName) {
		BoxFile f = get(p);
		// Releases any stream left from an earlier file before reuse.
		f.close();
		f.path = strFileName;
		try {
			f.out = new BufferedOutputStream(new FileOutputStream(strFileName));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean CEntityBoxInfoFile_openFile(long p, CEntityBoxInfoFile self, String strFileName) {
		BoxFile f = get(p);
		f.close();
		File file = new File(strFileName);
		// Only whole records are accepted, e.g. 48 bytes hold two records and 50 are rejected.
		if (!file.isFile() || file.length() % BOX_RECORD != 0) return false;
		try {
			f.in = new BufferedInputStream(new FileInputStream(file));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void CEntityBoxInfoFile_close(long p, CEntityBoxInfoFile self) {
		BoxFile f = get(p);
		f.close();
	}

	public static void CEntityBoxInfoFile_writeEntityInfo(long p, CEntityBoxInfoFile self, long pNode, EntityBoxInfo node) {
		BoxFile f = get(p);
		Box b = get(pNode);
		// Silently does nothing when no file was created or the box handle is unknown.
		if (f.out == null || b == null) return;
		ByteBuffer r = ByteBuffer.allocate(BOX_RECORD).order(ByteOrder.LITTLE_ENDIAN);
		// Field order is fid, xMin, yMin, xMax, yMax, colour.
		r.putInt(b.fid).putFloat(b.xMin).putFloat(b.yMin).putFloat(b.xMax).putFloat(b.yMax).putInt(b.color);
		try {
			f.out.write(r.array());
		} catch (IOException e) {
			// A failed write closes and removes the file, and later writes do nothing since out is
			// null.
			f.close();
			new File(f.path).delete();
		}
	}

	public static boolean CEntityBoxInfoFile_nextEntityInfo(long p, CEntityBoxInfoFile self, long pNode, EntityBoxInfo node) {
		BoxFile f = get(p);
		Box b = get(pNode);
		if (f.in == null || b == null) return false;
		byte[] rec = new byte[BOX_RECORD];
		try {
			// readFully needs all 24 bytes and throws EOFException at the end of the file.
			new DataInputStream(f.in).readFully(rec);
		} catch (EOFException e) {
			// End of records returns false but leaves the stream open until close.
			return false;
		} catch (IOException e) {
			f.close();
			return false;
		}
		ByteBuffer r = ByteBuffer.wrap(rec).order(ByteOrder.LITTLE_ENDIAN);
		b.fid = r.getInt();
		b.xMin = r.getFloat();
		b.yMin = r.getFloat();
		b.xMax = r.getFloat();
		b.yMax = r.getFloat();
		b.color = r.getInt();
		return true;
	}

	/**
	 * Box handles share the same map, and pass to the file calls as pNode.
	 */
	public static long new_EntityBoxInfo() {
		return put(new Box());
	}

	public static void delete_EntityBoxInfo(long p) {
		free(p);
	}

	public static void EntityBoxInfo_nFID_set(long p, EntityBoxInfo self, int value) {
		Box b = get(p);
		b.fid = value;
	}

	public static int EntityBoxInfo_nFID_get(long p, EntityBoxInfo self) {
		Box b = get(p);
		return b.fid;
	}

	public static void EntityBoxInfo_fxMin_set(long p, EntityBoxInfo self, float value) {
		Box b = get(p);
		b.xMin = value;
	}

	public static float EntityBoxInfo_fxMin_get(long p, EntityBoxInfo self) {
		Box b = get(p);
		return b.xMin;
	}

	public static void EntityBoxInfo_fyMin_set(long p, EntityBoxInfo self, float value) {
		Box b = get(p);
		b.yMin = value;
	}

	public static float EntityBoxInfo_fyMin_get(long p, EntityBoxInfo self) {
		Box b = get(p);
		return b.yMin;
	}

	public static void EntityBoxInfo_fxMax_set(long p, EntityBoxInfo self, float value) {
		Box b = get(p);
		b.xMax = value;
	}

	public static float EntityBoxInfo_fxMax_get(long p, EntityBoxInfo self) {
		Box b = get(p);
		return b.xMax;
	}

	public static void EntityBoxInfo_fyMax_set(long p, EntityBoxInfo self, float value) {
		Box b = get(p);
		b.yMax = value;
	}

	public static float EntityBoxInfo_fyMax_get(long p, EntityBoxInfo self) {
		Box b = get(p);
		return b.yMax;
	}

	public static void EntityBoxInfo_color_set(long p, EntityBoxInfo self, int value) {
		Box b = get(p);
		b.color = value;
	}

	public static int EntityBoxInfo_color_get(long p, EntityBoxInfo self) {
		Box b = get(p);
		return b.color;
	}
}
