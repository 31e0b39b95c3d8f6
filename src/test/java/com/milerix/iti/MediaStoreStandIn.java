/*
 * Stands in for the media store, which the test base registers under its authority. Each insert
 * hands back the given URI with the next number appended. Opening any URI gives a new empty temp
 * file, so images the app saves go to throwaway files.
 */
package com.milerix.iti;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * The device's media store for the tests: inserted images get a file the app writes the
 * screenshot into.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Last id handed out; it starts at 0, so the first insert gets id 1.
     */
    private long next;

    @Override public boolean onCreate() {
        return true;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, ++next);
    }

    /**
     * Every call creates a new file whatever the URI, so nothing written can be read back through
     * a later open.
     */
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            File file = File.createTempFile("media", ".jpg");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return null;
    }

    @Override public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
