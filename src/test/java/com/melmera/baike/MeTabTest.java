/*
 * Tests the Me tab of the main screen under Robolectric. Its three 我的… rows open
 * ACT_MyActionArticles lists built from article events stored through BaikeDataOperatorImpl. Its
 * font-size choices rescale every ModifyFontTextView and screens opened later, and its About row
 * opens ACT_About. Events are stored before startMain so the lists read them when opened. The font
 * test records every text size before any choice, because each later check multiplies those
 * recorded sizes by the chosen factor.
 */
package com.melmera.baike;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.model.ActionType;
import com.melmera.baike.ui.ACT_About;
import com.melmera.baike.ui.ACT_MetadaDetail;
import com.melmera.baike.ui.ACT_MyActionArticles;
import com.melmera.baike.ui.ACT_Search;
import com.melmera.baike.ui.Fragment_Main;
import com.melmera.baike.ui.Fragment_Me;
import com.melmera.baike.view.ModifyFontSizePopu;
import com.melmera.baike.view.ModifyFontTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTestBase {

    /** The titles an open 我的… list shows, once its answer has arrived. */
    static List<String> listed(ACT_MyActionArticles screen) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_details);
        // The wait needs a non-empty adapter with every item laid out as a child, so the loop
        // below reads all titles. A list with no items never meets it, which is why empty lists
        // are checked by their loading text instead.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                && rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void myListsShowTheArticlesStoredForTheirActionAndBackCloses() {
        BaikeDataOperatorImpl data = BaikeDataOperatorImpl.getInstance(RuntimeEnvironment.getApplication());
        // Stored events: a01 is liked, a03 and a05 are collected and a07 is transmitted. a03 is
        // collected twice, yet the collect list expects two rows, so a repeated event adds no row.
        data.onArticleEvent("a01", ActionType.ZAN);
        data.onArticleEvent("a03", ActionType.COLLECT);
        data.onArticleEvent("a05", ActionType.COLLECT);
        data.onArticleEvent("a03", ActionType.COLLECT);
        data.onArticleEvent("a07", ActionType.TRANSMIT);
        Fragment_Main main = startMain();
        main.findViewById(R.id.btn_me).performClick();
        // rows, titles and articles are parallel arrays read with the same index, in the order
        // like, transmit, collect.
        int[] rows = {R.id.my_zan, R.id.my_transmit, R.id.my_collect};
        int[] titles = {R.string.my_zan, R.string.my_transmit, R.string.my_collect};
        List<List<String>> articles = List.of(List.of("新手司机冬季用车小常识"), List.of("如何正确使用安全带"),
                List.of("新能源车充电注意事项", "轮胎什么时候需要更换"));
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            ACT_MyActionArticles screen = open(ACT_MyActionArticles.class, nextStarted(main));
            assertEquals(main.getString(titles[i]), ((TextView) screen.findViewById(R.id.title)).getText().toString());
            assertEquals(articles.get(i), listed(screen));
            // Back must finish the list screen, so the next loop turn starts again from the main
            // screen.
            screen.findViewById(R.id.btn_back).performClick();
            assertTrue(screen.isFinishing());
        }
        // Collecting a05 again through doZanOrCollect is expected to remove it: the collect list
        // drops from two rows to one, leaving the a03 title.
        data.doZanOrCollect("a05", ActionType.COLLECT);
        data.getActionArticles(ActionType.COLLECT.getStringValue()); // asks for the stored articles
        // The query is repeated until it reports one row; only then is the remaining title read.
        waitFor(() -> data.getActionArticles(ActionType.COLLECT.getStringValue()).size() == 1);
        assertEquals("新能源车充电注意事项", data.getActionArticles(ActionType.COLLECT.getStringValue()).get(0).getTitle());
    }

    @Test
    public void myListsWithNothingStoredShowNoDataAndSendNoRequest() {
        Fragment_Main main = startMain();
        main.findViewById(R.id.btn_me).performClick();
        for (int row : new int[]{R.id.my_zan, R.id.my_transmit, R.id.my_collect}) {
            main.findViewById(row).performClick();
            ACT_MyActionArticles screen = open(ACT_MyActionArticles.class, nextStarted(main));
            TextView loading = (TextView) screen.findViewById(R.id.tv_loading);
            // With nothing stored, the loading text turns into the nodata string and stays visible
            // instead of being hidden.
            waitFor(() -> screen.getString(R.string.nodata).equals(loading.getText().toString()));
            assertEquals(View.VISIBLE, loading.getVisibility());
        }
        // None of the three empty lists may have sent a request whose path contains listByIds.
        assertFalse(backend.requests.stream().anyMatch(r -> r.contains("listByIds")));
    }

    /**
     * The walk is depth-first with the parent before its children, so every walk gives the same
     * order and base[i] stays matched with texts[i].
     */
    private static void fontTexts(View view, List<ModifyFontTextView> found) {
        if (view instanceof ModifyFontTextView) {
            found.add((ModifyFontTextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fontTexts(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * Returns the visibilities of the small, normal, middle and larger marks in that order; a
     * fresh start gives [GONE, VISIBLE, GONE, GONE], the normal mark.
     */
    private static List<Integer> marks(Fragment_Main main) {
        List<Integer> marks = new ArrayList<>();
        for (int id : new int[]{R.id.small_selected, R.id.normal_selected, R.id.middle_selected, R.id.larger_selected}) {
            marks.add(main.findViewById(id).getVisibility());
        }
        return marks;
    }

    /** Each font text is at its layout size times factor; ACT_Search's cancel is 15sp in its layout. */
    private static void assertSizes(List<ModifyFontTextView> texts, float[] base, TextView cancel, float factor) {
        for (int i = 0; i < texts.size(); i++) {
            assertEquals(base[i] * factor, texts.get(i).getTextSize(), 0.01f);
        }
        // The expected size is computed with the same display metrics the layout resolves against,
        // so the check holds at any density.
        float sp15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, cancel.getResources().getDisplayMetrics());
        assertEquals(sp15 * factor, cancel.getTextSize(), 0.01f);
        // The factor must be stored exactly under "value" in the "fontSize" preferences; a missing
        // value reads as 0 and fails.
        assertEquals(factor, cancel.getContext().getSharedPreferences("fontSize", 0).getFloat("value", 0), 0f);
    }

    @Test
    public void aFontChoiceResizesEveryFontTextMovesTheMarkAndIsKept() {
        Fragment_Main main = startMain();
        List<ModifyFontTextView> texts = new ArrayList<>();
        // The font texts are gathered afresh on each try until at least one is laid out.
        waitFor(() -> {
            texts.clear();
            fontTexts(main.getWindow().getDecorView(), texts);
            return !texts.isEmpty();
        });
        // Sizes at the default choice. For example, a 14 px text must read 15.4 px after larger
        // (1.1) and 12.6 px after small (0.9).
        float[] base = new float[texts.size()];
        for (int i = 0; i < base.length; i++) {
            base[i] = texts.get(i).getTextSize();
        }
        main.findViewById(R.id.btn_me).performClick();
        View choices = main.findViewById(R.id.expandView);
        assertEquals(View.GONE, choices.getVisibility());
        main.findViewById(R.id.font_size).performClick();
        assertEquals(View.VISIBLE, choices.getVisibility());
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE, View.GONE), marks(main));

        main.findViewById(R.id.larger).performClick();
        // Lets queued main-thread work, such as broadcasts to the registered receivers, run before
        // the marks and sizes are read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(View.GONE, View.GONE, View.GONE, View.VISIBLE), marks(main));
        // The search screen is opened after the choice, so its cancel text shows that a screen
        // started later applies the stored factor.
        TextView cancel = (TextView) open(ACT_Search.class, null).findViewById(R.id.cancel);
        assertSizes(texts, base, cancel, 1.1f);
        Intent article = new Intent(main, ACT_MetadaDetail.class).putExtra("id", "a01").putExtra("likeCounts", "1");
        View detail = open(ACT_MetadaDetail.class, article).getWindow().getDecorView();
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, cancel.getResources().getDisplayMetrics());
        // The article title and body are expected at 20 sp and 16 sp times the factor.
        assertEquals(20 * sp * 1.1f, ((TextView) detail.findViewById(R.id.article_detail_title)).getTextSize(), 0.01f);
        assertEquals(16 * sp * 1.1f, ((TextView) detail.findViewById(R.id.article_detail_contents)).getTextSize(), 0.01f);

        // A second way to choose: the popup is shown over the pager and must close itself once a
        // size is picked.
        ModifyFontSizePopu popup = new ModifyFontSizePopu(main);
        popup.showAtCenter(main.findViewById(R.id.vpContent));
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.small).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertEquals(List.of(View.VISIBLE, View.GONE, View.GONE, View.GONE), marks(main));
        // The same cancel view, on a screen opened earlier, now reads 0.9, so screens that are
        // already open follow a new choice too.
        assertSizes(texts, base, cancel, 0.9f);

        // A second tap on the font row folds the choices away again.
        main.findViewById(R.id.font_size).performClick();
        assertEquals(View.GONE, choices.getVisibility());

        // Counting FontReceive registrations before and after removing Fragment_Me checks that the
        // removal unregisters exactly one.
        long receivers = fontReceivers();
        main.getSupportFragmentManager().beginTransaction().remove(fragment(main, Fragment_Me.class)).commitNow();
        assertEquals("the Me tab's receiver goes with its view", receivers - 1, fontReceivers());
    }

    private static long fontReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof Fragment_Me.FontReceive).count();
    }

    @Test
    public void aboutOpensAndItsBackCloses() {
        Fragment_Main main = startMain();
        main.findViewById(R.id.btn_me).performClick();
        main.findViewById(R.id.app_about).performClick();
        Intent intent = nextStarted(main);
        // About must be started with an explicit component naming ACT_About.
        assertEquals(ACT_About.class.getName(), intent.getComponent().getClassName());
        ACT_About about = open(ACT_About.class, intent);
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());
    }
}
