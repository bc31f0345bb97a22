package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.pricing.MenuItemPriceCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.Value;

@Value
@EqualsAndHashCode
@ToString
public final class OrderAheadCartItem implements Parcelable {
	@NonNull
	private final MonetaryValue amount;
	
	@NonNull
	private final String description;

	
	private final Long id;


	private final long menuItemId;

	@NonNull
	private final String name;


	private final Map<Long, Integer> optionIdsToQuantities;

	private final int quantity;


	private final String specialInstructions;

	private final Long upsellId;

	
	public OrderAheadCartItem(
			@NonNull final MonetaryValue amount,
			@NonNull final String description,
			final Long id,
			final long menuItemId,
			@NonNull final String name,
			@NonNull final Map<Long, Integer> optionIdsToQuantities,
			final int quantity, 
			final String specialInstructions,
			final Long upsellId) {
		super();
		// These four are the only required fields. id, specialInstructions and upsellId may be
		// null.
		if (amount == null) {
			throw new NullPointerException("amount");
		}
		if (description == null) {
			throw new NullPointerException("description");
		}
		if (name == null) {
			throw new NullPointerException("name");
		}
		if (optionIdsToQuantities == null) {
			throw new NullPointerException("optionIdsToQuantities");
		}
		this.amount = amount;
		this.description = description;
		this.id = id;
		this.menuItemId = menuItemId;
		this.name = name;
		this.optionIdsToQuantities = optionIdsToQuantities;
		this.quantity = quantity;
		this.specialInstructions = specialInstructions;
		this.upsellId = upsellId;
	}

	/**
	 * The amount is the item's own price plus one price per selected option. An item priced 500
	 * with options priced 50 and 75 gives 625. The option quantities are not multiplied in, and
	 * neither is the item quantity. The id is always null.
	 */
	public static OrderAheadCartItem fromSuggestedOrderItem(
			@NonNull final SuggestedOrderItem item) {

		// Build up a description of the cart item.
		final List<String> descriptionParts = new ArrayList<>();

		// Also, add up the price so we know the total.

		long totalItemPrice = 0;

		for (final SuggestedOrderOption option : item.getSelectedOptions()) {
			descriptionParts.add(option.getName());
			totalItemPrice += option.getPriceAmount().getAmount();
		}

		// If two selected options share an id, the later one's quantity replaces the earlier one.
		// Its name still appears twice in the description.
		final Map<Long, Integer> optionIdsToQuantities = new HashMap<>();
		
		for (final SuggestedOrderOption option : item.getSelectedOptions()) {
			optionIdsToQuantities.put(option.getId(), option.getQuantity());
		}

		// Add the price for the item itself
		totalItemPrice += item.getPriceAmount().getAmount();

		return new OrderAheadCartItem(
				new MonetaryValue(totalItemPrice), 
				buildDescription(descriptionParts),
				null,
				item.getId(),
				item.getName(),
				optionIdsToQuantities,
				item.getQuantity(),
				item.getSpecialInstructions(), 
				item.getUpsellId());
	}

	@Deprecated
	public static OrderAheadCartItem fromSuggestedOrderItem(
			@NonNull final SuggestedOrderItem item, 
			@SuppressWarnings("unused") @NonNull final Menu menu) {
		
		return fromSuggestedOrderItem(item);
	}
	
	/**
	 * @return a list of the option ids.
	 */
	@NonNull @Deprecated
	public List<Long> getOptionIds() {
		// A fresh copy, so changing the returned list does not touch this item. The order follows
		// the map's iteration order.
		return new ArrayList<>(optionIdsToQuantities.keySet());
	}
	
	/**
	 * @param item
	 *            the underlying item.
	 * @param id
	 *            the local id, null if none.
	 * @param optionIds
	 *            the selected options.
	 * @param quantity the quantity.
	 * @param specialInstructions the SIs.
	 * @return a new item with the given selections.
	 * @deprecated use {@link #withSelections(MenuItem, Long, Map, int, String)}.
	 */
	@Deprecated
	public static OrderAheadCartItem withSelections(
			@NonNull final MenuItem item, final Long id,
			@NonNull List<Long> optionIds, int quantity, String specialInstructions) {
		// Each option id gets quantity 1. A repeated id in the list is stored only once.
		final Map<Long, Integer> optionIdsToQuantities = new HashMap<>();
		
		for (Long optionId : optionIds) {
			optionIdsToQuantities.put(optionId, 1);
		}

		return withSelections(item, id, optionIdsToQuantities, quantity, specialInstructions);
	}
	
	/**
	 * @param item
	 *            the underlying item.
	 * @param id
	 *            the local id, null if none.
	 * @param optionIdsToQuantities
	 *            the selected options and their quantities.
	 * @param quantity the quantity.
	 * @param specialInstructions the SIs.
	 * @return a new item with the given selections.
	 */
	public static OrderAheadCartItem withSelections(
			@NonNull final MenuItem item, 
			final Long id,
			@NonNull final Map<Long, Integer> optionIdsToQuantities,
			final int quantity, 
			final String specialInstructions) {
		final MenuItemPriceCalculator helper = new MenuItemPriceCalculator(item);
		

		// Pricing is delegated to the helper, which receives both the option quantities and the
		// item quantity. This differs from fromSuggestedOrderItem, which sums the listed prices
		// once.
		final MonetaryValue amount = helper.calculatePrice(optionIdsToQuantities, quantity);
		
		// Build up a description of the cart item.

		final List<String> descriptionParts = new ArrayList<>();

		// Descriptions follow the menu's group and option order, not the caller's order. Ids not
		// found on the menu are left out of the description but stay in the map.
		for (final MenuOption option : getSelectedOptions(item, optionIdsToQuantities.keySet())) {
			descriptionParts.add(option.getName());
		}

		return new OrderAheadCartItem(
				amount, 
				buildDescription(descriptionParts),
				id,
				item.getId(),
				item.getName(),
				new HashMap<>(optionIdsToQuantities),
				quantity,
				specialInstructions, 
				null);
	}

