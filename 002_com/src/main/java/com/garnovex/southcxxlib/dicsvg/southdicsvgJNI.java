/*
 * Implements in plain Java the dictionary and feature-store calls the wrappers make, addressing
 * every object by a long handle. Dictionary calls edit trees of Dic, Ent, Attr and Item objects
 * and read or write them as tab-separated tagged text. Feature-store calls go to a Store, which
 * keeps layers, coordinates and relations in memory and rewrites the whole file on each save.
 * Values move between caller objects and stored ones by reflective copying. Several call orders
 * matter: create or open before anything else, unlock before reading an encrypted file, push
 * values before adding or updating a feature, select a feature before reading its values, and
 * start a coordinate walk before stepping it.
 */
package com.garnovex.southcxxlib.dicsvg;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The data dictionary (.gdd files) and the feature store (.svg files) behind the SWIG wrappers of
 * this package. Each pointer a wrapper holds is a handle into a table of the Java objects below;
 * an object that lives inside another (an entity in a dictionary, a style in an entity, a date in
 * a coordinate) keeps one handle until its owner drops it.
 */
public class southdicsvgJNI {
  /**
   * Every file, dictionary or feature store, is read and written as UTF-8 text.
   */
  private static final Charset UTF8 = Charset.forName("UTF-8");

  // ---- handle table ----

  private static final HashMap<Long, Object> objects = new HashMap<Long, Object>();
  /**
   * The reverse map is keyed by identity, so each object gets exactly one handle however often it
   * is handed out.
   */
  private static final IdentityHashMap<Object, Long> handles = new IdentityHashMap<Object, Long>();
  /**
   * Handles start above 0 and step by 8, so 0 is never issued and can mean a null pointer; freed
   * handles are not reused.
   */
  private static long nextHandle = 0x1000;

  /**
   * Returns the object's existing handle, or registers a new one. Handing out a nested object,
   * such as an entity's line style, registers it, and it stays registered until it is freed or its
   * owner is released.
   */
  private static synchronized long ptr(Object obj) {
    // A null object maps to the null handle 0.
    if (obj == null) return 0;
    Long h = handles.get(obj);
    if (h == null) {
      h = nextHandle;
      nextHandle += 8;
      objects.put(h, obj);
      handles.put(obj, h);
    }
    return h;
  }

  /** The object behind a handle, or null for 0 or a freed handle. */
  private static synchronized Object find(long p) {
    // Used directly where a 0 or stale handle is an allowed "no object" argument, such as an
    // optional dictionary.
    return objects.get(p);
  }

  /**
   * Strict lookup for handles that must be live; a stale or zero handle throws instead of
   * returning null.
   */
  private static Object get(long p) {
    Object obj = find(p);
    if (obj == null) throw new NullPointerException("no object for pointer " + p);
    return obj;
  }

  /**
   * Freeing an unknown or already freed handle does nothing, so a repeated delete is harmless.
   */
  private static synchronized void free(long p) {
    Object obj = objects.get(p);
    if (obj != null) release(obj);
  }

  /** Drops the handles of an object and of everything it holds; a store is closed. */
  private static synchronized void release(Object obj) {
    // An object may have no handle of its own (removal then yields null), but the walk below still
    // goes through its children, since those may hold handles of their own.
    Long h = handles.remove(obj);
    if (h != null) objects.remove(h);
    // Ownership walked here: dictionary → entities; entity → its three styles and its attributes;
    // attribute → menu items; item → sub-items; coordinate → its two dates and two times.
    if (obj instanceof Dic) for (Ent e : ((Dic) obj).entities) release(e);
    else if (obj instanceof Ent) {
      Ent e = (Ent) obj;
      release(e.m_StylePoint);
      release(e.m_StyleLine);
      release(e.m_StylePlane);
      for (Attr a : e.attrs) release(a);
    } else if (obj instanceof Attr) for (Item i : ((Attr) obj).menu) release(i);
    else if (obj instanceof Item) for (Item i : ((Item) obj).sub) release(i);
    else if (obj instanceof Coord) {
      Coord c = (Coord) obj;
      release(c.utcDate);
      release(c.utcTime);
      release(c.localDate);
      release(c.localTime);
    } else if (obj instanceof Store) ((Store) obj).close();
  }

  /**
   * Typed lookups: a live handle of a different kind throws ClassCastException.
   */
  private static Dic dic(long p) { return (Dic) get(p); }
  private static Ent ent(long p) { return (Ent) get(p); }
  private static Attr att(long p) { return (Attr) get(p); }
  private static Item item(long p) { return (Item) get(p); }
  private static PointStyle pst(long p) { return (PointStyle) get(p); }
  private static LineStyle lst(long p) { return (LineStyle) get(p); }
  private static PlaneStyle ast(long p) { return (PlaneStyle) get(p); }
  private static Store svg(long p) { return (Store) get(p); }
  private static EntHead ehd(long p) { return (EntHead) get(p); }
  private static RecHead rhd(long p) { return (RecHead) get(p); }
  private static Rel rel(long p) { return (Rel) get(p); }
  private static Coord coord(long p) { return (Coord) get(p); }
  private static Neh neh(long p) { return (Neh) get(p); }
  private static Day day(long p) { return (Day) get(p); }
  private static Clock clock(long p) { return (Clock) get(p); }

  /**
   * Wrapper strings pass through here, so stored string fields are never null; esc, fields and
   * indexOf call methods on them without null checks.
   */
  private static String s(String v) { return v == null ? "" : v; }

  // ---- the objects; public fields carry the native member names and are what files hold ----

  static class Dic {
    /**
     * The file node text; it is written to its own "node" line of the .gdd file.
     */
    String node = "";
    /**
     * The dictionary owns these entities. Entities added from outside are copied in first, so a
     * caller's entity handle never aliases one in this list.
     */
    final List<Ent> entities = new ArrayList<Ent>();
  }

  static class Named {
    public String m_strName = "", m_strNote = "";
  }

  static class Ent extends Named {
    /**
     * m_nLabel2 starts at -1, not 0; fields only writes values that differ from a fresh Ent, so -1
     * is never stored.
     */
    public int m_nType, m_nLabel1, m_nLabel2 = -1;
    /**
     * The styles are owned by the entity and handed out by handle. Their setters copy into these
     * same objects, so handles given out earlier stay valid.
     */
    public PointStyle m_StylePoint = new PointStyle();
    public LineStyle m_StyleLine = new LineStyle();
    public PlaneStyle m_StylePlane = new PlaneStyle();
    public List<Attr> attrs = new ArrayList<Attr>();
  }

  /** Every attribute kind in one shape; type is a DicAttributeType value. */
  static class Attr extends Named {
    /**
     * The kind codes set by the constructors below: 0 plain, 1 int32, 2 double, 3 text, 4 menu, 5
     * check box, 6 multi check box, 7 date, 8 time, 9 file, 10 record.
     */
    public int type, m_nEnterCreate;
    public boolean m_bCheck, m_bUseMin, m_bUseMax, m_bUseDefault, m_bAllowEdit;
    public int m_nMin, m_nMax, m_nDefault, m_nAutoIncreaseStep, m_nLength, m_nFormat, m_nFileType, m_SubEntity,
        m_nTotalStep, m_nDecimalDigits;
    public double m_dMin, m_dMax, m_dDefault, m_dAutoIncreaseStep;
    public String m_strDefault = "", m_strUnit = "";
    /**
     * Menu items form a tree through Item.sub; checks holds the multi check box labels as plain
     * strings.
     */
    public List<Item> menu = new ArrayList<Item>();
    public List<String> checks = new ArrayList<String>();

    Attr(int type) { this.type = type; }
  }

  static class Item {
    /**
     * A menu entry and its sub-menu, which can nest to any depth; writeMenu and readDictionary
     * carry the depth as a level number.
     */
    public String strItem = "";
    public List<Item> sub = new ArrayList<Item>();
  }

  static class PointStyle {
    public String strFontName = "";
    public int nIndex, nSize;
    public long clrPoint;
  }

  static class LineStyle {
    public int nStyle, nWidth;
    public long clrLine;
  }

  static class PlaneStyle {
    public int nOutlineStyle, nOutlineWidth, nFillStyle;
    public long clrOutline, clrFill;
  }

  static class EntHead {
    /**
     * EntHead and RecHead are reached only through the wrappers' field accessors; Store itself
     * never creates or reads them.
     */
    public short type, _item;
    public int _sizeof, reserveLastId, position, size;
    public String name = "", reserve = "", pHeader = "";
    public long addr;
  }

  static class RecHead {
    public short idOfEntity;
    public int idOfRecord;
    public String reserve = "";
  }

  static class Rel {
    /**
     * Ties coordinate idOfCoor to record idOfRecord of layer idOfEntity; idOfRing is what
     * RingInEntity reports while walking.
     */
    public short idOfEntity, idOfRing;
    public int idOfRecord, idOfCoor;
    public String reserve = "";
  }

  static class Day {
    public int nYear;
    public short nMonth, nDay;
  }

  static class Clock {
    public int nHour, nMinute, nSecond, nMillisecond;
  }

  static class Neh {
    public double north, east, high;
  }

  static class Coord {
    /**
     * Coord keeps high as a float, while Neh keeps it as a double; values narrow or widen when
     * moving between the two.
     */
    public double latitude, north, longitude, east, mileage;
    public float altitude, high, hrms, vrms, pdop, hdop, vdop, velocity, azimuth, heightOfAntenna, dist, spaceDist, offset;
    public short satInView, gpsInLock, gpsInSolution, modeOfCoor, solutionType, ageOfDiff, typeOfCoor, times, typeOfDiff,
        typeOfSave;
    /**
     * Nested dates and times are owned by the coordinate; the setters copy into them so handles
     * from the getters stay valid.
     */
    public Day utcDate = new Day(), localDate = new Day();
    public Clock utcTime = new Clock(), localTime = new Clock();
    public String reserve3 = "";
  }

  /**
   * Only north, east and high are set; every other field of dst keeps its value, which is zero
   * when dst is new.
   */
  private static Coord nehToCoord(Neh src, Coord dst) {
    dst.north = src.north;
    dst.east = src.east;
    // Narrowing to float keeps about seven significant digits of the height.
    dst.high = (float) src.high;
    return dst;
  }

  /**
   * Copies the public fields of src into dst: nested objects in place (so handles to them stay
   * good), lists as deep copies.
   */
  private static <T> T copy(Object src, T dst) {
    // Copying an object onto itself would first clear its lists and then copy the emptied lists,
    // so it is skipped.
    if (src == dst) return dst;
    try {
      // getFields returns public fields, including inherited ones, so Named's name and note are
      // copied but package-private fields such as Dic.node are not.
      for (Field f : src.getClass().getFields()) {
        Object v = f.get(src);
        if (v instanceof List) {
          // The destination's old list elements lose their handles before a fresh list replaces
          // the field.
          clear((List<?>) f.get(dst));
          List<Object> l = new ArrayList<Object>();
          // Items and attributes are deep-copied (a new Attr(0) takes its kind from the copied
          // type field); strings and other elements are shared.
          for (Object x : (List<?>) v) l.add(x instanceof Item ? copy(x, new Item()) : x instanceof Attr ? copy(x, new Attr(0)) : x);
          f.set(dst, l);
        } else if (f.getType().isPrimitive() || f.getType() == String.class) f.set(dst, v);
        else copy(v, f.get(dst));
      }
      // Nested non-list objects are copied into dst's existing instance instead of being replaced,
      // which keeps handles to them valid.
      return dst;
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Releases each element, along with everything it owns, before emptying the list.
   */
  private static void clear(List<?> list) {
    for (Object x : list) release(x);
    list.clear();
  }

  private static <T extends Named> int indexOf(List<T> list, String name) {
    // Names match ignoring case, and a null name is searched as "". Add methods use this to refuse
    // names that are already present.
    for (int i = 0; i < list.size(); i++) if (list.get(i).m_strName.equalsIgnoreCase(s(name))) return i;
    return -1;
  }

  private static long at(List<?> list, long i) {
    // An out-of-range index, including the -1 from a failed indexOf, yields the null handle 0. The
    // long index is narrowed only after the range check.
    return i >= 0 && i < list.size() ? ptr(list.get((int) i)) : 0;
  }

  private static boolean remove(List<?> list, long i) {
    if (i < 0 || i >= list.size()) return false;
    // The removed element's handles are dropped, so a wrapper still holding one gets an exception
    // on its next use.
    release(list.remove((int) i));
    return true;
  }

  private static boolean swap(List<?> list, long i, long j) {
    // Moving the first element up (j = -1) or the last one down (j = size) fails here and returns
    // false.
    if (i < 0 || j < 0 || i >= list.size() || j >= list.size()) return false;
    Collections.swap(list, (int) i, (int) j);
    return true;
  }

  // ---- plain text lines: a tag, then tab-separated name=value pairs for the fields that differ from a new object ----

  private static String esc(String v) {
    // Backslashes are escaped first, so the backslashes added for tab, newline and return are not
    // doubled. Example: a, tab, b becomes a\tb.
    return v.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
  }

  /**
   * Inverse of esc: \t, \n and \r become control characters, and any other escaped character
   * stands for itself, so \\ becomes \.
   */
  private static String unesc(String v) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < v.length(); i++) {
      char c = v.charAt(i);
      // A backslash that ends the text has nothing to escape and is kept as is.
      if (c == '\\' && i + 1 < v.length()) {
        c = v.charAt(++i);
        c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
      }
      b.append(c);
    }
    return b.toString();
  }

