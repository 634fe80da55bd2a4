/*
 * Keeps every wrapper object in a static table keyed by a long handle, so the wrapper classes pass
 * a number instead of a native pointer, and each exported method looks its object up before acting
 * on it. A cipher object holds key bytes and runs AES over a clamped prefix of its input. A GCP
 * object holds one placement and its list of layer items. openFile can load an enciphered body
 * without a key and keep it aside; only a later unEncrypt with the right key parses it, and
 * saveFile refuses until then. Layer items live under their own handles and are copied whenever
 * they go into or come out of a GCP object, so the caller deletes every handle it is given.
 */
package com.garnovex.southcxxlib.encrypt;

import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypt library behind the SWIG wrappers: a keyed cipher (AES-128/CBC, the key hashed with
 * SHA-256, a random IV before the data; Decrypt enciphers and UnDecrypt deciphers) and the GCP
 * file that places a tiled image: "GCPF", version, encrypt type, then the placement, enciphered
 * with the given key when the type is not 0.
 */
public final class southencryptJNI {
	/**
	 * Shared by all wrapper types in this class; an entry stays until free removes it or a later
	 * put reuses nothing, since handles are never recycled.
	 */
	private static final Map<Long, Object> handles = new HashMap<>();
	/**
	 * Pre-incremented in put, so the first handle is 1 and 0 never names an object.
	 */
	private static long lastHandle = 0;

	/**
	 * Static synchronized, so this locks the class monitor, the same lock taken by the
	 * synchronized blocks in openFile and Clear.
	 */
	private static synchronized long put(Object o) {
		handles.put(++lastHandle, o);
		return lastHandle;
	}

	@SuppressWarnings("unchecked")
	private static synchronized <T> T get(long p) {
		// An unknown handle gives null, and the accessors below use the result unchecked, so each
		// p must be a live handle of the expected type; a wrong type fails with ClassCastException
		// at the caller's assignment.
		return (T) handles.get(p);
	}

	private static synchronized void free(long p) {
		handles.remove(p);
	}

	// ---- cipher ----

	private static class Arithmetic {
		/**
		 * Private copy of the caller's bytes; run hashes it afresh on each call, so a key of any
		 * length works.
		 */
		byte[] key = new byte[0];

