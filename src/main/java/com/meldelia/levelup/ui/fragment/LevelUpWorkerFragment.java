/*
 * Runs one OrderAheadRequest in a retained fragment that has no view. The static start methods
 * create a worker, give it the request and callback as fields, and add it under the callback's
 * tag. onCreate sends the progress-start notices and queues the send on a shared thread pool. On
 * that thread the callback parses a successful reply, while a not-found reply deletes the cached
 * rows. The outcome is posted to the main thread and held until the fragment is resumed. Then the
 * worker removes itself and calls onProgressStop, followed by onSuccess or onError with the
 * current activity.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.ResponseCode;

import org.json.JSONException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A fragment with no view that sends one request to the app's API off the main thread, lets its
 * callback parse (and store) the reply there, and hands the result or the error to the callback on
 * the main thread, with the activity the fragment is in at that time. It is retained across
 * configuration changes and removes itself once the callback has the result.
 *
 * @param <T> the type of the parsed result
 */
public final class LevelUpWorkerFragment<T extends Parcelable> extends Fragment {

    /**
     * Shared by all workers; a cached pool gives each waiting request its own thread and reuses
     * idle ones.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Posts outcomes back to the main thread, where fragment and activity calls must run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Request and callback are plain fields set by newInstance, not arguments, so a worker that
     * the system recreates from saved state has neither; onCreate removes such a worker.
     */
    private OrderAheadRequest request;

    private Callback<T> callback;

    /**
     * The cached rows the request refreshes; they are deleted when the server no longer has them.
     */
    @Nullable
    private Uri contentUri;

    @Nullable
    private String selection;

    @Nullable
    private String[] selectionArgs;

    /**
     * True when this run retries a failed request.
     */
    private boolean retry;

    /**
     * Set in the first onCreate so that each instance sends its request once.
     */
    private boolean started;

    /**
     * The result that arrived while no activity was attached.
     */
    @Nullable
    private Runnable pendingDelivery;

