package com.meldelia.levelup.ui.callback

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.meldelia.levelup.core.net.ErrorResponse
import com.meldelia.levelup.core.net.OrderAheadRequest
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment

/**
 * Abstract [AbstractRetryingRefreshCallback] implemented for the purpose of
 * upload URL requesting.
 */
abstract class AbstractUrlsUploadCallback<T> : AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Instantiate a new [AbstractUrlsUploadCallback].
     *
     * @param request The request to be reposted.
     * @param string Passed on to [AbstractRetryingRefreshCallback].
     */
    constructor(
        request: OrderAheadRequest,
        string: String) : super(request, string)

    /**
     * Restores an [AbstractUrlsUploadCallback] from a [Parcel].
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * {@inheritDoc}
     */
    final override fun onProgressStart(activity: FragmentActivity) {
        // The fragment tag is the class name, so a dialog left from an earlier call or a recreated
        // activity is found here and a second one is never stacked on top.
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag(ProgressDialogFragment::class.java.name) == null) {
            ProgressDialogFragment
                .newInstance(R.string.levelup_progress_dialog_default_text)
                .show(fm, ProgressDialogFragment::class.java.name)
        }
    }

    /**
     * {@inheritDoc}
     */
    final override fun onProgressStop(activity: FragmentActivity) {
        ProgressDialogFragment.dismissDialog(activity.supportFragmentManager)
    }

    /**
     * {@inheritDoc}
     */
    final override fun onSuccess(
        activity: FragmentActivity,
        response: ErrorResponse,
        savedState: Parcelable?,
        appliedCoupon: Boolean) {
       super.onSuccess(activity, response, savedState, appliedCoupon)

        // The cast throws if the response body is a JSON array or primitive rather than an object,
        // and parse throws on malformed text.
        val receiptJson = JsonParser().parse(response.body) as JsonObject
        // If this key is absent the result is null and the following get calls fail with a
        // NullPointerException before onUploadUrlsReceived runs.
        val uploadJson = receiptJson.getAsJsonObject("receipt_scan_image_upload")

        // asString throws if either field is missing (null from get), JSON null, or a nested
        // object, so subclasses only ever receive two non-null strings.
        val imageUrl = uploadJson.get(PARAM_IMAGE_URL).asString
        val putImageUrl = uploadJson.get(PARAM_PUT_IMAGE_URL).asString
        // The image_url value becomes uploadUrl and put_image_url becomes putUrl, in that order.
        onUploadUrlsReceived(activity, imageUrl, putImageUrl)
    }

    /**
     * Retry request is a success.
     *
     * @param activity Activity for which we are retrying a request.
     * @param uploadUrl URL to upload the return image.
     * @param putUrl URL to put the new uploaded image in,
     */
    abstract fun onUploadUrlsReceived(activity: FragmentActivity,
                                 uploadUrl: String,
                                 putUrl: String)

    companion object {
        private const val PARAM_IMAGE_URL = "image_url"
        private const val PARAM_PUT_IMAGE_URL = "put_image_url"
    }
}
