package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that sorts every reply into two handlers: a 2xx reply with a body goes to
 * handleSuccess; anything else goes to handleError, never with null: a non-2xx reply with the
 * server's {code, message} body, or a local error (BaseResponseDto.createError) for a non-2xx reply
 * without one, an empty body or a network failure. Both run on the network thread.
 * Used raw by the screens' callbacks (handleSuccess(Object)) and typed by the other callbacks here.
 */
public abstract class GeneralCallback<T> implements Callback<T> {

    public abstract void handleSuccess(T result);

    public abstract void handleError(BaseResponseDto error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Status is checked before the body, since a non-2xx reply has a null body() and its
        // content sits in errorBody().
        if (!response.isSuccessful()) {
            handleError(readError(response));
        } else if (response.body() == null) {
            // A 204, or a body converted to null, ends up here, so handleSuccess never receives
            // null.
            handleError(BaseResponseDto.createError("Empty response (HTTP " + response.code() + ")"));
        } else {
            handleSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // getMessage() can be null; String.valueOf turns that into the text "null", so createError
        // always gets a string.
        handleError(BaseResponseDto.createError(String.valueOf(t.getMessage())));
    }

    /**
     * The server's own error body when it has a message, else a local error naming the status.
     */
    private static BaseResponseDto readError(Response<?> response) {
        try {
            // A JSON null or a body without "message" falls through to the status text below.
            BaseResponseDto error = new Gson().fromJson(response.errorBody().string(), BaseResponseDto.class);
            if (error != null && error.getMessage() != null) {
                return error;
            }
        } catch (Exception ignored) {
            // Not JSON (or no body): fall through to the local error.
        }
        // For example, a 503 with a plain-text body gives "HTTP 503 " followed by the reason
        // phrase the server sent.
        return BaseResponseDto.createError("HTTP " + response.code() + " " + response.message());
    }
}
