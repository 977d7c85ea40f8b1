/*
 * Stands in for the media store during tests. Each insert records a new cache file and returns the
 * base URI with that entry's index appended. openFile and query parse the index back from the
 * URI's last segment to reach the file.
 */
package home

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** The media store the album saves need (Robolectric has none): each insert is a file here. */
class AlbumProvider : ContentProvider() {
    /**
     * A file's index in this list is its id in the returned URIs; tests read the list to find
     * saved images.
     */
    val files = mutableListOf<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The name uses the count before adding, so the first insert is album0 with id 0.
        files += File(context!!.cacheDir, "album${files.size}")
        return Uri.withAppendedPath(uri, "${files.size - 1}")
    }

    private fun file(uri: Uri) = files[uri.lastPathSegment!!.toInt()]

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(file(uri).path)) }

    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 1

    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0

    override fun getType(uri: Uri) = "image/*"
}
