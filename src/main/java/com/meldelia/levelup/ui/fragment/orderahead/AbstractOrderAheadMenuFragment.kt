package com.meldelia.levelup.ui.fragment.orderahead

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.orderahead.MenuCategory
import com.meldelia.levelup.core.model.orderahead.MenuItem
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.core.util.Key
import com.meldelia.levelup.core.util.ProviderDatabase.nonNullContract
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.OrderAheadActivity
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.AbstractRecyclerViewFragment
import com.meldelia.levelup.ui.lists.BaseListAdapter
import com.meldelia.levelup.ui.loader.CartLoader
import com.meldelia.levelup.viewmodel.orderahead.OrderAheadSimpleViewModel
import com.meldelia.levelup.viewmodel.orderahead.OrderAheadViewModel

/**
 * Fragment for Order Ahead Menu.
 */
abstract class AbstractOrderAheadMenuFragment : AbstractContentFragment() {

    /**
     * View pager for displaying [MenuCategory]s.
     */
    lateinit var viewPager: ViewPager

    /**
     * Tab layout for showing [MenuCategory]s.
     */
    lateinit var tabLayout: TabLayout

    /**
     * View for cart.
     */
    lateinit var cartFooterView: View

    /**
     * View for cart total.
     */
    lateinit var reviewOrderButton: Button

    /**
     * Title.
     */
    private var title: CharSequence? = null

    /**
     * Text to display if we are not showing the menu.
     */
    private var errorText: CharSequence? = null

    /**
     * Text to display in the location picker, if present.
     */
    private var locationPickerText: CharSequence? = null

    /**
     * The count of items currently in the cart.
     */
    private var cartItemCount: Int = 0

    /**
     * Total amount of the cart.
     */
    private var cartTotal: MonetaryValue? = null

    /**
     * What fulfillment type we are using.
     */
    private lateinit var fulfillmentType: OrderConveyance.FulfillmentType

    /**
     * The menu categories to use, which could be zero, one, or all of the categories from the
     * full menu response.
     */
    protected var menuCategories: List<MenuCategory> = ArrayList()

    /**
     * The suggested orders to display. If present, they are shown as the first tab.
     */
    protected var suggestedOrders: List<SuggestedOrder> = emptyList<SuggestedOrder>().toMutableList()

    /**
     * Whether or not the order ahead landing page is enabled.
     */
    private var landingPageEnabled: Boolean = false


