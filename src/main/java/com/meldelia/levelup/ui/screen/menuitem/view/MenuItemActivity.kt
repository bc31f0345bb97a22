/*
 * Shows one menu item as a form in an MVVM activity, with its view model built from the menu item
 * id and the optional cart item id carried in the launching intent. initViews subscribes the
 * screen to the view model's state, error, navigation, scroll and button-text streams, and clicks
 * on rows and buttons go back to it as MenuItemEvent values through sendEvent. Whether a cart item
 * id is present decides between add mode and update/remove mode, both for which buttons are
 * visible and for whether update-button text is observed. A navigation result sets the activity
 * result and finishes.
 */
package com.meldelia.levelup.ui.screen.menuitem.view

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.data.repository.MenuCache
import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.flextext.HtmlUtil
import com.meldelia.levelup.ui.screen.menuitem.FormChange
import com.meldelia.levelup.ui.screen.menuitem.FormRow
import com.meldelia.levelup.ui.screen.menuitem.FormState
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEffect
import com.meldelia.levelup.ui.screen.menuitem.ContextMenuItemFormatter
import com.meldelia.levelup.ui.screen.menuitem.MenuItemViewModel
import com.meldelia.levelup.ui.screen.menuitem.ScreenResult
import com.meldelia.levelup.ui.screen.menuitem.usecase.MenuItemUseCase
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartUseCase
import com.meldelia.levelup.ui.screen.mvvm.MvvmActivity
import com.meldelia.levelup.ui.screen.mvvm.ViewModelFactories
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter
import com.meldelia.levelup.ui.view.SelectiveDividerItemDecoration

internal open class MenuItemActivity : MvvmActivity<MenuItemEvent, MenuItemViewModel>() {

    /**
     * Assigned in onStart; reading it before that first assignment throws
     * UninitializedPropertyAccessException, and it is replaced with a new adapter on every start.
     */
    private lateinit var adapter: ListAdapter<FormRow, MenuItemEvent>
    /**
     * Holds the one error snackbar; non-null means it was built and not yet dismissed, so repeated
     * Show effects reuse it instead of stacking new ones.
     */
    private var snackbar: Snackbar? = null

    /**
     * The containsKey check is needed because Bundle.getLong returns 0 for a missing key, so a
     * real id of 0 and an absent id could not be told apart; absent gives null.
     */
    private fun getCartItemId(): Long? = intent.extras
        ?.takeIf { it.containsKey(cartItemIdExtra) }
        ?.getLong(cartItemIdExtra)

    /**
     * ViewModelProviders calls this factory only when no MenuItemViewModel is stored for this
     * activity yet, so a recreated activity keeps the existing instance and its repositories.
     */
    final override fun createViewModel(): MenuItemViewModel {
        return ViewModelProviders
            .of(this, ViewModelFactories.ProviderFactory {
                val menuRepository = MenuCache()
                val orderAheadRepository = OrderAheadRepository(this)
                // Same lookup as getCartItemId, so both use cases get the same cart item id.
                val cartItemId: Long? = intent.extras
                    ?.takeIf { it.containsKey(cartItemIdExtra) }
                    ?.getLong(cartItemIdExtra)
                val menuItemId: Long? = intent.extras
                    ?.takeIf { it.containsKey(menuItemIdExtra) }
                    ?.getLong(menuItemIdExtra)
                MenuItemViewModel(
                    MenuItemUseCase(
                        menuItemId,
                        cartItemId,
                        menuRepository,
                        orderAheadRepository
                    ),
                    UpdateCartUseCase(getCartItemId(), orderAheadRepository),
                    ContextMenuItemFormatter(this),
                    schedulers
                )
            })
            .get(MenuItemViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.levelup_activity_menu_item)
    }