		byte[] run(boolean encrypt, byte[] value, int n) {
			// n is clamped to 0..value.length: a 10-byte value with n = 25 uses all 10 bytes, and
			// n = -3 uses none.
			byte[] data = Arrays.copyOf(value, Math.max(0, Math.min(n, value.length)));
			try {
				// The first 16 of the 32 SHA-256 digest bytes make an AES-128 key.
				SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16), "AES");
				Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				if (encrypt) {
					byte[] iv = new byte[16];
					// A new random IV on each call makes the same input encipher to different
					// bytes each time.
					new SecureRandom().nextBytes(iv);
					c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
					byte[] body = c.doFinal(data);
					// Output is IV followed by ciphertext: 20 input bytes pad to 32, giving 16 +
					// 32 = 48 bytes.
					byte[] out = Arrays.copyOf(iv, 16 + body.length);
					System.arraycopy(body, 0, out, 16, body.length);
					return out;
				}
				// An IV and at least one 16-byte block are needed, so anything under 32 bytes
				// gives an empty result without trying.
				if (data.length < 32) return new byte[0];
				c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(data, 0, 16));
				return c.doFinal(data, 16, data.length - 16);
			} catch (GeneralSecurityException e) {
				// A wrong key usually shows up as a padding failure here, which returns the same
				// empty array as deciphering an empty input.
				return new byte[0];
			}
		}
	}

	public static long new_CEncryptArithmetic() {
		return put(new Arithmetic());
	}

	public static void delete_CEncryptArithmetic(long p) {
		free(p);
	}

	public static void CEncryptArithmetic_setKey(long p, CEncryptArithmetic self, byte[] strKey) {
		Arithmetic a = get(p);
		// Cloned, so later changes to the caller's array leave the key unchanged.
		a.key = strKey == null ? new byte[0] : strKey.clone();
	}

	public static byte[] CEncryptArithmetic_Decrypt(long p, CEncryptArithmetic self, byte[] strValue, int nSize) {
		Arithmetic a = get(p);
		return a.run(true, strValue, nSize);
	}

	public static byte[] CEncryptArithmetic_UnDecrypt(long p, CEncryptArithmetic self, byte[] strValue, int nSize) {
		Arithmetic a = get(p);
		return a.run(false, strValue, nSize);
	}

	// ---- GCP file ----

	private static final byte[] FILE_MARK = "GCPF".getBytes(StandardCharsets.US_ASCII);
	/**
	 * Starts every plain body; parse checks it, which also catches a wrong key whose output
	 * happened to pass the padding check.
	 */
	private static final byte[] DATA_MARK = "GCPD".getBytes(StandardCharsets.US_ASCII);

	/**
	 * One layer's grid and scale; copy keeps handle objects and the list entries of a GCP object
	 * apart.
	 */
	private static class Item {
		int rows, columns;
		double dxScale, dyScale;

		Item copy() {
			Item i = new Item();
			i.rows = rows; i.columns = columns; i.dxScale = dxScale; i.dyScale = dyScale;
			return i;
		}
	}

	private static class Gcp {
		boolean plane = true;
		double topLeftX, topLeftY, xScale, yScale;
		int imageX, imageY, tileX, tileY;
		final List<Item> layers = new ArrayList<>();
		/** The enciphered placement of an opened file, until unEncrypt deciphers it. */
		byte[] locked;

		byte[] data() {
			// 57 fixed bytes are mark 4, flag 1, two doubles 16, two ints 8, two doubles 16, two
			// ints 8 and the count 4; each layer adds 4 + 4 + 8 + 8 = 24, so two layers make 105
			// bytes.
			ByteBuffer b = ByteBuffer.allocate(57 + 24 * layers.size()).order(ByteOrder.LITTLE_ENDIAN);
			b.put(DATA_MARK).put((byte) (plane ? 1 : 0)).putDouble(topLeftX).putDouble(topLeftY)
					.putInt(imageX).putInt(imageY).putDouble(xScale).putDouble(yScale).putInt(tileX).putInt(tileY)
					.putInt(layers.size());
			for (Item i : layers)
				b.putInt(i.rows).putInt(i.columns).putDouble(i.dxScale).putDouble(i.dyScale);
			return b.array();
		}

		boolean parse(byte[] d) {
			ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
			// The length is checked before the mark, so copyOf never pads a short array into a
			// false match.
			if (d.length < 57 || !Arrays.equals(Arrays.copyOf(d, 4), DATA_MARK)) return false;
			b.position(4);
			try {
				plane = b.get() != 0;
				topLeftX = b.getDouble();
				topLeftY = b.getDouble();
				imageX = b.getInt();
				imageY = b.getInt();
				xScale = b.getDouble();
				yScale = b.getDouble();
				tileX = b.getInt();
				tileY = b.getInt();
				// The count comes from the file: a negative one reads no layers, and one larger
				// than the data fails with underflow and returns false.
				int n = b.getInt();
				// On a failure after this point the scalar fields and any layers already read stay
				// overwritten; openFile discards its object, while unEncrypt keeps the locked
				// body.
				layers.clear();
				for (int k = 0; k < n; k++) {
					Item i = new Item();
					i.rows = b.getInt();
					i.columns = b.getInt();
					i.dxScale = b.getDouble();
					i.dyScale = b.getDouble();
					layers.add(i);
				}
				return true;
			} catch (BufferUnderflowException e) {
				return false;
			}
		}
	}

	private static Arithmetic keyed(String key) {
		Arithmetic a = new Arithmetic();
		// File keys are the UTF-8 bytes of the string, with null giving no bytes, whereas setKey
		// takes raw bytes.
		a.key = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
		return a;
	}

	public static long new_CGcpFile() {
		return put(new Gcp());
	}

	public static void delete_CGcpFile(long p) {
		free(p);
	}

	public static boolean CGcpFile_openFile(long p, CGcpFile self, String strFileName) {
		byte[] d;
		try {
			// RuntimeException covers a name that makes no valid path or is null.
			d = Files.readAllBytes(new File(strFileName).toPath());
		} catch (IOException | RuntimeException e) {
			return false;
		}
		// The 12-byte header is the mark, a version int at offset 4 that is not checked, and the
		// encrypt type at offset 8.
		if (d.length < 12 || !Arrays.equals(Arrays.copyOf(d, 4), FILE_MARK)) return false;
		ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
		int encryptType = b.getInt(8);
		byte[] body = Arrays.copyOfRange(d, 12, d.length);
		Gcp g = new Gcp();
		// Opening needs no key: an enciphered body is kept as is, and the placement fields stay at
		// their defaults until unEncrypt.
		if (encryptType != 0) g.locked = body;
		else if (!g.parse(body)) return false;
		synchronized (southencryptJNI.class) {
			// Replaces whatever object p named, so all earlier state under this handle is dropped
			// even if it was set up by setters.
			handles.put(p, g);
		}
		return true;
	}

	public static boolean CGcpFile_saveFile(long p, CGcpFile self, String strFileName, int nEncryptType, String strKey) {
		Gcp g = get(p);
		// A body still locked cannot be written back.
		if (g.locked != null) return false;
		byte[] body = g.data();
		// Every non-zero type uses the same cipher; only the number itself is recorded in the
		// header.
		if (nEncryptType != 0) body = keyed(strKey).run(true, body, body.length);
		ByteBuffer b = ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		// The version written is 1, followed by the type, so a later openFile picks the same
		// branch.
		b.put(FILE_MARK).putInt(1).putInt(nEncryptType).put(body);
		try {
			Files.write(new File(strFileName).toPath(), b.array());
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	public static void CGcpFile_Clear(long p, CGcpFile self) {
		synchronized (southencryptJNI.class) {
			// Swaps in a fresh object instead of resetting fields, which also drops any locked
			// body.
			handles.put(p, new Gcp());
		}
	}

	public static boolean CGcpFile_isEncrypt(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.locked != null;
	}

	public static boolean CGcpFile_unEncrypt(long p, CGcpFile self, String strKey) {
		Gcp g = get(p);
		// Already deciphered or never enciphered: succeeds without using the key.
		if (g.locked == null) return true;
		// Either a cipher failure (empty array, shorter than 57) or a missing data mark makes
		// parse fail, and locked stays set so the caller can retry with another key.
		if (!g.parse(keyed(strKey).run(false, g.locked, g.locked.length))) return false;
		g.locked = null;
		return true;
	}

	public static boolean CGcpFile_isPlane(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.plane;
	}

	public static void CGcpFile_setPlane(long p, CGcpFile self, boolean bPlane) {
		Gcp g = get(p);
		g.plane = bPlane;
	}

	public static void CGcpFile_setTopLeftCoord(long p, CGcpFile self, double dTopLeftx, double dTopLefty) {
		Gcp g = get(p);
		g.topLeftX = dTopLeftx;
		g.topLeftY = dTopLefty;
	}

	public static double CGcpFile_getTopLeftx(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.topLeftX;
	}

	public static double CGcpFile_getTopLefty(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.topLeftY;
	}

	public static void CGcpFile_setImagePixelScale(long p, CGcpFile self, int nSizex, int nSizey, double dxScale, double dyScale) {
		Gcp g = get(p);
		g.imageX = nSizex;
		g.imageY = nSizey;
		g.xScale = dxScale;
		g.yScale = dyScale;
	}

	public static int CGcpFile_getImagePixelSizex(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.imageX;
	}

	public static int CGcpFile_getImagePixelSizey(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.imageY;
	}

	public static double CGcpFile_getTotalxScale(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.xScale;
	}

	public static double CGcpFile_getTotalyScale(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.yScale;
	}

	public static void CGcpFile_setTilePixelSize(long p, CGcpFile self, int nSizex, int nSizey) {
		Gcp g = get(p);
		g.tileX = nSizex;
		g.tileY = nSizey;
	}

	public static int CGcpFile_getTilePixelSizex(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.tileX;
	}

	public static int CGcpFile_getTilePixelSizey(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.tileY;
	}

	public static void CGcpFile_addImageLayerItem(long p, CGcpFile self, long pItem, ImageLayerItem item) {
		Gcp g = get(p);
		Item i = get(pItem);
		// An unknown item handle is ignored; the copy means later edits through the item handle do
		// not reach the list.
		if (i != null) g.layers.add(i.copy());
	}

	public static int CGcpFile_getImageLayerSize(long p, CGcpFile self) {
		Gcp g = get(p);
		return g.layers.size();
	}

	public static long CGcpFile_getImageLayerItem(long p, CGcpFile self, int nIndex) {
		Gcp g = get(p);
		// An index out of range yields a zero item rather than an error; each call puts a new
		// copy, so every returned handle must be deleted.
		return put(nIndex >= 0 && nIndex < g.layers.size() ? g.layers.get(nIndex).copy() : new Item());
	}

	public static long new_ImageLayerItem() {
		return put(new Item());
	}

	public static void delete_ImageLayerItem(long p) {
		free(p);
	}

	public static void ImageLayerItem_nRowNumber_set(long p, ImageLayerItem self, int value) {
		Item i = get(p);
		i.rows = value;
	}

	public static int ImageLayerItem_nRowNumber_get(long p, ImageLayerItem self) {
		Item i = get(p);
		return i.rows;
	}

	public static void ImageLayerItem_nColumnNumber_set(long p, ImageLayerItem self, int value) {
		Item i = get(p);
		i.columns = value;
	}

	public static int ImageLayerItem_nColumnNumber_get(long p, ImageLayerItem self) {
		Item i = get(p);
		return i.columns;
	}

	public static void ImageLayerItem_dxScale_set(long p, ImageLayerItem self, double value) {
		Item i = get(p);
		i.dxScale = value;
	}

	public static double ImageLayerItem_dxScale_get(long p, ImageLayerItem self) {
		Item i = get(p);
		return i.dxScale;
	}

	public static void ImageLayerItem_dyScale_set(long p, ImageLayerItem self, double value) {
		Item i = get(p);
		i.dyScale = value;
	}

	public static double ImageLayerItem_dyScale_get(long p, ImageLayerItem self) {
		Item i = get(p);
		return i.dyScale;
	}
}
