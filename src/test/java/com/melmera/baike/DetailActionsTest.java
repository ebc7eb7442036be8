/*
 * Covers the actions on an article detail: collecting, sharing through the WeChat SDK with the
 * answers WeChat sends back, saving the article image by long press, and hiding the bottom bar
 * while scrolling. Tests open ACT_MetadaDetail, wait until the title has loaded, tap a control,
 * and check the control's background resource, the toast, and the lists on the Me tab. WeChat
 * answers are built as the intent WXEntryActivity would receive, so the success path that marks an
 * article forwarded runs without WeChat installed.
 */
package com.melmera.baike;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melmera.baike.data.BaikeDataOperatorImpl;
import com.melmera.baike.model.ActionType;
import com.melmera.baike.ui.ACT_MetadaDetail;
import com.melmera.baike.ui.ACT_MyActionArticles;
import com.melmera.baike.util.HttpUrlString;
import com.melmera.baike.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailActionsTest extends AppTestBase {

    /**
     * Waits until the title is non-empty so the article record has arrived before any action is
     * tapped. The collect and share buttons depend on it.
     */
    private static ACT_MetadaDetail detail(String id) {
        ACT_MetadaDetail detail = open(ACT_MetadaDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ACT_MetadaDetail.class).putExtra("id", id));
        TextView title = (TextView) detail.findViewById(R.id.article_detail_title);
        waitFor(() -> title.length() > 0);
        return detail;
    }

    private static int background(View v) {
        // Reads the drawable resource the background was created from. That is how a selected
        // state is told apart from a default state.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** 我的… of one action, opened as the Me tab opens it. */
    private static List<String> listed(ActionType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_MyActionArticles.class);
        // Opens the list the same way the Me tab does, passing the action type's string value, and
        // reads it with MeTabTest's helper.
        return MeTabTest.listed(open(ACT_MyActionArticles.class, intent.putExtra("type", type.getStringValue())));
    }

    /** What WeChat sends the app's WXEntryActivity after a share: the response plus its signed envelope. */
    private static Intent wechatAnswer(int errCode) {
        // The response is written into a Bundle and copied into the intent extras, together with
        // the token, content, SDK version, package and CHECK_SUM extras that accompany a WeChat
        // answer.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_APP_ID";
        String wechat = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, wechat)
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, wechat))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
    }

    @Test
    public void collectStoresTheArticleOnceAndItShowsUnderMyCollect() {
        ACT_MetadaDetail detail = detail("a06");
        View collect = detail.findViewById(R.id.collect_image);
        assertEquals(R.drawable.collect_default, background(collect));
        collect.performClick();
        assertEquals(R.drawable.collect_selected, background(collect));
        collect.performClick();
        assertEquals("已收藏过了", ShadowToast.getTextOfLatestToast());
        // Comparing against a one-element list proves the second tap did not store the article
        // twice.
        assertEquals(List.of("车内异味的去除方法"), listed(ActionType.COLLECT));
        assertEquals(R.drawable.collect_selected, background(detail("a06").findViewById(R.id.collect_image)));
    }

    @Test
    public void sharesGoThroughTheSdkAndWechatsSuccessMarksTheArticleForwarded() {
        ACT_MetadaDetail detail = detail("a04");
        View transmit = detail.findViewById(R.id.transmit_image);
        DisplayMetrics screen = detail.getResources().getDisplayMetrics();
        ShadowLog.clear();
        for (int button : new int[]{R.id.share_friend_bg, R.id.share_friends_bg, R.id.share_close}) {
            transmit.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(screen.widthPixels, popup.getWidth());
            // The popup spans the full screen width and 60% of its height, rounded. For an 800 px
            // high screen that is 480 px.
            assertEquals(Math.round(screen.heightPixels * 0.6), popup.getHeight());
            popup.getContentView().findViewById(button).performClick();
            assertFalse(popup.isShowing());
        }
        assertFalse(ACT_MetadaDetail.api.isWXAppInstalled());
        assertEquals(2, sendsRefused());

        // A success answer must toast the success string, finish the entry activity, and mark the
        // open article forwarded, which turns the still-open detail's transmit icon selected.
        WXEntryActivity entry = open(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK));
        assertEquals(detail.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals(R.drawable.transmit_selected, background(transmit));
        assertEquals(List.of("雨天开车的安全要点"), listed(ActionType.TRANSMIT));

        HttpUrlString.BASE_URL = backend.baseUrl().replace("bk-manage", "down"); // the detail answers 404
        // An article whose detail answers 404 can still be shared. The refusal count rising to 3
        // shows the send happened without the loaded data.
        ACT_MetadaDetail unloaded = open(ACT_MetadaDetail.class, new Intent().putExtra("id", "a09"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        unloaded.findViewById(R.id.transmit_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_friend_bg).performClick();
        assertEquals("shared before the detail came", 3, sendsRefused());
    }

    /** Shares the SDK was asked to send: with no WeChat installed it logs each as failed. */
    private static long sendsRefused() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(log -> log.msg.startsWith("sendReq failed")).count();
    }

    @Test
    public void wechatsCancelDenialAndOtherCodesToastTheirStringAndMarkNothing() {
        ACT_MetadaDetail detail = detail("a08");
        // codes and toasts are parallel arrays: entry i of codes is expected to produce the string
        // at entry i of toasts.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED};
        int[] toasts = {R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown};
        for (int i = 0; i < codes.length; i++) {
            WXEntryActivity entry = open(WXEntryActivity.class, wechatAnswer(codes[i]));
            assertEquals(detail.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        assertEquals(R.drawable.transmit_default, background(detail.findViewById(R.id.transmit_image)));
        assertFalse(BaikeDataOperatorImpl.getInstance(detail).getArticleStatus("a08", ActionType.TRANSMIT));
    }

    /** Long-presses the article image, picks the one menu item and returns the toast the save ends with. */
    private static String saveImage(ACT_MetadaDetail detail) {
        // A long press on the image opens a dialog whose only item is 保存图片; clickOnItem(0)
        // triggers the save.
        detail.findViewById(R.id.article_image).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertArrayEquals(new CharSequence[]{"保存图片"}, shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(0);
        // The save finishes asynchronously, so the helper waits for the first toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aLongPressSavesTheImageAsJpegUnderBaikeImages() throws IOException {
        String toast = saveImage(detail("a02"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BaikeImages").listFiles();
        assertEquals(1, saved.length);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_picture_success, saved[0].getPath()), toast);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        assertEquals(List.of((byte) 0xFF, (byte) 0xD8), List.of(jpeg[0], jpeg[1]));
    }

    @Test
    public void aSaveThatCannotWriteToastsFailure() throws IOException {
        // A plain file is put where the BaikeImages folder should go, so the save cannot write
        // there and the failure toast is expected.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "BaikeImages").createNewFile());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_picture_failed), saveImage(detail("a02")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBottomBarHidesOnAScrollDownOfMoreThan15pxAndShowsOnAsFarUp() {
        ACT_MetadaDetail detail = detail("a02");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lays the loaded text out
        ScrollView scroll = (ScrollView) detail.findViewById(R.id.scroll);
        View bar = detail.findViewById(R.id.pup_view);
        for (int[] step : new int[][]{{15, View.VISIBLE}, {31, View.GONE}, {16, View.GONE}, {0, View.VISIBLE}}) {
            scroll.scrollTo(0, step[0]);
            // Checking scrollY confirms the content is tall enough to scroll that far. Otherwise
            // the step would test a clamped position.
            assertEquals(step[0], scroll.getScrollY());
            assertEquals(step[1], bar.getVisibility());
        }
    }
}
