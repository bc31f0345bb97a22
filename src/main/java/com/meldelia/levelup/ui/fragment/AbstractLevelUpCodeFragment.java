/*
 * Draws the user's payment code from two inputs: the payment token, which a cursor loader reads
 * from the token table, and the tip set by the host. Every change to either, and every new view,
 * goes through showCode. showCode renders the token plus any tip suffix as a QR bitmap in the
 * image view. Views are held only between onViewCreated and onDestroyView. The overlay's wanted
 * visibility is kept in a field, so a new view starts in the same state, and user interactions
 * forwarded by the host hide the overlay.
 */
package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;
import com.meldelia.levelup.core.ui.view.QrCodeGenerator;
import com.meldelia.levelup.ui.campaign.QrCodeRenderer;

/**
 * Shows the user's payment code: the cached payment token, with the chosen tip, drawn as a QR code.
 * An overlay can cover the code; it is taken away when the user touches the screen.
 */
public abstract class AbstractLevelUpCodeFragment extends Fragment
        implements UserInteractionListener {

    /**
     * Scoped to this fragment's LoaderManager.
     */
    private static final int TOKEN_LOADER_ID = 0;

    private final QrCodeGenerator qrCodeGenerator = new QrCodeRenderer();

    @Nullable
    private String tokenData;

    @Nullable
    private Tip<?> tip;

    /**
     * Starts true, so the code is covered until the first interaction; the field outlives view
     * recreation.
     */
    private boolean codeOverlayVisible = true;

    @Nullable
    private ImageView codeView;

    @Nullable
    private View overlayView;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_level_up_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeView = view.findViewById(R.id.levelup_code_image);
        overlayView = view.findViewById(R.id.levelup_code_overlay);
        // Applies the kept overlay state to the new overlay view.
        setCodeOverlayVisible(codeOverlayVisible);
        // Draws the code if the token loaded before this view was made.
        showCode();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts once the activity exists; its callbacks use requireContext.
        getLoaderManager().initLoader(TOKEN_LOADER_ID, null, new TokenLoaderCallbacks());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that later calls to setTip or the loader callbacks do not touch a destroyed
        // view.
        codeView = null;
        overlayView = null;
    }

    /**
     * Sets the tip that the code carries; null or a tip of 0 adds none.
     */
    public void setTip(@Nullable final Tip<?> tip) {
        this.tip = tip;
        showCode();
    }

    public void setCodeOverlayVisible(final boolean visible) {
        codeOverlayVisible = visible;
        if (null != overlayView) {
            // GONE takes the overlay out of the layout altogether.
            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onUserInteraction() {
        setCodeOverlayVisible(false);
    }

    /**
     * @return the text of the code: the token, then the tip if there is one; null without a token
     */
    @Nullable
    private String getCode() {
        if (null == tokenData) {
            return null;
        }
        // Example: token "T" with no tip, or with a tip of 0, gives "T"; a nonzero tip gives "T"
        // followed by its toCodeSuffix.
        return null == tip || 0 == tip.getValue() ? tokenData : tokenData + tip.toCodeSuffix();
    }

    private void showCode() {
        final String code = getCode();
        // Without a view or a token nothing is drawn, and the previous image stays.
        if (null != codeView && null != code) {
            codeView.setImageBitmap(qrCodeGenerator.generateQrCode(code).bitmap);
        }
    }

    /**
     * Loads the cached payment token.
     */
    private final class TokenLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
            // Reads only the "data" column, with no selection.
            return new CursorLoader(requireContext(),
                    PaymentTokenContract.getContentUri(requireContext()), new String[] { "data" },
                    null, null, null);
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Cursor> loader,
                @Nullable final Cursor data) {
            // Only the first row counts; a null or empty cursor leaves no token.
            tokenData = null != data && data.moveToFirst() ? data.getString(0) : null;
            if (null == tokenData && null != codeView) {
                // showCode draws nothing without a token, so the old code is cleared here instead.
                codeView.setImageDrawable(null);
            }
            showCode();
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
        }
    }
}
