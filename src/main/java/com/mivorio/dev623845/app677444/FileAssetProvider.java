/*
 * Read-only content provider that serves files from the app's assets. The URI path, minus its
 * leading slash, is used as the asset path. Every file is reported as a JPEG image. Insert, update
 * and delete change nothing. Opening returns the asset's file descriptor, and query describes the
 * asset in a one-row cursor whose size column is present only when the length could be read.
 */
package com.mivorio.dev623845.app677444;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which the platform runs before the other methods, then used by the open and
     * query methods.
     */
    private AssetManager assetManager;

    /**
     * Builds the exception text from an app string resource formatted with the requested URI.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // Same type for any URI, whatever the asset really holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        // For a URI path "/images/a.jpg" the asset path is "images/a.jpg". AssetManager.openFd
        // throws for assets stored compressed, which reaches the catch below.
        final String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(filePath);
        } catch (final IOException ioe) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        // Returns no descriptor; asset access goes through the asset-file methods instead.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        final String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(filePath);
        } catch (final IOException ioe) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        String pathSegment;
        // Stays 0 when the asset cannot be opened or its length cannot be read, which decides the
        // column set below.
        long assetSize = 0L;

        final String filePath = uri.getPath().substring(1);
        if (filePath != null) {
            AssetFileDescriptor afd = null;
            try {
                // The descriptor is opened only to read its length and is closed in the finally
                // block; close errors are ignored.
                afd = assetManager.openFd(filePath);
                if (afd != null) {
                    assetSize = afd.getLength();
                }
            } catch (IOException e) {
                // okay
            } finally {
                try {
                    if (afd != null) {
                        afd.close();
                    }
                } catch (IOException e) {
                    // okay
                }
            }

        }

        final String[] columns;
        // A zero size leaves out the SIZE column, so callers see no size rather than 0.
        if (assetSize == 0L) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.DATA
            };
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.DATA
            };
        }
        // Projection, selection and sort order are ignored; the cursor always holds exactly one
        // row.
        final MatrixCursor cursor = new MatrixCursor(columns);

        final Object[] row;
        if (assetSize == 0L) {
            // The last path segment fills both the display name and the data column, e.g. "a.jpg"
            // for ".../images/a.jpg".
            row = new Object[]{
                    pathSegment = uri.getLastPathSegment(),
                    "image/jpeg",
                    pathSegment
            };
        } else {
            row = new Object[]{
                    pathSegment = uri.getLastPathSegment(),
                    assetSize,
                    "image/jpeg",
                    pathSegment
            };
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues contentValues, final String selection, final String[] selectionArgs) {
        return 0;
    }

}
