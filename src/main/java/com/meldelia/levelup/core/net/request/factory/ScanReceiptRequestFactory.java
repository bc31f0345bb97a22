/*
 * Builds a POST request on the "receipt_scans" path under "v15" from a ScanReceipt. It copies the
 * receipt's getters one by one into a Gson JsonObject. The object is nested under "receipt_scan"
 * and sent through JsonRequestBody, so the JSON member names here are the only link between
 * ScanReceipt and the request.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.ScanReceipt;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds the requests that claim the points of a scanned receipt.
 */
public final class ScanReceiptRequestFactory extends AbstractRequestFactory {

    public ScanReceiptRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @return a request that submits the receipt, with the URL of its uploaded photo
     */
    @NonNull
    public OrderAheadRequest buildRequest(@NonNull final ScanReceipt receipt) {
        // Copies each campaign id into a JSON array in the order getCampaignIds yields them; an
        // empty collection gives an empty array.
        final JsonArray campaignIds = new JsonArray();
        for (final Integer campaignId : receipt.getCampaignIds()) {
            campaignIds.add(campaignId);
        }
        // Gson's addProperty stores a null value as a JSON null member rather than skipping the
        // key.
        final JsonObject scan = new JsonObject();
        scan.addProperty("location_id", receipt.getLocationId());
        scan.addProperty("check_identifier", receipt.getCheckIdentifier());
        scan.addProperty("scan_reason", receipt.getScanReason());
        scan.addProperty("receipt_date", receipt.getReceiptDate());
        scan.addProperty("subtotal_amount", receipt.getSubtotalInt());
        scan.addProperty("image_url", receipt.getImageUrl());
        scan.add("campaign_ids", campaignIds);
        // The fields end up one level down, for example {"receipt_scan": {"location_id": ...,
        // "campaign_ids": [...]}}.
        final JsonObject wrapped = new JsonObject();
        wrapped.add("receipt_scan", scan);
        return new HttpRequest(context, HttpMethod.POST, "v15", "receipt_scans", null,
                new JsonRequestBody(wrapped), accessTokenRetriever);
    }
}