  /**
   * Writes only the fields that differ from a fresh object, so defaults are left out and restored
   * by loading into a fresh object. Nested objects recurse with a dotted prefix, giving pairs like
   * m_StyleLine.nWidth=2; lists are skipped because their callers write them as separate lines.
   */
  private static void fields(StringBuilder b, String prefix, Object o, Object plain) throws IllegalAccessException {
    for (Field f : o.getClass().getFields()) {
      Object v = f.get(o), d = f.get(plain);
      if (v instanceof List) continue;
      if (f.getType().isPrimitive() || v instanceof String) {
        // Primitives are boxed, so equals compares values; for example an nSize of 0 equal to the
        // default writes nothing.
        if (!v.equals(d)) b.append('\t').append(prefix).append(f.getName()).append('=').append(esc(v.toString()));
      } else fields(b, prefix + f.getName() + ".", v, d);
    }
  }

  /**
   * One line is the tag, then the non-default name=value pairs, then a newline.
   */
  private static String line(String tag, Object o, Object plain) {
    StringBuilder b = new StringBuilder(tag);
    try {
      fields(b, "", o, plain);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return b.append('\n').toString();
  }

  /** Sets the fields named in parts[from..]; an unknown name or a bad number throws. */
  private static <T> T load(T o, String[] parts, int from) throws ReflectiveOperationException {
    for (int i = from; i < parts.length; i++) {
      int eq = parts[i].indexOf('=');
      if (eq < 0) throw new NoSuchFieldException(parts[i]);
      Object target = o;
      String name = parts[i].substring(0, eq);
      // The loop only splits at a dot after the first character; a name that starts with a dot is
      // looked up as it stands and fails.
      for (int dot; (dot = name.indexOf('.')) > 0; name = name.substring(dot + 1))
        target = target.getClass().getField(name.substring(0, dot)).get(target);
      Field f = target.getClass().getField(name);
      String v = unesc(parts[i].substring(eq + 1));
      Class<?> t = f.getType();
      // A bad number throws NumberFormatException, which readDictionary and parseBody catch as a
      // RuntimeException.
      f.set(target, t == String.class ? v : t == int.class ? Integer.valueOf(v) : t == short.class ? Short.valueOf(v)
          : t == long.class ? Long.valueOf(v) : t == float.class ? Float.valueOf(v) : t == double.class ? Double.valueOf(v)
          : (Object) Boolean.valueOf(v));
    }
    return o;
  }

  /**
   * Reads the whole file into memory; any IOException, including a missing file, gives null.
   */
  private static byte[] readFile(String path) {
    try {
      InputStream in = new FileInputStream(path);
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream; with an 8192-byte buffer it never returns 0, so the
        // loop ends only there.
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
      } finally {
        in.close();
      }
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * FileOutputStream truncates an existing file. The head is written before the body, so the plain
   * header line always comes first.
   */
  private static boolean writeFile(String path, byte[] head, byte[] body) {
    try {
      OutputStream out = new FileOutputStream(path);
      try {
        out.write(head);
        out.write(body);
      } finally {
        out.close();
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  // ---- dictionary file (.gdd) ----
  // GISDIC 1, then "node", and for each entity an "entity" line followed by its "attribute" lines;
  // an attribute's menu items follow it as "menu <level> <text>", its check-box items as "check <text>".

  private static final String DIC_HEADER = "GISDIC\t1";

  /**
   * Lays out the file as the header, the node line, then each entity with its attributes, each
   * attribute followed by its menu and check lines. readDictionary relies on this order to know
   * which entity and attribute a line belongs to.
   */
  private static boolean writeDictionary(Dic d, String path) {
    StringBuilder b = new StringBuilder(DIC_HEADER).append("\nnode\t").append(esc(d.node)).append('\n');
    for (Ent e : d.entities) {
      b.append(line("entity", e, new Ent()));
      for (Attr a : e.attrs) {
        b.append(line("attribute", a, new Attr(0)));
        // Menus are written depth first from level 0.
        for (Item i : a.menu) writeMenu(b, i, 0);
        for (String c : a.checks) b.append("check\t").append(esc(c)).append('\n');
      }
    }
    return writeFile(path, new byte[0], b.toString().getBytes(UTF8));
  }

  /**
   * Example: item A with sub-item B, which has sub-item C, gives "menu 0 A", "menu 1 B", "menu 2
   * C".
   */
  private static void writeMenu(StringBuilder b, Item i, int level) {
    b.append("menu\t").append(level).append('\t').append(esc(i.strItem)).append('\n');
    for (Item s : i.sub) writeMenu(b, s, level + 1);
  }

  /**
   * Returns a new dictionary or null and never changes an existing one; the caller swaps contents
   * only on success.
   */
  private static Dic readDictionary(String path) {
    byte[] data = path == null ? null : readFile(path);
    // A null path and an unreadable file both give null.
    if (data == null) return null;
    // Every byte-order mark in the text is removed, not only a leading one, and both LF and CRLF
    // line ends are accepted.
    String[] lines = new String(data, UTF8).replace("\uFEFF", "").split("\r?\n");
    // An empty file splits into one empty line, fails this check and gives null.
    if (!lines[0].equals(DIC_HEADER)) return null;
    Dic d = new Dic();
    Ent e = null;
    Attr a = null;
    List<Item> menuPath = new ArrayList<Item>();
    try {
      for (int n = 1; n < lines.length; n++) {
        String[] f = lines[n].split("\t", -1);
        // Blank lines and lines starting with # are skipped.
        if (f[0].isEmpty() || f[0].startsWith("#")) continue;
        if (f[0].equals("node")) d.node = unesc(f[1]);
        else if (f[0].equals("entity")) d.entities.add(e = load(new Ent(), f, 1));
        else if (f[0].equals("attribute")) {
          // An attribute line before any entity line leaves e null; the resulting
          // NullPointerException is caught below and gives null.
          e.attrs.add(a = load(new Attr(0), f, 1));
          // Menu depth is tracked per attribute, so each attribute's menu starts again at level 0.
          menuPath.clear();
        }
        else if (f[0].equals("check")) a.checks.add(unesc(f[1]));
        else if (f[0].equals("menu")) {
          // menuPath holds the last item seen at each level. It is trimmed to the new level, and
          // the item joins level − 1's sub-list or, at level 0, the attribute's menu. Levels 0, 1,
          // 1, 0 give one root with two children, then a second root; a jump from 0 to 2 fails the
          // get and gives null.
          int level = Integer.parseInt(f[1]);
          Item i = new Item();
          i.strItem = unesc(f[2]);
          while (menuPath.size() > level) menuPath.remove(menuPath.size() - 1);
          (level == 0 ? a.menu : menuPath.get(level - 1).sub).add(i);
          // The new item becomes the possible parent for the next, deeper level.
          menuPath.add(i);
        } else return null;
      }
    } catch (RuntimeException ex) {
      // Any malformed line (missing columns, bad number, unknown field name or out-of-order tag)
      // gives null.
      return null;
    } catch (ReflectiveOperationException ex) {
      return null;
    }
    return d;
  }

  // ---- feature store (.svg) ----
  // A plain first line "SVGFILE <encryption type>", then the body, which an encryption type other
  // than 0 turns with the key. The body is text: "SVGDATA", then per entity an "entity" line, its
  // "field" lines and its "record" lines (record ids are their positions), then the "coord" lines
  // (coordinate ids are their positions) and the "relation" lines that tie coordinates to records.

  private static final int SUCCEED = 0, ERROR_OPEN = 1, ERROR_CLOSE = 2, ERROR_IDENTIFIER = 4, ERROR_INIT = 5, ERROR_DIC = 6;
  /** Field types are SVGDataType values, which start at -1 for NULL. */
  private static final int CHAR = 0, SHORT = 1, INT32 = 2, INT64 = 3, FLOAT = 4, DOUBLE = 5, STRING = 6, DATE = 7, TIME = 8;
  /**
   * Indexed by field type. Index 9 has no constant, yet parseBody accepts it, and typed keeps such
   * values as text.
   */
  private static final String[] TYPE_NAMES = {"char", "short", "int32", "int64", "float", "double", "string", "date", "time", "datetime"};
  /**
   * Minimum and maximum pairs at 2·type for CHAR to INT64. SHORT (1) uses indices 2 and 3, which
   * gives −32768..32767.
   */
  private static final long[] INT_RANGE = {Byte.MIN_VALUE, Byte.MAX_VALUE, Short.MIN_VALUE, Short.MAX_VALUE,
      Integer.MIN_VALUE, Integer.MAX_VALUE, Long.MIN_VALUE, Long.MAX_VALUE};

  static class Fld {
    /**
     * size is the byte width that GetEntityRecordBufSize adds up; format is the attribute's date
     * format, which parseDate uses.
     */
    public String name = "";
    public int type, size, format;
  }

  static class Layer {
    String name = "";
    int type;
    final List<Fld> fields = new ArrayList<Fld>();
    /**
     * Each row holds one value per field, in field order. Its position is the record id, so
     * records are never taken out of the list.
     */
    final List<Object[]> records = new ArrayList<Object[]>();
    /**
     * Records marked here count as removed; they keep their position and are still saved.
     */
    final BitSet removed = new BitSet();
  }

  /** The field a dictionary attribute becomes. */
  private static Fld fieldOf(Attr a) {
    Fld f = new Fld();
    f.name = a.m_strName;
    f.format = a.m_nFormat;
    switch (a.type) {
      case 1: f.type = INT32; f.size = 4; break;
      case 2: f.type = DOUBLE; f.size = 8; break;
      case 5: f.type = CHAR; f.size = 1; break;
      case 7: f.type = DATE; f.size = 10; break;
      case 8: f.type = TIME; f.size = 8; break;
      default: f.type = STRING; f.size = a.m_nLength > 0 ? a.m_nLength : 50;
    }
    return f;
  }

  /** The stored form of a value for a field; a text that does not fit the field's type is kept as text. */
  private static Object parse(Fld f, String s) {
    // Text that fails its field's type is kept as text, so a record always holds what was pushed;
    // number() and the date and time getters try to parse it again on reading.
    Object v = typed(f, s);
    return v == null ? s : v;
  }

  /** The typed form of a value for a field, or null when the text does not fit the field's type. */
  private static Object typed(Fld f, String s) {
    // Numbers, dates and times are read from the trimmed text; STRING values keep the untrimmed
    // original.
    String t = s.trim();
    try {
      switch (f.type) {
        case CHAR:
          // Only a CHAR field turns true or false into 1 or 0; every case then falls through to
          // the integer parsing.
          if (t.equalsIgnoreCase("true")) return 1L;
          if (t.equalsIgnoreCase("false")) return 0L;
          // a check box's "1" or "0" is read as a number below
        case SHORT: case INT32: case INT64: {
          // Empty text becomes 0. Out-of-range values give null and are kept as text: 200 in a
          // CHAR field (−128..127) stays as "200".
          long v = t.isEmpty() ? 0 : Long.parseLong(t);
          return v >= INT_RANGE[2 * f.type] && v <= INT_RANGE[2 * f.type + 1] ? (Object) v : null;
        }
        case FLOAT: case DOUBLE: {
          // parseDouble accepts "NaN" and "Infinity", so those are rejected here and kept as text.
          double v = t.isEmpty() ? 0 : Double.parseDouble(t);
          return Double.isNaN(v) || Double.isInfinite(v) ? null : (Object) v;
        }
        case DATE: return parseDate(t, f.format);
        case TIME: return parseTime(t);
        default: return s;
      }
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /** Three numbers in the order of a DicDateFormat (a four-digit first one is always the year); "" is the empty date. */
  private static Day parseDate(String t, int format) {
    // The empty date, all zero, is what "" and "0-00-00" both produce and what text writes back.
    Day d = new Day();
    if (t.isEmpty()) return d;
    // Splits on runs of non-digits. A leading non-digit makes the first group empty, which the
    // next check rejects.
    String[] n = t.split("\\D+");
    if (n.length != 3 || n[0].isEmpty()) return null;
    int a = Integer.parseInt(n[0]), b = Integer.parseInt(n[1]), c = Integer.parseInt(n[2]);
    int year, month, day;
    // Format 0 is year-first, 1 is month-first, and any other value is day-first. A first group
    // longer than two digits always means year-first, whatever the format.
    if (format == 0 || n[0].length() > 2) {
      year = a;
      month = b;
      day = c;
    } else if (format == 1) {
      month = a;
      day = b;
      year = c;
    } else {
      day = a;
      month = b;
      year = c;
    }
    if (year == 0 && month == 0 && day == 0) return d;
    // Month and day are range-checked only; the day is not checked against the length of its
    // month, and the year is not checked at all.
    if (month < 1 || month > 12 || day < 1 || day > 31) return null;
    d.nYear = year;
    d.nMonth = (short) month;
    d.nDay = (short) day;
    return d;
  }

  /** hh:mm:ss with optional milliseconds; "" is the empty time. */
  private static Clock parseTime(String t) {
    Clock c = new Clock();
    if (t.isEmpty()) return c;
    String[] n = t.split("\\D+");
    if (n.length < 3 || n.length > 4 || n[0].isEmpty()) return null;
    c.nHour = Integer.parseInt(n[0]);
    c.nMinute = Integer.parseInt(n[1]);
    c.nSecond = Integer.parseInt(n[2]);
    c.nMillisecond = n.length > 3 ? Integer.parseInt(n[3]) : 0;
    // A value outside hour 0–23, minute or second 0–59, or millisecond 0–999 makes the whole time
    // invalid.
    return c.nHour < 24 && c.nMinute < 60 && c.nSecond < 60 && c.nMillisecond < 1000 ? c : null;
  }

  private static String text(Object v) {
    // Doubles print with no exponent and no trailing zeros: 2.50 becomes "2.5", and 1e20 becomes
    // 100000000000000000000.
    if (v instanceof Double) return BigDecimal.valueOf((Double) v).stripTrailingZeros().toPlainString();
    if (v instanceof Day) {
      Day d = (Day) v;
      // The empty date prints as "0-00-00", which parseDate reads back as the empty date, so it
      // survives a save and load.
      if (d.nYear == 0 && d.nMonth == 0 && d.nDay == 0) return "0-00-00";
      return String.format(Locale.ENGLISH, "%04d-%02d-%02d", d.nYear, d.nMonth, d.nDay);
    }
    if (v instanceof Clock) {
      Clock c = (Clock) v;
      String hms = String.format(Locale.ENGLISH, "%02d:%02d:%02d", c.nHour, c.nMinute, c.nSecond);
      // Milliseconds are added only when nonzero, which parseTime accepts either way.
      return c.nMillisecond == 0 ? hms : hms + String.format(Locale.ENGLISH, ".%03d", c.nMillisecond);
    }
    // Longs, booleans and kept-as-text values print with toString.
    return v.toString();
  }

  /** The symmetric transform of an encrypted body; applying it twice with one key gives the bytes back. */
  private static byte[] turn(byte[] data, String key) {
    byte[] k = key.getBytes(UTF8), out = new byte[data.length];
    // An empty key gets a fixed one-byte key, so the index modulo below never divides by zero.
    if (k.length == 0) k = new byte[] {0x5A};
    // Each byte is XORed with a key byte and a byte derived from its position. XOR is its own
    // inverse, which is why save and unlock use the same method.
    for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ k[i % k.length] ^ (i * 131 >>> 3));
    return out;
  }

  static class Store {
    /**
     * path is null while the store is closed; key is the password used to re-encrypt on every
     * save.
     */
    String path, key = "";
    int encryptType;
    /** The body of an encrypted file that is open but not yet unlocked. */
    byte[] locked;
    /** The dictionary an encrypted file was opened with; its fit is checked once the file is unlocked. */
    Dic lockedDic;
    /**
     * Set by every edit and cleared by a successful save or a fresh parse; close and flush write
     * only when it is set.
     */
    boolean dirty;
    final List<Layer> layers = new ArrayList<Layer>();
    final List<Coord> coords = new ArrayList<Coord>();
    final BitSet deletedCoords = new BitSet();
    final List<Rel> relations = new ArrayList<Rel>();
    /** The relations of each record, in order, under recordKey. */
    final HashMap<Long, List<Rel>> chains = new HashMap<Long, List<Rel>>();
    /**
     * Strings pushed by the caller. addFeature and updateFeature read them without clearing them,
     * so they are reused until ClearValueList.
     */
    final List<String> values = new ArrayList<String>();
    /**
     * The row chosen by select; value and number read from it. It is the stored array itself, not
     * a copy.
     */
    Object[] feature;
    List<Rel> cursor = Collections.emptyList();
    /**
     * The state of the coordinate walk: a snapshot of a record's relations, the next position, the
     * ring of the last returned coordinate, and the key of the record being walked.
     */
    int cursorPos, ring;
    long cursorKey;

    private static long recordKey(int e, int r) {
      // Entity in the high 32 bits and record in the low; the mask keeps a negative record id from
      // filling the high bits. Entity 2 and record 5 give 0x0000000200000005.
      return ((long) e << 32) | (r & 0xffffffffL);
    }

    /**
     * reset closes the store completely, while clearData only empties the loaded content and keeps
     * path, key and the locked body.
     */
    private void reset() {
      path = null;
      key = "";
      encryptType = 0;
      locked = null;
      lockedDic = null;
      clearData();
    }

    private void clearData() {
      dirty = false;
      layers.clear();
      coords.clear();
      deletedCoords.clear();
      relations.clear();
      chains.clear();
      feature = null;
      cursor = Collections.emptyList();
    }

    /**
     * Closes the current file first, saving it if dirty. Builds one empty layer per entity, with
     * one field per attribute, and writes the file at once, so a created file exists on disk even
     * before any edit.
     */
    int create(String file, Dic dic, int encrypt, String password) {
      close();
      // A null dictionary still closes the previous file before failing.
      if (dic == null) return ERROR_DIC;
      for (Ent e : dic.entities) {
        Layer l = new Layer();
        l.name = e.m_strName;
        l.type = e.m_nType;
        for (Attr a : e.attrs) l.fields.add(fieldOf(a));
        layers.add(l);
      }
      path = file;
      encryptType = encrypt;
      key = password;
      if (save()) return SUCCEED;
      // When the first write fails, the store is left closed.
      reset();
      return ERROR_OPEN;
    }

    /** An encrypted file opens locked: its content shows after unlock() with the right key. */
    int open(String file, Dic dic) {
      // Closing first means any earlier file is saved (if dirty) and forgotten, even when this
      // open fails.
      close();
      byte[] data = file == null ? null : readFile(file);
      if (data == null) return ERROR_OPEN;
      int nl = 0;
      while (nl < data.length && data[nl] != '\n') nl++;
      String[] head = new String(data, 0, nl, UTF8).split("\t");
      // The first line, before the first newline, must be exactly SVGFILE, a tab and an integer; a
      // file with no newline at all is rejected.
      if (nl == data.length || head.length != 2 || !head[0].equals("SVGFILE") || !head[1].matches("-?\\d+")) return ERROR_IDENTIFIER;
      byte[] body = new byte[data.length - nl - 1];
      System.arraycopy(data, nl + 1, body, 0, body.length);
      path = file;
      encryptType = Integer.parseInt(head[1]);
      // Any nonzero type is read the same way through turn. The body stays unread and the
      // dictionary check waits until unlock.
      if (encryptType != 0) {
        locked = body;
        lockedDic = dic;
        return SUCCEED;
      }
      int result = read(body);
      // The dictionary is optional; without one the layers are taken as they are in the file.
      if (result == SUCCEED && dic != null && !fits(dic)) result = ERROR_DIC;
      if (result != SUCCEED) reset();
      return result;
    }

    boolean unlock(String password) {
      // With a wrong key the decoded text almost never starts with SVGDATA, so read fails and
      // returns false. locked is kept, so another password can be tried.
      if (locked == null || read(turn(locked, password)) != SUCCEED) return false;
      // A body that decodes but does not fit the dictionary closes the store entirely; no retry is
      // possible after that.
      if (lockedDic != null && !fits(lockedDic)) {
        reset();
        return false;
      }
      locked = null;
      lockedDic = null;
      // The working key becomes the save key, so later saves re-encrypt with it.
      key = password;
      return true;
    }

    int close() {
      // Writes only when a file is open and changed; a locked file is never dirty, so it is not
      // written. The store is reset even when the save fails, and ERROR_CLOSE is returned.
      int result = path != null && dirty && !save() ? ERROR_CLOSE : SUCCEED;
      reset();
      return result;
    }

    boolean flush() {
      // False while closed or locked; true without writing when nothing has changed.
      return isOpen() && (!dirty || save());
    }

    private boolean isOpen() {
      return path != null && locked == null;
    }

    /** The layers' shape matches the dictionary's entities and attributes. */
    private boolean fits(Dic dic) {
      if (dic.entities.size() != layers.size()) return false;
      for (int i = 0; i < layers.size(); i++) {
        Ent e = dic.entities.get(i);
        Layer l = layers.get(i);
        if (e.m_nType != l.type || e.attrs.size() != l.fields.size()) return false;
        for (int j = 0; j < l.fields.size(); j++) if (fieldOf(e.attrs.get(j)).type != l.fields.get(j).type) return false;
      }
      return true;
    }

    /**
     * Rebuilds the whole body from memory on each call; nothing is appended or patched.
     */
    private boolean save() {
      StringBuilder b = new StringBuilder("SVGDATA\n");
      for (Layer l : layers) {
        b.append("entity\t").append(l.type).append('\t').append(esc(l.name)).append('\n');
        for (Fld f : l.fields) b.append(line("field", f, new Fld()));
        for (int r = 0; r < l.records.size(); r++) {
          // Removed records are still written, with flag 1, so the positions that serve as record
          // ids do not shift when the file is read back.
          b.append("record\t").append(l.removed.get(r) ? 1 : 0);
          for (Object v : l.records.get(r)) b.append('\t').append(esc(text(v)));
          b.append('\n');
        }
      }
      // The tag carries the deleted flag as its second column, which is why parseBody reads
      // coordinate fields from column 2.
      for (int c = 0; c < coords.size(); c++) b.append(line("coord\t" + (deletedCoords.get(c) ? 1 : 0), coords.get(c), new Coord()));
      // Relations come after all layers and coordinates, because parseBody checks each relation
      // against what it has already read.
      for (Rel k : relations) b.append(line("relation", k, new Rel()));
      byte[] body = b.toString().getBytes(UTF8);
      // The header line always stays plain, so open can read the encryption type before any key is
      // known.
      if (!writeFile(path, ("SVGFILE\t" + encryptType + "\n").getBytes(UTF8), encryptType == 0 ? body : turn(body, key))) return false;
      dirty = false;
      return true;
    }

    /** Reads a body; on failure the store is left empty. */
    private int read(byte[] body) {
      // The data is cleared before parsing and again on failure, so a failed read never leaves a
      // partly loaded store.
      clearData();
      // split drops trailing empty strings, so the newline that ends the saved body adds no line.
      int result = parseBody(new String(body, UTF8).split("\n"));
      if (result != SUCCEED) clearData();
      return result;
    }

    private int parseBody(String[] lines) {
      if (!lines[0].equals("SVGDATA")) return ERROR_IDENTIFIER;
      try {
        for (int n = 1; n < lines.length; n++) {
          String[] f = lines[n].split("\t", -1);
          // field and record lines belong to the most recent entity line; one before any entity
          // leaves l null, and the resulting NullPointerException gives ERROR_INIT.
          Layer l = layers.isEmpty() ? null : layers.get(layers.size() - 1);
          if (f[0].equals("entity")) {
            l = new Layer();
            l.type = Integer.parseInt(f[1]);
            l.name = unesc(f[2]);
            layers.add(l);
          } else if (f[0].equals("field")) {
            Fld fld = load(new Fld(), f, 1);
            // Field types 0 to 9 are accepted, matching TYPE_NAMES.
            if (fld.type < CHAR || fld.type >= TYPE_NAMES.length) return ERROR_INIT;
            l.fields.add(fld);
          } else if (f[0].equals("record")) {
            Object[] row = new Object[l.fields.size()];
            // Values start at column 2, after the tag and the removed flag. A row with fewer
            // columns than fields fails, and extra columns are ignored.
            for (int i = 0; i < row.length; i++) row[i] = parse(l.fields.get(i), unesc(f[i + 2]));
            // Only "1" marks a record removed; any other flag reads as live.
            if (f[1].equals("1")) l.removed.set(l.records.size());
            l.records.add(row);
          } else if (f[0].equals("coord")) {
            if (f[1].equals("1")) deletedCoords.set(coords.size());
            coords.add(load(new Coord(), f, 2));
          } else if (f[0].equals("relation")) {
            Rel k = load(new Rel(), f, 1);
            l = layer(k.idOfEntity);
            // The relation's layer, record and coordinate must already exist, which is why saved
            // files list relations last.
            if (l == null || k.idOfRecord < 0 || k.idOfRecord >= l.records.size() || k.idOfCoor < 0 || k.idOfCoor >= coords.size()) return ERROR_INIT;
            link(k);
          } else if (!f[0].isEmpty()) return ERROR_INIT;
        }
      } catch (RuntimeException e) {
        return ERROR_INIT;
      } catch (ReflectiveOperationException e) {
        return ERROR_INIT;
      }
      // A freshly read file counts as unchanged.
      dirty = false;
      return SUCCEED;
    }

    Layer layer(int e) {
      // Out-of-range entity ids give null rather than throwing; every caller checks for it.
      return e >= 0 && e < layers.size() ? layers.get(e) : null;
    }

    Fld field(int e, int i) {
      Layer l = layer(e);
      return l != null && i >= 0 && i < l.fields.size() ? l.fields.get(i) : null;
    }

    boolean valid(int e, int r) {
      Layer l = layer(e);
      // Removed records count as invalid for every operation that goes through valid.
      return l != null && r >= 0 && r < l.records.size() && !l.removed.get(r);
    }

    /** Filter 1 keeps surveyed features and 2 typed-in ones (modeOfCoor 2 on the first coordinate); any other keeps all. */
    boolean isValid(int e, int r, int filter) {
      if (!valid(e, r)) return false;
      if (filter != 1 && filter != 2) return true;
      int mode = 0;
      List<Rel> chain = chains.get(recordKey(e, r));
      if (chain != null) for (Rel k : chain) {
        if (coordinate(k.idOfCoor) != null) {
          mode = coords.get(k.idOfCoor).modeOfCoor;
          break;
        }
      }
      return (mode == 2) == (filter == 2);
    }

    /** The pushed values as a row of the entity, each as parse keeps it. */
    private Object[] row(Layer l) {
      Object[] row = new Object[l.fields.size()];
      for (int i = 0; i < row.length; i++) {
        row[i] = parse(l.fields.get(i), i < values.size() ? values.get(i) : "");
      }
      return row;
    }

    int addFeature(int e) {
      // Returns -1 while the store is closed or locked, or when the entity id is unknown;
      // otherwise the new record's id, which is its position.
      Layer l = isOpen() ? layer(e) : null;
      Object[] row = l == null ? null : row(l);
      if (row == null) return -1;
      l.records.add(row);
      dirty = true;
      return l.records.size() - 1;
    }

    boolean updateFeature(int e, int r) {
      // Removed records cannot be updated. A row held by feature keeps showing the old values
      // until select is called again.
      Object[] row = valid(e, r) ? row(layers.get(e)) : null;
      if (row == null) return false;
      layers.get(e).records.set(r, row);
      dirty = true;
      return true;
    }

    boolean select(int e, int r) {
      // A removed or unknown record clears the selection, so the value getters then return empty
      // or zero.
      feature = valid(e, r) ? layers.get(e).records.get(r) : null;
      return feature != null;
    }

    Object value(int i) {
      // An index outside the row gives null, which the getters turn into "", 0 or an empty date or
      // time.
      return feature != null && i >= 0 && i < feature.length ? feature[i] : null;
    }

    /**
     * Stored numbers convert directly. Text is parsed, with "true" counting as 1. Dates, times,
     * null and unparseable text all give 0.
     */
    double number(int i) {
      Object v = value(i);
      if (v instanceof Number) return ((Number) v).doubleValue();
      if (!(v instanceof String)) return 0;
      String t = ((String) v).trim();
      try {
        return t.equalsIgnoreCase("true") ? 1 : Double.parseDouble(t);
      } catch (NumberFormatException e) {
        return 0;
      }
    }

    /** A coordinate that is there and not deleted, or null. */
    Coord coordinate(int c) {
      // Deleted coordinates, and every coordinate while the store is locked or closed, read as
      // absent.
      return isOpen() && c >= 0 && c < coords.size() && !deletedCoords.get(c) ? coords.get(c) : null;
    }

    int addCoordinate(Coord c) {
      if (!isOpen()) return -1;
      // The wrappers pass a fresh copy here, so the store owns the object it keeps.
      coords.add(c);
      dirty = true;
      return coords.size() - 1;
    }

    /**
     * A full coordinate overwrites every field in place, including its dates and times; a
     * north-east-height value changes only those three.
     */
    boolean updateCoordinate(int c, Coord data, Neh neh) {
      Coord dst = coordinate(c);
      if (dst == null) return false;
      if (data != null) copy(data, dst);
      else nehToCoord(neh, dst);
      dirty = true;
      return true;
    }

    boolean markCoordinate(int c, boolean delete) {
      // Fails when the coordinate is already in the requested state, so deleting twice or
      // restoring a live one returns false.
      if (!isOpen() || c < 0 || c >= coords.size() || deletedCoords.get(c) == delete) return false;
      deletedCoords.set(c, delete);
      dirty = true;
      return true;
    }

    /** unique refuses a relation that is there already. */
    boolean addRelation(Rel r, boolean unique) {
      // The record must be live. The coordinate must only be in range, so a deleted coordinate can
      // still be related. With unique, a relation already tying the same record to the same
      // coordinate is refused.
      if (!valid(r.idOfEntity, r.idOfRecord) || r.idOfCoor < 0 || r.idOfCoor >= coords.size()
          || (unique && find(r.idOfEntity, r.idOfRecord, r.idOfCoor) != null)) return false;
      // A copy is stored, so the caller keeps sole use of its own relation object.
      link(copy(r, new Rel()));
      dirty = true;
      return true;
    }

    /**
     * Every relation goes both into the flat list, which fixes file order, and into its record's
     * chain, which fixes walk order.
     */
    private void link(Rel k) {
      relations.add(k);
      List<Rel> chain = chains.get(recordKey(k.idOfEntity, k.idOfRecord));
      if (chain == null) chains.put(recordKey(k.idOfEntity, k.idOfRecord), chain = new ArrayList<Rel>());
      chain.add(k);
    }

    /**
     * Finds the first relation in the record's chain that uses the coordinate; with duplicate
     * relations, only that one is removed at a time.
     */
    private Rel find(int e, int r, int c) {
      List<Rel> chain = chains.get(recordKey(e, r));
      if (chain != null) for (Rel k : chain) if (k.idOfCoor == c) return k;
      return null;
    }

    private void unlink(Rel k, boolean dropCoordinate) {
      // Rel does not override equals, so this removes this exact instance, even when an
      // equal-looking duplicate exists.
      relations.remove(k);
      chains.get(recordKey(k.idOfEntity, k.idOfRecord)).remove(k);
      dirty = true;
      if (dropCoordinate) {
        // The coordinate is marked deleted only when no remaining relation, from any record, still
        // points to it; this scans the whole relation list.
        for (Rel other : relations) if (other.idOfCoor == k.idOfCoor) return;
        deletedCoords.set(k.idOfCoor);
      }
    }

    /** Drops one relation, and with dropCoordinate its coordinate unless another record uses it. */
    boolean removeRelation(int e, int r, int c, boolean dropCoordinate) {
      Rel k = find(e, r, c);
      if (k == null) return false;
      unlink(k, dropCoordinate);
      return true;
    }

    /** Marks a record removed; with its geometry its relations and their coordinates go too. */
    boolean removeFeature(int e, int r, boolean geometry) {
      if (!valid(e, r)) return false;
      layers.get(e).removed.set(r);
      List<Rel> chain = chains.get(recordKey(e, r));
      // The chain is iterated over a copy, because unlink removes entries from it.
      if (geometry && chain != null) for (Rel k : new ArrayList<Rel>(chain)) unlink(k, true);
      dirty = true;
      return true;
    }

    /** Starts the walk over a record's coordinates, in the order of its relations. */
    int firstCoordinate(int e, int r) {
      List<Rel> chain = valid(e, r) ? chains.get(recordKey(e, r)) : null;
      cursor = chain == null ? Collections.<Rel>emptyList() : new ArrayList<Rel>(chain);
      cursorKey = recordKey(e, r);
      cursorPos = 0;
      ring = 0;
      return nextCoordinate(e, r);
    }

    /**
     * The same entity and record as the firstCoordinate call must be passed; any others end the
     * walk with -1. Deleted coordinates are skipped.
     */
    int nextCoordinate(int e, int r) {
      while (cursorKey == recordKey(e, r) && cursorPos < cursor.size()) {
        Rel k = cursor.get(cursorPos++);
        if (coordinate(k.idOfCoor) != null) {
          ring = k.idOfRing;
          return k.idOfCoor;
        }
      }
      return -1;
    }
  }

  // ---- the members the wrappers call ----

  public static int SVG_DATA_TYPE_NULL_get() { return -1; }
  /**
   * The copy constructor: a deep copy of the item and its sub-menu, under a new handle.
   */
  public static long new_CMenuItemData__SWIG_1(long p, CMenuItemData o) { return ptr(copy(item(p), new Item())); }
  public static int CGisDicEntityAttribute_GetAttrType(long p, CGisDicEntityAttribute o) { return att(p).type; }
  /**
   * Each GetValue copies the whole stored attribute into the caller's attribute, including its
   * type, menu and checks. The caller's old menu items lose their handles.
   */
  public static void CGisDicEntityAttributeCheckBox_GetValue(long p, CGisDicEntityAttributeCheckBox o, long a, CGisDicEntityAttributeCheckBox b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeDate_GetValue(long p, CGisDicEntityAttributeDate o, long a, CGisDicEntityAttributeDate b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeDouble_GetValue(long p, CGisDicEntityAttributeDouble o, long a, CGisDicEntityAttributeDouble b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeFile_GetValue(long p, CGisDicEntityAttributeFile o, long a, CGisDicEntityAttributeFile b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeInt32_GetValue(long p, CGisDicEntityAttributeInt32 o, long a, CGisDicEntityAttributeInt32 b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeMenu_GetValue(long p, CGisDicEntityAttributeMenu o, long a, CGisDicEntityAttributeMenu b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeMulCheckBox_GetValue(long p, CGisDicEntityAttributeMulCheckBox o, long a, CGisDicEntityAttributeMulCheckBox b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeRecord_GetValue(long p, CGisDicEntityAttributeRecord o, long a, CGisDicEntityAttributeRecord b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeText_GetValue(long p, CGisDicEntityAttributeText o, long a, CGisDicEntityAttributeText b) { copy(att(p), att(a)); }
  public static void CGisDicEntityAttributeTime_GetValue(long p, CGisDicEntityAttributeTime o, long a, CGisDicEntityAttributeTime b) { copy(att(p), att(a)); }
  /**
   * A deep copy is stored, so later edits through the caller's item do not reach the dictionary.
   */
  public static void CGisDicEntityAttributeMenu_AddMeunItem(long p, CGisDicEntityAttributeMenu o, long a, CMenuItemData b) { att(p).menu.add(copy(item(a), new Item())); }
  public static void CGisDicEntityAttributeMenu_ClearMenuArray(long p, CGisDicEntityAttributeMenu o) { clear(att(p).menu); }
  /**
   * Returns a handle to the live stored item, so edits through it change the dictionary directly.
   */
  public static long CGisDicEntityAttributeMenu_GetMeunItem(long p, CGisDicEntityAttributeMenu o, int a) { return at(att(p).menu, a); }
  public static int CGisDicEntityAttributeMenu_GetMeunSize(long p, CGisDicEntityAttributeMenu o) { return att(p).menu.size(); }
  public static void CGisDicEntityAttributeMulCheckBox_AddCheckBoxItem(long p, CGisDicEntityAttributeMulCheckBox o, String a) { att(p).checks.add(s(a)); }
  public static void CGisDicEntityAttributeMulCheckBox_ClearCheckBoxArray(long p, CGisDicEntityAttributeMulCheckBox o) { att(p).checks.clear(); }
  /**
   * An index out of range gives "" instead of throwing.
   */
  public static String CGisDicEntityAttributeMulCheckBox_GetCheckBoxItem(long p, CGisDicEntityAttributeMulCheckBox o, int a) { List<String> l = att(p).checks; return a >= 0 && a < l.size() ? l.get(a) : ""; }
  public static int CGisDicEntityAttributeMulCheckBox_GetCheckBoxSize(long p, CGisDicEntityAttributeMulCheckBox o) { return att(p).checks.size(); }
  public static void CMenuItemData_AddSubMeunItem(long p, CMenuItemData o, long a, CMenuItemData b) { item(p).sub.add(copy(item(a), new Item())); }
  public static void CMenuItemData_ClearSubMenuArray(long p, CMenuItemData o) { clear(item(p).sub); }
  public static long CMenuItemData_GetSubMeunItem(long p, CMenuItemData o, int a) { return at(item(p).sub, a); }
  public static int CMenuItemData_GetSubMeunSize(long p, CMenuItemData o) { return item(p).sub.size(); }

  /**
   * Refuses an unknown handle, a plain attribute (type 0), and a name already present, ignoring
   * case; otherwise stores a copy. List.add always returns true, so a successful add returns true.
   */
  public static boolean CGisDicEntity_AddEntityAttribute(long p, CGisDicEntity o, long a, CGisDicEntityAttribute b) {
    Attr attr = (Attr) find(a);
    List<Attr> l = ent(p).attrs;
    return attr != null && attr.type != 0 && indexOf(l, attr.m_strName) < 0 && l.add(copy(attr, new Attr(0)));
  }
  public static long CGisDicEntity_GetAttributeCount(long p, CGisDicEntity o) { return ent(p).attrs.size(); }
  public static long CGisDicEntity_GetEntityAttribute__SWIG_0(long p, CGisDicEntity o, long a) { return at(ent(p).attrs, a); }
  /**
   * A name that is not found gives the null handle 0.
   */
  public static long CGisDicEntity_GetEntityAttribute__SWIG_1(long p, CGisDicEntity o, String a) { List<Attr> l = ent(p).attrs; return at(l, indexOf(l, a)); }
  /** Fills the caller's attribute; one of a given kind takes only an attribute of that kind. */
  public static boolean CGisDicEntity_GetEntityAttribute__SWIG_2(long p, CGisDicEntity o, long a, long b, CGisDicEntityAttribute c) {
    List<Attr> l = ent(p).attrs;
    Attr dst = (Attr) find(b);
    if (dst == null || a < 0 || a >= l.size() || (dst.type != 0 && dst.type != l.get((int) a).type)) return false;
    copy(l.get((int) a), dst);
    return true;
  }
  /**
   * Moving the last attribute down, or the first one up, returns false and changes nothing.
   */
  public static boolean CGisDicEntity_MoveDownAttribute(long p, CGisDicEntity o, long a) { return swap(ent(p).attrs, a, a + 1); }
  public static boolean CGisDicEntity_MoveUpAttribute(long p, CGisDicEntity o, long a) { return swap(ent(p).attrs, a, a - 1); }
  public static boolean CGisDicEntity_RemoveEntityAttribute__SWIG_0(long p, CGisDicEntity o, long a) { return remove(ent(p).attrs, a); }
  public static boolean CGisDicEntity_RemoveEntityAttribute__SWIG_1(long p, CGisDicEntity o, String a) { List<Attr> l = ent(p).attrs; return remove(l, indexOf(l, a)); }

  public static boolean CGisDicManage_AddEntity(long p, CGisDicManage o, long a, CGisDicEntity b) {
    Ent e = (Ent) find(a);
    List<Ent> l = dic(p).entities;
    // The same rules as adding an attribute, except that an entity has no kind to check.
    return e != null && indexOf(l, e.m_strName) < 0 && l.add(copy(e, new Ent()));
  }
  public static void CGisDicManage_ClearEntityArray(long p, CGisDicManage o) { clear(dic(p).entities); }
  public static long CGisDicManage_GetDicEntity__SWIG_0(long p, CGisDicManage o, long a) { return at(dic(p).entities, a); }
  public static long CGisDicManage_GetDicEntity__SWIG_1(long p, CGisDicManage o, String a) { List<Ent> l = dic(p).entities; return at(l, indexOf(l, a)); }
  public static long CGisDicManage_GetEntityCount(long p, CGisDicManage o) { return dic(p).entities.size(); }
  public static String CGisDicManage_GetFileNode(long p, CGisDicManage o) { return dic(p).node; }
  public static void CGisDicManage_SetFileNode(long p, CGisDicManage o, String a) { dic(p).node = s(a); }
  /** On failure the dictionary keeps what it held. */
  public static boolean CGisDicManage_LoadDictionaryFile(long p, CGisDicManage o, String a) {
    // The file is parsed completely before anything is touched. On success the old entities are
    // released and the parsed ones are moved in, not copied.
    Dic read = readDictionary(a), d = dic(p);
    if (read == null) return false;
    clear(d.entities);
    d.entities.addAll(read.entities);
    d.node = read.node;
    return true;
  }
  public static boolean CGisDicManage_SaveAsDictionaryFile(long p, CGisDicManage o, String a) { return writeDictionary(dic(p), a); }
  public static boolean CGisDicManage_MoveDownEntity(long p, CGisDicManage o, long a) { return swap(dic(p).entities, a, a + 1); }
  public static boolean CGisDicManage_MoveUpEntity(long p, CGisDicManage o, long a) { return swap(dic(p).entities, a, a - 1); }
  public static boolean CGisDicManage_RemoveEntity__SWIG_0(long p, CGisDicManage o, long a) { return remove(dic(p).entities, a); }
  public static boolean CGisDicManage_RemoveEntity__SWIG_1(long p, CGisDicManage o, String a) { List<Ent> l = dic(p).entities; return remove(l, indexOf(l, a)); }

  /**
   * A 0 or stale dictionary handle gives null, which opens the file without a dictionary check.
   */
  public static int CSVG_File_OpenSVGFile(long p, CSVG_File o, String a, long b, CGisDicManage c) { return svg(p).open(a, (Dic) find(b)); }
  /**
   * Here a missing dictionary makes creation fail with ERROR_DIC.
   */
  public static int CSVG_File_CreateSVGFile(long p, CSVG_File o, String a, long b, CGisDicManage c, int e, String f) { return svg(p).create(a, (Dic) find(b), e, s(f)); }
  public static int CSVG_File_CloseSVGFile(long p, CSVG_File o) { return svg(p).close(); }
  /**
   * True only between opening an encrypted file and a successful unEncrypt.
   */
  public static boolean CSVG_File_isEncrypt(long p, CSVG_File o) { return svg(p).locked != null; }
  public static boolean CSVG_File_unEncrypt(long p, CSVG_File o, String a) { return svg(p).unlock(s(a)); }
  /**
   * Both update calls do the same thing: write only if something changed.
   */
  public static boolean CSVG_File_UpdateFiletoDisk(long p, CSVG_File o) { return svg(p).flush(); }
  public static boolean CSVG_File_UpdatetoFile(long p, CSVG_File o) { return svg(p).flush(); }
  public static int CSVG_File_GetCountOfEntity(long p, CSVG_File o) { return svg(p).layers.size(); }
  public static int CSVG_File_GetEntityType(long p, CSVG_File o, int a) { Layer l = svg(p).layer(a); return l == null ? -1 : l.type; }
  public static String CSVG_File_GetEntityName(long p, CSVG_File o, int a) { Layer l = svg(p).layer(a); return l == null ? "" : l.name; }
  /**
   * Adds up the field widths: INT32 (4) + DOUBLE (8) + STRING of 50 gives 62.
   */
  public static int CSVG_File_GetEntityRecordBufSize(long p, CSVG_File o, int a) {
    Layer l = svg(p).layer(a);
    int size = 0;
    if (l != null) for (Fld f : l.fields) size += f.size;
    return size;
  }
  public static int CSVG_File_GetFieldCount(long p, CSVG_File o, int a) { Layer l = svg(p).layer(a); return l == null ? 0 : l.fields.size(); }
  public static String CSVG_File_GetFieldName(long p, CSVG_File o, int a, int b) { Fld f = svg(p).field(a, b); return f == null ? "" : f.name; }
  public static int CSVG_File_GetFieldSize(long p, CSVG_File o, int a, int b) { Fld f = svg(p).field(a, b); return f == null ? 0 : f.size; }
  public static int CSVG_File_GetFieldType(long p, CSVG_File o, int a, int b) { Fld f = svg(p).field(a, b); return f == null ? -1 : f.type; }
  public static String CSVG_File_GetFieldTypeString(long p, CSVG_File o, int a, int b) { Fld f = svg(p).field(a, b); return f == null ? "" : TYPE_NAMES[f.type]; }
  /**
   * Counts deleted coordinates too, since coordinate ids are positions.
   */
  public static int CSVG_File_GetCountOfCoor(long p, CSVG_File o) { return svg(p).coords.size(); }
  /**
   * Counts removed records too, for the same reason.
   */
  public static int CSVG_File_GetCountOfRecord(long p, CSVG_File o, int a) { Layer l = svg(p).layer(a); return l == null ? 0 : l.records.size(); }
  public static int CSVG_File_GetLastRecordId(long p, CSVG_File o, int a) {
    Store f = svg(p);
    Layer l = f.layer(a);
    // Scans back from the end, skipping removed records; -1 when the layer has none live or does
    // not exist.
    for (int r = l == null ? -1 : l.records.size() - 1; r >= 0; r--) if (f.valid(a, r)) return r;
    return -1;
  }
  public static void CSVG_File_ClearValueList(long p, CSVG_File o) { svg(p).values.clear(); }
  public static void CSVG_File_pushValueString(long p, CSVG_File o, String a) { svg(p).values.add(s(a)); }
  public static int CSVG_File_push_backFeature(long p, CSVG_File o, int a) { return svg(p).addFeature(a); }
  public static boolean CSVG_File_UpdateFeature(long p, CSVG_File o, int a, int b) { return svg(p).updateFeature(a, b); }
  /**
   * The caller's coordinate is copied, nested dates and times included, so it can be reused for
   * the next point.
   */
  public static int CSVG_File_push_backCoordinate__SWIG_0(long p, CSVG_File o, long a, SVGCoordinate b) { return svg(p).addCoordinate(copy(coord(a), new Coord())); }
  public static int CSVG_File_push_backCoordinate__SWIG_1(long p, CSVG_File o, long a, NEHCoordinate b) { return svg(p).addCoordinate(nehToCoord(neh(a), new Coord())); }
  /**
   * Allows duplicate relations, while addRelation refuses them.
   */
  public static boolean CSVG_File_push_backRelation(long p, CSVG_File o, long a, SVGRelation b) { return svg(p).addRelation(rel(a), false); }
  public static boolean CSVG_File_addRelation(long p, CSVG_File o, long a, SVGRelation b) { return svg(p).addRelation(rel(a), true); }
  public static int CSVG_File_GetRelationCount(long p, CSVG_File o) { return svg(p).relations.size(); }
  public static long CSVG_File_GetRelation(long p, CSVG_File o, int a) {
    List<Rel> l = svg(p).relations;
    // Each call registers a new copy under a new handle, and an out-of-range index gives an empty
    // relation. The copy keeps its handle until delete_SVGRelation frees it.
    return ptr(a >= 0 && a < l.size() ? copy(l.get(a), new Rel()) : new Rel());
  }
  public static boolean CSVG_File_GetCoordinate__SWIG_0(long p, CSVG_File o, int a, long b, SVGCoordinate c) {
    Coord src = svg(p).coordinate(a);
    if (src == null) return false;
    // Copies into the caller's coordinate; deleted or missing coordinates return false and leave
    // it unchanged.
    copy(src, coord(b));
    return true;
  }
  public static boolean CSVG_File_GetCoordinate__SWIG_1(long p, CSVG_File o, int a, long b, NEHCoordinate c) {
    Coord src = svg(p).coordinate(a);
    if (src == null) return false;
    Neh dst = neh(b);
    dst.north = src.north;
    dst.east = src.east;
    // The stored float height widens back to a double.
    dst.high = src.high;
    return true;
  }
  public static boolean CSVG_File_UpdateCoordinate__SWIG_0(long p, CSVG_File o, int a, long b, SVGCoordinate c) { return svg(p).updateCoordinate(a, coord(b), null); }
  public static boolean CSVG_File_UpdateCoordinate__SWIG_1(long p, CSVG_File o, int a, long b, NEHCoordinate c) { return svg(p).updateCoordinate(a, null, neh(b)); }
  public static int CSVG_File_FirstCoordinateId(long p, CSVG_File o, int a, int b) { return svg(p).firstCoordinate(a, b); }
  public static int CSVG_File_NextCoordinateId(long p, CSVG_File o, int a, int b) { return svg(p).nextCoordinate(a, b); }
  /**
   * The ring of the coordinate returned last by the walk, or 0 right after a walk that found none.
   */
  public static int CSVG_File_RingInEntity(long p, CSVG_File o) { return svg(p).ring; }
  public static boolean CSVG_File_IsValidFeature__SWIG_0(long p, CSVG_File o, int a, int b, int c) { return svg(p).isValid(a, b, c); }
  public static boolean CSVG_File_IsValidFeature__SWIG_1(long p, CSVG_File o, int a, int b) { return svg(p).valid(a, b); }
  public static boolean CSVG_File_GetFeature(long p, CSVG_File o, int a, int b) { return svg(p).select(a, b); }
  public static boolean CSVG_File_GetValueAsBool(long p, CSVG_File o, short a) { return svg(p).number(a) != 0; }
  /**
   * The cast truncates toward zero, so 2.9 gives 2.
   */
  public static int CSVG_File_GetValueAsInt(long p, CSVG_File o, short a) { return (int) svg(p).number(a); }
  public static double CSVG_File_GetValueAsDouble(long p, CSVG_File o, short a) { return svg(p).number(a); }
  public static String CSVG_File_GetValueAsString(long p, CSVG_File o, short a) { Object v = svg(p).value(a); return v == null ? "" : text(v); }
  public static long CSVG_File_GetValueAsDate(long p, CSVG_File o, short a) {
    Object v = svg(p).value(a);
    // Stored text is read year-first, whatever the field's format; anything unreadable gives the
    // empty date.
    Day d = v instanceof Day ? (Day) v : v instanceof String ? parseDate(((String) v).trim(), 0) : null;
    // Each call registers a new date under a new handle, which delete_SVGDate frees.
    return ptr(d == null ? new Day() : copy(d, new Day()));
  }
  public static long CSVG_File_GetValueAsTime(long p, CSVG_File o, short a) {
    Object v = svg(p).value(a);
    // The same as GetValueAsDate, for times; each call returns a new handle.
    Clock c = v instanceof Clock ? (Clock) v : v instanceof String ? parseTime(((String) v).trim()) : null;
    return ptr(c == null ? new Clock() : copy(c, new Clock()));
  }
  public static boolean CSVG_File_RemoveFeature(long p, CSVG_File o, int a, int b) { return svg(p).removeFeature(a, b, true); }
  public static boolean CSVG_File_deleteRecord(long p, CSVG_File o, int a, int b) { return svg(p).removeFeature(a, b, false); }
  /**
   * RemoveCoordinate drops one relation and also deletes its coordinate when no other relation
   * uses it; deleteRelation below drops only the relation.
   */
  public static boolean CSVG_File_RemoveCoordinate(long p, CSVG_File o, int a, int b, int c) { return svg(p).removeRelation(a, b, c, true); }
  public static boolean CSVG_File_deleteRelation(long p, CSVG_File o, int a, int b, int c) { return svg(p).removeRelation(a, b, c, false); }
  /**
   * Deleting only marks the coordinate, and redoCoordinate clears the mark, so ids never shift.
   */
  public static boolean CSVG_File_deleteCoordinate(long p, CSVG_File o, int a) { return svg(p).markCoordinate(a, true); }
  public static boolean CSVG_File_redoCoordinate(long p, CSVG_File o, int a) { return svg(p).markCoordinate(a, false); }

  /**
   * Every attribute kind is the same Attr object, so upcasting returns the same handle.
   */
  public static long CGisDicEntityAttributeCheckBox_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeCheckBox_m_bCheck_get(long p, CGisDicEntityAttributeCheckBox o) { return att(p).m_bCheck; }
  public static void CGisDicEntityAttributeCheckBox_m_bCheck_set(long p, CGisDicEntityAttributeCheckBox o, boolean a) { att(p).m_bCheck = a; }
  public static long CGisDicEntityAttributeDate_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeDate_m_bUseDefault_get(long p, CGisDicEntityAttributeDate o) { return att(p).m_bUseDefault; }
  public static void CGisDicEntityAttributeDate_m_bUseDefault_set(long p, CGisDicEntityAttributeDate o, boolean a) { att(p).m_bUseDefault = a; }
  public static int CGisDicEntityAttributeDate_m_nFormat_get(long p, CGisDicEntityAttributeDate o) { return att(p).m_nFormat; }
  public static void CGisDicEntityAttributeDate_m_nFormat_set(long p, CGisDicEntityAttributeDate o, int a) { att(p).m_nFormat = a; }
  public static String CGisDicEntityAttributeDate_m_strDefault_get(long p, CGisDicEntityAttributeDate o) { return att(p).m_strDefault; }
  public static void CGisDicEntityAttributeDate_m_strDefault_set(long p, CGisDicEntityAttributeDate o, String a) { att(p).m_strDefault = s(a); }
  public static long CGisDicEntityAttributeDouble_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeDouble_m_bUseDefault_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_bUseDefault; }
  public static void CGisDicEntityAttributeDouble_m_bUseDefault_set(long p, CGisDicEntityAttributeDouble o, boolean a) { att(p).m_bUseDefault = a; }
  public static boolean CGisDicEntityAttributeDouble_m_bUseMax_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_bUseMax; }
  public static void CGisDicEntityAttributeDouble_m_bUseMax_set(long p, CGisDicEntityAttributeDouble o, boolean a) { att(p).m_bUseMax = a; }
  public static boolean CGisDicEntityAttributeDouble_m_bUseMin_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_bUseMin; }
  public static void CGisDicEntityAttributeDouble_m_bUseMin_set(long p, CGisDicEntityAttributeDouble o, boolean a) { att(p).m_bUseMin = a; }
  public static double CGisDicEntityAttributeDouble_m_dAutoIncreaseStep_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_dAutoIncreaseStep; }
  public static void CGisDicEntityAttributeDouble_m_dAutoIncreaseStep_set(long p, CGisDicEntityAttributeDouble o, double a) { att(p).m_dAutoIncreaseStep = a; }
  public static double CGisDicEntityAttributeDouble_m_dDefault_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_dDefault; }
  public static void CGisDicEntityAttributeDouble_m_dDefault_set(long p, CGisDicEntityAttributeDouble o, double a) { att(p).m_dDefault = a; }
  public static double CGisDicEntityAttributeDouble_m_dMax_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_dMax; }
  public static void CGisDicEntityAttributeDouble_m_dMax_set(long p, CGisDicEntityAttributeDouble o, double a) { att(p).m_dMax = a; }
  public static double CGisDicEntityAttributeDouble_m_dMin_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_dMin; }
  public static void CGisDicEntityAttributeDouble_m_dMin_set(long p, CGisDicEntityAttributeDouble o, double a) { att(p).m_dMin = a; }
  public static int CGisDicEntityAttributeDouble_m_nDecimalDigits_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_nDecimalDigits; }
  public static void CGisDicEntityAttributeDouble_m_nDecimalDigits_set(long p, CGisDicEntityAttributeDouble o, int a) { att(p).m_nDecimalDigits = a; }
  public static String CGisDicEntityAttributeDouble_m_strUnit_get(long p, CGisDicEntityAttributeDouble o) { return att(p).m_strUnit; }
  public static void CGisDicEntityAttributeDouble_m_strUnit_set(long p, CGisDicEntityAttributeDouble o, String a) { att(p).m_strUnit = s(a); }
  public static long CGisDicEntityAttributeFile_SWIGUpcast(long p) { return p; }
  public static int CGisDicEntityAttributeFile_m_nFileType_get(long p, CGisDicEntityAttributeFile o) { return att(p).m_nFileType; }
  public static void CGisDicEntityAttributeFile_m_nFileType_set(long p, CGisDicEntityAttributeFile o, int a) { att(p).m_nFileType = a; }
  public static int CGisDicEntityAttributeFile_m_nLength_get(long p, CGisDicEntityAttributeFile o) { return att(p).m_nLength; }
  public static void CGisDicEntityAttributeFile_m_nLength_set(long p, CGisDicEntityAttributeFile o, int a) { att(p).m_nLength = a; }
  public static long CGisDicEntityAttributeInt32_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeInt32_m_bUseDefault_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_bUseDefault; }
  public static void CGisDicEntityAttributeInt32_m_bUseDefault_set(long p, CGisDicEntityAttributeInt32 o, boolean a) { att(p).m_bUseDefault = a; }
  public static boolean CGisDicEntityAttributeInt32_m_bUseMax_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_bUseMax; }
  public static void CGisDicEntityAttributeInt32_m_bUseMax_set(long p, CGisDicEntityAttributeInt32 o, boolean a) { att(p).m_bUseMax = a; }
  public static boolean CGisDicEntityAttributeInt32_m_bUseMin_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_bUseMin; }
  public static void CGisDicEntityAttributeInt32_m_bUseMin_set(long p, CGisDicEntityAttributeInt32 o, boolean a) { att(p).m_bUseMin = a; }
  public static int CGisDicEntityAttributeInt32_m_nAutoIncreaseStep_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_nAutoIncreaseStep; }
  public static void CGisDicEntityAttributeInt32_m_nAutoIncreaseStep_set(long p, CGisDicEntityAttributeInt32 o, int a) { att(p).m_nAutoIncreaseStep = a; }
  public static int CGisDicEntityAttributeInt32_m_nDefault_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_nDefault; }
  public static void CGisDicEntityAttributeInt32_m_nDefault_set(long p, CGisDicEntityAttributeInt32 o, int a) { att(p).m_nDefault = a; }
  public static int CGisDicEntityAttributeInt32_m_nMax_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_nMax; }
  public static void CGisDicEntityAttributeInt32_m_nMax_set(long p, CGisDicEntityAttributeInt32 o, int a) { att(p).m_nMax = a; }
  public static int CGisDicEntityAttributeInt32_m_nMin_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_nMin; }
  public static void CGisDicEntityAttributeInt32_m_nMin_set(long p, CGisDicEntityAttributeInt32 o, int a) { att(p).m_nMin = a; }
  public static String CGisDicEntityAttributeInt32_m_strUnit_get(long p, CGisDicEntityAttributeInt32 o) { return att(p).m_strUnit; }
  public static void CGisDicEntityAttributeInt32_m_strUnit_set(long p, CGisDicEntityAttributeInt32 o, String a) { att(p).m_strUnit = s(a); }
  public static long CGisDicEntityAttributeMenu_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeMenu_m_bAllowEdit_get(long p, CGisDicEntityAttributeMenu o) { return att(p).m_bAllowEdit; }
  public static void CGisDicEntityAttributeMenu_m_bAllowEdit_set(long p, CGisDicEntityAttributeMenu o, boolean a) { att(p).m_bAllowEdit = a; }
  public static boolean CGisDicEntityAttributeMenu_m_bUseDefault_get(long p, CGisDicEntityAttributeMenu o) { return att(p).m_bUseDefault; }
  public static void CGisDicEntityAttributeMenu_m_bUseDefault_set(long p, CGisDicEntityAttributeMenu o, boolean a) { att(p).m_bUseDefault = a; }
  public static int CGisDicEntityAttributeMenu_m_nLength_get(long p, CGisDicEntityAttributeMenu o) { return att(p).m_nLength; }
  public static void CGisDicEntityAttributeMenu_m_nLength_set(long p, CGisDicEntityAttributeMenu o, int a) { att(p).m_nLength = a; }
  public static int CGisDicEntityAttributeMenu_m_nTotalStep_get(long p, CGisDicEntityAttributeMenu o) { return att(p).m_nTotalStep; }
  public static void CGisDicEntityAttributeMenu_m_nTotalStep_set(long p, CGisDicEntityAttributeMenu o, int a) { att(p).m_nTotalStep = a; }
  public static String CGisDicEntityAttributeMenu_m_strDefault_get(long p, CGisDicEntityAttributeMenu o) { return att(p).m_strDefault; }
  public static void CGisDicEntityAttributeMenu_m_strDefault_set(long p, CGisDicEntityAttributeMenu o, String a) { att(p).m_strDefault = s(a); }
  public static long CGisDicEntityAttributeMulCheckBox_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeMulCheckBox_m_bUseDefault_get(long p, CGisDicEntityAttributeMulCheckBox o) { return att(p).m_bUseDefault; }
  public static void CGisDicEntityAttributeMulCheckBox_m_bUseDefault_set(long p, CGisDicEntityAttributeMulCheckBox o, boolean a) { att(p).m_bUseDefault = a; }
  public static int CGisDicEntityAttributeMulCheckBox_m_nLength_get(long p, CGisDicEntityAttributeMulCheckBox o) { return att(p).m_nLength; }
  public static void CGisDicEntityAttributeMulCheckBox_m_nLength_set(long p, CGisDicEntityAttributeMulCheckBox o, int a) { att(p).m_nLength = a; }
  public static String CGisDicEntityAttributeMulCheckBox_m_strDefault_get(long p, CGisDicEntityAttributeMulCheckBox o) { return att(p).m_strDefault; }
  public static void CGisDicEntityAttributeMulCheckBox_m_strDefault_set(long p, CGisDicEntityAttributeMulCheckBox o, String a) { att(p).m_strDefault = s(a); }
  public static long CGisDicEntityAttributeRecord_SWIGUpcast(long p) { return p; }
  public static int CGisDicEntityAttributeRecord_m_SubEntity_get(long p, CGisDicEntityAttributeRecord o) { return att(p).m_SubEntity; }
  public static void CGisDicEntityAttributeRecord_m_SubEntity_set(long p, CGisDicEntityAttributeRecord o, int a) { att(p).m_SubEntity = a; }
  public static int CGisDicEntityAttributeRecord_m_nLength_get(long p, CGisDicEntityAttributeRecord o) { return att(p).m_nLength; }
  public static void CGisDicEntityAttributeRecord_m_nLength_set(long p, CGisDicEntityAttributeRecord o, int a) { att(p).m_nLength = a; }
  public static long CGisDicEntityAttributeText_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeText_m_bUseDefault_get(long p, CGisDicEntityAttributeText o) { return att(p).m_bUseDefault; }
  public static void CGisDicEntityAttributeText_m_bUseDefault_set(long p, CGisDicEntityAttributeText o, boolean a) { att(p).m_bUseDefault = a; }
  public static int CGisDicEntityAttributeText_m_nAutoIncreaseStep_get(long p, CGisDicEntityAttributeText o) { return att(p).m_nAutoIncreaseStep; }
  public static void CGisDicEntityAttributeText_m_nAutoIncreaseStep_set(long p, CGisDicEntityAttributeText o, int a) { att(p).m_nAutoIncreaseStep = a; }
  public static int CGisDicEntityAttributeText_m_nLength_get(long p, CGisDicEntityAttributeText o) { return att(p).m_nLength; }
  public static void CGisDicEntityAttributeText_m_nLength_set(long p, CGisDicEntityAttributeText o, int a) { att(p).m_nLength = a; }
  public static String CGisDicEntityAttributeText_m_strDefault_get(long p, CGisDicEntityAttributeText o) { return att(p).m_strDefault; }
  public static void CGisDicEntityAttributeText_m_strDefault_set(long p, CGisDicEntityAttributeText o, String a) { att(p).m_strDefault = s(a); }
  public static long CGisDicEntityAttributeTime_SWIGUpcast(long p) { return p; }
  public static boolean CGisDicEntityAttributeTime_m_bUseDefault_get(long p, CGisDicEntityAttributeTime o) { return att(p).m_bUseDefault; }
  public static void CGisDicEntityAttributeTime_m_bUseDefault_set(long p, CGisDicEntityAttributeTime o, boolean a) { att(p).m_bUseDefault = a; }
  public static int CGisDicEntityAttributeTime_m_nFormat_get(long p, CGisDicEntityAttributeTime o) { return att(p).m_nFormat; }
  public static void CGisDicEntityAttributeTime_m_nFormat_set(long p, CGisDicEntityAttributeTime o, int a) { att(p).m_nFormat = a; }
  public static String CGisDicEntityAttributeTime_m_strDefault_get(long p, CGisDicEntityAttributeTime o) { return att(p).m_strDefault; }
  public static void CGisDicEntityAttributeTime_m_strDefault_set(long p, CGisDicEntityAttributeTime o, String a) { att(p).m_strDefault = s(a); }
  public static int CGisDicEntityAttribute_m_nEnterCreate_get(long p, CGisDicEntityAttribute o) { return att(p).m_nEnterCreate; }
  public static void CGisDicEntityAttribute_m_nEnterCreate_set(long p, CGisDicEntityAttribute o, int a) { att(p).m_nEnterCreate = a; }
  public static String CGisDicEntityAttribute_m_strName_get(long p, CGisDicEntityAttribute o) { return att(p).m_strName; }
  public static void CGisDicEntityAttribute_m_strName_set(long p, CGisDicEntityAttribute o, String a) { att(p).m_strName = s(a); }
  public static String CGisDicEntityAttribute_m_strNote_get(long p, CGisDicEntityAttribute o) { return att(p).m_strNote; }
  public static void CGisDicEntityAttribute_m_strNote_set(long p, CGisDicEntityAttribute o, String a) { att(p).m_strNote = s(a); }
  /**
   * Returns a handle to the entity's own style, so edits through it change the dictionary; the
   * setter copies into that same object.
   */
  public static long CGisDicEntity_m_StyleLine_get(long p, CGisDicEntity o) { return ptr(ent(p).m_StyleLine); }
  public static void CGisDicEntity_m_StyleLine_set(long p, CGisDicEntity o, long a, EntityStyleLine b) { copy(lst(a), ent(p).m_StyleLine); }
  public static long CGisDicEntity_m_StylePlane_get(long p, CGisDicEntity o) { return ptr(ent(p).m_StylePlane); }
  public static void CGisDicEntity_m_StylePlane_set(long p, CGisDicEntity o, long a, EntityStylePlane b) { copy(ast(a), ent(p).m_StylePlane); }
  public static long CGisDicEntity_m_StylePoint_get(long p, CGisDicEntity o) { return ptr(ent(p).m_StylePoint); }
  public static void CGisDicEntity_m_StylePoint_set(long p, CGisDicEntity o, long a, EntityStylePoint b) { copy(pst(a), ent(p).m_StylePoint); }
  public static int CGisDicEntity_m_nLabel1_get(long p, CGisDicEntity o) { return ent(p).m_nLabel1; }
  public static void CGisDicEntity_m_nLabel1_set(long p, CGisDicEntity o, int a) { ent(p).m_nLabel1 = a; }
  public static int CGisDicEntity_m_nLabel2_get(long p, CGisDicEntity o) { return ent(p).m_nLabel2; }
  public static void CGisDicEntity_m_nLabel2_set(long p, CGisDicEntity o, int a) { ent(p).m_nLabel2 = a; }
  public static int CGisDicEntity_m_nType_get(long p, CGisDicEntity o) { return ent(p).m_nType; }
  public static void CGisDicEntity_m_nType_set(long p, CGisDicEntity o, int a) { ent(p).m_nType = a; }
  public static String CGisDicEntity_m_strName_get(long p, CGisDicEntity o) { return ent(p).m_strName; }
  public static void CGisDicEntity_m_strName_set(long p, CGisDicEntity o, String a) { ent(p).m_strName = s(a); }
  public static String CGisDicEntity_m_strNote_get(long p, CGisDicEntity o) { return ent(p).m_strNote; }
  public static void CGisDicEntity_m_strNote_set(long p, CGisDicEntity o, String a) { ent(p).m_strNote = s(a); }
  public static String CMenuItemData_strItem_get(long p, CMenuItemData o) { return item(p).strItem; }
  public static void CMenuItemData_strItem_set(long p, CMenuItemData o, String a) { item(p).strItem = s(a); }
  public static int DDENTITY_ATTRIBUTE_STYLE_NULL_get() { return 0; }
  public static int DDENTITY_FORMAT_DATE_YMD_get() { return 0; }
  public static int DDENTITY_FORMAT_TIME_24_get() { return 0; }
  public static int DDENTITY_STYLE_FILL_COLOR_get() { return 0; }
  public static int DDENTITY_STYLE_LINE_SOLID_get() { return 0; }
  public static int DDENTITY_STYLE_POINT_get() { return 0; }
  /**
   * Colors pass through BigInteger for the wrappers; longValue keeps the low 64 bits. The outline
   * color alone uses a plain long.
   */
  public static BigInteger EntityStyleLine_clrLine_get(long p, EntityStyleLine o) { return BigInteger.valueOf(lst(p).clrLine); }
  public static void EntityStyleLine_clrLine_set(long p, EntityStyleLine o, BigInteger a) { lst(p).clrLine = a.longValue(); }
  public static int EntityStyleLine_nStyle_get(long p, EntityStyleLine o) { return lst(p).nStyle; }
  public static void EntityStyleLine_nStyle_set(long p, EntityStyleLine o, int a) { lst(p).nStyle = a; }
  public static int EntityStyleLine_nWidth_get(long p, EntityStyleLine o) { return lst(p).nWidth; }
  public static void EntityStyleLine_nWidth_set(long p, EntityStyleLine o, int a) { lst(p).nWidth = a; }
  public static BigInteger EntityStylePlane_clrFill_get(long p, EntityStylePlane o) { return BigInteger.valueOf(ast(p).clrFill); }
  public static void EntityStylePlane_clrFill_set(long p, EntityStylePlane o, BigInteger a) { ast(p).clrFill = a.longValue(); }
  public static long EntityStylePlane_clrOutline_get(long p, EntityStylePlane o) { return ast(p).clrOutline; }
  public static void EntityStylePlane_clrOutline_set(long p, EntityStylePlane o, long a) { ast(p).clrOutline = a; }
  public static int EntityStylePlane_nFillStyle_get(long p, EntityStylePlane o) { return ast(p).nFillStyle; }
  public static void EntityStylePlane_nFillStyle_set(long p, EntityStylePlane o, int a) { ast(p).nFillStyle = a; }
  public static int EntityStylePlane_nOutlineStyle_get(long p, EntityStylePlane o) { return ast(p).nOutlineStyle; }
  public static void EntityStylePlane_nOutlineStyle_set(long p, EntityStylePlane o, int a) { ast(p).nOutlineStyle = a; }
  public static int EntityStylePlane_nOutlineWidth_get(long p, EntityStylePlane o) { return ast(p).nOutlineWidth; }
  public static void EntityStylePlane_nOutlineWidth_set(long p, EntityStylePlane o, int a) { ast(p).nOutlineWidth = a; }
  public static BigInteger EntityStylePoint_clrPoint_get(long p, EntityStylePoint o) { return BigInteger.valueOf(pst(p).clrPoint); }
  public static void EntityStylePoint_clrPoint_set(long p, EntityStylePoint o, BigInteger a) { pst(p).clrPoint = a.longValue(); }
  public static int EntityStylePoint_nIndex_get(long p, EntityStylePoint o) { return pst(p).nIndex; }
  public static void EntityStylePoint_nIndex_set(long p, EntityStylePoint o, int a) { pst(p).nIndex = a; }
  public static int EntityStylePoint_nSize_get(long p, EntityStylePoint o) { return pst(p).nSize; }
  public static void EntityStylePoint_nSize_set(long p, EntityStylePoint o, int a) { pst(p).nSize = a; }
  public static String EntityStylePoint_strFontName_get(long p, EntityStylePoint o) { return pst(p).strFontName; }
  public static void EntityStylePoint_strFontName_set(long p, EntityStylePoint o, String a) { pst(p).strFontName = s(a); }
  public static double NEHCoordinate_east_get(long p, NEHCoordinate o) { return neh(p).east; }
  public static void NEHCoordinate_east_set(long p, NEHCoordinate o, double a) { neh(p).east = a; }
  public static double NEHCoordinate_high_get(long p, NEHCoordinate o) { return neh(p).high; }
  public static void NEHCoordinate_high_set(long p, NEHCoordinate o, double a) { neh(p).high = a; }
  public static double NEHCoordinate_north_get(long p, NEHCoordinate o) { return neh(p).north; }
  public static void NEHCoordinate_north_set(long p, NEHCoordinate o, double a) { neh(p).north = a; }
  public static short SVGCoordinate_ageOfDiff_get(long p, SVGCoordinate o) { return coord(p).ageOfDiff; }
  public static void SVGCoordinate_ageOfDiff_set(long p, SVGCoordinate o, short a) { coord(p).ageOfDiff = a; }
  public static float SVGCoordinate_altitude_get(long p, SVGCoordinate o) { return coord(p).altitude; }
  public static void SVGCoordinate_altitude_set(long p, SVGCoordinate o, float a) { coord(p).altitude = a; }
  public static float SVGCoordinate_azimuth_get(long p, SVGCoordinate o) { return coord(p).azimuth; }
  public static void SVGCoordinate_azimuth_set(long p, SVGCoordinate o, float a) { coord(p).azimuth = a; }
  public static float SVGCoordinate_dist_get(long p, SVGCoordinate o) { return coord(p).dist; }
  public static void SVGCoordinate_dist_set(long p, SVGCoordinate o, float a) { coord(p).dist = a; }
  public static double SVGCoordinate_east_get(long p, SVGCoordinate o) { return coord(p).east; }
  public static void SVGCoordinate_east_set(long p, SVGCoordinate o, double a) { coord(p).east = a; }
  public static short SVGCoordinate_gpsInLock_get(long p, SVGCoordinate o) { return coord(p).gpsInLock; }
  public static void SVGCoordinate_gpsInLock_set(long p, SVGCoordinate o, short a) { coord(p).gpsInLock = a; }
  public static short SVGCoordinate_gpsInSolution_get(long p, SVGCoordinate o) { return coord(p).gpsInSolution; }
  public static void SVGCoordinate_gpsInSolution_set(long p, SVGCoordinate o, short a) { coord(p).gpsInSolution = a; }
  public static float SVGCoordinate_hdop_get(long p, SVGCoordinate o) { return coord(p).hdop; }
  public static void SVGCoordinate_hdop_set(long p, SVGCoordinate o, float a) { coord(p).hdop = a; }
  public static float SVGCoordinate_heightOfAntenna_get(long p, SVGCoordinate o) { return coord(p).heightOfAntenna; }
  public static void SVGCoordinate_heightOfAntenna_set(long p, SVGCoordinate o, float a) { coord(p).heightOfAntenna = a; }
  public static float SVGCoordinate_high_get(long p, SVGCoordinate o) { return coord(p).high; }
  public static void SVGCoordinate_high_set(long p, SVGCoordinate o, float a) { coord(p).high = a; }
  public static float SVGCoordinate_hrms_get(long p, SVGCoordinate o) { return coord(p).hrms; }
  public static void SVGCoordinate_hrms_set(long p, SVGCoordinate o, float a) { coord(p).hrms = a; }
  public static double SVGCoordinate_latitude_get(long p, SVGCoordinate o) { return coord(p).latitude; }
  public static void SVGCoordinate_latitude_set(long p, SVGCoordinate o, double a) { coord(p).latitude = a; }
  public static long SVGCoordinate_localDate_get(long p, SVGCoordinate o) { return ptr(coord(p).localDate); }
  public static void SVGCoordinate_localDate_set(long p, SVGCoordinate o, long a, SVGDate b) { copy(day(a), coord(p).localDate); }
  public static long SVGCoordinate_localTime_get(long p, SVGCoordinate o) { return ptr(coord(p).localTime); }
  public static void SVGCoordinate_localTime_set(long p, SVGCoordinate o, long a, SVGTime b) { copy(clock(a), coord(p).localTime); }
  public static double SVGCoordinate_longitude_get(long p, SVGCoordinate o) { return coord(p).longitude; }
  public static void SVGCoordinate_longitude_set(long p, SVGCoordinate o, double a) { coord(p).longitude = a; }
  public static double SVGCoordinate_mileage_get(long p, SVGCoordinate o) { return coord(p).mileage; }
  public static void SVGCoordinate_mileage_set(long p, SVGCoordinate o, double a) { coord(p).mileage = a; }
  public static short SVGCoordinate_modeOfCoor_get(long p, SVGCoordinate o) { return coord(p).modeOfCoor; }
  public static void SVGCoordinate_modeOfCoor_set(long p, SVGCoordinate o, short a) { coord(p).modeOfCoor = a; }
  public static double SVGCoordinate_north_get(long p, SVGCoordinate o) { return coord(p).north; }
  public static void SVGCoordinate_north_set(long p, SVGCoordinate o, double a) { coord(p).north = a; }
  public static float SVGCoordinate_offset_get(long p, SVGCoordinate o) { return coord(p).offset; }
  public static void SVGCoordinate_offset_set(long p, SVGCoordinate o, float a) { coord(p).offset = a; }
  public static float SVGCoordinate_pdop_get(long p, SVGCoordinate o) { return coord(p).pdop; }
  public static void SVGCoordinate_pdop_set(long p, SVGCoordinate o, float a) { coord(p).pdop = a; }
  public static String SVGCoordinate_reserve3_get(long p, SVGCoordinate o) { return coord(p).reserve3; }
  public static void SVGCoordinate_reserve3_set(long p, SVGCoordinate o, String a) { coord(p).reserve3 = s(a); }
  public static short SVGCoordinate_satInView_get(long p, SVGCoordinate o) { return coord(p).satInView; }
  public static void SVGCoordinate_satInView_set(long p, SVGCoordinate o, short a) { coord(p).satInView = a; }
  public static short SVGCoordinate_solutionType_get(long p, SVGCoordinate o) { return coord(p).solutionType; }
  public static void SVGCoordinate_solutionType_set(long p, SVGCoordinate o, short a) { coord(p).solutionType = a; }
  public static float SVGCoordinate_spaceDist_get(long p, SVGCoordinate o) { return coord(p).spaceDist; }
  public static void SVGCoordinate_spaceDist_set(long p, SVGCoordinate o, float a) { coord(p).spaceDist = a; }
  public static short SVGCoordinate_times_get(long p, SVGCoordinate o) { return coord(p).times; }
  public static void SVGCoordinate_times_set(long p, SVGCoordinate o, short a) { coord(p).times = a; }
  public static short SVGCoordinate_typeOfCoor_get(long p, SVGCoordinate o) { return coord(p).typeOfCoor; }
  public static void SVGCoordinate_typeOfCoor_set(long p, SVGCoordinate o, short a) { coord(p).typeOfCoor = a; }
  public static short SVGCoordinate_typeOfDiff_get(long p, SVGCoordinate o) { return coord(p).typeOfDiff; }
  public static void SVGCoordinate_typeOfDiff_set(long p, SVGCoordinate o, short a) { coord(p).typeOfDiff = a; }
  public static short SVGCoordinate_typeOfSave_get(long p, SVGCoordinate o) { return coord(p).typeOfSave; }
  public static void SVGCoordinate_typeOfSave_set(long p, SVGCoordinate o, short a) { coord(p).typeOfSave = a; }
  public static long SVGCoordinate_utcDate_get(long p, SVGCoordinate o) { return ptr(coord(p).utcDate); }
  public static void SVGCoordinate_utcDate_set(long p, SVGCoordinate o, long a, SVGDate b) { copy(day(a), coord(p).utcDate); }
  public static long SVGCoordinate_utcTime_get(long p, SVGCoordinate o) { return ptr(coord(p).utcTime); }
  public static void SVGCoordinate_utcTime_set(long p, SVGCoordinate o, long a, SVGTime b) { copy(clock(a), coord(p).utcTime); }
  public static float SVGCoordinate_vdop_get(long p, SVGCoordinate o) { return coord(p).vdop; }
  public static void SVGCoordinate_vdop_set(long p, SVGCoordinate o, float a) { coord(p).vdop = a; }
  public static float SVGCoordinate_velocity_get(long p, SVGCoordinate o) { return coord(p).velocity; }
  public static void SVGCoordinate_velocity_set(long p, SVGCoordinate o, float a) { coord(p).velocity = a; }
  public static float SVGCoordinate_vrms_get(long p, SVGCoordinate o) { return coord(p).vrms; }
  public static void SVGCoordinate_vrms_set(long p, SVGCoordinate o, float a) { coord(p).vrms = a; }
  public static short SVGDate_nDay_get(long p, SVGDate o) { return day(p).nDay; }
  public static void SVGDate_nDay_set(long p, SVGDate o, short a) { day(p).nDay = a; }
  public static short SVGDate_nMonth_get(long p, SVGDate o) { return day(p).nMonth; }
  public static void SVGDate_nMonth_set(long p, SVGDate o, short a) { day(p).nMonth = a; }
  public static int SVGDate_nYear_get(long p, SVGDate o) { return day(p).nYear; }
  public static void SVGDate_nYear_set(long p, SVGDate o, int a) { day(p).nYear = a; }
  public static short SVGEntityRecord_idOfEntity_get(long p, SVGEntityRecord o) { return rhd(p).idOfEntity; }
  public static void SVGEntityRecord_idOfEntity_set(long p, SVGEntityRecord o, short a) { rhd(p).idOfEntity = a; }
  public static int SVGEntityRecord_idOfRecord_get(long p, SVGEntityRecord o) { return rhd(p).idOfRecord; }
  public static void SVGEntityRecord_idOfRecord_set(long p, SVGEntityRecord o, int a) { rhd(p).idOfRecord = a; }
  public static String SVGEntityRecord_reserve_get(long p, SVGEntityRecord o) { return rhd(p).reserve; }
  public static void SVGEntityRecord_reserve_set(long p, SVGEntityRecord o, String a) { rhd(p).reserve = s(a); }
  /**
   * These header fields are only stored and returned; nothing else here reads them.
   */
  public static short SVGEntity__item_get(long p, SVGEntity o) { return ehd(p)._item; }
  public static void SVGEntity__item_set(long p, SVGEntity o, short a) { ehd(p)._item = a; }
  public static int SVGEntity__sizeof_get(long p, SVGEntity o) { return ehd(p)._sizeof; }
  public static void SVGEntity__sizeof_set(long p, SVGEntity o, int a) { ehd(p)._sizeof = a; }
  public static long SVGEntity_addr_get(long p, SVGEntity o) { return ehd(p).addr; }
  public static void SVGEntity_addr_set(long p, SVGEntity o, long a) { ehd(p).addr = a; }
  public static String SVGEntity_name_get(long p, SVGEntity o) { return ehd(p).name; }
  public static void SVGEntity_name_set(long p, SVGEntity o, String a) { ehd(p).name = s(a); }
  public static String SVGEntity_pHeader_get(long p, SVGEntity o) { return ehd(p).pHeader; }
  public static void SVGEntity_pHeader_set(long p, SVGEntity o, String a) { ehd(p).pHeader = s(a); }
  public static int SVGEntity_position_get(long p, SVGEntity o) { return ehd(p).position; }
  public static void SVGEntity_position_set(long p, SVGEntity o, int a) { ehd(p).position = a; }
  public static int SVGEntity_reserveLastId_get(long p, SVGEntity o) { return ehd(p).reserveLastId; }
  public static void SVGEntity_reserveLastId_set(long p, SVGEntity o, int a) { ehd(p).reserveLastId = a; }
  public static String SVGEntity_reserve_get(long p, SVGEntity o) { return ehd(p).reserve; }
  public static void SVGEntity_reserve_set(long p, SVGEntity o, String a) { ehd(p).reserve = s(a); }
  public static int SVGEntity_size_get(long p, SVGEntity o) { return ehd(p).size; }
  public static void SVGEntity_size_set(long p, SVGEntity o, int a) { ehd(p).size = a; }
  public static short SVGEntity_type_get(long p, SVGEntity o) { return ehd(p).type; }
  public static void SVGEntity_type_set(long p, SVGEntity o, short a) { ehd(p).type = a; }
  public static int SVGRelation_idOfCoor_get(long p, SVGRelation o) { return rel(p).idOfCoor; }
  public static void SVGRelation_idOfCoor_set(long p, SVGRelation o, int a) { rel(p).idOfCoor = a; }
  public static short SVGRelation_idOfEntity_get(long p, SVGRelation o) { return rel(p).idOfEntity; }
  public static void SVGRelation_idOfEntity_set(long p, SVGRelation o, short a) { rel(p).idOfEntity = a; }
  public static int SVGRelation_idOfRecord_get(long p, SVGRelation o) { return rel(p).idOfRecord; }
  public static void SVGRelation_idOfRecord_set(long p, SVGRelation o, int a) { rel(p).idOfRecord = a; }
  public static short SVGRelation_idOfRing_get(long p, SVGRelation o) { return rel(p).idOfRing; }
  public static void SVGRelation_idOfRing_set(long p, SVGRelation o, short a) { rel(p).idOfRing = a; }
  public static String SVGRelation_reserve_get(long p, SVGRelation o) { return rel(p).reserve; }
  public static void SVGRelation_reserve_set(long p, SVGRelation o, String a) { rel(p).reserve = s(a); }
  public static int SVGTime_nHour_get(long p, SVGTime o) { return clock(p).nHour; }
  public static void SVGTime_nHour_set(long p, SVGTime o, int a) { clock(p).nHour = a; }
  public static int SVGTime_nMillisecond_get(long p, SVGTime o) { return clock(p).nMillisecond; }
  public static void SVGTime_nMillisecond_set(long p, SVGTime o, int a) { clock(p).nMillisecond = a; }
  public static int SVGTime_nMinute_get(long p, SVGTime o) { return clock(p).nMinute; }
  public static void SVGTime_nMinute_set(long p, SVGTime o, int a) { clock(p).nMinute = a; }
  public static int SVGTime_nSecond_get(long p, SVGTime o) { return clock(p).nSecond; }
  public static void SVGTime_nSecond_set(long p, SVGTime o, int a) { clock(p).nSecond = a; }
  public static int SVG_FILE_SUCCEED_get() { return 0; }
  /**
   * Every delete frees the handle, and with it the handles of what the object owns. Deleting a
   * store closes it, saving it if dirty. Deleting the handle of a nested object, such as a style
   * from m_StyleLine_get, drops only that handle, and the owner keeps the object.
   */
  public static void delete_CGisDicEntity(long p) { free(p); }
  public static void delete_CGisDicEntityAttribute(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeCheckBox(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeDate(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeDouble(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeFile(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeInt32(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeMenu(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeMulCheckBox(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeRecord(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeText(long p) { free(p); }
  public static void delete_CGisDicEntityAttributeTime(long p) { free(p); }
  public static void delete_CGisDicManage(long p) { free(p); }
  public static void delete_CMenuItemData(long p) { free(p); }
  public static void delete_CSVG_File(long p) { free(p); }
  public static void delete_EntityStyleLine(long p) { free(p); }
  public static void delete_EntityStylePlane(long p) { free(p); }
  public static void delete_EntityStylePoint(long p) { free(p); }
  public static void delete_NEHCoordinate(long p) { free(p); }
  public static void delete_SVGCoordinate(long p) { free(p); }
  public static void delete_SVGDate(long p) { free(p); }
  public static void delete_SVGEntity(long p) { free(p); }
  public static void delete_SVGEntityRecord(long p) { free(p); }
  public static void delete_SVGRelation(long p) { free(p); }
  public static void delete_SVGTime(long p) { free(p); }
  /**
   * Each new_ call registers a fresh object under a new handle, which stays live until its delete_
   * call.
   */
  public static long new_CGisDicEntity() { return ptr(new Ent()); }
  public static long new_CGisDicEntityAttribute() { return ptr(new Attr(0)); }
  /**
   * The attribute constructors differ only in their type code; the code decides which field type
   * fieldOf gives the attribute.
   */
  public static long new_CGisDicEntityAttributeCheckBox() { return ptr(new Attr(5)); }
  public static long new_CGisDicEntityAttributeDate() { return ptr(new Attr(7)); }
  public static long new_CGisDicEntityAttributeDouble() { return ptr(new Attr(2)); }
  public static long new_CGisDicEntityAttributeFile() { return ptr(new Attr(9)); }
  public static long new_CGisDicEntityAttributeInt32() { return ptr(new Attr(1)); }
  public static long new_CGisDicEntityAttributeMenu() { return ptr(new Attr(4)); }
  public static long new_CGisDicEntityAttributeMulCheckBox() { return ptr(new Attr(6)); }
  public static long new_CGisDicEntityAttributeRecord() { return ptr(new Attr(10)); }
  public static long new_CGisDicEntityAttributeText() { return ptr(new Attr(3)); }
  public static long new_CGisDicEntityAttributeTime() { return ptr(new Attr(8)); }
  public static long new_CGisDicManage() { return ptr(new Dic()); }
  public static long new_CMenuItemData__SWIG_0() { return ptr(new Item()); }
  /**
   * A new store starts closed: nothing is loaded, and edits fail until create or open.
   */
  public static long new_CSVG_File() { return ptr(new Store()); }
  public static long new_EntityStyleLine() { return ptr(new LineStyle()); }
  public static long new_EntityStylePlane() { return ptr(new PlaneStyle()); }
  public static long new_EntityStylePoint() { return ptr(new PointStyle()); }
  public static long new_NEHCoordinate() { return ptr(new Neh()); }
  public static long new_SVGCoordinate() { return ptr(new Coord()); }
  public static long new_SVGDate() { return ptr(new Day()); }
  public static long new_SVGEntity() { return ptr(new EntHead()); }
  public static long new_SVGEntityRecord() { return ptr(new RecHead()); }
  public static long new_SVGRelation() { return ptr(new Rel()); }
  public static long new_SVGTime() { return ptr(new Clock()); }
}
