/*
 * Robolectric tests for each ad placement: the home list row, the discover cell, the jokes row,
 * the category slot and the four detail slots. Each test starts screens against the backend object
 * from AppTestBase, waits until Glide shows the expected picture fetched from it, taps the ad and
 * checks the intent for ACT_Ad. Request parameters are read from backend.requests, and request and
 * failure counts from the log tags getAdMessage writes, so tests can wait for answers that arrive
 * on background threads. Switching HttpUrlString.AD_URL to UNREACHABLE drives the failure paths.
 */
package com.melmera.baike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.melmera.baike.constant.Constants;
import com.melmera.baike.ui.ACT_Ad;
import com.melmera.baike.ui.ACT_MetadaDetail;
import com.melmera.baike.ui.FragmentJokes;
import com.melmera.baike.ui.Fragment_Main;
import com.melmera.baike.util.HttpUrlString;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

    /** Nothing listens there: connecting is refused. */
    private static final String UNREACHABLE = "http://127.0.0.1:1/ad";
    /**
     * Detail slots in display order; slot i shows picture i + 1 of the ad and opens it.
     */
    private static final int[] DETAIL_SLOTS = {R.id.ad_image1, R.id.ad_image2, R.id.ad_image3, R.id.ad_image4};
    private static final int[] JOKE_IMAGES = {R.id.image1, R.id.image2, R.id.image3};

    @Test
    public void homeAdRowShowsTheInterstitialAndOpensTheAdScreenUntilCancel() {
        Fragment_Main main = main();
        // Position 4 of the home list is the ad row.
        View row = row(main, R.id.rv_content_list, 4);
        waitFor(() -> shows(row.findViewById(R.id.iv_ad_image), img("ad_interstitial_1")));

        // The first request with typeCategory INTERSTITIAL; it must carry the app key, the ad
        // size, the screen size in pixels, density, network type and device model.
        Uri ask = adAsk("INTERSTITIAL");
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        assertEquals(Constants.APPID, ask.getQueryParameter("appkey"));
        assertEquals("700/480", ask.getQueryParameter("aw") + "/" + ask.getQueryParameter("ah"));
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, ask.getQueryParameter("pw") + "x" + ask.getQueryParameter("ph"));
        assertEquals(String.valueOf(screen.density), ask.getQueryParameter("density"));
        assertTrue(ask.getQueryParameter("net").matches("wifi|mobile"));
        assertEquals(android.os.Build.MODEL, ask.getQueryParameter("client"));

        row.performClick();
        // opensAd takes the started intent and checks it targets ACT_Ad with this picture URL; the
        // same intent then starts the ad screen.
        Intent intent = opensAd(main, img("ad_interstitial_1"));
        ACT_Ad ad = open(ACT_Ad.class, intent);
        waitFor(() -> loaded(ad.findViewById(R.id.ad_image_ad)));
        WebView page = (WebView) ad.findViewById(R.id.ad_image_webView);
        // The ad screen's web view must load the landing address built from backend.adUrl() and ad
        // id 1.
        assertEquals(backend.adUrl() + "/landing?id=1", shadowOf(page).getLastLoadedUrl());
        ad.findViewById(R.id.ad_image_cancel).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void discoverAdCellShowsTheBgImageAndOpensTheAd() {
        Fragment_Main main = main();
        main.findViewById(R.id.btn_discover).performClick();
        View cell = row(main, R.id.rv_discover_content, 4);
        waitFor(() -> shows(cell.findViewById(R.id.iv_ad_image), img("ad_bgimage_2")));
        cell.performClick();
        opensAd(main, img("ad_bgimage_2"));
    }

    @Test
    public void jokesAdRowShowsTheImage3PicturesAndOpensTheTappedOne() {
        View row = jokesAdRow();
        for (int n = 1; n <= 3; n++) {
            // Declared per iteration so each waitFor lambda captures its own final image and URL.
            ImageView image = row.findViewById(JOKE_IMAGES[n - 1]);
            String url = img("ad_image3_4_" + n);
            waitFor(() -> shows(image, url));
        }
        // Tapping the second picture must open picture 2, not the row's first.
        row.findViewById(R.id.image2).performClick();
        opensAd((Activity) row.getContext(), img("ad_image3_4_2"));

        RecyclerView list = (RecyclerView) row.getParent();
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 3); // asks for the ad again
        FragmentActivity main = (FragmentActivity) row.getContext();
        // commitNow removes the jokes fragment at once, before the answer to the new request can
        // arrive.
        main.getSupportFragmentManager().beginTransaction().remove(fragment(main, FragmentJokes.class)).commitNow();
        // Counted after removal; one more TAG log shows the late answer was handled, and an
        // exception while handling it would surface from waitFor's looper idling.
        long answered = ShadowLog.getLogsForTag("TAG").size();
        waitFor(() -> ShadowLog.getLogsForTag("TAG").size() > answered); // the answer finds the tab gone
    }

    @Test
    public void detailShowsOneAdSlotPerImage4AddressAndSlotNOpensAddressN() {
        ACT_MetadaDetail detail = open(ACT_MetadaDetail.class, new Intent().putExtra("id", "a01"));
        for (int i = 0; i < 4; i++) {
            ImageView slot = detail.findViewById(DETAIL_SLOTS[i]);
            String url = img("ad_image4_5_" + (i + 1));
            // Waits for visibility as well as the picture, since unfilled slots are GONE.
            waitFor(() -> slot.getVisibility() == View.VISIBLE && shows(slot, url));
            slot.performClick();
            // Detail ads are opened with type "1".
            assertEquals("1", opensAd(detail, url).getStringExtra(ACT_Ad.EXTRA_TYPE));
        }
    }

    @Test
    public void categoryAdSlotAsksAgainWhenTappedEarlyThenOpensAndRefreshesEvery60s() {
        // Set before the main screen starts so the slot's first ad request fails, then restored so
        // the next request reaches the backend.
        HttpUrlString.AD_URL = UNREACHABLE;
        Fragment_Main main = main();
        View slot = main.findViewById(R.id.ci_red_packet);
        HttpUrlString.AD_URL = backend.adUrl();
        long asks = adAsks();
        // Tapping the empty slot makes exactly one new ad request and starts no activity.
        slot.performClick();
        assertEquals(asks + 1, adAsks());
        assertNull(nextStarted(main));
        waitFor(() -> shows(slot.findViewById(R.id.iv_category_iamge), img("ad_icon_3")));
        slot.performClick();
        // Once filled, the tap opens the ad with the slot's word picture, not the icon shown in
        // the slot.
        opensAd(main, img("ad_icon_3_word"));

        for (int round = 0; round < 2; round++) {
            long asked = iconAsks();
            // Advancing the main looper clock 60 s must trigger another ICON request; two rounds
            // show the refresh repeats.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            waitFor(() -> iconAsks() > asked);
        }
    }

    @Test
    public void unreachableAdAddressLeavesEveryAdPlaceEmptyAndOpensNothing() {
        HttpUrlString.AD_URL = UNREACHABLE;
        Fragment_Main main = main();
        View slot = main.findViewById(R.id.ci_red_packet);
        // Every placement, and the detail screen below, is opened while all ad requests fail.
        View homeRow = row(main, R.id.rv_content_list, 4);
        main.findViewById(R.id.btn_discover).performClick();
        View cell = row(main, R.id.rv_discover_content, 4);
        main.findViewById(R.id.btn_jokes).performClick();
        View jokeRow = row(main, R.id.rv_jokes, 3);
        ACT_MetadaDetail detail = open(ACT_MetadaDetail.class, new Intent().putExtra("id", "a01"));
        // Waits until every ad request made so far has logged its failure.
        waitForAdFailures();

        View[] places = {homeRow.findViewById(R.id.iv_ad_image), slot.findViewById(R.id.iv_category_iamge),
                cell.findViewById(R.id.iv_ad_image), jokeRow.findViewById(R.id.image1)};
        for (View place : places) {
            assertFalse(loaded((ImageView) place));
        }
        for (int id : DETAIL_SLOTS) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        // places[3] is the first jokes picture, so the jokes row is tapped on its image; taps may
        // trigger new requests, hence the second wait.
        for (View tap : new View[] {homeRow, slot, cell, places[3]}) {
            tap.performClick();
        }
        waitForAdFailures();
        assertNull(nextStarted(main));
        // The category slot's retry failed too, so it is still empty.
        assertFalse(loaded((ImageView) places[1]));
    }

    @Test
    public void fewerAdPicturesFillTheFirstPlacesInOrder() {
        for (int n = 1; n <= 3; n++) {
            // The backend answers with only n pictures for this round.
            backend.adPictures = n;
            ACT_MetadaDetail detail = open(ACT_MetadaDetail.class, new Intent().putExtra("id", "a01"));
            ImageView last = detail.findViewById(DETAIL_SLOTS[n - 1]);
            String url = img("ad_image4_5_" + n);
            waitFor(() -> shows(last, url));
            for (int i = 0; i < 4; i++) {
                // The first n slots are shown and the rest are GONE.
                assertEquals(i < n ? View.VISIBLE : View.GONE, detail.findViewById(DETAIL_SLOTS[i]).getVisibility());
            }
            last.performClick();
            opensAd(detail, url);
        }
        for (int n = 1; n <= 2; n++) {
            backend.adPictures = n;
            View row = jokesAdRow();
            ImageView last = row.findViewById(JOKE_IMAGES[n - 1]);
            String url = img("ad_image3_4_" + n);
            waitFor(() -> shows(last, url));
            // Jokes places past the n-th get no picture.
            for (int i = n; i < 3; i++) {
                assertFalse(loaded(row.findViewById(JOKE_IMAGES[i])));
            }
            last.performClick();
            opensAd((Activity) row.getContext(), url);
        }
    }

    /** The main screen, with the guide that startMain's first start opened taken off the started list. */
    private static Fragment_Main main() {
        Fragment_Main main = startMain();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private View jokesAdRow() {
        Fragment_Main main = main();
        main.findViewById(R.id.btn_jokes).performClick();
        return row(main, R.id.rv_jokes, 3);
    }

    /** The row at an adapter position, once the list has it and it is laid out. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Waiting on the adapter count first makes sure the position exists before scrolling to
        // it.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String img(String name) {
        // Each ad picture's URL under backend.baseUrl(); tests compare it with started intents'
        // extras and with served paths.
        return backend.baseUrl() + "img/" + name + ".png";
    }

    /** The view holds a picture Glide loaded, and the stand-in served the picture at url (each ad picture has its own). */
    private boolean shows(ImageView view, String url) {
        // backend.requests holds request paths, so the URL is reduced to its path before the
        // lookup.
        return loaded(view) && backend.requests.contains(Uri.parse(url).getPath());
    }

    private static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // Either drawable type counts as a Glide picture; null or any other drawable counts as not
        // loaded.
        return d instanceof GlideDrawable || d instanceof TransitionDrawable;
    }

    private static Intent opensAd(Activity from, String imageUrl) {
        // Takes the next started intent off the activity's queue, so each started activity is
        // checked once.
        Intent intent = nextStarted(from);
        assertEquals(ACT_Ad.class.getName(), intent.getComponent().getClassName());
        assertEquals(imageUrl, intent.getStringExtra(ACT_Ad.EXTRA_IMAGE_URL));
        return intent;
    }

    private Uri adAsk(String type) {
        for (String request : backend.requests) {
            // Recorded requests hold only path and query; a scheme and host are added so Uri can
            // parse the query.
            Uri ask = Uri.parse("http://x" + request);
            if (request.startsWith("/ad?") && type.equals(ask.getQueryParameter("typeCategory"))) {
                return ask;
            }
        }
        throw new AssertionError("no " + type + " ad request");
    }

    private long iconAsks() {
        // Counts requests for ICON ads, the type the category slot's timed refresh is expected to
        // ask for.
        return backend.requests.stream().filter(r -> r.startsWith("/ad?") && r.contains("typeCategory=ICON")).count();
    }

    /** Ad requests made so far (getAdMessage logs each one). */
    private static long adAsks() {
        return ShadowLog.getLogsForTag("gateWayIP").size();
    }

    /** Waits until as many ad requests have failed (getAdMessage logs each failure) as had been made. */
    private static void waitForAdFailures() {
        // Taken once at the start; requests made while waiting are not awaited.
        long asks = adAsks();
        waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.startsWith("fail:")).count() >= asks);
    }
}
