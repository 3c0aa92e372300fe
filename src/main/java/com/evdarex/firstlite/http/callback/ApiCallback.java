package com.evdarex.firstlite.http.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that also hears how much of an upload has been sent.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    /**
     * onResponse forwards every response here, including HTTP error codes. Check
     * response.isSuccessful() before reading the body.
     */
    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onLoading(long total, long progress);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onSuccess(call, response);
    }
}
