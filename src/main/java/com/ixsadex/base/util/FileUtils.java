package com.ixsadex.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File, Uri互相转换工具类
 */
public class FileUtils {
    /**
     * Returns null for schemes other than file and content, for a file uri without a path, and for
     * a content uri with no row or no DATA path.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        // check if scheme is a File
        if ("file".equals(uri.getScheme())) {
            String data = uri.getEncodedPath();
            if (data != null) {
                // The decoded path is looked up in the MediaStore images table. A match replaces
                // it with the stored DATA path; otherwise the decoded path itself is returned.
                data = Uri.decode(data);
                String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                ContentResolver resolver = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.Media.DATA).append("=").append("?").append(")");
                Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, buff.toString(), new String[]{data}, null);
                int index = 0;
                // If several rows match, the last row's id and path win. No cursor keeps the path.
                if (cur != null) {
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        data = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cur.close();
                }
                if (index != 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + uri_temp);
                }
                if (data != null)
                    return new File(data);
            }
        }
        // uri.getScheme == "content"
        else if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // This works only for providers exposing the DATA column, since getColumnIndexOrThrow
            // throws when it is missing. A null or empty cursor leaves filePath null, and null is
            // returned.
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            String filePath = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            return filePath != null ? new File(filePath) : null;
        }
        return null;
    }
}
