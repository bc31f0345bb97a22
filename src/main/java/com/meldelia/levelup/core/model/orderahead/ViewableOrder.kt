/*
 * Holds one order-ahead order as immutable data, exposes two properties that turn its ISO datetime
 * strings into Date objects, and makes the whole object Android Parcelable. writeToParcel writes
 * every constructor field in constructor order, and CREATOR reads them back positionally in that
 * same order, so adding, removing or reordering a field means changing both methods together.
 * Nullable fields go through the parcel as possible nulls, while non-null fields are read back
 * with non-null assertions.
 */
package com.meldelia.levelup.core.model.orderahead

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.util.ValueFormatter
import com.meldelia.levelup.core.model.MonetaryValue
import java.text.ParseException
import java.util.ArrayList
import java.util.Date

/**
 * This class encapsulates an instance of the ViewableOrder
 * response.
 */
public data class ViewableOrder @JvmOverloads constructor(

    @get:JvmName("allowsSpecialInstructions")
    val allowsSpecialInstructions: Boolean = false,
    val availableAt: List<String>? = null,
    val deliveryFeeAmount: MonetaryValue? = null,
    val discountAmount: MonetaryValue = MonetaryValue(0L),
    val displayedUpsellIds: List<Long>? = null,
    val items: List<SuggestedOrderItem> = emptyList(),
    val locationId: Long = 0L,
    val locationSubtitle: String = "",
    val locationTitle: String = "",
    @get:JvmName("mustAddCreditCard")
    val mustAddCreditCard: Boolean = false,
    val orderCompletionUrl: String = "",
    val serviceFeeAmount: MonetaryValue? = null,
    val soonestAvailableAt: String = "",
    val specialInstructionsCharacterLimit: Int = 0,
    val spendAmount: MonetaryValue = MonetaryValue(0L),
    val state: State = State.UNKNOWN,
    val taxAmount: MonetaryValue = MonetaryValue(0L),
    val tipAmount: MonetaryValue = MonetaryValue(0L),
    val totalAmount: MonetaryValue = MonetaryValue(0L),
    val upsell: Upsell? = null,
    val uuid: String = "") : Parcelable {

    /**
     * @return A list of date objects from the available at list. If the
     * available at list is null, an empty list is returned.
     */
    public val availableAtDates: List<Date>
        /**
         * Builds a new list on every access, parsing each entry with
         * ValueFormatter.parseIsoDatetime, so callers that read it often pay the parsing cost each
         * time.
         */
        @Throws(IllegalStateException::class)
        get() {
            val ret = ArrayList<Date>()
            val `in` = availableAt

            // A null availableAt yields an empty list; otherwise the dates keep the same order as
            // the source strings.
            if (null != `in`) {
                for (s in `in`) {
                    try {
                        ret.add(ValueFormatter.parseIsoDatetime(s))
                    } catch (e: ParseException) {
                        // A single unparseable entry aborts the whole getter, so callers get
                        // either every date or an exception, never a partial list.
                        throw IllegalStateException(
                            "Error parsing available at time from ViewableOrder.", e)
                    }

                }
            }

            return ret
        }

    /**
     * @return The soonest available ready time associated with this order.
     */
    public val soonestAvailableReadyTime: Date
        @Throws(IllegalStateException::class)
        get() {
            try {
                // Parses on each read; a ParseException is rethrown as IllegalStateException with
                // the original kept as its cause.
                return ValueFormatter.parseIsoDatetime(this.soonestAvailableAt)
            } catch (e: ParseException) {
                throw IllegalStateException("Error parsing ready time from ViewableOrder.", e)
            }

        }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor parameter order, and createFromParcel depends on exactly
     * this sequence to rebuild the object.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans travel as ints, and this writer only ever emits 1 or 0; the reader accepts any
        // nonzero value as true for this flag and only 1 for mustAddCreditCard.
        dest.writeInt(if (allowsSpecialInstructions) 1 else 0)
        dest.writeList(availableAt)
        // Passes the nullable fee through as is, and readParcelable returns null for it on the
        // other side.
        dest.writeParcelable(deliveryFeeAmount, flags)
        dest.writeParcelable(discountAmount, flags)
        dest.writeList(displayedUpsellIds)
        dest.writeList(items)
        dest.writeLong(locationId)
        dest.writeString(locationSubtitle)
        dest.writeString(locationTitle)
        dest.writeInt(if (mustAddCreditCard) 1 else 0)
        dest.writeString(orderCompletionUrl)
        dest.writeParcelable(serviceFeeAmount, flags)
        dest.writeString(soonestAvailableAt)
        dest.writeInt(specialInstructionsCharacterLimit)
        dest.writeParcelable(spendAmount, flags)
        // The enum is stored by its name, so the reader's State.valueOf needs that name to still
        // match a State constant.
        dest.writeString(state.name)
        dest.writeParcelable(taxAmount, flags)
        dest.writeParcelable(tipAmount, flags)
        dest.writeParcelable(totalAmount, flags)
        dest.writeParcelable(upsell, flags)
        dest.writeString(uuid)
    }

    public companion object {

        @JvmField @Suppress("unused")
        public val CREATOR: Parcelable.Creator<ViewableOrder> = object :
            Parcelable.Creator<ViewableOrder> {

            // Arguments are read positionally in write order, and the non-null assertions hold
            // because the matching properties are non-null types and were therefore written as
            // non-null.
            override fun createFromParcel(source: Parcel): ViewableOrder {
                return ViewableOrder(
                    source.readInt() != 0,
                    source.readArrayList(String::class.java.classLoader) as List<String>?,
                    source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader),
                    source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader)!!,
                    source.readArrayList(Long::class.java.classLoader) as List<Long>?,
                    ArrayList<SuggestedOrderItem>().also { source.readList(it,
                        SuggestedOrderItem::class.java.classLoader) },
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt() == 1,
                    source.readString()!!,
                    source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader),
                    source.readString()!!,
                    source.readInt(),
                    source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader)!!,
                    State.valueOf(source.readString()!!),
                    source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader)!!,
                    source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader)!!,
                    source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader)!!,
                    source.readParcelable<Upsell>(Upsell::class.java.classLoader),
                    source.readString()!!)
            }

            // Returns an array of the requested size, with every slot set to null.
            override fun newArray(size: Int): Array<ViewableOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
