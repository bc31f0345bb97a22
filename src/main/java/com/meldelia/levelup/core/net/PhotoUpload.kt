package com.meldelia.levelup.core.net

import android.graphics.Bitmap
import java.net.HttpURLConnection
import java.net.URL

/**
 * Use this class if you need to upload a photo (such as a user photo or store photo) to an
 * upload URL.
 */
internal class PhotoUpload(private val photo: Bitmap, private val imageUrl: String,
        private val listener: UploadListener) {
    /**
     * Callback for upload results.
     */
    interface UploadListener {
        /**
         * Called with the result of your upload.
         *
         * @param success True if you uploaded successfully, false otherwise.
         */
        fun onUploadResult(success: Boolean)
    }

    /**
     * Upload a photo to an upload URL.
     */
    class PhotoUploadTask(private val upload: PhotoUpload) : Runnable {

        override fun run() {
            // This runs outside the try, so a failure here propagates and the listener is never
            // called.
            val connection = URL(upload.imageUrl).openConnection() as HttpURLConnection
            var success = false
            try {
                connection.apply {
                    doInput = true
                    requestMethod = HttpMethod.PUT.name
                    doOutput = true
                    // Explicit, although writing to the output would also connect.
                    connect()
                }
                val outputStream = connection.outputStream
                upload.photo.compress(Bitmap.CompressFormat.JPEG, upload.photo.compressionQuality, outputStream)
                // The body must be fully written and closed before the response code is read.
                outputStream.close()
                // Only 200 counts as success; any other status, including other 2xx codes, reports
                // false.
                success = connection.responseCode == HttpURLConnection.HTTP_OK
            } catch (e: Exception) {
                success = false
            } finally {
                // Runs once whatever happened, including any exception caught above, and before
                // the connection is released.
                upload.listener.onUploadResult(success)
                connection.disconnect()
            }
        }
    }

    companion object {
        private val Bitmap.compressionQuality: Int
            get() {
                val bytes = byteCount
                val refSize = 1048576L // 1 Megabyte
                val bytesPretend10 = bytes * 10 // size in tenths of a megabyte
                val ratio = bytesPretend10.div(refSize)

                // Example: a 3,145,728-byte bitmap gives 31,457,280 / 1,048,576 = 30 tenths, so
                // quality 40; at 1,048,576 bytes the ratio is 10, so quality 100.
                return if (ratio >= 20) {
                    40 // 2 MB or larger
                } else {
                    100 // Under 2 MB
                }
            }
    }

}
