package com.meldelia.levelup.ui.activity

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.meldelia.levelup.core.model.campaign.CampaignMetadata as Item
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.ScanReceipt
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.net.HttpMethod
import com.meldelia.levelup.core.net.HttpRequest
import com.meldelia.levelup.core.net.OrderAheadRequest
import com.meldelia.levelup.core.net.DefaultJsonConverter
import com.meldelia.levelup.core.net.ErrorResponse
import com.meldelia.levelup.core.net.PhotoUpload
import com.meldelia.levelup.core.net.request.factory.ScanReceiptRequestFactory
import com.meldelia.levelup.data.repository.ContextPermissionChecker
import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.CampaignMetadataLoader
import com.meldelia.levelup.h.LoggingSubscriber
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.callback.AbstractUrlsUploadCallback
import com.meldelia.levelup.ui.campaign.FocusHelper
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.campaign.IntentFactory
import com.meldelia.levelup.ui.campaign.FieldValidator
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Receipt Scan flow.
 */
class ScanReceiptActivity : BaseActivity() {

    /**
     * [Calendar] instance for maintaining current date/time selection state of the form.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Loads the location's items before the receipt is submitted.
     */
    private var loader: CampaignMetadataLoader? = null

    /**
     * Destination for the URI of the photo.
     * See [REQUEST_CODE_CAPTURE].
     */
    private var photoUri: Uri? = null

    /**
     *  Bitmap of captured photo.
     */
    private var photoBitmap: Bitmap? = null

    /**
     * Server URL where captured photo has been uploaded.
     */
    private var uploadedImageUrl: String? = null

