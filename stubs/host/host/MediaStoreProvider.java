// Stand-in for the device's MediaStore content provider (Robolectric has none), used by the tests and the start.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers MediaStore's authority "media" from the video and image files below one folder, read at
 * each query. Tables: external video and images media, external files (both kinds) and the video
 * thumbnails (no rows). Selections: null or one "column = ?" / "column = value"; sort orders: null
 * (by path) or one "column ASC|DESC". A delete removes the row, not the file. Rows carry _id (hash of
 * the path), _data, _display_name, title, bucket_id (hash of the parent folder's path),
 * bucket_display_name, _size, mime_type, date_added (s), datetaken (ms), and duration, width,
 * height and resolution from an mp4 header (0 where there is none).
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "bucket_id",
            "bucket_display_name", "_size", "mime_type", "date_added", "datetaken", "duration",
            "width", "height", "resolution"};
    private static final Map<String, String> MIME_TYPES = Map.of("mp4", "video/mp4",
            "3gp", "video/3gpp", "mkv", "video/x-matroska", "webm", "video/webm",
            "avi", "video/x-msvideo", "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png");
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*(\\?|\\w+)\\s*");
    private static final Pattern ORDER = Pattern.compile("\\s*(\\w+)(?:\\s+(ASC|DESC))?\\s*",
            Pattern.CASE_INSENSITIVE);

    private File root;
    private final Set<String> deleted = new HashSet<>();

    /** Registers a provider for authority "media" over the files below root and returns it. */
    public static MediaStoreProvider register(File root) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        provider.root = root.getAbsoluteFile();
        return provider;
    }

    /** An mp4 file's duration in ms from its mvhd box; 0 where there is none. */
    public static int durationOf(File mp4) {
        return (int) readMp4(mp4)[0];
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Lists the folder's files again at each query, unlike the platform provider, which only knows
     * files that were scanned or inserted into its database.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        for (String column : columns) known(column);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows(uri, selection, selectionArgs, sortOrder)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs, null);
        for (Map<String, Object> row : rows) {
            deleted.add((String) row.get("_data"));
            Uri table = ((String) row.get("mime_type")).startsWith("video/")
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            long id = (Long) row.get("_id");
            getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(table, id), null);
            getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, id), null);
        }
        return rows.size();
    }

    /**
     * Always null in this stub, while the platform's media provider returns a MIME type for its
     * tables and items.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Throws for every table, as update does below, unlike the platform provider, which accepts
     * inserts and updates to its media tables.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    /** The table's rows that match the selection, in the sort order. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(Uri uri, String selection, String[] args, String sortOrder) {
        String kind;
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            kind = "video/";
        } else if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            kind = "image/";
        } else if (uri.equals(MediaStore.Files.getContentUri("external"))) {
            kind = "";
        } else if (uri.equals(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI)) {
            kind = null;
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String column = null;
        String value = null;
        // Only one equality is understood and anything else throws, whereas the platform provider
        // accepts any SQL WHERE clause. A "?" always takes args[0].
        if (selection != null) {
            Matcher m = SELECTION.matcher(selection);
            if (!m.matches()) throw new IllegalArgumentException("unsupported selection: " + selection);
            column = kind == null ? m.group(1) : known(m.group(1));
            value = m.group(2).equals("?") ? args[0] : m.group(2);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<File> files = new ArrayList<>();
        if (kind != null && root != null) collect(root, files);
        files.sort(Comparator.comparing(File::getPath));
        for (File file : files) {
            Map<String, Object> row = row(file);
            String mime = (String) row.get("mime_type");
            if (mime.startsWith(kind) && !deleted.contains(file.getPath())
                    && (column == null || String.valueOf(row.get(column)).equals(value))) {
                rows.add(row);
            }
        }
        if (sortOrder != null) {
            Matcher m = ORDER.matcher(sortOrder);
            if (!m.matches()) throw new IllegalArgumentException("unsupported sort order: " + sortOrder);
            String key = known(m.group(1));
            Comparator<Map<String, Object>> order = Comparator.comparing(
                    row -> (Comparable<Object>) row.get(key));
            rows.sort("DESC".equalsIgnoreCase(m.group(2)) ? order.reversed() : order);
        }
        return rows;
    }

    private static String known(String column) {
        if (!Arrays.asList(COLUMNS).contains(column)) {
            throw new IllegalArgumentException("no such column: " + column);
        }
        return column;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, out);
            else if (MIME_TYPES.containsKey(extension(child))) out.add(child);
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static Map<String, Object> row(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = MIME_TYPES.get(extension(file));
        long[] header = mime.startsWith("video/") ? readMp4(file) : new long[3];
        File parent = file.getParentFile();
        Map<String, Object> row = new LinkedHashMap<>();
        // A hash of the path rather than a database row id as on a device, so the same file gets
        // the same id at every query.
        row.put("_id", (long) (file.getPath().hashCode() & 0x7fffffff));
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("title", dot < 0 ? name : name.substring(0, dot));
        row.put("bucket_id", String.valueOf(parent.getPath().hashCode()));
        row.put("bucket_display_name", parent.getName());
        row.put("_size", file.length());
        row.put("mime_type", mime);
        row.put("date_added", file.lastModified() / 1000);
        row.put("datetaken", file.lastModified());
        row.put("duration", header[0]);
        row.put("width", header[1]);
        row.put("height", header[2]);
        row.put("resolution", header[1] + "x" + header[2]);
        return row;
    }

    /** {duration ms, width, height} from the mvhd box and the first tkhd with a size; zeros if none. */
    private static long[] readMp4(File file) {
        long[] out = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            walk(in, 0, in.length(), out);
        } catch (IOException e) {
            // Not an mp4, or cut short: what was read so far stays.
        }
        return out;
    }

    private static void walk(RandomAccessFile in, long pos, long end, long[] out) throws IOException {
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String box = new String(type, "ISO-8859-1");
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) return;
            if (box.equals("moov") || box.equals("trak")) {
                walk(in, pos + header, pos + size, out);
            } else if (box.equals("mvhd")) {
                int version = in.readInt() >>> 24;
                in.skipBytes(version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                out[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
            } else if (box.equals("tkhd") && out[1] == 0) {
                in.seek(pos + size - 8);
                long width = in.readInt() >>> 16;
                long height = in.readInt() >>> 16;
                if (width > 0 && height > 0) {
                    out[1] = width;
                    out[2] = height;
                }
            }
            pos += size;
        }
    }
}
