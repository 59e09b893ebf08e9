// Stand-in for the support library's FileProvider: serves files of the app's cache and files
// folders through content Uris.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content Uris content://PACKAGE.fileprovider/cache/NAME and .../files/NAME for files in
 * the app's cache and files folders (register it in the manifest with that authority).
 */
public class FileProvider extends ContentProvider {
    /** The Uri for file, which must lie in context's cache or files folder. */
    public static Uri getUriForFile(Context context, File file) {
        // The authority is always the package name plus ".fileprovider"; the library's
        // getUriForFile takes the authority as an argument and checks it.
        String authority = context.getPackageName() + ".fileprovider";
        String path;
        try {
            path = file.getCanonicalPath();
            // These two roots are fixed, unlike the library, which reads its roots from the
            // provider's paths XML.
            String[] roots = {"cache", "files"};
            File[] dirs = {context.getCacheDir(), context.getFilesDir()};
            for (int i = 0; i < dirs.length; i++) {
                String dir = dirs[i].getCanonicalPath() + File.separator;
                if (path.startsWith(dir)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(roots[i]).appendEncodedPath(Uri.encode(path.substring(dir.length()), "/"))
                            .build();
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve " + file, e);
        }
        throw new IllegalArgumentException("Not in the cache or files folder: " + path);
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        java.util.List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) throw new FileNotFoundException(uri.toString());
        File dir;
        if ("cache".equals(segments.get(0))) {
            dir = getContext().getCacheDir();
        } else if ("files".equals(segments.get(0))) {
            dir = getContext().getFilesDir();
        } else {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(dir, String.join(File.separator, segments.subList(1, segments.size())));
        try {
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileOf(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment().toLowerCase();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "csv":
                return "text/csv";
            case "pdf":
                return "application/pdf";
            default:
                return "application/octet-stream";
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file is always opened read-only; the library opens the file
        // in the mode asked for.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0; the library deletes the file.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns 0; the library throws UnsupportedOperationException.
        return 0;
    }
}
