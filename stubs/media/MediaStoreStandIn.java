/*
 * Stand-in for the phone's media store (Android's media provider, authority "media"), which the
 * JVM host does not have: a content provider that keeps the gallery's entries in memory and their
 * files in the public folders of the external storage, as the system does (not the real provider). A test or
 * the start registers it: Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery entries: insert with RELATIVE_PATH ("DCIM/x/") and DISPLAY_NAME gives the file x/DISPLAY_NAME
 * in the public DCIM folder (column _data), written through openOutputStream.
 * Queries take an entry's Uri, or a collection Uri with "column=? and column=?" selections.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE};

    /** Each entry: its collection Uri and the values of COLUMNS. */
    private final List<Object[]> mEntries = new ArrayList<>();
    private final List<Uri> mCollections = new ArrayList<>();
    private long mLastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // An insert without RELATIVE_PATH fails here, while the system provider puts the entry in
        // a default folder.
        String dir = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        dir = dir.endsWith("/") ? dir : dir + "/";
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // RELATIVE_PATH starts with a standard folder (DCIM/...), as the system requires.
        int top = dir.indexOf('/');
        File folder = Environment.getExternalStoragePublicDirectory(dir.substring(0, top));
        File file = new File(new File(folder, dir.substring(top + 1)), name);
        file.getParentFile().mkdirs();
        long id = ++mLastId;
        mEntries.add(new Object[]{id, file.getAbsolutePath(), dir, name,
                values.getAsString(MediaStore.MediaColumns.MIME_TYPE)});
        mCollections.add(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < mEntries.size(); i++) {
            Object[] entry = mEntries.get(i);
            boolean match = uri.equals(ContentUris.withAppendedId(mCollections.get(i), (Long) entry[0]))
                    || (uri.equals(mCollections.get(i)) && matches(entry, selection, selectionArgs));
            if (match) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = entry[column(projection[c])];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (!cursor.moveToFirst()) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(cursor.getString(0));
        cursor.close();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Deletes an entry (by its Uri) and its file, as the system does. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        for (int i = 0; i < mEntries.size(); i++) {
            if (uri.equals(ContentUris.withAppendedId(mCollections.get(i), (Long) mEntries.get(i)[0]))) {
                new File((String) mEntries.remove(i)[1]).delete();
                mCollections.remove(i);
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** A selection of "column=?" parts joined by "and"; none matches every entry. */
    private static boolean matches(Object[] entry, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        String[] parts = selection.split("(?i)\\s+and\\s+");
        for (int i = 0; i < parts.length; i++) {
            String name = parts[i].substring(0, parts[i].indexOf('=')).trim();
            if (!String.valueOf(entry[column(name)]).equals(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static int column(String name) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no column " + name);
    }
}
