/*
 * Runs a blocking HTTP exchange with HttpURLConnection for any OrderAheadRequest and reports
 * checked failures as an ErrorResponse instead of throwing them. send opens the connection from
 * the request's URL, applies the timeouts, method and headers, writes the body, and then reads the
 * reply or error stream up to a size cap. A bad URL maps to ERROR_UNKNOWN, an I/O failure to
 * ERROR_NETWORK and an oversized body to ERROR_RESPONSE_TOO_LARGE. A reply's status goes through
 * ResponseCode.fromHttpStatus. The single instance holds no state.
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends requests to the app's API over HTTP and gives back the reply as an {@link ErrorResponse}.
 */
public final class NetworkClient {

    /**
     * Replies larger than this are not read.
     */
    private static final int MAX_BODY_BYTES = 4 * 1024 * 1024;

    /**
     * Applies both to connecting and to each read: 30 seconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private static volatile NetworkClient instance;

    private NetworkClient() {
    }

    @NonNull
    public static NetworkClient getInstance(@NonNull final Context context) {
        // Double-checked locking on the volatile field yields one instance even when threads race
        // on first use.
        if (null == instance) {
            synchronized (NetworkClient.class) {
                if (null == instance) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the request and waits for the reply. Never throws: a failure to connect gives
     * {@link ResponseCode#ERROR_NETWORK}.
     */
    @WorkerThread
    @NonNull
    public ErrorResponse send(@NonNull final OrderAheadRequest request) {
        final HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) request.getUrl().openConnection();
        } catch (final OrderAheadRequest.BadRequestException e) {
            return new ErrorResponse(ResponseCode.ERROR_UNKNOWN, e);
        } catch (final IOException e) {
            return new ErrorResponse(ResponseCode.ERROR_NETWORK, e);
        }
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getMethod().name());
            for (final Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            final String body = request.getBody();
            if (null != body) {
                // getOutputStream throws unless output is enabled first.
                connection.setDoOutput(true);
                final OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            final int httpStatus = connection.getResponseCode();
            // For statuses of 400 and up the body comes from the error stream, which is null when
            // the server sent nothing, and reply is then null.
            final InputStream in = httpStatus >= 400 ? connection.getErrorStream()
                    : connection.getInputStream();
            final String reply;
            // ResponseTooLargeException is an IOException, so it must be caught here; otherwise
            // the outer catch would report it as ERROR_NETWORK.
            try {
                reply = null == in ? null : read(in);
            } catch (final ResponseTooLargeException e) {
                return new ErrorResponse(ResponseCode.ERROR_RESPONSE_TOO_LARGE, e);
            }
            return new ErrorResponse(ResponseCode.fromHttpStatus(httpStatus), reply,
                    connection.getHeaderFields());
        } catch (final IOException e) {
            return new ErrorResponse(ResponseCode.ERROR_NETWORK, e);
        } finally {
            // Runs on every path once the connection is open, including the early return for an
            // oversized body.
            connection.disconnect();
        }
    }

    @NonNull
    private static String read(@NonNull final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int count;
            while (-1 != (count = in.read(buffer))) {
                bytes.write(buffer, 0, count);
                // Checked after each chunk of at most 8192 bytes: a body of exactly 4,194,304
                // bytes is accepted, and one byte more throws.
                if (bytes.size() > MAX_BODY_BYTES) {
                    throw new ResponseTooLargeException();
                }
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closes the stream on success and on failure, including when the cap is exceeded.
            in.close();
        }
    }

    private static final class ResponseTooLargeException extends IOException {

        private static final long serialVersionUID = 1L;
    }
}