    /**
     * Adds the specified category and title arguments to the given [Bundle].
     *
     * @param args The [Bundle] to add the arguments to. Must not be null.
     * @param title The menu title. Required.
     * @param errorText If the category is not supported, specify the text to show on this
     * screen. Optional.
     * @param fulfillmentType The [OrderConveyance.FulfillmentType] for this fragment.
     * Required.
     * @param locationPickerText Text to show in a location picker. Optional, and should be
     * omitted in situations where one does not need to be shown.
     * @param menuCategories The menu categories to display.  Any not included are not displayed.  Can be null.
     * @param suggestedOrders The suggested orders to display to the customer.
     */
    fun putArguments(args: Bundle,
                     title: CharSequence,
                     errorText: CharSequence?,
                     fulfillmentType: OrderConveyance.FulfillmentType,
                     locationPickerText: CharSequence?,
                     menuCategories: List<MenuCategory>?,
                     suggestedOrders: List<SuggestedOrder>?) {
        // The same Bundle instance is set as the arguments before it is filled; the puts below
        // still reach the arguments because they write into that one object.
        super.setArguments(args)
        args.apply {
            putCharSequence(TITLE_KEY, title)
            putCharSequence(ERROR_TEXT_KEY, errorText)
            putSerializable(FULFILLMENT_TYPE_KEY, fulfillmentType)
            putCharSequence(LOCATION_PICKER_TEXT_KEY, locationPickerText)
            if (menuCategories != null) {
                // Only category ids are stored, as strings, so the Bundle holds no full category
                // objects. onCreate matches them back against the activity's menu.
                val categoryIds = ArrayList<String>(menuCategories.size)
                for (menuCategory in menuCategories) {
                    categoryIds.add(menuCategory.id.toString())
                }
                // The key is only written when a list is given. A missing key later leaves
                // menuCategories empty, which is different from an empty list.
                putStringArrayList(MENU_CATEGORIES_KEY, categoryIds)
            }
            if (suggestedOrders != null) {
                putParcelableArrayList(SUGGESTED_ORDERS_KEY, ArrayList(suggestedOrders))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val activity = requireActivity()

        activity.title = title

        // An empty menu with no error text means the categories could not be restored, so a reload
        // is requested. When error text is set, the error screen is shown instead of retrying.
        if (menuCategories.isEmpty() && errorText == null) {
            (requireActivity() as OrderAheadActivity).refreshMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        landingPageEnabled = resources.getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)

        val bundle: Bundle = nonNullContract(arguments)

        title = bundle.getCharSequence(TITLE_KEY)
        errorText = bundle.getCharSequence(ERROR_TEXT_KEY)
        // This cast throws if the fulfillment type was never stored, so putArguments must run
        // before the fragment is created.
        fulfillmentType = bundle.getSerializable(FULFILLMENT_TYPE_KEY) as OrderConveyance.FulfillmentType
        locationPickerText = bundle.getCharSequence(LOCATION_PICKER_TEXT_KEY)

        val menuCategoryIds = bundle.getStringArrayList(MENU_CATEGORIES_KEY)

        val menu = orderAheadActivity.menu

        // Categories are only restored when both the ids and the activity's menu exist. Otherwise
        // menuCategories stays empty, and onResume asks the activity to refresh the menu.
        if (menuCategoryIds != null && menu != null) {
            val categories = menu.categories
            val hiddenCategories = menu.hiddenCategories ?: emptyList<MenuCategory>()
            // Hidden categories are searched too, so a category can be shown here even when it is
            // left out of the main menu list. Order follows the menu, not the id list.
            val allCategories = categories + hiddenCategories

            // Ids with no matching category are dropped, and a category whose id appears twice in
            // the list is still shown only once.
            menuCategories = allCategories.filter { it.id.toString() in menuCategoryIds }.toMutableList()
        }

        // With the landing page enabled, suggested orders from the arguments are ignored and the
        // list stays empty, so no suggestions tab is shown.
        if (!landingPageEnabled) {
            val suggestedOrdersForCategory = bundle.getParcelableArrayList<SuggestedOrder>(SUGGESTED_ORDERS_KEY)
            suggestedOrders = suggestedOrdersForCategory ?: emptyList<SuggestedOrder>().toMutableList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager = view!!.findViewById(R.id.levelup_order_ahead_categories_pager)!!
        viewPager.adapter = CategoryPagerAdapter(childFragmentManager)

        tabLayout = view!!.findViewById(R.id.levelup_order_ahead_categories_tab)!!
        // Tabs are only linked to the pager when there are categories. With suggested orders but
        // no categories, the pager still has one page, but no tab strip is linked to it.
        if (menuCategories.isNotEmpty()) {
            tabLayout.setupWithViewPager(viewPager)
        }

        cartFooterView = view!!.findViewById<LinearLayout>(R.id.levelup_order_ahead_cart_footer)!!
        reviewOrderButton = view!!.findViewById(R.id.levelup_order_ahead_cart_review_order)!!

        reviewOrderButton.setOnClickListener { onReviewOrderClicked() }

        // Set up the buttons for the fulfillment selection, and show or hide them as needed.
        val resources = resources
        // The pickup/delivery selector needs delivery enabled and the landing page disabled.
        val orderConveyancesAvailable = resources
                .getBoolean(R.bool.levelup_is_order_ahead_delivery_enabled) && !resources
                .getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)

        val fulfillmentList = view!!.findViewById<LinearLayout>(R.id.levelup_order_ahead_fulfillment_type_selector)!!
        if (orderConveyancesAvailable) {
            fulfillmentList.visibility = View.VISIBLE

            val handler = { view: View ->
                val viewId = view.id

                if (R.id.levelup_order_ahead_pickup_button == viewId) {
                    onPickupClicked()
                } else if (R.id.levelup_order_ahead_delivery_button == viewId) {
                    onDeliveryClicked()
                }
            }

            val pickupButton = view!!.findViewById<Button>(R.id.levelup_order_ahead_pickup_button)!!
            pickupButton.setOnClickListener { handler(it) }
            // The button for the type already in use is disabled, so only a switch to the other
            // type can be triggered.
            pickupButton.isEnabled = fulfillmentType != OrderConveyance.FulfillmentType.PICKUP

            val deliveryButton = view!!.findViewById<Button>(R.id.levelup_order_ahead_delivery_button)!!
            deliveryButton.setOnClickListener { handler(it) }
            deliveryButton.isEnabled = fulfillmentType != OrderConveyance.FulfillmentType.DELIVERY
        } else {
            fulfillmentList.visibility = View.GONE
        }

        val showLocationPicker = !TextUtils.isEmpty(locationPickerText)
        val locationPickerTextView = view!!.findViewById<TextView>(R.id.levelup_order_ahead_location_picker)!!
        locationPickerTextView.visibility = if (showLocationPicker) View.VISIBLE else View.GONE
        locationPickerTextView.setOnClickListener { onLocationPickerClicked() }
        locationPickerTextView.text = locationPickerText

        val headerSpacer = view!!.findViewById<View>(R.id.levelup_order_ahead_menu_header_spacer)!!
        // The spacer only fills the header gap when the fulfillment selector is shown without a
        // location picker above it.
        headerSpacer.visibility = if (orderConveyancesAvailable && !showLocationPicker) View.VISIBLE else View.GONE

        // If there is a special error text then we hide the menu layout and show the error to the user.
        if (!TextUtils.isEmpty(errorText)) {
            val orderAheadMenuError = view!!.findViewById<TextView>(R.id.levelup_order_ahead_menu_error)!!
            orderAheadMenuError.text = errorText
            orderAheadMenuError.visibility = View.VISIBLE
            val orderAheadMenuContent = view!!.findViewById<LinearLayout>(R.id.levelup_order_ahead_menu_content)!!
            orderAheadMenuContent.visibility = View.GONE
        }

        // Reapplies a total loaded before this view existed, since the footer views are recreated
        // with each view.
        updateCartTotal(cartTotal)

        val locationPickerContainer = view!!.findViewById<LinearLayout>(R.id.levelup_order_ahead_location_picker_container)
        locationPickerContainer?.visibility = if (landingPageEnabled) View.GONE else View.VISIBLE

        // Starts in the loading state; the base content fragment controls when it is cleared.
        setContentLoading(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = requireActivity()

        activity.title = title

        // Registered here, after the view exists, because load results write into the footer
        // views.
        loaderManager.initLoader(LOADER_ID, null, CartLoaderCallbacks())
    }

    /**
     * A null total leaves the button text unchanged but still hides the footer.
     */
    private fun updateCartTotal(orderTotal: MonetaryValue?) {
        if (orderTotal != null) {
            val reviewOrderText =
                    getString(R.string.levelup_order_ahead_cart_review_order_format, orderTotal.getFormattedAmountWithCurrencySymbol(requireContext()))
            reviewOrderButton.text = reviewOrderText
        }
        cartTotal = orderTotal

        updateCartFooterVisibility()
    }

    /**
     * Decides whether the cart footer view is visible or gone.
     */
    private fun updateCartFooterVisibility() {
        // The footer only shows with at least one item and a known total. An empty cart hides it
        // even though its total of zero is not null.
        val visible = (cartItemCount > 0
                && cartTotal != null)

        cartFooterView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gets the OrderAheadActivity this Fragment is attached to.
     *
     * @return The activity this fragment is attached to.
     */
    protected val orderAheadActivity: OrderAheadActivity
        get() = activity as OrderAheadActivity

    /**
     * This is called when the cart total is clicked, so that we can take the user to the review
     * page.
     */
    protected abstract fun onReviewOrderClicked()

    /**
     * This is called when the menu item is clicked, so that we can take the user to the detail
     * page.
     *
     * @param menuItem The clicked menu item.
     */
    protected abstract fun onMenuItemSelected(menuItem: MenuItem)

    /**
     * Called when the suggested order is clicked, so that we can take the user to the detail page.
     *
     * @param suggestedOrder The suggested order object.
     */
    protected abstract fun onSuggestedOrderSelected(suggestedOrder: SuggestedOrder)

    /**
     * This is called when the location picker is clicked so that we can take the user to the
     * location picker.
     */
    protected abstract fun onLocationPickerClicked()

    /**
     * This is called when the pickup button is clicked.
     */
    protected abstract fun onPickupClicked()

    /**
     * This is called when the delivery button is clicked.
     */
    protected abstract fun onDeliveryClicked()

    /**
     * Fragment showing [MenuItem]s in a grid.
     */
    open class OrderAheadMenuItemGridFragmentImpl : AbstractRecyclerViewFragment<MenuItem>() {

        /**
         * Custom [BaseListAdapter] so we can define the click handler.
         */
        internal inner class MenuItemGridAdapter(context: Context,
                                                 items: List<OrderAheadViewModel>) : BaseListAdapter(context, items) {

            /**
             * View type 1 matches the value that wrapMenuItems assigns. Other types are ignored.
             */
            override fun onItemClick(item: OrderAheadViewModel) {
                when (item.viewType) {
                    // View type of a simple menu item.
                    1 -> fromActivity(requireActivity()).onMenuItemSelected((item as OrderAheadSimpleViewModel<MenuItem>).item)
                }
            }
        }

        final override fun createAdapter(items: List<MenuItem>): RecyclerView.Adapter<*> {
            return MenuItemGridAdapter(requireActivity(), wrapMenuItems(items))
        }

        final override fun createLayoutManager(): RecyclerView.LayoutManager {
            return AbstractOrderAheadMenuFragment.createLayoutManager(requireContext())
        }

        companion object {
            /**
             * Takes the raw [MenuItem]s and wraps them in order ahead models.
             */
            private fun wrapMenuItems(menuItems: List<MenuItem>): List<OrderAheadViewModel> {
                val wrappedItems: MutableList<OrderAheadViewModel> = ArrayList<OrderAheadViewModel>(menuItems.size)
                for (menuItem in menuItems) {
                    // The type 1 here must agree with the check in
                    // MenuItemGridAdapter.onItemClick.
                    wrappedItems.add(OrderAheadSimpleViewModel(1, menuItem))
                }
                return wrappedItems
            }
        }
    }

    open class OrderAheadSuggestedOrderGridFragmentImpl : AbstractRecyclerViewFragment<SuggestedOrder>() {

        private inner class SuggestedOrderGridAdapter(context: Context, items: List<OrderAheadViewModel>) :
                BaseListAdapter(context, items) {

            override fun onItemClick(item: OrderAheadViewModel) {
                when (item.viewType) {
                    // View type of a simple suggested order.
                    3 -> fromActivity(requireActivity()).onSuggestedOrderSelected((item as OrderAheadSimpleViewModel<SuggestedOrder>).item)
                }
            }
        }

        final override fun createAdapter(items: List<SuggestedOrder>): RecyclerView.Adapter<*> {
            return SuggestedOrderGridAdapter(requireActivity(), wrapSuggestedOrders(items))
        }

        final override fun createLayoutManager(): RecyclerView.LayoutManager {
            return AbstractOrderAheadMenuFragment.createLayoutManager(requireContext())
        }

        companion object {
            private fun wrapSuggestedOrders(menuItems: List<SuggestedOrder>): List<OrderAheadViewModel> {
                val wrappedItems: MutableList<OrderAheadViewModel> = ArrayList<OrderAheadViewModel>(menuItems.size)
                for (menuItem in menuItems) {
                    // The type 3 here must agree with the check in
                    // SuggestedOrderGridAdapter.onItemClick.
                    wrappedItems.add(OrderAheadSimpleViewModel(3, menuItem))
                }
                return wrappedItems
            }
        }
    }

    protected inner class CategoryPagerAdapter(fm: FragmentManager) : android.support.v4.app.FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            // With no suggested orders, pages map one-to-one onto categories. Zero categories
            // gives zero pages.
            if (suggestedOrders.isEmpty()) {
                return menuCategories.size
            }

            // There could be a suggested order fragment.
            return menuCategories.size + 1
        }

        override fun getItem(position: Int): Fragment {
            val fragment: AbstractRecyclerViewFragment<*>

            if (!suggestedOrders.isEmpty() && position == 0) {
                // Show Suggested Order Fragment.
                fragment = OrderAheadSuggestedOrderGridFragmentImpl()
                fragment.putItems(Bundle(), suggestedOrders)
            } else {

                // Show Menu Item Fragment.
                val positionToUse = if (suggestedOrders.isEmpty()) {
                    position
                } else {
                    position - 1
                }

                // With a suggested-orders tab present, pager position 0 is that tab, so categories
                // shift by one. For example, with three categories and suggestions, positions 1, 2
                // and 3 map to categories 0, 1 and 2.
                val category = menuCategories[positionToUse]
                fragment = OrderAheadMenuItemGridFragmentImpl()

                // When a category's description only repeats its name, none is passed, so the name
                // is not shown twice.
                val description = if (TextUtils.equals(category.description, category.name)) {
                    null
                } else {
                    category.description
                }
                fragment.putItems(Bundle(), category.items, description)
            }

            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val positionToUse: Int

            if (!suggestedOrders.isEmpty()) {
                if (position == 0) {
                    return getString(R.string.levelup_order_ahead_suggested_orders_tab_title)
                }
                positionToUse = position - 1
            } else {
                positionToUse = position
            }

            // Uses the same shift as getItem, so tab titles line up with their pages.
            val menuCategory = menuCategories[positionToUse]

            return menuCategory.name
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes the pager treat every page as changed on each
            // notifyDataSetChanged, so pages are rebuilt from the current categories and suggested
            // orders.
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Reacts to loaded cart items.
     */
    protected inner class CartLoaderCallbacks : LoaderManager.LoaderCallbacks<List<OrderAheadCartItem>> {
        override fun onLoadFinished(loader: Loader<List<OrderAheadCartItem>>, data: List<OrderAheadCartItem>) {
            updateCartItems(this@AbstractOrderAheadMenuFragment, data)
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<OrderAheadCartItem>> {
            return CartLoader(requireContext())
        }

        override fun onLoaderReset(loader: Loader<List<OrderAheadCartItem>>) {
        }
    }

    companion object {
        private val ERROR_TEXT_KEY = Key.arg(
                AbstractOrderAheadMenuFragment::class.java, "errorText")
        private val LOCATION_PICKER_TEXT_KEY = Key.arg(
                AbstractOrderAheadMenuFragment::class.java, "locationPickerText")
        private val TITLE_KEY = Key.arg(
                AbstractOrderAheadMenuFragment::class.java, "title")
        private val MENU_CATEGORIES_KEY = Key.arg(
                AbstractOrderAheadMenuFragment::class.java, "mMenuCategories")
        private val SUGGESTED_ORDERS_KEY = Key.arg(
                AbstractOrderAheadMenuFragment::class.java, "mSuggestedOrders")
        private val FULFILLMENT_TYPE_KEY = Key.arg(
                AbstractOrderAheadMenuFragment::class.java, "mFulfillmentType")

        /**
         * The unique id for the cart items loader.
         */
        private val LOADER_ID = IdGenerator.nextId()

        /**
         * Creates a grid style [RecyclerView.LayoutManager].
         *
         * @return The layout manager to use.
         */
        fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
            // The column count comes from resources, so it can change with screen configuration.
            val columnCount = context.resources.getInteger(R.integer.levelup_menu_column_count)
            return StaggeredGridLayoutManager(columnCount,
                    StaggeredGridLayoutManager.VERTICAL)
        }

        /**
         * Updates the cart footer to display the relevant data based on the latest cart items.
         *
         * @param data The current cart items.
         */
        fun updateCartItems(fragment: AbstractOrderAheadMenuFragment, data: List<OrderAheadCartItem>) {
            // The count is the number of cart entries, not the sum of their quantities.
            fragment.cartItemCount = data.size

            var totalAmount: Long = 0
            for (cartItem in data) {
                // Sums raw amounts in a Long, with no currency handling. For example, entries of
                // 250 and 125 give 375.
                totalAmount += cartItem.amount.amount
            }

            // An empty cart still yields a zero total, not null, so the footer is hidden only by
            // the zero item count.
            fragment.updateCartTotal(MonetaryValue(totalAmount))
        }

        /**
         * Gets an AbstractOrderAheadMenuFragment from an Activity's FragmentManager.
         *
         * @param activity The activity to fetch it from. Must not be null.
         * @return The OrderAheadMenuFragment. Never returns null.
         */
        fun fromActivity(activity: FragmentActivity): AbstractOrderAheadMenuFragment {
            val fragmentManager = activity.supportFragmentManager
            // This cast throws if no fragment is registered under this class's name, and the
            // lookup uses the activity's manager, not the child manager.
            return fragmentManager.findFragmentByTag(AbstractOrderAheadMenuFragment::class.java.name) as AbstractOrderAheadMenuFragment
        }
    }
}