	public static OrderAheadCartItem withSelections(final long amount, final Long id,
			@NonNull final String description, final long menuItemId, 
			@NonNull final String name, @NonNull final HashMap<Long, Integer> optionIdsToQuantities, 
			final int quantity, final String specialInstructions, final Long upsellId) {
		// Unlike the other factories, the amount is taken as given and is not computed from the
		// options.
		return new OrderAheadCartItem(
				new MonetaryValue(amount), 
				description,
				id, 
				menuItemId, 
				name, 
				new HashMap<>(optionIdsToQuantities),
				quantity,
				specialInstructions, 
				upsellId);
	}
	
	/**
	 * @param item the item.
	 * @return the options for the given item.
	 */
	@NonNull private static List<MenuOption> getOptions(@NonNull MenuItem item) {
		final List<MenuOption> options = new ArrayList<>();

		for (MenuOptionGroup group : item.getNestedOptionGroups()) {
			options.addAll(group.getOptions());
		}
		
		return options;
	}

	/**
	 * @param item the item.
	 * @param optionIds the ids.
	 * @return the options for the given item that are selected.
	 */
	@NonNull private static List<MenuOption> getSelectedOptions(@NonNull MenuItem item,
			@NonNull Collection<Long> optionIds) {
		final List<MenuOption> selectedOptions = new ArrayList<>();

		for (MenuOption option : getOptions(item)) {
			if (optionIds.contains(option.getId())) {
				selectedOptions.add(option);
			}
		}
		
		return selectedOptions;
	}

	/**
	 * @return an {@link OrderItem} with this item's id and options.
	 */
	@NonNull
	public OrderItem getOrderItem() {
		// The local id is not sent. Only the menu item, options, quantity, instructions and upsell
		// id are passed on.
		return new OrderItem(menuItemId, OrderOption.convertToListOfOrderOptions(optionIdsToQuantities), quantity, 
				specialInstructions, upsellId);
	}

	/**
	 * @return true if this item has an id.
	 */
	public boolean hasId() {
		return id != null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(amount, flags);
		dest.writeString(description);
		// writeValue is used instead of writeLong so a null id survives the round trip; the
		// constructor reads it back with readValue.
		dest.writeValue(id);

		dest.writeLong(menuItemId);
		dest.writeString(name);

		// writeMap stores each key and value with a type tag, so the Long keys and Integer values
		// come back as the same boxed types on read.
		dest.writeMap(optionIdsToQuantities);
		dest.writeInt(quantity);
		dest.writeString(specialInstructions);

		// Nullable like id, so it is written with writeValue and read back with readValue for the
		// same reason.
		dest.writeValue(upsellId);
	}

	private static String buildDescription(final List<String> descriptionParts) {
		// Option names are joined with ", ". With no options the description is whatever TextUtils.join
		// returns for an empty list.
		return TextUtils.join(", ", descriptionParts);
	}

	/** Read from a {@link Parcel}. */
	private OrderAheadCartItem(final Parcel in) {
		// Fields are read back in exactly the order writeToParcel wrote them; reordering either
		// side without the other misreads every later field.
		amount = in.readParcelable(MonetaryValue.class.getClassLoader());
		description = in.readString();
		// A null id marks an item with no local id; hasId depends on that null coming back
		// unchanged.
		id = (Long) in.readValue(Long.class.getClassLoader());

		menuItemId = in.readLong();
		name = in.readString();

		// readHashMap always yields a HashMap, so a parceled item never shares its map with the
		// instance that was written.
		optionIdsToQuantities = in.readHashMap(Long.class.getClassLoader());
		quantity = in.readInt();
		specialInstructions = in.readString();
	
		upsellId = (Long) in.readValue(Long.class.getClassLoader());
	}

	/** {@link Creator} for creating from {@link Parcel}s. */
	public static final Creator<OrderAheadCartItem> CREATOR =
			new Creator<OrderAheadCartItem>() {
		@Override
		public OrderAheadCartItem createFromParcel(final Parcel in) {
			return new OrderAheadCartItem(in);
		}

		@Override
		public OrderAheadCartItem[] newArray(final int size) {
			return new OrderAheadCartItem[size];
		}
	};

	public MonetaryValue getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return id;
	}
	public long getMenuItemId() {
		return menuItemId;
	}

	public String getName() {
		return name;
	}


	/**
	 * Returns the stored map itself, so callers should not modify it.
	 */
	public Map<Long, java.lang.Integer> getOptionIdsToQuantities() {
		return optionIdsToQuantities;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public Long getUpsellId() {
		return upsellId;
	}
}
