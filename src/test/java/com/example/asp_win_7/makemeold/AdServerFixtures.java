package com.example.asp_win_7.makemeold;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.example.asp_win_7.makemeold.datamanager.StorageHelper;
import com.example.asp_win_7.makemeold.home.MainActivity;
import com.example.asp_win_7.makemeold.home.SplashScreenFragment;
import com.example.asp_win_7.makemeold.model.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad server and the thumbnail server can't be had: the app's requests are kept here instead of
 * sent (use with @Config(shadows = AdServerFixtures.Client.class, instrumentedPackages =
 * "com.loopj.android.http")), tests answer them with the bytes a server would send, and Glide's
 * http loads are answered with a made thumbnail.
 */
public class AdServerFixtures {

    /**
     * Shared by all tests until reset() clears them. urls and handlers are filled together, so
     * equal indexes belong to one request.
     */
    public static final List<String> urls = new ArrayList<>();
    public static final List<AsyncHttpResponseHandler> handlers = new ArrayList<>();
    public static final List<String> thumbnails = new ArrayList<>();

    @Implements(value = com.loopj.android.http.AsyncHttpClient.class, isInAndroidSdk = false)
    public static class Client {
        @Implementation
        protected RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
            // Nothing is sent. The request waits until a test answers it through the stored
            // handler.
            urls.add(url);
            handlers.add((AsyncHttpResponseHandler) handler);
            // The caller receives a null RequestHandle.
            return null;
        }
    }

    /** The handler the app gave for the request whose url contains part. */
    public static AsyncHttpResponseHandler handler(String part) {
        // The first matching request in send order wins.
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i).contains(part)) return handlers.get(i);
        }
        throw new AssertionError("no request to " + part + " in " + urls);
    }

    /** Resets the static state the splash, the ad settings and the exit screens share. */
    public static void reset() throws Exception {
        for (String counter : new String[]{"processedNumOfFile", "totalNumOfFile"}) {
            java.lang.reflect.Field f = StorageHelper.class.getDeclaredField(counter);
            f.setAccessible(true);
            f.setInt(null, counter.startsWith("total") ? 123 : 0);  // no unpack yet in this process
        }
        urls.clear();
        handlers.clear();
        thumbnails.clear();
        StorageHelper.setFinishedCopying(false);
        SplashScreenFragment.exitmodelArrayList.clear();
        SplashScreenFragment.popupdata.clear();
        AdData.showpopup = AdData.forcetotap = AdData.extraparameter = 0;
        Constant.Priority = 2;
        MainActivity.adsClass = null;
    }

    public static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(!online ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** Idles the main looper until the condition holds, a few seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds of 20 ms each, about 3 seconds plus the time spent idling.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(condition.getAsBoolean());
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();  // what the last change posted
    }

    /** Glide's http loads get a made 32x32 PNG; the urls asked for are kept in thumbnails. */
    public static void serveThumbnails() {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // Replaces Glide's loader for GlideUrl with one that returns the made PNG, so no http
        // request is made.
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory f) {
                        return (url, width, height) -> new DataFetcher<InputStream>() {
                            public InputStream loadData(Priority priority) {
                                // Glide calls loadData on its own threads, so additions to the
                                // list are synchronized.
                                synchronized (thumbnails) { thumbnails.add(url.toStringUrl()); }
                                return new ByteArrayInputStream(bytes);
                            }
                            public void cleanup() {}
                            // The cache key is the real url's key, so a repeated load may be
                            // served from Glide's cache and not be recorded again.
                            public String getId() { return url.getCacheKey(); }
                            public void cancel() {}
                        };
                    }
                    public void teardown() {}
                });
    }
}
