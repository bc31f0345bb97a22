package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.campaign.CampaignMetadata
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A simple data model class for location checkin receipt data. */
public data class ScanReceipt(
    /**
     * The campaigns associated with this receipt, which may be null.
     */
    private val campaigns: List<CampaignMetadata>?,

    /**
     * The location ID associated with this receipt.
     */
    public val locationId: Int,

    /**
     * The checkin ID associated with this receipt.
     */
    public val checkIdentifier: String,

    /**
     * The scan reason associated with this receipt.
     */
    public val scanReason: String,

    private val receiptAt: Date,

    private val subtotal: String,

    /**
     * The image url for the campaign receipt.
     */
    public val imageUrl: String
) {

    /**
     * The campaigns associated with this receipt as a list of campaign ids.
     */
    public val campaignIds: List<Int>

    /**
     * The receipt date associated with this receipt in the format
     * 'yyyy-MM-dd'T'HH:mm'.
     */
    public val receiptDate: String

    /**
     * The subtotal of the receipt as an int, or 0 if the subtotal is empty.
     */
    public val subtotalInt: Int

    /**
     * Gets the list of campaigns associated with this receipt as a
     * list of campaign ids.
     *
     * @return receipt campaign ids, empty if there are no campaigns
     */
    private fun getIdCampaigns(): List<Int> {
        // A null campaign list gives an empty list, never null.
        val campaignIds: MutableList<Int> = ArrayList()
        if (campaigns != null) {
            for (campaignMetadata in campaigns) {
                // Each id is narrowed with toInt(), so a value past the Int range would wrap
                // rather than fail.
                campaignIds.add(campaignMetadata.id.toInt())
            }
        }
        return campaignIds
    }

    /**
     * The derived values are computed once here, so they reflect the constructor arguments only.
     */
    init {

        campaignIds = getIdCampaigns()
        // Locale.US keeps the digits and separators fixed whatever the device locale; for example,
        // noon on the first of March 2020 would format as 2020-03-01T12:00.
        receiptDate = SimpleDateFormat(RECEIPT_DATE_FORMAT, Locale.US)
                .format(receiptAt)

        // An empty string gives 0, but any other non-numeric text, including a decimal like
        // "12.50", makes parseInt throw during construction.
        subtotalInt = if (subtotal.isNotEmpty()) Integer.parseInt(subtotal) else 0
    }

    public companion object {

        private const val RECEIPT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm"
    }

}