    /**
     * @return a worker for the request, to be added by the caller
     */
    @NonNull
    public static <T extends Parcelable> LevelUpWorkerFragment<T> newInstance(
            @NonNull final OrderAheadRequest request, @NonNull final Callback<T> callback) {
        // Returned without being added; the caller must add it to a fragment manager before
        // anything is sent.
        final LevelUpWorkerFragment<T> fragment = new LevelUpWorkerFragment<>();
        fragment.request = request;
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Sends the request; the callback gets the result.
     */
    public static void startRequest(@NonNull final FragmentManager fragmentManager,
            @NonNull final OrderAheadRequest request, @NonNull final Callback<?> callback) {
        startRequest(fragmentManager, request, callback, null, null, null);
    }

    /**
     * Sends the request for the cached rows at {@code contentUri} that match the selection; the
     * callback gets the result. If the server answers that it has no such thing, the rows are
     * deleted.
     */
    public static void startRequest(@NonNull final FragmentManager fragmentManager,
            @NonNull final OrderAheadRequest request, @NonNull final Callback<?> callback,
            @Nullable final Uri contentUri, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        // Not a retry, so a failure reaches onError with false.
        start(fragmentManager, request, callback, contentUri, selection, selectionArgs, false);
    }

    /**
     * {@link #startRequest(FragmentManager, OrderAheadRequest, Callback, Uri, String, String[])},
     * unless a worker with the callback's tag is still running.
     */
    public static void startRequestIfNotRunning(@NonNull final FragmentManager fragmentManager,
            @NonNull final OrderAheadRequest request, @NonNull final Callback<?> callback,
            @Nullable final Uri contentUri, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        // Matches by tag only, which defaults to the callback's class name, so any worker for a
        // callback of the same class blocks a new one.
        if (null == fragmentManager.findFragmentByTag(callback.getWorkerTag())) {
            startRequest(fragmentManager, request, callback, contentUri, selection, selectionArgs);
        }
    }

    /**
     * Sends a failed request once more; the callback is told that it is a retry.
     */
    public static void startRetry(@NonNull final FragmentManager fragmentManager,
            @NonNull final OrderAheadRequest request, @NonNull final Callback<?> callback) {
        // No content uri is passed, so a not-found reply to a retry deletes nothing.
        start(fragmentManager, request, callback, null, null, null, true);
    }

    /**
     * Raw types let a Callback<?> be stored in a worker whose type parameter is unknown here.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void start(@NonNull final FragmentManager fragmentManager,
            @NonNull final OrderAheadRequest request, @NonNull final Callback callback,
            @Nullable final Uri contentUri, @Nullable final String selection,
            @Nullable final String[] selectionArgs, final boolean retry) {
        final LevelUpWorkerFragment fragment = newInstance(request, callback);
        fragment.contentUri = contentUri;
        fragment.selection = selection;
        fragment.selectionArgs = selectionArgs;
        fragment.retry = retry;
        // Commits are asynchronous, so onCreate and the send run later on the main thread;
        // commitAllowingStateLoss adds the worker even after the activity has saved its state.
        fragmentManager.beginTransaction().add(fragment, callback.getWorkerTag())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, with its fields and any pending delivery, across
        // configuration changes while the activity is replaced.
        setRetainInstance(true);

        // A worker that the fragment manager recreated has lost its request.
        if (null == request) {
            remove();
            return;
        }
        if (!started) {
            started = true;
            // Both notices go to the activity the worker was added to, before the send is queued.
            callback.onProgressStart(requireActivity());
            callback.onRequestStarted(requireActivity());
            // The pool thread gets the application context, so it holds no reference to the
            // activity.
            final Context context = requireContext().getApplicationContext();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    send(context);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != pendingDelivery) {
            final Runnable delivery = pendingDelivery;
            pendingDelivery = null;
            delivery.run();
        }
    }

    @WorkerThread
    private void send(@NonNull final Context context) {
        // Blocks this pool thread until the reply arrives.
        final ErrorResponse response = NetworkClient.getInstance(context).send(request);
        T result = null;
        ErrorResponse error = null;
        if (response.isSuccessful()) {
            try {
                result = callback.parseResponse(context, response);
            } catch (final JSONException | ResponseException | RuntimeException e) {
                error = new ErrorResponse(ResponseCode.ERROR_PARSING, response);
            }
        } else {
            error = response;
            // Only a not-found reply for a request that named a content uri deletes rows; every
            // other failure leaves the cache alone.
            if (ResponseCode.ERROR_NOT_FOUND == response.status && null != contentUri) {
                context.getContentResolver().delete(contentUri, selection, selectionArgs);
            }
        }
        // Copied into final locals so the posted Runnable can capture them.
        final T finalResult = result;
        final ErrorResponse finalError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(response, finalResult, finalError);
            }
        });
    }

    @MainThread
    private void deliver(@NonNull final ErrorResponse response, @Nullable final T result,
            @Nullable final ErrorResponse error) {
        final FragmentActivity activity = getActivity();
        // With no activity, or while paused, the delivery waits in pendingDelivery until onResume
        // runs it; keeping one is enough because each worker sends once.
        if (null == activity || !isResumed()) {
            pendingDelivery = new Runnable() {
                @Override
                public void run() {
                    deliver(response, result, error);
                }
            };
            return;
        }
        // The worker removes itself before handing on the outcome, so its tag is freed once the
        // removal commits.
        remove();
        callback.onProgressStop(activity);
        if (null == error) {
            // This path always gets its result from the server, so wasCached is false.
            callback.onSuccess(activity, response, result, false);
        } else {
            // The error carries the retry flag that start set.
            callback.onError(activity, error, retry);
        }
    }

    private void remove() {
        // Null when the fragment is not attached to a fragment manager; then there is nothing to
        // remove.
        final FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * What a worker hands the reply to. Callbacks are parcelable so that screens can keep them.
     *
     * @param <T> the type of the parsed result
     */
    public abstract static class Callback<T extends Parcelable> implements Parcelable {

        /**
         * Parses (and stores) a successful reply. Runs on a worker thread.
         *
         * @return the result handed to {@link #onSuccess}, may be null
         */
        @WorkerThread
        @Nullable
        public abstract T parseResponse(@NonNull Context context, @NonNull ErrorResponse response)
                throws JSONException, ResponseException;

        /**
         * Called when the request is sent; does nothing by default.
         */
        @MainThread
        public void onRequestStarted(@NonNull final FragmentActivity activity) {
        }

        /**
         * The simple success hook every callback must supply; the four-argument onSuccess reaches
         * it unless overridden.
         */
        @MainThread
        public abstract void onSuccess(@NonNull FragmentActivity activity, @Nullable T result);

        /**
         * Called with the successful reply and its parsed result; hands the result to
         * {@link #onSuccess(FragmentActivity, Parcelable)} by default.
         *
         * @param wasCached true if the result came from the cache rather than the server
         */
        @MainThread
        public void onSuccess(@NonNull final FragmentActivity activity,
                @NonNull final ErrorResponse response, @Nullable final T result,
                final boolean wasCached) {
            onSuccess(activity, result);
        }

        /**
         * Called when the request is sent; does nothing by default.
         */
        @MainThread
        public void onProgressStart(@NonNull final FragmentActivity activity) {
        }

        /**
         * Called when the reply is in, before it is handed on; does nothing by default.
         */
        @MainThread
        public void onProgressStop(@NonNull final FragmentActivity activity) {
        }

        /**
         * @param isRetrySubRequest true if the failed request was a retry
         */
        @MainThread
        public abstract void onError(@NonNull FragmentActivity activity,
                @NonNull ErrorResponse response, boolean isRetrySubRequest);

        /**
         * @return the tag of the worker that runs this callback's request
         */
        @NonNull
        public String getWorkerTag() {
            // Workers are found and deduplicated by this tag; a subclass can override it so that
            // callbacks of one class run in separate workers.
            return getClass().getName();
        }

        @Override
        public int describeContents() {
            // Nothing with file descriptors is written, so the flags are 0.
            return 0;
        }
    }

    /**
     * A reply that can't be used.
     */
    public static class ResponseException extends Exception {

        private static final long serialVersionUID = 1L;

        /**
         * Left out of Java serialization, so after deserialization this field is null.
         */
        @NonNull
        public final transient ErrorResponse response;

        public ResponseException(@NonNull final ErrorResponse response,
                @Nullable final Throwable cause) {
            // The exception message is the name of the reply's status.
            super(response.status.name(), cause);
            this.response = response;
        }
    }

    /**
     * A successful reply whose body is not what the callback expects.
     */
    public static final class InvalidResponseException extends ResponseException {

        private static final long serialVersionUID = 1L;

        public InvalidResponseException(@NonNull final ErrorResponse response,
                @Nullable final Throwable cause) {
            super(response, cause);
        }
    }
}
