/*
 * Abstract base for a screen listing menu entries in a RecyclerView with a cart button.
 * putArguments stores the title in the arguments. onViewCreated fills the list once from
 * getListItems through CategoryViewFactory, which gets an image loader and a callback that
 * forwards ids to onItemClicked; it also wires the cart view to onCartClicked. onResume puts the
 * stored title on the activity.
 */
package com.meldelia.levelup.ui.screens.menulist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.lists.MenuListAdapter
import com.meldelia.levelup.ui.screens.menulist.holder.CategoryViewFactory
import com.meldelia.levelup.ui.util.ImageLoaderUtil

/**
 * Lists menu categories or items as cards under a title, with a cart button. Subclasses give the
 * items and handle the clicks.
 */
abstract class MenuListFragment : AbstractContentFragment() {

    /**
     * Sets [bundle] as the arguments, with the title shown over the list.
     */
    fun putArguments(bundle: Bundle, title: String?) {
        super.setArguments(bundle)
        // The title goes in after setArguments, but into the same Bundle object the fragment now
        // holds, so its arguments carry it.
        bundle.putString(ARG_TITLE, title)
    }

    /**
     * @return the items to list
     */
    abstract fun getListItems(): List<MenuListAdapter.MenuItem2>

    /**
     * Called with the id of the clicked category or item.
     */
    abstract fun onItemClicked(id: Long)

    /**
     * Called when the cart button is clicked.
     */
    abstract fun onCartClicked()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.levelup_fragment_order_ahead_menu_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.levelup_order_ahead_menu_list_recycler)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        // getListItems is called once, when the adapter is built for this view.
        list.adapter = MenuListAdapter(CategoryViewFactory(ImageLoaderUtil.getImageLoader(requireContext()),
                { id -> onItemClicked(id) }), getListItems())
        view.findViewById<View>(R.id.levelup_order_ahead_menu_list_cart)!!.setOnClickListener { onCartClicked() }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so coming back from another screen restores it; without the
        // argument the title becomes null.
        requireActivity().title = arguments?.getString(ARG_TITLE)
    }

    companion object {
        private val ARG_TITLE = ExtraKeys.createKey(MenuListFragment::class.java, "title")
    }
}
