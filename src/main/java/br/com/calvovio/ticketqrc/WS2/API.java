package br.com.calvovio.ticketqrc.WS2;

import android.os.Handler;
import android.os.Looper;

import br.com.calvovio.ticketqrc.Services.WebTerminal;

import com.google.gson.Gson;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the IAPI of the WS2 server at WebTerminal.server. Callbacks run on the main thread.
 */
public class API {

    public static final Gson gson = new Gson();

    public static IAPI GetAPI() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl("http://" + WebTerminal.server + "/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Posting to the main looper lets callbacks touch views; under Robolectric
                        // they run only when that looper is idled.
                        handler.post(runnable);
                    }
                })
                .build()
                .create(IAPI.class);
    }
}