    /**
     * Convenience handler for date field. Hides keyboard and executes click action.
     */
    internal class DateFieldFocusListener(private val activity: ScanReceiptActivity) : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                // The date field takes no typing. Gaining focus hides the keyboard and opens the
                // date picker as if it were tapped.
                FocusHelper.hideKeyboard(activity.dateTimeView)
                activity.dateTimeView.callOnClick()
            }
        }
    }

    /**
     * Something to cache [View]s so as to not need to call
     * [View#findViewById].
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * [DatePickerDialog.OnDateSetListener] that will update the [ScanReceiptActivity.calendar] and
     * start the [TimePickerDialog].
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        calendar.set(Calendar.YEAR, year)
        // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored without
        // adjustment.
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // Chain this first dialog into the time dialog.
        val dialog = TimePickerDialog(this@ScanReceiptActivity, timeSetListener, 0, 0, false)
        dialog.setOnCancelListener { FocusHelper.hideKeyboard(dateTimeView) }
        dialog.show()
    }

    /**
     * [TimePickerDialog.OnTimeSetListener] that will update the [ScanReceiptActivity.calendar] and
     * the [ScanReceiptActivity.dateTimeView].
     */
    private val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
        val dateFormat = SimpleDateFormat(dateTimeFormat, Locale.US)
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        // Locale.US keeps the shown date format the same whatever the device locale.
        dateTimeView.text = dateFormat.format(calendar.time)
        updateSubmitEnabled()

        // Moves on to the subtotal, the next field, after date and time are chosen.
        transactionField.requestFocus()
    }

    /**
     * [android.view.View.OnClickListener] that prepares and configures the
     * [android.app.DatePickerDialog].
     */
    class DateClickListener(private val activity: ScanReceiptActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val dialog = DatePickerDialog(activity, activity.dateSetListener,
                    activity.calendar.get(Calendar.YEAR),
                    activity.calendar.get(Calendar.MONTH),
                    activity.calendar.get(Calendar.DAY_OF_MONTH))

            // Disable dates that are in the future.
            val datePicker = dialog.datePicker
            // The upper bound is taken when the dialog opens, so dates after that moment cannot be
            // picked.
            datePicker.maxDate = System.currentTimeMillis()

            // Hide the keyboard if they cancelled.
            dialog.setOnCancelListener(DialogInterface.OnCancelListener { FocusHelper.hideKeyboard(activity.dateTimeView) })

            dialog.show()
        }
    }

    /**
     * [View.OnClickListener] that will finish this activity.
     */
    class BackClickListener(private val activity: ScanReceiptActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    /**
     * Class listening for changes to the subtotal entry and formatting the contents.
     */
    internal class SubtotalFormatWatcher(private val activity: ScanReceiptActivity) : TextWatcher {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Detaching the watcher before setText keeps this rewrite from firing onTextChanged
            // again, which would reformat the already formatted text without end. It is
            // re-attached on the last line.
            activity.transactionField.removeTextChangedListener(this)
            val result = activity.formatSubtotal(activity, s.toString())
            activity.transactionField.setText(result)
            // Puts the cursor at the end, since setText would otherwise move it to the start and
            // the next typed digit would land in the wrong place.
            activity.transactionField.setSelection(result.length)
            activity.transactionField.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun afterTextChanged(s: Editable?) = Unit
    }

    /**
     * Fills an empty subtotal field with the default total when it is tapped.
     */
    internal class SubtotalTouchListener(private val activity: ScanReceiptActivity) : View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (MotionEvent.ACTION_UP == event.action) {
                if (activity.transactionField.text.isEmpty()) {
                    // Only an empty field is filled, so a tap never overwrites an entered amount.
                    activity.transactionField.setText(R.string.levelup_faq_missed_points_total_default)
                }
            }
            // Returning false lets the EditText still handle the touch itself, for focus and
            // cursor placement.
            return false
        }
    }

    /**
     * [android.view.View.OnClickListener] that requests missing permissions and then launches the
     * camera.
     */
    class CaptureClickListener(private val activity: ScanReceiptActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Permissions are requested one at a time: storage first, then camera. Each request
            // returns at once. FragmentObserver clicks this button again when the permission
            // fragment is destroyed, so the next missing permission, or the camera, follows
            // without another tap.
            if (!activity.hasWriteStoragePermission()) {
                activity.requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        R.string.levelup_system_permission_rationale_write_external_storage)
                return
            }
            if (!activity.hasCameraPermission()) {
                activity.requestPermission(
                        Manifest.permission.CAMERA,
                        R.string.levelup_system_permission_rationale_camera)
                return
            }

            activity.launchCameraCapture()
        }
    }

    /**
     * Runs validation prior to sending the receipt to the server. Also updates the UI to reflect
     * validation errors found.
     */
    class SubmitClickListener(private val activity: ScanReceiptActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            FocusHelper.hideKeyboard(v)

            if (activity.validateForm()) {
                activity.fetchReceiptItems()
            }
        }
    }

    /**
     * Clicks the capture button again once the permission fragment is destroyed and both
     * permissions are granted.
     */
    private class FragmentObserver(private val act: Activity) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            val activity = act as ScanReceiptActivity
            if (activity.hasWriteStoragePermission() && activity.hasCameraPermission()) {
                // Re-enters CaptureClickListener only when both permissions are now granted. A
                // denial leaves the flow stopped here.
                activity.captureButton.callOnClick()
            }
        }
    }

    /**
     * Callback receiving the upload URL to use to initiate upload. The URL and arguments are then
     * handed off to the [PhotoUpload.PhotoUploadTask].
     */
    private class UrlUploadRequestCallback : AbstractUrlsUploadCallback<Parcelable> {

        constructor(retryableRequest: OrderAheadRequest, requestId: String) : super(retryableRequest, requestId)

        constructor(parcel: Parcel) : super(parcel)

        override fun onUploadUrlsReceived(activity: FragmentActivity, croppedImage: String, original: String) {
            (activity as ScanReceiptActivity).startPhotoUpload(croppedImage, original)
        }

        companion object {
            /**
             * Creates new instances of this object from a [Parcel].
             */
            @JvmField
            val CREATOR: Parcelable.Creator<UrlUploadRequestCallback> =
                    AbstractRetryingRefreshCallback.createCreator(UrlUploadRequestCallback::class.java)
        }
    }

    /**
     * [PhotoUpload.UploadListener] that receives callbacks from the [PhotoUpload].
     */
    private val uploadCallback = object : PhotoUpload.UploadListener {

        override fun onUploadResult(success: Boolean) {
            if (success) {
                showCapturedPhoto()
            } else {
                Toast.makeText(applicationContext, R.string.levelup_scan_receipt_upload_photo_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Callback for the receipt submission request; opens the confirmation on success.
     */
    private class ReceiptScanRequestCallback : AbstractRetryingRefreshCallback<Parcelable> {

        constructor(retryableRequest: OrderAheadRequest, requestId: String) : super(retryableRequest, requestId)

        constructor(parcel: Parcel) : super(parcel)

        override fun onProgressStart(activity: FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager

            // Looks the dialog up by tag so repeated progress starts, such as a retry, do not
            // stack a second dialog.
            if (fragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.name) == null) {
                ProgressDialogFragment
                        .newInstance(R.string.levelup_progress_dialog_default_text)
                        .show(fragmentManager, ProgressDialogFragment::class.java.name)
            }
        }

        override fun onProgressStop(activity: FragmentActivity) {
            ProgressDialogFragment.dismissDialog(activity.supportFragmentManager)
        }

        override fun onSuccess(
                activity: FragmentActivity,
                response: ErrorResponse,
                data: Parcelable?,
                wasCached: Boolean) {

            // The base callback handles the response first. Only a successful response leads on to
            // the confirmation.
            super.onSuccess(activity, response, data, wasCached)
            if (response.isSuccessful()) {
                openConfirmation((activity as ScanReceiptActivity))
            } else {
                Toast.makeText(activity as Context, R.string.levelup_scan_receipt_submit_button, Toast.LENGTH_LONG).show()
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            /**
             * Creates new instances of this object from a [Parcel].
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ReceiptScanRequestCallback> =
                    AbstractRetryingRefreshCallback.createCreator(ReceiptScanRequestCallback::class.java)
        }
    }

    /**
     * When we've retrieved actual items from the location, we can then submit the form to the
     * server.
     */
    private class ReceiptLoaderSubscriber(private val activity: ScanReceiptActivity) : LoggingSubscriber<List<Item>>() {
        override fun onNext(items: List<Item>) {
            activity.submitReceipt(items)
        }
    }

    /**
     * Read on every access, and throws if the starting intent has no location extra. onCreate
     * reads it first, so a bad intent fails at once.
     */
    private val location: Location
        get() = intent.extras!!.getParcelable(LOCATION)
                ?: throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_LOCATION")

    private val addressField: EditText
        get() = findViewCached(R.id.levelup_scan_receipt_address_text) as EditText

    private val orderIdField: EditText
        get() = findViewCached(R.id.levelup_scan_receipt_order_id_text) as EditText

    private val dateTimeView: TextView
        get() = findViewCached(R.id.levelup_scan_receipt_date_time_text) as TextView

    private val transactionField: EditText
        get() = findViewCached(R.id.levelup_scan_receipt_transaction_text) as EditText

    private val captureButton: ImageButton
        get() = findViewCached(R.id.levelup_scan_receipt_capture_button) as ImageButton

    private val submitButton: Button
        get() = findViewCached(R.id.levelup_scan_receipt_submit_button) as Button

    /**
     * Create the activity and its state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.levelup_activity_scan_receipt)

        // The camera app runs in another activity, so this one may be recreated before
        // onActivityResult. photoUri is restored so the capture result can still be read.
        // photoBitmap is not saved, so canUploadImage is false after a recreation until a photo is
        // decoded again.
        if (savedInstanceState != null) {
            uploadedImageUrl = savedInstanceState.getString(IMAGE_URL)
            photoUri = savedInstanceState.getParcelable(PHOTO_URI)
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.elevation = 0f
            }
        }

        // The activity needs the Location to be provided in the arguments
        addressField.setText(location.name)

        // Appends AllCaps to the existing filters rather than replacing them.
        orderIdField.filters = orderIdField.filters + InputFilter.AllCaps()

        // Does nothing unless a bitmap is already held.
        showCapturedPhoto()

        // Tapping the address returns to the previous screen.
        addressField.setOnClickListener(BackClickListener(this))

        dateTimeView.onFocusChangeListener = DateFieldFocusListener(this)
        dateTimeView.setOnClickListener(DateClickListener(this))

        // Subtotal field formatting
        transactionField.setOnTouchListener(SubtotalTouchListener(this))
        transactionField.addTextChangedListener(SubtotalFormatWatcher(this))
        transactionField.addTextChangedListener(createSubmitWatcher())

        // Field listeners
        addressField.addTextChangedListener(createSubmitWatcher())
        orderIdField.addTextChangedListener(createSubmitWatcher())

        captureButton.setOnClickListener(CaptureClickListener(this))
        submitButton.setOnClickListener(SubmitClickListener(this))
    }

    /**
     * Unsubscribes the loader if one was started.
     */
    override fun onPause() {
        super.onPause()

        // Stops the item loader so it does not call submitReceipt while the activity is paused.
        if (null != loader) {
            loader!!.unsubscribe()
        }
    }

    /**
     * Returns the result from launching activities for results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without photoUri there is nothing to read, because the camera writes to that URI rather
        // than returning the image in data.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK && photoUri != null) {
            // If the capture was successful, decode the photo and request the upload URLs.
            val stream = contentResolver.openInputStream(photoUri!!)
            val bitmap = BitmapFactory.decodeStream(stream)
            if (bitmap != null) {
                photoBitmap = bitmap

                val request = HttpRequest(
                        applicationContext,
                        HttpMethod.GET,
                        "v15",
                        resources.getString(R.string.levelup_scan_receipt_endpoint),
                        null,
                        null,
                        DefaultJsonConverter())
                // The upload URLs arrive in UrlUploadRequestCallback, which passes them to
                // startPhotoUpload.
                LevelUpWorkerFragment.startRequest(
                        supportFragmentManager,
                        request,
                        UrlUploadRequestCallback(request, UrlUploadRequestCallback::class.java.name))
            }
            // Closed after decoding whether or not decoding produced a bitmap.
            stream!!.close()
        } else if (FaqLandingActivity.Companion.isMissedPointsResult(requestCode, resultCode)) {
            // On success, forward the Result Code up to the caller if it cares.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(IMAGE_URL, uploadedImageUrl)
        outState.putParcelable(PHOTO_URI, photoUri)
    }

    /**
     * Creates and returns a TextWatcher that calls [.updateSubmitEnabled]
     * when appropriate.
     */
    private fun createSubmitWatcher(): TextWatcher {

        return object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Refreshes the submit state when text is inserted into an empty span (before ==
                // 0), edited at the start, or changed by a single character. Other edits skip the
                // refresh.
                if (before == 0 || start == 0 || before == 1) {
                    updateSubmitEnabled()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) = Unit
        }
    }

    /**
     * Upload the given photo and URL.
     */
    private fun startPhotoUpload(croppedUrl: String?, originalUrl: String?) {
        // Validate the chosen image upload values.
        if (croppedUrl.isNullOrBlank() || originalUrl.isNullOrBlank()) {
            Toast.makeText(this, R.string.levelup_scan_receipt_upload_photo_error, Toast.LENGTH_LONG).show()
            return
        }

        // The cropped URL is what submitReceipt sends with the receipt. The bitmap itself goes to
        // the original URL.
        uploadedImageUrl = croppedUrl

        val upload = PhotoUpload(photoBitmap!!, originalUrl!!, uploadCallback)
        // The upload runs on a plain thread. Its result reaches uploadCallback, which is why
        // showCapturedPhoto posts its UI work with runOnUiThread.
        Thread(PhotoUpload.PhotoUploadTask(upload)).start()
    }

    /**
     * Helper method to determine if the Photo Bitmap is ready for use.
     */
    private val canUploadImage: Boolean
        get() = photoBitmap != null && uploadedImageUrl != null

    /**
     * Shows that the photo was captured and refreshes the submit button.
     */
    private fun showCapturedPhoto() {
        if (canUploadImage) {

            // May be called from the upload thread, and views may only be touched on the UI
            // thread.
            runOnUiThread {
                // Set the text to show that the photo capture was a success.
                captureTextView.setText(R.string.levelup_scan_receipt_capture_success)
                updateSubmitEnabled()
            }
        }
    }

    /**
     * Looks up and returns the text view for the photo upload. The text is changed based on
     * whether the upload was successful.
     */
    private val captureTextView: TextView
        get() = findViewCached(R.id.levelup_scan_receipt_capture_text) as TextView

    /**
     * Strips the characters matched by the decimal format pattern from the input.
     */
    private fun stripNonDecimal(input: String): String {
        // The pattern comes from resources, and every character it matches is removed.
        val regex = Regex(resources.getString(R.string.levelup_scan_receipt_decimal_format))

        return regex.replace(input, "")
    }

    /**
     * Formats the given input, read as cents, as a US currency amount.
     *
     * @param input values to format for the subtotal field
     */
    private fun formatSubtotal(activity: ScanReceiptActivity, input: String): String {
        val stripped = activity.stripNonDecimal(input)

        var asDouble = 0.0
        if (stripped.isNotEmpty()) {
            asDouble = java.lang.Double.parseDouble(stripped)
        }

        return if (asDouble > 0) {
            val defaultLocale = Locale.US
            val format = (NumberFormat.getCurrencyInstance(defaultLocale) as DecimalFormat)
            format.applyPattern(activity.resources.getString(R.string.levelup_scan_receipt_currency_format))

            // Input is read as cents. Typing "1234" strips to "1234", which is 1234.0 * 0.01 =
            // 12.34 before the currency pattern is applied. Each new digit shifts the amount one
            // place left.
            format.format(asDouble * 0.01)
        } else {
            // Empty or zero input shows the default total string instead of an amount, so clearing
            // the field never leaves it blank.
            activity.resources.getString(R.string.levelup_faq_missed_points_total_default)
        }
    }

    /**
     * If sufficient fields are completed (e.g. completed or no errors present - like currency).
     */
    private val canSubmitForm: Boolean
        get() {
            // Unpack the Decimal to handle sub-dollar values.
            val subTotal = stripNonDecimal(transactionField.text.toString())

            // The subtotal must strip to a positive number and a photo must be decoded.
            // canUploadImage is checked last, after the field checks.
            return !TextUtils.isEmpty(addressField.text)
                   && !TextUtils.isEmpty(orderIdField.text)
                   && !TextUtils.isEmpty(dateTimeView.text)
                   && !subTotal.isBlank()
                   && java.lang.Double.parseDouble(subTotal) > 0 && canUploadImage
        }

    /**
     * Updates [.submitButton] enables/disables based on current state of the form. See
     * [.canSubmitForm].
     */
    private fun updateSubmitEnabled() {
        submitButton.isEnabled = canSubmitForm
    }

    /**
     * Checks the [ScanReceiptActivity] instance for validity and marks/uses error
     * logic as appropriate.
     *
     * @return true if all fields are valid, or false otherwise
     */
    private fun validateForm(): Boolean {
        // A missing photo or order id returns false at once, before the date error below is set.
        if (!canUploadImage
                || !FieldValidator.isNotBlank(orderIdField)) {
            return false
        }

        // Only the date field gets an error message here. Other fields rely on FieldValidator.
        var isDateBlank = dateTimeView.text.isNullOrEmpty()
        if (isDateBlank) {
            dateTimeView.error = getString(R.string.levelup_global_error_field_cannot_be_blank)
        }

        // The date check comes first, so a blank date means transactionField is not validated.
        return !isDateBlank && FieldValidator.isNotBlank(transactionField)
    }

    /**
     * Loads the location's items and then submits the receipt.
     */
    private fun fetchReceiptItems() {
        // Kept in a field so onPause can unsubscribe it. Items loaded for the location's id are
        // passed to submitReceipt.
        loader = CampaignMetadataLoader(LocationRepository2(this), location.id)

        loader!!.subscribe(ReceiptLoaderSubscriber(this))
    }

    /**
     * Submits the receipt to the server.
     *
     * @param transactionItems Invoice items to send to the server.
     */
    private fun submitReceipt(transactionItems: List<Item>) {
        val orderAheadRequest =
                ScanReceiptRequestFactory(this, DefaultJsonConverter())
                        .buildRequest(ScanReceipt(transactionItems,
                                location.id.toInt(),
                                orderIdField.text.toString(),
                                intent.extras!!.getString(MISSED_POINTS_TEXT) ?: throw IllegalArgumentException("Intent is missing EXTRA_MISSED_POINTS_TEXT"),
                                calendar.time,
                                stripNonDecimal(transactionField.text.toString()),
                                uploadedImageUrl!!))

        LevelUpWorkerFragment.startRequest(
                supportFragmentManager,
                orderAheadRequest,
                ReceiptScanRequestCallback(orderAheadRequest, ReceiptScanRequestCallback::class.java.name))
    }

    /**
     * Launches the camera to capture a photo of the receipt into a new media store entry.
     */
    private fun launchCameraCapture() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The resolved component is not kept, and the intent is started implicitly below.
        takePictureIntent.resolveActivity(packageManager)

        // Create the destination for the captured photo.
        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE)
    }

    /**
     * Returns a [String] representation of the date and time format.
     */
    private val dateTimeFormat: String
        get() = resources.getString(R.string.levelup_scan_receipt_date_time_format)

    private fun findViewCached(id: Int): View {
        // The cache is created on first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)!!

            // The first lookup per id is stored, so later property reads skip findViewById.
            viewCache!![id] = view
        }

        return view
    }

    private fun hasWriteStoragePermission(): Boolean {
        return ContextPermissionChecker(this)
                .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun hasCameraPermission(): Boolean {
        return ContextPermissionChecker(this)
                .hasPermission(Manifest.permission.CAMERA)
    }

    private fun requestPermission(permission: String, permissionStringRes: Int) {
        val permissionFragment = SystemPermissionFragment()

        val arguments = Bundle()
        val permissionStrings = arrayOf(permission)
        permissionFragment.setPermissionRequest(arguments,
                permissionStrings,
                getText(permissionStringRes))
        // Hooks FragmentObserver to the permission fragment's own lifecycle, so the retry runs
        // when that fragment goes away rather than when the activity does.
        permissionFragment.lifecycle.addObserver(FragmentObserver(this))

        supportFragmentManager
                .beginTransaction()
                .add(permissionFragment, SystemPermissionFragment::class.java.name)
                .commit()
    }

    companion object {

        /**
         * Extra key for the [Location] the receipt is for.
         */
        val LOCATION = ExtraKeys.createKey(LevelUpSupportActivity::class.java,
                "location")

        /**
         * Extra key for the missed points text submitted with the receipt.
         */
        private val MISSED_POINTS_TEXT = ExtraKeys.createKey(LevelUpSupportActivity::class.java,
                "missed_points")

        /**
         * Key for storage of [.uploadedImageUrl].
         */
        private val IMAGE_URL = ExtraKeys.createKey(LevelUpSupportActivity::class.java,
                "image_url")

        /**
         * Key for storage of [.photoUri].
         */
        private val PHOTO_URI = ExtraKeys.createKey(LevelUpSupportActivity::class.java,
                "photo_uri")

        /**
         * Request code used for image capture.
         */
        private val REQUEST_CODE_CAPTURE = IdGenerator.nextId()

        /**
         * The key of the [Location] extra.
         */
        @JvmStatic
        fun getLocationKey(): String = LOCATION

        /**
         * The key of the missed points text extra.
         */
        @JvmStatic
        fun getMissedPointsKey(): String = MISSED_POINTS_TEXT

        /**
         * Launches the confirmation activity.
         */
        internal fun openConfirmation(activity: ScanReceiptActivity) {
            val scanIntent = IntentFactory.createIntentForResource(
                    activity, R.string.levelup_activity_scan_receipt_confirmation)

            // Using the missed-points request code means the confirmation's result comes back
            // through the isMissedPointsResult branch of onActivityResult.
            activity.startActivityForResult(
                    scanIntent, FaqLandingActivity.getMissedPointsRequestCode())
        }
    }
}