    override fun onStart() {
        // Row events from the view holders are forwarded unchanged to the view model, and the list
        // is fully wired before super.onStart() runs.
        adapter = ListAdapter(
            MenuItemViewHolderFactory {
                dispatchAction(it)
            },
            schedulers
        )
        findListView().layoutManager = LinearLayoutManager(this)
        findListView().addItemDecoration(SelectiveDividerItemDecoration(adapter, resources))
        findListView().adapter = adapter
        super.onStart()
        findAddToCartButton().setOnClickListener { dispatchAction(MenuItemEvent.AddClicked()) }
        findRemoveButton().setOnClickListener { dispatchAction(MenuItemEvent.RemoveClicked()) }
        findUpdateButton().setOnClickListener { dispatchAction(MenuItemEvent.SaveClicked()) }

        // Always assume that you can add
        findUpdateButton().visibility = View.GONE
        findRemoveButton().visibility = View.GONE

        // A cart item id means an existing cart entry is being edited: adding is hidden and remove
        // and update are shown instead.
        val cartItemId = getCartItemId()
        if (cartItemId != null) {
            // Cart operations are available
            findAddToCartButton().visibility = View.GONE
            findRemoveButton().visibility = View.VISIBLE
            findUpdateButton().visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        // Drops any pending diff work held by the adapter before the activity stops.
        adapter.cancelPendingDiff()
        super.onStop()
    }

    final override fun initViews() {
        val vm = viewModel as MenuItemViewModel

        disposables.add(vm.viewState.subscribe { renderState(it) })
        disposables.add(vm.errorState.subscribe { handleSnackbarEvent(it) })
        disposables.add(vm.navigationState.subscribe { handleResult(it) })
        disposables.add(vm.scrollState.subscribe { scrollToPosition(it.position) })
        disposables.add(vm.addButtonState.subscribe { findAddToCartButton().text = it.text })
        // Update-button text is observed only in cart mode, matching the visibility set in
        // onStart.
        val cartItemId = getCartItemId()
        if (cartItemId != null) {
            disposables.add(vm.updateButtonState.subscribe { findUpdateButton().text = it.text })
        }
    }

    private fun renderState(formState: FormState) {
        // Empty changes leave the loading view showing; any other change hides loading, shows the
        // form and hands the rows to the adapter with a no-op completion callback.
        if (formState.change != FormChange.Empty) {
            val rows = formState.rows
            findViewById<View>(R.id.levelup_menu_item_loading).visibility = View.GONE
            findViewById<View>(R.id.levelup_menu_item_form_container).visibility = View.VISIBLE
            adapter.updateItems(rows) { }
        }
    }

    private fun handleSnackbarEvent(error: MenuItemEffect) = when (error) {
        is MenuItemEffect.Show -> {
            // Only the first Show builds a snackbar; a later Show while one exists re-shows it
            // with its original message and colour, even if the new effect carries different
            // resources.
            if (snackbar == null) {
                val content = findViewById<View>(android.R.id.content)
                val sB = Snackbar.make(
                    content,
                    HtmlUtil.fromHtml(getString(error.messageResId)),
                    Snackbar.LENGTH_INDEFINITE
                )
                snackbar = sB
                sB.setText(HtmlUtil.fromHtml(getString(error.messageResId)))
                sB.setActionTextColor(ContextCompat.getColor(this, error.colorResId))
                // The empty listener only makes the action button appear with its text; the next
                // statement replaces its click handling so a tap requests a scroll to the effect's
                // group index.
                sB.setAction(R.string.levelup_order_ahead_snackbar_error_action_text) { }
                sB.view.findViewById<View>(R.id.snackbar_action)
                    .setOnClickListener { onItemSelected(error.scrollToGroupIndex) }
            }
            snackbar?.show()
        }
        is MenuItemEffect.Dismiss -> {
            // Clearing the field makes the next Show build a fresh snackbar from that effect's
            // resources.
            snackbar?.dismiss()
            snackbar = null
        }
        else -> Unit
    }

    /**
     * Both results finish the screen: Saved gives RESULT_OK (-1), Cancelled gives
     * RESULT_FIRST_USER (1), which the caller can tell apart from RESULT_CANCELED (0).
     */
    private fun handleResult(screenResult: ScreenResult) = when (screenResult) {
        ScreenResult.Saved -> { setResult(Activity.RESULT_OK) }
        ScreenResult.Cancelled -> { setResult(Activity.RESULT_FIRST_USER) }
    }.also { finish() }

    /**
     * The cast relies on the LinearLayoutManager installed in onStart.
     */
    private fun scrollToPosition(i: Int) {
        (findListView().layoutManager as LinearLayoutManager).scrollToPosition(i)
    }

    private fun findAddToCartButton(): Button {
        return findViewById(R.id.levelup_menu_item_detail_add_to_cart) as Button
    }

    private fun findListView(): RecyclerView {
        return findViewById(R.id.levelup_menu_item_detail_list) as RecyclerView
    }

    private fun findRemoveButton(): Button {
        return findViewById(R.id.levelup_menu_item_detail_remove) as Button
    }

    private fun findUpdateButton(): Button {
        return findViewById(R.id.levelup_menu_item_detail_update) as Button
    }

    /**
     * Reached from the snackbar action with the error's group index.
     */
    private fun onItemSelected(position: Int) = sendEvent(MenuItemEvent.ScrollToGroup(position))

    private fun dispatchAction(action: MenuItemEvent) = sendEvent(action)

    companion object {
        // Both extra keys are shared by putMenuItemId and the intent lookups above.
        internal val cartItemIdExtra: String = ExtraKeys.createKey(MenuItemActivity::class.java, "cartItemId")

        internal val menuItemIdExtra: String = ExtraKeys.createKey(MenuItemActivity::class.java, "menuItemId")

        internal val fallbackId: Int = IdGenerator.nextId()

        // Sets only the menu item id; no cart item id extra is written here, so an intent built
        // only with this opens the screen in add mode.
        @JvmStatic
        fun putMenuItemId(
            intent: Intent,
            menuId: Long
        ): Intent {
            return intent.putExtra(menuItemIdExtra, menuId)
        }
    }
}
