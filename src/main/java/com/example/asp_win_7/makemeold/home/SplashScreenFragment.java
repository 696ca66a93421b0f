/*
 * Shows a splash screen with a progress bar while image storage is prepared, then fetches remote
 * settings and replaces itself with PhotoListFragment. A background thread copies StorageHelper's
 * copy progress onto the bar. An AsyncTask initializes DataManager off the main thread and, when
 * online, starts two HTTP posts and an interstitial load. The ad-settings response only fills
 * static fields in Constant and AdData. The app-list response fills the static lists here and
 * triggers navigation after a fixed delay, on success or failure. When offline, navigation is
 * scheduled directly after the same delay.
 */
package com.example.asp_win_7.makemeold.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.example.asp_win_7.makemeold.AdData;
import com.example.asp_win_7.makemeold.Exit.Exitmodel;
import com.example.asp_win_7.makemeold.Exit.Popupmodel;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.datamanager.StorageHelper;
import com.example.asp_win_7.makemeold.model.AdsClassnewOne;
import com.example.asp_win_7.makemeold.model.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenFragment extends Fragment {

    private static final String TAG = SplashScreenFragment.class.getSimpleName();
    /**
     * Delay in milliseconds before the switch to PhotoListFragment; all three scheduling paths use
     * it, so changing it changes each of them.
     */
    private static int SPLASH_TIME_OUT = 3000;
    View view;
    /**
     * A new Random replaces this one on each onCreateView, and since it is public and static it is
     * shared across instances.
     */
    public static Random randomGenerator;
    public static final int REQUEST_CODE_NO_PHOTOS = 5;
    /**
     * Static, so it is shared by every instance and outlives this fragment; getdata clears and
     * refills it on each successful response.
     */
    public static ArrayList<Exitmodel> exitmodelArrayList = new ArrayList<>();
    /**
     * The entries of exitmodelArrayList whose is_popup_app is 1, rebuilt together with it.
     */
    public static ArrayList<Popupmodel> popupdata = new ArrayList<>();
    /**
     * Per-app JSON address built in onCreateView from the package name; getexitdata posts to it,
     * so it must run after onCreateView.
     */
    String URL;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        URL = "http://adserver.example/App/Trending_Apps/json/" + getActivity().getPackageName() + ".json";
        randomGenerator = new Random();

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The bar runs from 0 to 100, and values from StorageHelper.getProgress are shown on that
        // scale.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // Polls every 100 ms. Its only exit is getFinishedCopying returning true, so the thread
        // keeps running after the fragment leaves until copying ends. An interrupted sleep is
        // ignored and polling goes on.
        Thread background = new Thread() {
            public void run() {
                while(!StorageHelper.getFinishedCopying()) {
                    try {
                        sleep(100);
                    } catch (Exception ignored) {}
                    progressBar.setProgress(StorageHelper.getProgress());
                }
            }
        };
        background.start();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // DataManager setup runs off the main thread; onPostExecute then runs on the main thread
        // and picks the online or offline path.
        new AsyncTask<Void, Void, File[]>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public File[] doInBackground(Void... params) {
                // isAdded is checked because the fragment may be detached when the task runs; then
                // setup is skipped but getAllImageDirs is still called.
                if (isAdded()) {
                    DataManager.initialize(getActivity());
                }
                return DataManager.getAllImageDirs();
            }

            @Override
            public void onPostExecute(File[] files) {
                // Online path: navigation waits only for the app-list response in getdata, not for
                // the ad settings, so getaddata's result may arrive after the switch.
                if (Constant.isOnline(getActivity())) {
                    getaddata();
                    getexitdata();
                    AdsClassnewOne.loadgoogle(getActivity());
                    Log.e(TAG, "onPostExecute: "+AdData.extraparameter );
                } else {
                    // Offline path: no requests are made and PhotoListFragment replaces this
                    // fragment after SPLASH_TIME_OUT.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // isAdded avoids a transaction once the fragment is detached at the
                            // end of the delay; commitAllowingStateLoss lets the replace go
                            // through even after the activity's state is saved.
                            if (isAdded()) {
                                getFragmentManager().beginTransaction()
                                        .replace(android.R.id.content,//container
                                                new PhotoListFragment(),
                                                PhotoListFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();
                            }
                        }
                    }, SPLASH_TIME_OUT);
                }

            }
        }.execute();

    }

    /**
     * Posts with no parameters to URL and hands the response to getdata, which schedules the
     * switch to PhotoListFragment; the client gives up after 30000 ms.
     */
    public void getexitdata() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post(URL, null, new SplashScreenFragment.getdata());
    }


    /**
     * Sends the package name as appid and lets getpriority store the returned settings in static
     * fields; on failure the previous values stay in place.
     */
    public void getaddata() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post("http://adserver.example/MoreApp/ManageAds/Services/ManageAds.php?appid=" + getActivity().getPackageName(), null, new SplashScreenFragment.getpriority());
    }

    /**
     * Parses a JSON array of settings objects; every element writes the same static fields, so the
     * last element wins.
     */
    public class getpriority extends AsyncHttpResponseHandler {


        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String responseJSON = null;
            try {
                responseJSON = new String(responseBody);
                // If the body is not a JSON array, or a key is missing or not a number, the
                // exception ends parsing: fields already written from that element keep their new
                // values and the rest keep the old ones.
                JSONArray jsonArray = new JSONArray(responseJSON);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject settingsObject = jsonArray.getJSONObject(j);
                    String priority = settingsObject.getString("adspriority");
                    Log.e(TAG, "onSuccess: " + priority);
                    // Priority is later the bound passed to Random.nextInt in
                    // AdsClassnewOne.ShowADS, so it must be positive: zero or below keeps the one
                    // before; with 2 an interstitial shows on about half the calls.
                    if (Integer.parseInt(priority) > 0) {
                        Constant.Priority = Integer.parseInt(priority);
                    }

                    AdData.showpopup = settingsObject.getInt("showpopup");
                    Log.e(TAG, "onSuccess: " + AdData.showpopup);

                    AdData.forcetotap = settingsObject.getInt("forcetotap");

                    AdData.extraparameter = settingsObject.getInt("extraparameter");
                    Log.e(TAG, "onSuccessextra: " + AdData.extraparameter);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


        }
    }

    /**
     * Handles the app-list response by filling exitmodelArrayList and popupdata, then schedules
     * the switch to PhotoListFragment; the failure path schedules the same switch, so the splash
     * moves on either way.
     */
    public class getdata extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String responseJSON = null;
            // Both lists are cleared before parsing, so a response replaces earlier content; if
            // parsing fails partway they hold only the entries read so far.
            exitmodelArrayList.clear();
            popupdata.clear();
            try {
                responseJSON = new String(responseBody);
                JSONObject jsonObjectlist = new JSONObject(responseJSON);
                JSONArray jsonArraylist = jsonObjectlist.getJSONArray("apps");
                for (int j = 0; j < jsonArraylist.length(); j++) {
                    JSONObject appObject = jsonArraylist.getJSONObject(j);
                    Exitmodel datamodel = new Exitmodel();
                    datamodel.setTitle(appObject.getString("title"));
                    datamodel.setFree_tag(appObject.getString("free_tag"));
                    datamodel.setThumbnail(appObject.getString("thumbnail"));
                    datamodel.setPackage_name(appObject.getString("package_name"));
                    datamodel.setSort(appObject.getInt("sort"));
                    datamodel.setMessage(appObject.getString("message"));
                    datamodel.setIs_popup_app(appObject.getInt("is_popup_app"));
                    exitmodelArrayList.add(datamodel);
                    // The whole list is sorted again after every add, ending ascending by sort:
                    // entries with sort 3 and 1 end up as 1, 3. The comparator subtracts, which
                    // orders correctly while the difference fits in an int.
                    Collections.sort(exitmodelArrayList, new Comparator<Exitmodel>() {
                        @Override
                        public int compare(Exitmodel object1, Exitmodel object2) {
                            return object1.getSort() - object2.getSort();
                        }

                    });

                }
                // Built from the already sorted list, so popupdata keeps the same ascending sort
                // order.
                for (int k = 0; k < exitmodelArrayList.size(); k++) {
                    if (exitmodelArrayList.get(k).getIs_popup_app() == 1) {
                        Popupmodel popupModel = new Popupmodel();
                        popupModel.setTitle(exitmodelArrayList.get(k).getTitle());
                        popupModel.setFree_tag(exitmodelArrayList.get(k).getFree_tag());
                        popupModel.setThumbnail(exitmodelArrayList.get(k).getThumbnail());
                        popupModel.setPackage_name(exitmodelArrayList.get(k).getPackage_name());
                        popupModel.setSort(exitmodelArrayList.get(k).getSort());
                        popupModel.setMessage(exitmodelArrayList.get(k).getMessage());

                        popupdata.add(popupModel);
                    }
                }
                // This runs only when parsing succeeds; if parsing throws, the catch below moves
                // on as a failed call does.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    @SuppressLint("ResourceType")
                    public void run() {
                        if (isAdded()) {
                            getFragmentManager().beginTransaction()
                                    .replace(android.R.id.content,//container
                                            new PhotoListFragment(),
                                            PhotoListFragment.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        }
                    }
                }, SPLASH_TIME_OUT);
            } catch (Exception e) {
                e.printStackTrace();
                // Sends a parse failure down the failure path so the splash still moves on after
                // the delay.
                onFailure(statusCode, headers, responseBody, e);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            new Handler().postDelayed(new Runnable() {

                @Override
                @SuppressLint("ResourceType")
                public void run() {
                    if (isAdded()) {
                        getFragmentManager().beginTransaction()
                                .replace(android.R.id.content,//container
                                        new PhotoListFragment(),
                                        PhotoListFragment.class.getSimpleName())
                                .commitAllowingStateLoss();
                    }
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
